package com.eldelin.fuugo.core.utils;

import java.io.Serializable;

/**
 * What a player screen offers; made by PlayerConfigBuilder and handed on as an intent extra.
 */
public class PlayerConfig implements Serializable {
    public final String contextId;
    public final boolean guideAvailable;
    public final boolean pipAvailable;
    public final boolean ratingsAvailable;
    public final boolean shareAvailable;
    public final boolean deepLinkMode;

    PlayerConfig(PlayerConfigBuilder builder) {
        contextId = builder.contextId;
        guideAvailable = builder.guideAvailable;
        pipAvailable = builder.pipAvailable;
        ratingsAvailable = builder.ratingsAvailable;
        shareAvailable = builder.shareAvailable;
        deepLinkMode = builder.deepLinkMode;
    }
}
