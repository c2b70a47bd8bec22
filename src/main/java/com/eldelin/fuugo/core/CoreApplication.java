package com.eldelin.fuugo.core;

import android.app.Application;

import com.eldelin.fuugo.core.csm.AccountService;
import com.eldelin.fuugo.core.csm.Session;
import com.eldelin.fuugo.social.auth.twitter.TwitterBuilder;

/**
 * The application: its catalogue, the signed-in session and the account service.
 */
public class CoreApplication extends Application {
    public final Session session = new Session();
    public final AccountService accountService = new AccountService();
    public ContentManager contentManager;
    private final TwitterBuilder twitter = new TwitterBuilder();

    @Override
    public void onCreate() {
        super.onCreate();
        contentManager = new ContentManager(this, System.getProperty("fuugo.catalogue"));
    }

    /**
     * The authenticator known by this id; null for an unknown id.
     */
    public TwitterBuilder getAuthenticator(String id) {
        return TwitterBuilder.ID.equals(id) ? twitter : null;
    }
}
