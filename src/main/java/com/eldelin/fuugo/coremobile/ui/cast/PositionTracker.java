package com.eldelin.fuugo.coremobile.ui.cast;

import android.os.Handler;
import android.os.Looper;
import android.widget.SeekBar;

import com.eldelin.fuugo.video.source.MediaInfo2;
import com.google.sample.castcompanionlibrary.cast.VideoCastManager;
import com.google.sample.castcompanionlibrary.cast.exceptions.NoConnectionException;
import com.google.sample.castcompanionlibrary.cast.exceptions.TransientNetworkDisconnectionException;

/**
 * Reads the receiver's position once a second and moves the controller's seek bar to it.
 */
public final class PositionTracker implements Runnable {
    static final long INTERVAL = 1000;

    private final PersistentController controller;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaInfo2 video;
    private int position = 0;
    private boolean suspended = false;

    PositionTracker(final PersistentController controller) {
        this.controller = controller;
    }

    public void startUpdates(final MediaInfo2 video) {
        if (this.video != video) {
            this.video = video;
            position = 0;
        }
        suspended = false;
        handler.removeCallbacks(this);
        handler.post(this);
    }

    /** Skips the updates until the next start, e.g. while new media loads. */
    public void suspendUpdates() {
        suspended = true;
    }

    public void stopUpdates() {
        handler.removeCallbacks(this);
    }

    /**
     * Where the seek bar stands for this video: the last position read, or where the user moved
     * it once the duration is known; 0 for another video.
     */
    public int getPosition(final MediaInfo2 video) {
        final SeekBar bar = controller.playerController;
        return video != this.video ? 0 : bar.getMax() > 0 ? bar.getProgress() : position;
    }

    @Override
    public void run() {
        final VideoCastManager manager = controller.castManager;
        if (!suspended && manager != null && manager.isConnected()) {
            try {
                position = (int) manager.getCurrentMediaPosition();
                controller.playerController.setPosition(position);
            } catch (TransientNetworkDisconnectionException e) {
                e.printStackTrace();
            } catch (NoConnectionException e) {
                e.printStackTrace();
            }
        }
        handler.postDelayed(this, INTERVAL);
    }
}
