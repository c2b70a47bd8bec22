package com.eldelin.fuugo.core.utils.player;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Plays a sound from the app's assets.
 */
public final class AssetPlayer {
    final Context context;
    final String assetPath;
    final MediaPlayer player = new MediaPlayer();

    public AssetPlayer(Context context, String assetPath) {
        this.context = context;
        this.assetPath = assetPath;
    }

    /**
     * Loads the asset off the main thread and plays it once prepared. The callback, which may be
     * null, hears of the end of the sound or of a failure to load it.
     */
    public void play(LoadCallback callback) {
        player.reset();
        new FileLoadTask(this).execute((Object[]) new LoadCallback[]{callback});
    }
}
