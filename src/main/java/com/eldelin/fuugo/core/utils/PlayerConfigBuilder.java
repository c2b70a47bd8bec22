package com.eldelin.fuugo.core.utils;

/**
 * Builds a PlayerConfig for a player context; every feature is available unless switched off.
 */
public class PlayerConfigBuilder {
    final String contextId;
    public boolean guideAvailable = true;
    public boolean pipAvailable = true;
    public boolean ratingsAvailable = true;
    public boolean shareAvailable = true;
    public boolean deepLinkMode = false;

    public PlayerConfigBuilder(String contextId) {
        this.contextId = contextId;
    }

    public PlayerConfig build() {
        return new PlayerConfig(this);
    }
}
