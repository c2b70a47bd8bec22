package com.eldelin.fuugo.coremobile.ui.player2;

import com.eldelin.fuugo.video.source.MediaInfo2;

/**
 * The player a PlayerController shows: asked for its state and told when the position advances.
 */
public interface PlayerCallback {
    void updatePosition();

    boolean isPlaying();

    int getDuration();

    MediaInfo2 getCurrentMedia();

    void release();

    void setActive(boolean active);
}
