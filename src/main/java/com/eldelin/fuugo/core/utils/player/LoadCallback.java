package com.eldelin.fuugo.core.utils.player;

/**
 * Hears how playing an asset ended.
 */
public interface LoadCallback {
    void onCompleted();

    void onFailure();
}
