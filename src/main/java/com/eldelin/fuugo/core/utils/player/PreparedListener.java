/*
 * Starts the owner's player when the asynchronous preparation that FileLoadTask arranged finishes.
 */
package com.eldelin.fuugo.core.utils.player;

import android.media.MediaPlayer;

final class PreparedListener implements MediaPlayer.OnPreparedListener {
    final AssetPlayer owner;

    PreparedListener(AssetPlayer owner) {
        this.owner = owner;
    }

    @Override
    public final void onPrepared(MediaPlayer mp) {
        owner.player.start();
    }
}
