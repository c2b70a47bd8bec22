package com.eldelin.fuugo.player.api.remote;

import android.net.Uri;

import com.eldelin.fuugo.video.source.MediaInfo2;

/**
 * Hands playback of a video to a remote receiver and reports its state.
 */
public interface RemotePlaybackController {
    void onReadyForRemotePlayback(MediaInfo2 media, Uri uri, int pos, long splayStart);

    void stopRemotePlayback();

    int getSeekPosition();

    int getRemoteDuration();

    PlaybackLocation getPlaybackLocation();

    int getPlaybackState();
}
