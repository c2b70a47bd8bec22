// Stand-in for the account service and the web login pages behind core.csm: tokens of finished logins, accounts by login key, kept in memory, with only the subscriptions a caller gave them; it answers on the main thread a round trip later.
package com.eldelin.fuugo.core.csm;

import android.os.Handler;
import android.os.Looper;

import com.eldelin.fuugo.utils.Error;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AccountService {
    public static final int NOT_SIGNED_IN = 401;
    public static final int NO_SUBSCRIPTION = 4030;
    private static final long ROUND_TRIP_MILLIS = 500;

    private final Handler mainThread = new Handler(Looper.getMainLooper());

    private final Map<String, List<String>> subscriptions = new HashMap<String, List<String>>();

    /**
     * Gives the account of this login key these subscriptions from now on.
     */
    public void setSubscriptions(String loginKey, List<String> list) {
        subscriptions.put(loginKey, new ArrayList<String>(list));
    }

    /**
     * Tokens of the logins finished on the login pages, by login page address; null for a login
     * the user cancelled.
     */
    private final Map<String, String> logins = new HashMap<String, String>();
    private int loginCount;

    /**
     * The user signed in (a new token, returned) or cancelled (null) on the login page at this
     * address.
     */
    public String finishLogin(String loginUrl, boolean signedIn) {
        String token = signedIn ? "login-" + ++loginCount : null;
        logins.put(loginUrl, token);
        return token;
    }

    /**
     * Answers the token of the login page's finished login; a login not finished is refused.
     */
    public void requestToken(String loginUrl, LoginCallback callback) {
        mainThread.postDelayed(() -> {
            if (!logins.containsKey(loginUrl)) {
                callback.onError(new Error("Login not finished", NOT_SIGNED_IN));
            } else if (logins.get(loginUrl) == null) {
                callback.onCancel();
            } else {
                callback.onToken(logins.get(loginUrl));
            }
        }, ROUND_TRIP_MILLIS);
    }

    /**
     * Signs the session in with the account of a login token; a token no login gave is refused.
     */
    public void createAccount(Session session, String token, AccountCallback callback) {
        mainThread.postDelayed(() -> {
            if (token == null || !logins.containsValue(token)) {
                callback.onError(new Error("No login token", NOT_SIGNED_IN));
                return;
            }
            session.account = new Account(token);
            copySubscriptions(session.account);
            callback.onComplete();
        }, ROUND_TRIP_MILLIS);
    }

    /**
     * Refreshes the session's account; an account with no subscription is refused.
     */
    public void synchronize(Session session, AccountCallback callback) {
        mainThread.postDelayed(() -> {
            if (!session.hasAccount()) {
                callback.onError(new Error("Not signed in", NOT_SIGNED_IN));
            } else if (copySubscriptions(session.account).isEmpty()) {
                callback.onError(new Error("No active subscription", NO_SUBSCRIPTION));
            } else {
                callback.onComplete();
            }
        }, ROUND_TRIP_MILLIS);
    }

    private List<String> copySubscriptions(Account account) {
        List<String> list = subscriptions.get(account.loginKey);
        account.subscriptions.clear();
        if (list != null) {
            account.subscriptions.addAll(list);
        }
        return account.subscriptions;
    }
}
