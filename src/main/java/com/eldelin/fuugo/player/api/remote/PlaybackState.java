package com.eldelin.fuugo.player.api.remote;

/**
 * Player states as the remote playback controller reports them.
 */
public final class PlaybackState {
    public static final int IDLE = 0;
    public static final int PLAYING = 1;
    public static final int PAUSED = 2;
    public static final int BUFFERING = 3;
}
