package com.eldelin.fuugo.core.utils.player;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.Vector;

@RunWith(RobolectricTestRunner.class)
public class AssetPlayerTest {
    private final Vector<String> heard = new Vector<String>();

    private void play(String asset) throws InterruptedException {
        int n = heard.size();
        new AssetPlayer(RuntimeEnvironment.getApplication(), asset).play(new LoadCallback() {
            public void onCompleted() {
                heard.add("completed");
            }

            public void onFailure() {
                heard.add("failure");
            }
        });
        for (int i = 0; i < 100 && heard.size() == n; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
    }

    @Test
    public void playsAnAssetToItsEndAndReportsAMissingOne() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(250, 10));
        play("tone.wav");
        play("missing.wav");
        assertEquals("[completed, failure]", heard.toString());
    }
}
