package com.eldelin.fuugo.coremobile.ui.curtain;

import com.eldelin.fuugo.social.auth.twitter.TwitterBuilder;

/**
 * What a TwitterView needs from its host: the authenticator it searches with.
 */
public class TwitterParam {
    public final TwitterBuilder builder;

    public TwitterParam(TwitterBuilder builder) {
        this.builder = builder;
    }
}
