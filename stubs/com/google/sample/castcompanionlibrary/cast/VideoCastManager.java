// Stand-in for the Cast companion library's VideoCastManager and the Cast receiver it talks to (neither is served): one in-memory receiver.
package com.google.sample.castcompanionlibrary.cast;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.google.android.gms.cast.ApplicationMetadata;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaStatus;
import com.google.sample.castcompanionlibrary.cast.callbacks.IVideoCastConsumer;
import com.google.sample.castcompanionlibrary.cast.exceptions.CastException;
import com.google.sample.castcompanionlibrary.cast.exceptions.NoConnectionException;
import com.google.sample.castcompanionlibrary.cast.exceptions.TransientNetworkDisconnectionException;
import com.google.sample.castcompanionlibrary.widgets.IMiniController;
import com.google.sample.castcompanionlibrary.widgets.MiniController;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the receiver's state (connected, loaded media, player state, idle reason, position,
 * duration) and tells its consumers and mini controllers when it changes. While playing, the
 * position advances with the clock.
 */
public class VideoCastManager implements MiniController.OnMiniControllerChangedListener {
    private static VideoCastManager instance;

    private final Context appContext;
    private final Class<?> targetActivity;
    private final List<IVideoCastConsumer> consumers = new ArrayList<IVideoCastConsumer>();
    private final List<IMiniController> miniControllers = new ArrayList<IMiniController>();

    private boolean connected = false;
    private boolean suspended = false;
    private MediaInfo media;
    private int playerState = MediaStatus.PLAYER_STATE_UNKNOWN;
    private int idleReason = MediaStatus.IDLE_REASON_NONE;
    private long position = 0;
    private long positionTime = 0;
    private long duration = 0;

    private VideoCastManager(Context context, Class<?> targetActivity) {
        this.appContext = context.getApplicationContext();
        this.targetActivity = targetActivity;
    }

    /** Returns the manager of this application, made on the first call. */
    public static synchronized VideoCastManager initialize(Context context, Class<?> targetActivity) {
        if (instance == null || instance.appContext != context.getApplicationContext()) {
            instance = new VideoCastManager(context, targetActivity);
        }
        return instance;
    }

    public static synchronized VideoCastManager getInstance() {
        return instance;
    }

    /**
     * This stub does nothing here, unlike the companion library, which drops its reference to the
     * given context.
     */
    public void clearContext(Context context) {
    }

    // Nothing in this receiver depends on how many screens are visible, so the count is not kept.
    public void incrementUiCounter() {
    }

    public void decrementUiCounter() {
    }

    public synchronized void addVideoCastConsumer(IVideoCastConsumer consumer) {
        if (consumer != null && !consumers.contains(consumer)) {
            consumers.add(consumer);
        }
    }

    public synchronized void removeVideoCastConsumer(IVideoCastConsumer consumer) {
        consumers.remove(consumer);
    }

    public void addMiniController(IMiniController controller) {
        if (!miniControllers.contains(controller)) {
            miniControllers.add(controller);
            controller.setOnMiniControllerChangedListener(this);
            updateMiniController(controller);
        }
    }

    public void removeMiniController(IMiniController controller) {
        miniControllers.remove(controller);
    }

    /**
     * Wires the menu's route item: choosing it connects to the receiver, or disconnects when
     * connected.
     */
    public void addMediaRouterButton(Menu menu, int menuResourceId) {
        // The item becomes a plain connect or disconnect toggle in this stub, unlike the companion
        // library, which attaches a MediaRouteActionProvider that offers a chooser of receiver
        // devices.
        menu.findItem(menuResourceId).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                if (connected) {
                    disconnect();
                } else {
                    connect();
                }
                return true;
            }
        });
    }

    /** Selects the receiver: the session starts and the receiver application is launched. */
    public void connect() {
        if (!connected) {
            connected = true;
            playerState = MediaStatus.PLAYER_STATE_IDLE;
            idleReason = MediaStatus.IDLE_REASON_NONE;
            for (IVideoCastConsumer consumer : consumers()) {
                consumer.onConnected();
            }
            for (IVideoCastConsumer consumer : consumers()) {
                consumer.onApplicationConnected(new ApplicationMetadata(), "session", true);
            }
            updateMiniControllers();
        }
    }

    /** Ends the session; consumers hear of it while the receiver can still be read. */
    public void disconnect() {
        if (connected) {
            for (IVideoCastConsumer consumer : consumers()) {
                consumer.onDisconnected();
            }
            connected = false;
            suspended = false;
            media = null;
            playerState = MediaStatus.PLAYER_STATE_UNKNOWN;
            idleReason = MediaStatus.IDLE_REASON_NONE;
            position = 0;
            duration = 0;
            updateMiniControllers();
        }
    }

    /** The receiver application ends on the device: consumers hear why, then the session ends. */
    public void onApplicationDisconnected(int statusCode) {
        if (connected) {
            for (IVideoCastConsumer consumer : consumers()) {
                consumer.onApplicationDisconnected(statusCode);
            }
            disconnect();
        }
    }

    /** The network to the receiver drops: the session stays, but the receiver cannot be reached. */
    public void onConnectionSuspended(int cause) {
        if (connected) {
            suspended = true;
            for (IVideoCastConsumer consumer : consumers()) {
                consumer.onConnectionSuspended(cause);
            }
        }
    }

    public boolean isConnected() {
        return connected;
    }

    public MediaInfo getRemoteMediaInformation() throws TransientNetworkDisconnectionException, NoConnectionException {
        checkConnectivity();
        return media;
    }

    public int getPlaybackStatus() {
        return playerState;
    }

    public int getIdleReason() {
        return idleReason;
    }

    public boolean isRemoteMediaLoaded() throws TransientNetworkDisconnectionException, NoConnectionException {
        checkConnectivity();
        return media != null && (playerState == MediaStatus.PLAYER_STATE_PLAYING
                || playerState == MediaStatus.PLAYER_STATE_PAUSED
                || playerState == MediaStatus.PLAYER_STATE_BUFFERING);
    }

    public long getCurrentMediaPosition() throws TransientNetworkDisconnectionException, NoConnectionException {
        checkConnectivity();
        // The position is worked out from the clock here rather than read from a receiver. Paused
        // at 5000 ms, it stays 5000. Played from 5000 ms for 2000 ms, it is 7000, cut to 6000 when
        // the duration is 6000, and left uncut while the duration is 0.
        long result = position;
        if (playerState == MediaStatus.PLAYER_STATE_PLAYING) {
            result += SystemClock.uptimeMillis() - positionTime;
        }
        return (duration > 0 && result > duration) ? duration : result;
    }

    public long getMediaDuration() throws TransientNetworkDisconnectionException, NoConnectionException {
        checkConnectivity();
        return duration;
    }

    /** The receiver reports the duration it read from the loaded stream. */
    public void setMediaDuration(long duration) {
        this.duration = duration;
        statusChanged();
    }

    public void loadMedia(MediaInfo media, boolean autoPlay, int position, JSONObject customData)
            throws TransientNetworkDisconnectionException, NoConnectionException {
        checkConnectivity();
        this.media = media;
        this.duration = 0;
        setState(autoPlay ? MediaStatus.PLAYER_STATE_PLAYING : MediaStatus.PLAYER_STATE_PAUSED,
                MediaStatus.IDLE_REASON_NONE, position);
        for (IVideoCastConsumer consumer : consumers()) {
            consumer.onRemoteMediaPlayerMetadataUpdated();
        }
        statusChanged();
    }

    public void play() throws CastException, TransientNetworkDisconnectionException, NoConnectionException {
        checkMedia();
        setState(MediaStatus.PLAYER_STATE_PLAYING, MediaStatus.IDLE_REASON_NONE, getCurrentMediaPosition());
        statusChanged();
    }

    public void pause() throws CastException, TransientNetworkDisconnectionException, NoConnectionException {
        checkMedia();
        setState(MediaStatus.PLAYER_STATE_PAUSED, MediaStatus.IDLE_REASON_NONE, getCurrentMediaPosition());
        statusChanged();
    }

    public void stop() throws CastException, TransientNetworkDisconnectionException, NoConnectionException {
        checkMedia();
        setState(MediaStatus.PLAYER_STATE_IDLE, MediaStatus.IDLE_REASON_CANCELED, getCurrentMediaPosition());
        statusChanged();
    }

    public void seek(int position) throws TransientNetworkDisconnectionException, NoConnectionException {
        checkConnectivity();
        setState(playerState, idleReason, position);
        statusChanged();
    }

    /** Playing media pauses (a live stream stops); anything else loaded plays. */
    @Override
    public void onPlayPauseClicked(View v) throws CastException, TransientNetworkDisconnectionException,
            NoConnectionException {
        checkMedia();
        if (playerState == MediaStatus.PLAYER_STATE_PLAYING) {
            if (media.getStreamType() == MediaInfo.STREAM_TYPE_LIVE) {
                stop();
            } else {
                pause();
            }
        } else {
            play();
        }
    }

    @Override
    public void onTargetActivityInvoked(Context context) throws TransientNetworkDisconnectionException,
            NoConnectionException {
        checkConnectivity();
        // The intent carries no extras in this stub, unlike the companion library, which puts the
        // loaded media into it for the target activity.
        context.startActivity(new Intent(context, targetActivity));
    }

    @Override
    public void onFailed(int resourceId, int statusCode) {
        for (IVideoCastConsumer consumer : consumers()) {
            consumer.onFailed(resourceId, statusCode);
        }
    }

    private void checkConnectivity() throws TransientNetworkDisconnectionException, NoConnectionException {
        if (!connected) {
            throw new NoConnectionException("Not connected to a receiver");
        }
        if (suspended) {
            throw new TransientNetworkDisconnectionException();
        }
    }

    private void checkMedia() throws CastException, TransientNetworkDisconnectionException, NoConnectionException {
        checkConnectivity();
        if (media == null) {
            throw new CastException("No media loaded on the receiver");
        }
    }

    private void setState(int state, int reason, long position) {
        this.playerState = state;
        this.idleReason = reason;
        this.position = position;
        this.positionTime = SystemClock.uptimeMillis();
    }

    private void statusChanged() {
        for (IVideoCastConsumer consumer : consumers()) {
            consumer.onRemoteMediaPlayerStatusUpdated();
        }
        updateMiniControllers();
    }

    private synchronized List<IVideoCastConsumer> consumers() {
        return new ArrayList<IVideoCastConsumer>(consumers);
    }

    private void updateMiniControllers() {
        for (IMiniController controller : new ArrayList<IMiniController>(miniControllers)) {
            updateMiniController(controller);
        }
    }

    private void updateMiniController(IMiniController controller) {
        if (connected && media != null) {
            MediaMetadata metadata = media.getMetadata();
            controller.setStreamType(media.getStreamType());
            controller.setPlaybackStatus(playerState, idleReason);
            if (metadata != null) {
                controller.setTitle(metadata.getString(MediaMetadata.KEY_TITLE));
                controller.setSubTitle(metadata.getString(MediaMetadata.KEY_SUBTITLE));
                if (!metadata.getImages().isEmpty()) {
                    controller.setIcon(metadata.getImages().get(0).getUrl());
                }
            }
            controller.setVisibility(View.VISIBLE);
        } else {
            controller.setVisibility(View.GONE);
        }
    }
}
