package com.eldelin.fuugo.coremobile.ui.player2;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.eldelin.fuugo.video.source.MediaInfo2;

/**
 * Seek bar of a player: shows the position of the current media against the player's duration.
 */
public class PlayerController extends SeekBar {
    private PlayerCallback listener;
    private MediaInfo2 media;

    public PlayerController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlayerControllerListener(PlayerCallback listener) {
        this.listener = listener;
    }

    /** Shows new media from its start. */
    public void update(MediaInfo2 info) {
        if (info != media) {
            media = info;
            setProgress(0);
        }
    }

    /** Moves the bar to the position (ms) and tells the player that its position advanced. */
    public void setPosition(int position) {
        if (listener != null) {
            setMax(listener.getDuration());
            listener.updatePosition();
        }
        setProgress(position);
    }

    public double getCurrentPositionFromSeekBarAsPercentage() {
        return getMax() == 0 ? 0 : 100.0 * getProgress() / getMax();
    }
}
