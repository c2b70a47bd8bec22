/*
 * Plays assets through AssetPlayer under Robolectric and checks the order of LoadCallback calls:
 * an asset that exists plays to its end and reports completion, and a missing asset reports
 * failure.
 */
package com.eldelin.fuugo.core.utils.player;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AssetPlayerTest implements LoadCallback {
    /**
     * Collects the callback names in the order they arrive.
     */
    private String heard = "";

    public void onCompleted() {
        heard += "completed ";
    }

    public void onFailure() {
        heard += "failure";
    }

    @Test
    public void playsAnAssetToItsEndAndReportsAMissingOne() {
        // AsyncTasks run inline on the calling thread, so the loading work finishes inside play.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Every media source gets a shadow duration of 250 ms and a preparation delay of 10 ms.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(250, 10));
        new AssetPlayer(RuntimeEnvironment.getApplication(), "tone.wav").play(this);
        // One second of main-looper time is enough for the 250 ms clip to end, so completion is
        // recorded before the missing asset is tried.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        new AssetPlayer(RuntimeEnvironment.getApplication(), "missing.wav").play(this);
        assertEquals("completed failure", heard);
    }
}
