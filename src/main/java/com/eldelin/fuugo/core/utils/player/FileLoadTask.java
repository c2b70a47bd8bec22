package com.eldelin.fuugo.core.utils.player;

import android.content.res.AssetFileDescriptor;
import android.os.AsyncTask;

public final class FileLoadTask extends AsyncTask {
    final AssetPlayer owner;

    private FileLoadTask(AssetPlayer owner) {
        this.owner = owner;
    }

    /**
     * The byte argument is ignored; this constructor only exposes the private one.
     */
    public FileLoadTask(AssetPlayer owner, byte b) {
        this(owner);
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        AssetPlayer assetPlayer = this.owner;
        // The first parameter must be a LoadCallback array, and its first element may be null.
        LoadCallback loadCallback = ((LoadCallback[])params)[0];
        try {
            AssetFileDescriptor assetFileDescriptor = assetPlayer.context.getAssets().openFd(assetPlayer.assetPath);
            // The start offset and length are passed because an asset descriptor can point into a
            // larger packed file.
            assetPlayer.player.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
            assetFileDescriptor.close();
            assetPlayer.player.setOnPreparedListener(new PreparedListener(assetPlayer));
            assetPlayer.player.setOnCompletionListener(new CompletionListener(assetPlayer, loadCallback));
            assetPlayer.player.setVolume(3.0f, 3.0f);
            // This returns at once; PreparedListener starts playback once preparation finishes.
            assetPlayer.player.prepareAsync();
        }
        catch (Exception e) {
            // Any failure here, including a missing asset, reaches onFailure only when a callback
            // was given.
            e.printStackTrace();
            if (loadCallback != null) {
                loadCallback.onFailure();
            }
        }
        return null;
    }


}
