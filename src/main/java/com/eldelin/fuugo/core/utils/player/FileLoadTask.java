/*
 * Loads a bundled asset into the owner's MediaPlayer on a background thread and starts
 * asynchronous preparation. Playback begins in PreparedListener, and completion is reported
 * through CompletionListener along with the caller's callback.
 */
package com.eldelin.fuugo.core.utils.player;

import android.content.res.AssetFileDescriptor;
import android.os.AsyncTask;

public final class FileLoadTask extends AsyncTask {
    final AssetPlayer owner;

    public FileLoadTask(AssetPlayer owner) {
        this.owner = owner;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        // The first parameter must be a LoadCallback. It may be null, in which case a failure is
        // only logged.
        LoadCallback loadCallback = ((LoadCallback[])params)[0];
        try {
            AssetFileDescriptor assetFileDescriptor = owner.context.getAssets().openFd(owner.assetPath);
            owner.player.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
            assetFileDescriptor.close();
            owner.player.setOnPreparedListener(new PreparedListener(owner));
            owner.player.setOnCompletionListener(new CompletionListener(owner, loadCallback));
            owner.player.setVolume(3.0f, 3.0f);
            // prepareAsync returns at once, so the task finishes before the media is ready, and a
            // later preparation error does not reach the catch block.
            owner.player.prepareAsync();
        }
        catch (Exception e) {
            e.printStackTrace();
            if (loadCallback != null) {
                loadCallback.onFailure();
            }
        }
        return null;
    }


}
