package com.eldelin.fuugo.core.utils.player;

import android.media.MediaPlayer;

final class CompletionListener implements MediaPlayer.OnCompletionListener {
    final LoadCallback callback;

    CompletionListener(AssetPlayer owner, LoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        if (callback != null) {
            callback.onCompleted();
        }
    }
}
