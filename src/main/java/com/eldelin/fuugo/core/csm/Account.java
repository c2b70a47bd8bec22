package com.eldelin.fuugo.core.csm;

import java.util.ArrayList;
import java.util.List;

/**
 * A signed-in account: its login key, its subscriptions as the account service last gave them,
 * and its settings.
 */
public class Account {
    public final String loginKey;
    final List<String> subscriptions = new ArrayList<String>();
    boolean smartMemoryEnabled = true;

    public Account(String loginKey) {
        this.loginKey = loginKey;
    }

    public List<String> getSubscriptions() {
        return subscriptions;
    }

    public boolean isSmartMemoryEnabled() {
        return smartMemoryEnabled;
    }
}
