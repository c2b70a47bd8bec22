package com.eldelin.fuugo.player.api.remote;

/**
 * Where the video plays: on this device or on a Cast receiver.
 */
public enum PlaybackLocation {
    LOCAL,
    REMOTE
}
