package com.eldelin.fuugo.core.csm;

/**
 * The user's session: the signed-in account, if any.
 */
public class Session {
    public Account account;

    public boolean hasAccount() {
        return account != null;
    }
}
