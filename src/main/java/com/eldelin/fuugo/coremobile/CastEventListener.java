/*
 * Receives cast companion library callbacks and turns them into calls on one CastPlayerActivity,
 * reading its castManager and writing its shared fields remoteMediaInfo, position, playlistId and
 * playbackLocation. Metadata updates cache remoteMediaInfo, which the disconnect path prefers over
 * asking the cast manager again. Disconnecting hands playback back to the local player: it records
 * the remote position, switches playbackLocation to LOCAL and reports the final position. The
 * idle-cancelled status and an application connect both run the same end-of-playlist check before
 * calling useNscCommand.
 */
package com.eldelin.fuugo.coremobile;

import android.app.Activity;
import android.content.Intent;

import com.eldelin.fuugo.player.api.remote.PlaybackLocation;
import com.google.android.gms.cast.ApplicationMetadata;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaStatus;
import com.google.sample.castcompanionlibrary.cast.callbacks.VideoCastConsumerImpl;
import com.google.sample.castcompanionlibrary.cast.exceptions.NoConnectionException;
import com.google.sample.castcompanionlibrary.cast.exceptions.TransientNetworkDisconnectionException;

/**
 * VideoCastConsumerImpl
 *
 */
final class CastEventListener extends VideoCastConsumerImpl {

    final CastPlayerActivity activity;

    CastEventListener(CastPlayerActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onRemoteMediaPlayerStatusUpdated() {
        // Idle with reason canceled may call useNscCommand when isRemotePlaylistAtEnd is true;
        // playing calls onLegacyInit for every activity except PlayerActivity3.
        if (activity.castManager.getPlaybackStatus() == MediaStatus.PLAYER_STATE_IDLE
                && activity.castManager.getIdleReason() == MediaStatus.IDLE_REASON_CANCELED) {
            if (activity.isRemotePlaylistAtEnd()) activity.useNscCommand();
        } else if (activity.castManager.getPlaybackStatus() == MediaStatus.PLAYER_STATE_PLAYING) {
            if (!(activity instanceof PlayerActivity3)) activity.onLegacyInit();
        }
    }

    @Override
    public void onRemoteMediaPlayerMetadataUpdated() {
        // Any failure here is swallowed; if the cast manager throws, remoteMediaInfo keeps its
        // previous value.
        try {
            activity.remoteMediaInfo = activity.castManager.getRemoteMediaInformation();
        } catch (Exception e) {
        }
    }

    @Override
    public void onFailed(int titleResId, int statusCode) {
        // The error is titled from the given resource id and casting is stopped afterwards;
        // statusCode is not used.
        activity.showError(activity.getString(titleResId));
        activity.stopCasting();
    }

    @Override
    public void onConnectionSuspended(int cause) {
    }

    @Override
    public void onConnectivityRecovered() {
    }

    @Override
    public void onConnected() {
        if (activity.currentVideo != null) {
            // Position is taken from getExtraLayout unless the current video is live; with no
            // current video it is always taken. onSessionReady runs in every case.
            if (!activity.currentVideo.getDetails().isLive()) activity.position = activity.getExtraLayout();
        } else activity.position = activity.getExtraLayout();

        activity.onSessionReady();
    }

    @Override
    public void onDisconnected() {
        activity.stopRemotePlayback();
        // Send remote session disconnect as a result
        Intent result = new Intent();
        // The result is an empty intent with RESULT_OK, so the caller learns only that the remote
        // session ended.
        activity.setResult(Activity.RESULT_OK, result);
        int id = 0;
        // Without cached metadata the ids are read from the cast manager. If that throws, id stays
        // 0 and playlistId keeps its old value.
        if (activity.remoteMediaInfo == null) {
            try {
                MediaInfo rmi = activity.castManager.getRemoteMediaInformation();
                id = CastPlayerActivity.getVideoId(rmi);
                activity.playlistId = CastPlayerActivity.getPlaylistId(rmi);
            } catch (TransientNetworkDisconnectionException e) {
                e.printStackTrace();
            } catch (NoConnectionException e) {
                e.printStackTrace();
            }
        } else id = CastPlayerActivity.getVideoId(activity.remoteMediaInfo);
        // Position and duration are read after stopRemotePlayback, and the same position is both
        // stored in smart memory and passed to onPositionChanged.
        int position = activity.getRemotePosition();
        int totalRuntime = activity.getRemoteDuration();
        activity.updateSmartMemory(id, position, totalRuntime);
        // onRemoteStateChanged(true) fires only on an actual switch to LOCAL; a repeated
        // disconnect while already local skips it.
        if (activity.playbackLocation != PlaybackLocation.LOCAL) {
            activity.playbackLocation = PlaybackLocation.LOCAL;
            activity.onRemoteStateChanged(true);
        }
        activity.onPositionChanged(position);
    }

    @Override
    public void onApplicationConnected(ApplicationMetadata appMetadata, String sessionId, boolean wasLaunched) {
        if (activity.isRemotePlaylistAtEnd()) activity.useNscCommand();
    }

    @Override
    public void onApplicationDisconnected(int statusCode) {
        activity.showError("Device disconnected");
    }

    @Override
    public void onApplicationStatusChanged(String appStatus) {
    }
    @Override
    public void onApplicationStopFailed(int statusCode) {
    }
}
