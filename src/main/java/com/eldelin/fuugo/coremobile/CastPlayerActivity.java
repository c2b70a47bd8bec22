/*
 * Connects this app's playback screens to a Cast receiver through VideoCastManager and implements
 * RemotePlaybackController for players. onReadyForRemotePlayback builds a MediaInfo whose custom
 * data carries the video and playlist ids, and loadRemoteMedia switches to REMOTE, loads it and
 * posts CastUpdateTask. restoreRemoteSession reads the receiver's media back and uses those ids to
 * recover currentVideo. Backend seeks stop the receiver and ask a UriResolver for a new address,
 * with playMedia or onMediaError ending the seek. The lifecycle callbacks register and release the
 * cast consumer and mini controller, and all cast work depends on castEnabled, read from
 * configuration.
 */
package com.eldelin.fuugo.coremobile;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.View;

import com.eldelin.fuugo.coremobile.ui.cast.PersistentController;
import com.eldelin.fuugo.data.model.content.ContentField;
import com.eldelin.fuugo.data.model.content.ContentItem;
import com.eldelin.fuugo.data.model.content.ContentSection;
import com.eldelin.fuugo.data.model.content.ContentType;
import com.eldelin.fuugo.data.model.page.PlaylistPage;
import com.eldelin.fuugo.player.api.remote.PlaybackLocation;
import com.eldelin.fuugo.player.api.remote.PlaybackState;
import com.eldelin.fuugo.player.api.remote.RemotePlaybackController;
import com.eldelin.fuugo.storage.memory.SmartMemory;
import com.eldelin.fuugo.video.source.MediaInfo2;
import com.eldelin.fuugo.video.source.PlaybackOptions;
import com.eldelin.fuugo.video.source.SeekMode;
import com.eldelin.fuugo.video.source.UriResolver;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.common.images.WebImage;
import com.google.sample.castcompanionlibrary.cast.VideoCastManager;
import com.google.sample.castcompanionlibrary.cast.callbacks.IVideoCastConsumer;
import com.google.sample.castcompanionlibrary.cast.exceptions.CastException;
import com.google.sample.castcompanionlibrary.cast.exceptions.NoConnectionException;
import com.google.sample.castcompanionlibrary.cast.exceptions.TransientNetworkDisconnectionException;

import org.json.JSONException;
import org.json.JSONObject;

public class CastPlayerActivity extends BaseActivity implements RemotePlaybackController {

    /**
     * Fetched from MobileApplication in onCreate and again in onResume; stays null when casting is
     * disabled.
     */
    VideoCastManager castManager;
    PersistentController miniController;
    /**
     * Either the media built for the next load or the media read back from the receiver;
     * isReadyForRemote requires it to be non-null.
     */
    MediaInfo remoteMediaInfo;
    /**
     * Video being cast; after a session restore it is looked up from the id in the receiver's
     * custom data.
     */
    MediaInfo2 currentVideo = null;
    /**
     * Start position handed to loadMedia and returned by getSeekPosition; it is not the live
     * receiver position.
     */
    int position = 0;
    /**
     * Offset reported by the UriResolver; getAdjustedPosition adds it to or subtracts it from
     * receiver positions for streams that are not seeked natively.
     */
    long seekOffset = 0;
    /**
     * True while a backend seek waits for a new address; it blocks isReadyForRemote until
     * playMedia or onMediaError clears it.
     */
    boolean seekInProgress = false;
    /**
     * Stays LOCAL until a receiver session with loaded media is found or loadRemoteMedia runs.
     */
    protected PlaybackLocation playbackLocation = PlaybackLocation.LOCAL;


    /**
     * Set by suspendRemote and cleared by loadRemoteMedia; while it is set, getPlaybackState
     * reports IDLE.
     */
    @Deprecated boolean mediaLoading = false;


    private boolean castEnabled = false;

    /**
     * Set when stopRemotePlayback stops loaded media, so isReadyForRemote refuses until the next
     * onReadyForRemotePlayback clears it.
     */
    private boolean stoppedByApp = false;

    /**
     * Written into the cast custom data when non-null and used for the smart-memory playlist
     * bookkeeping.
     */
    protected String playlistId;

    /**
     * While true, isReadyForRemote returns false.
     */
    boolean suppressRemote = false;
    /**
     * Created in onCreate, registered in onResume, removed in onPause and dropped in onDestroy.
     */
    private IVideoCastConsumer castConsumer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        castEnabled = this.getResources().getBoolean(R.bool.cfg_chromecast_enabled);
        if (castEnabled) {
            castManager = MobileApplication.getCastManager(this);
            castConsumer = new CastEventListener(this);
            // Picks up a receiver session that is already playing when the screen is created.
            restoreRemoteSession();
        }
    }

    protected void onCastSetup() {
        //implement this in derived classes
    }

    /**
     * Must run after the layout is set, since it looks up the controller view; a video already
     * being cast is shown at once.
     */
    protected final void initMiniController() {
        if (castEnabled) {
            miniController = (PersistentController) findViewById(R.id.castMiniController);
            if (miniController != null) {
                miniController.setPlayerControllerListener(new CastPlayerCallback(this));
                castManager.addMiniController(miniController);
                if (currentVideo != null) {
                    miniController.setMediaInfo(currentVideo);
                }
            }
        }
    }

    @Override
    protected void setupMenu(Menu menu) {
        super.setupMenu(menu);
        if (castEnabled) {
            castManager.addMediaRouterButton(menu, R.id.media_route_menu_item);
            // Assumes the menu resource contains the route item.
            menu.findItem(R.id.media_route_menu_item).setVisible(true);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected final void refreshCastSession() {
        restoreRemoteSession();
    }

    /**
     * Recovers state from a connected receiver. For example, media with custom video id 42 sets
     * REMOTE, currentVideo to getVideo(42) and seekOffset from that video's resolver. No remote
     * media, or no connection, sets LOCAL. A connection exception leaves the location as it was.
     */
    private void restoreRemoteSession () {
        if (castManager.isConnected()) {
            try {
                int videoId = 0;
                remoteMediaInfo = castManager.getRemoteMediaInformation();
                if (remoteMediaInfo != null) {
                    playbackLocation = PlaybackLocation.REMOTE;
                    // Yields 0 when the custom data has no video id.
                    videoId = getVideoId(remoteMediaInfo);
                    currentVideo = ((MobileApplication)this.getApplication()).getVideo(videoId);
                    UriResolver resolver = ((MobileApplication)this.getApplication()).getUriResolver(currentVideo);
                    if (resolver != null) {
                        seekOffset = resolver.getSeekOffset();
                    }
                } else {
                    playbackLocation = PlaybackLocation.LOCAL;
                }
            } catch (TransientNetworkDisconnectionException e) {
                e.printStackTrace();
            } catch (NoConnectionException e) {
                e.printStackTrace();
            }
        } else {
            playbackLocation = PlaybackLocation.LOCAL;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (castEnabled && miniController != null) {
            // Position polling stops while the screen is not visible.
            miniController.positionTracker.stopUpdates();
        }
    }

    @Override
    public void onResume() {
        // Runs before super.onResume so the cast state is current when the base class resumes.
        if (castEnabled) {
            castManager = MobileApplication.getCastManager(this);
            castManager.addVideoCastConsumer(castConsumer);
            // Balanced by decrementUiCounter in onPause.
            castManager.incrementUiCounter();
            if (playbackLocation == PlaybackLocation.LOCAL) {
                // A session that started while this screen was away switches it to REMOTE, and
                // then the prepareRemote hook runs.
                restoreRemoteSession();
                if (playbackLocation == PlaybackLocation.REMOTE) {
                    prepareRemote();
                }
            }
            if (playbackLocation == PlaybackLocation.REMOTE) {
                if (miniController != null) {
                    miniController.updateVideo(currentVideo);
                }
                // If the receiver dropped while the screen was away, the consumer is told directly
                // and the mini controller is hidden.
                if (((!castManager.isConnected()) && (castConsumer != null))) {
                    castConsumer.onDisconnected();
                    if (miniController != null) {
                        miniController.setVisibility(View.GONE);
                    }
                }
            }
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (castEnabled) {
            castManager.removeVideoCastConsumer(castConsumer);
            castManager.decrementUiCounter();
        }
    }


    @Override
    public void onDestroy() {
        if (castEnabled && this.castManager != null) {
            if (this.miniController != null) {
                this.miniController.setPlayerControllerListener(null);
                // Clears the controller's manager reference only when it points at this screen's
                // manager, then detaches the controller.
                if (this.castManager != null && this.miniController.castManager == this.castManager) {
                    this.miniController.castManager = null;
                }
                this.castManager.removeMiniController(this.miniController);
            }
            this.castManager.clearContext(this);
            castConsumer = null;
        }

        super.onDestroy();
    }

    /**
     * <p>
     * Prepares remote playback of the given video.
     * </p>
     *
     * @param media MediaInfo2 instance representing video to be cast.
     * @param uri URI used to locate the video content (i.e. smart url).
     * @param pos Position for the cast to start at.
     * @param splayStart Seek offset of the stream.
     */
    @Override
    public final void onReadyForRemotePlayback(MediaInfo2 media, Uri uri, int pos, long splayStart) {
        if (castEnabled) {
            // Clearing the stop flag first lets a new request pass isReadyForRemote after an
            // earlier app-initiated stop.
            stoppedByApp = false;
            currentVideo = media;
            position = pos;
            // The built media info and position stay stored even when the receiver is not ready.
            remoteMediaInfo = buildMediaInfo(media, uri.toString(), playlistId);
            if (isReadyForRemote()) {
                loadRemoteMedia();
            }
            // seekOffset is assigned after loadRemoteMedia returns; the update task it posts runs
            // only after a 100 ms delay.
            seekOffset = splayStart;
        }
    }

    /**
     * <p>
     * Helper method to decide whether or not remote playback can be started.
     * </p>
     *
     * @return boolean indicating whether or not remote should be enabled.
     */
    boolean isReadyForRemote() {
        // Needs a connection, built media and no blocking flag. Then a LOCAL screen is always
        // ready, while a REMOTE screen is ready only when the receiver is idle. For example,
        // REMOTE with the receiver playing gives false.
        boolean isReady = false;
        if ((castManager.isConnected())
                && (remoteMediaInfo != null)
                && (!suppressRemote)
                && (!seekInProgress)
                && (!stoppedByApp)) {
            int playbackState = castManager.getPlaybackStatus();
            if ((playbackLocation == PlaybackLocation.REMOTE) && (playbackState == MediaStatus.PLAYER_STATE_IDLE)) {
                isReady = true;
            } else if (playbackLocation == PlaybackLocation.LOCAL) {
                isReady = true;
            }
        }
        return isReady;
    }

    /**
     * <p>
     * Hook for position updates; does nothing by default.
     * </p>
     */
    protected void onPositionChanged(int msec) {
    }

    @Deprecated
    protected void onRemoteStateChanged(boolean mediaPlaying) {}


    @Deprecated
    protected void onRemoteVideoChanged(MediaInfo2 mediaIn) {}

    void loadRemoteMedia() {

        // The location is switched before loading, so the prepareRemote hook and later state
        // queries see REMOTE.
        playbackLocation = PlaybackLocation.REMOTE;
        mediaLoading = false;

        // True only when prepareRemote returns normally; CastUpdateTask receives it.
        boolean delay = false;
        try {
            prepareRemote();
            delay = true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            // Autoplays from the stored position; a load failure is only logged, and the update
            // task is still posted.
            castManager.loadMedia(remoteMediaInfo, true, position, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        new Handler(getMainLooper()).postDelayed(new CastUpdateTask(this, delay), 100);

        // Marks this screen's result as OK for the activity that started it.
        setResult(RESULT_OK, new Intent());
    }

    //Give activities a chance to do stuff before remote is switched
    @Deprecated
    protected void prepareRemote() {}

    protected void onSessionReady() {
        //override this in derived classes
    }

    /**
     * <p>
     * Helper method used to generate a MediaInfo object from a given Video object.
     * </p>
     *
     * @param item Video instance required to generate MediaInfo object.
     *
     * @return MediaInfo instance, based on the passed in video item.
     */
    static private MediaInfo buildMediaInfo(MediaInfo2 item, String resolvedUrl, String playlistId) {
        MediaMetadata movieMetadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE);
        movieMetadata.putString(MediaMetadata.KEY_TITLE, item.getDetails().getTitle());
        // The full image is added before the thumbnail, in that order.
        movieMetadata.addImage(new WebImage(Uri.parse(item.getDetails().getImageUrl())));
        movieMetadata.addImage(new WebImage(Uri.parse(item.getDetails().getThumbnailUrl())));
        // Counts as false when the options carry no stream info.
        boolean vodHybrid = (item.getPlaybackOptions().hasStreamInfo() ? item.getPlaybackOptions().streamInfo.hybridVod : false);
        // Live items and hybrid VOD streams are sent as live; everything else is sent as buffered.
        int streamType = (item.getDetails().isLive() || vodHybrid)
                ? MediaInfo.STREAM_TYPE_LIVE : MediaInfo.STREAM_TYPE_BUFFERED;

        MediaInfo.Builder builder = new MediaInfo.Builder(resolvedUrl);
        builder.setStreamType(streamType);
        // The type is chosen by suffix: an address ending in m3u8 is sent as HLS, and any other
        // address as MPEG-TS.
        if (resolvedUrl.endsWith("m3u8")) {
            builder.setContentType("application/x-mpegURL");
        } else {
            builder.setContentType("video/MP2T");
        }

        builder.setMetadata(movieMetadata);
        // The video id is always written and the playlist id only when set; getVideoId and
        // getPlaylistId read these same keys back. If the JSON write fails, the media is built
        // without custom data.
        try {
            JSONObject customData = new JSONObject();
            customData.put("fuugo.video.id", item.getId());
            if (playlistId != null) {
                customData.put("fuugo.playlist.id", playlistId);
            }
            builder.setCustomData(customData);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return builder.build();
    }

    @Override
    public final void stopRemotePlayback() {
        if (castEnabled) {
            if (castManager.isConnected()) {
                try {
                    // Only loaded media is stopped, and stoppedByApp is set before the stop call.
                    boolean isPlaying = castManager.isRemoteMediaLoaded();
                    if (isPlaying) {
                        stoppedByApp = true;
                        castManager.stop();
                    }
                } catch (CastException e) {
                    e.printStackTrace();
                } catch (TransientNetworkDisconnectionException e) {
                    e.printStackTrace();
                } catch (NoConnectionException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * <p>
     * Helper method to determine the playback position of a remote video asset.
     * </p>
     *
     * @return current playback position of remote video.
     */
    public final int getRemotePosition () {
        // Returns 0 when casting is disabled, there is no manager or the connection fails; the
        // long millisecond position is narrowed to int.
        int result = 0;
        if (castEnabled) {
            if (castManager != null) {
                try {
                    result = (int) castManager.getCurrentMediaPosition();
                } catch (TransientNetworkDisconnectionException e) {
                    e.printStackTrace();
                } catch (NoConnectionException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    @Override
    public final int getSeekPosition() {
        return position;
    }

    @Override
    public final int getRemoteDuration() {
        // Relies on castManager being null when casting is disabled; a connection error leaves the
        // result at 0.
        int dur = 0;
        if (castManager != null) {
            try {
                dur = (int) castManager.getMediaDuration();
            } catch (TransientNetworkDisconnectionException e) {
                e.printStackTrace();
            } catch (NoConnectionException e) {
                e.printStackTrace();
            }
        }
        return dur;
    }

    @Override
    public final PlaybackLocation getPlaybackLocation() {
        return playbackLocation;
    }

    @Override
    public final int getPlaybackState() {
        // While mediaLoading is set, or with no manager, the state is IDLE. Otherwise playing,
        // paused and buffering map across, and unknown, idle and any other status map to IDLE.
        int playbackState = PlaybackState.IDLE;
        if ((castManager != null) && (!mediaLoading)) {
            int playerStatus = castManager.getPlaybackStatus();
            playbackState = (playerStatus == MediaStatus.PLAYER_STATE_UNKNOWN)
                    ? PlaybackState.IDLE
                    : (playerStatus == MediaStatus.PLAYER_STATE_IDLE)
                        ? PlaybackState.IDLE
                        : (playerStatus == MediaStatus.PLAYER_STATE_PLAYING)
                            ? PlaybackState.PLAYING
                            : (playerStatus == MediaStatus.PLAYER_STATE_PAUSED)
                                ? PlaybackState.PAUSED
                                : (playerStatus == MediaStatus.PLAYER_STATE_BUFFERING)
                                    ? PlaybackState.BUFFERING
                                    : PlaybackState.IDLE;
        }
        return playbackState;
    }

    protected final void suspendRemote() {
        // Requires a mini controller; the loading flag stays set until loadRemoteMedia clears it.
        miniController.positionTracker.suspendUpdates();
        mediaLoading = true;
    }

    /**
     * Plays the media whose address was resolved again for a backend seek; the seek is over.
     */
    void playMedia(MediaInfo2 media, Uri uri, int pos, long splayStart) {
        seekInProgress = false;
        onReadyForRemotePlayback(media, uri, pos, splayStart);
    }

    /**
     * The address of the media could not be resolved; the seek is over.
     */
    protected void onMediaError(MediaInfo2 media, int code, String reason) {
        seekInProgress = false;
    }

    /**
     * Ends the session with the receiver; its consumers hear of the disconnection.
     */
    void stopCasting() {
        if (castEnabled) {
            castManager.disconnect();
        }
    }

    /**
     * Whether the receiver has played the last item of a remote playlist; none here.
     */
    protected boolean isRemotePlaylistAtEnd() {
        return false;
    }

    protected void useNscCommand() {
        //override this in derived classes
    }

    protected int getExtraLayout() {
        return 0;
    }

    @Deprecated
    protected void onLegacyInit() {};

    void updateSmartMemory(int videoId, int position, int duration) {
        // Positions are saved only when the feature flag is on and the account has smart memory
        // enabled; live videos are skipped.
        if (getResources().getBoolean(R.bool.cfg_smart_memory_enabled)
                && ((MobileApplication) getApplication()).session.hasAccount()
                && ((MobileApplication) getApplication()).session.account.isSmartMemoryEnabled()) {
            MediaInfo2 video = ((MobileApplication) getApplication()).getVideo(videoId);
            if (video != null && !video.getDetails().isLive()) {
                ContentItem item = ((MobileApplication) getApplication()).getContentItem(videoId);
                SmartMemory.savePosition(item, position, duration);
                // The saved position and duration feed the playlist and resume-list updates.
                manageSmartMemory(item, position, duration, playlistId);
            }
        }
    }

    /**
     * There are three cases. With BACKEND seek mode the receiver is stopped and the resolver
     * seeks, and when it finishes playMedia or onMediaError is called. With any mode other than
     * NATIVE nothing happens. With NATIVE mode, or when the options carry no stream info, the
     * receiver seeks directly.
     */
    void seekRemote(int pos) {
        if (currentVideo != null) {
            PlaybackOptions options = currentVideo.getPlaybackOptions();
            if (options.hasStreamInfo()) {
                if (options.streamInfo.seekMode == SeekMode.BACKEND) {
                    MediaInfo2 video = currentVideo;
                    UriResolver resolver = ((MobileApplication) getApplication()).getUriResolver(video);
                    if (resolver != null) {
                        stopRemotePlayback();
                        seekInProgress = true;
                        resolver.setSeekListener(new UriResolveCallback(this, resolver));
                        resolver.seek(video, pos);
                    }
                    // A backend seek without a resolver does nothing at all.
                    return;
                }
                if (options.streamInfo.seekMode != SeekMode.NATIVE) {
                    return;
                }
            }
            try {
                castManager.seek(pos);
            } catch (TransientNetworkDisconnectionException e) {
                e.printStackTrace();
            } catch (NoConnectionException e) {
                e.printStackTrace();
            }
        }
    }

    int getSeekBarPosition() {
        int result;
        if (currentVideo != null) {
            // Requires the mini controller whenever a video is set.
            result = miniController.positionTracker.getPosition(currentVideo);
        } else {
            result = 0;
        }
        return result;
    }

    /**
     * With a fixed position, the result is fixedPosition minus seekOffset; for example, 60000 and
     * 15000 give 45000. For non-native seeking, the offset is added to the receiver position; for
     * example, 30000 plus 15000 gives 45000. Otherwise the raw receiver position is returned.
     */
    int getAdjustedPosition() {
        if (currentVideo != null) {
            PlaybackOptions options = currentVideo.getPlaybackOptions();
            if (options.hasStreamInfo()) {
                if (options.streamInfo.usesFixedPosition) {
                    return (int) options.streamInfo.fixedPosition - (int) seekOffset;
                }
                // the seek offset is not added on Android 4.4.4
                if (options.streamInfo.seekMode != SeekMode.NATIVE
                        && (Build.VERSION.SDK_INT != Build.VERSION_CODES.KITKAT || !Build.VERSION.RELEASE.equals("4.4.4"))) {
                    return getRemotePosition() + (int) seekOffset;
                }
            }
        }
        return getRemotePosition();
    }

    /**
     * minPos and maxPos receive the playback position and the duration. The current page must be a
     * PlaylistPage, or the cast fails.
     */
    private void manageSmartMemory(ContentItem videoItem, int minPos, int maxPos, String playlistId) {
        PlaylistPage pl = (PlaylistPage) ((MobileApplication)this.getApplication()).contentManager.getCurrentPage();
        if (pl != null) {
            // For a clip with a playlist id, every clip of that stored playlist is cleared from
            // smart memory first.
            if (videoItem.getContentType() == ContentType.CLIP) {
                if (playlistId != null) {
                    ContentItem playlist = SmartMemory.getPlaylist(playlistId);
                    if (playlist instanceof ContentSection) {
                        for (ContentItem clip : ((ContentSection)playlist).getItems()) {
                            SmartMemory.removeFromPlaylist(clip, playlistId);
                        }
                    }
                }
            }

            ContentItem cur = pl.findItem(videoItem.getString(ContentField.PLAYLIST_ID));
            // A different page item with the same playlist id has its saved position reset to 0
            // and is removed from the page.
            if ((cur != null) && (cur != videoItem)) {
                //purge current video
                SmartMemory.savePosition(cur, 0, cur.getInt(ContentField.DURATION, 0));
                pl.remove(cur);
            }
            // The item joins the resume list only when it is past the start threshold and further
            // than endThreshold from the end. For example, start 10000, end 30000, position 60000
            // and duration 600000 give 90000 < 600000, so it is added.
            if (minPos > pl.startThreshold && pl.endThreshold + minPos < maxPos) {
                ((MobileApplication)this.getApplication()).addToResumeList(videoItem);
                ((MobileApplication)this.getApplication()).refreshResumeList(videoItem);
            }
        }
    }

    /**
     * Returns 0 when the media is null, the key is missing or its value is not an int.
     */
    static int getVideoId (MediaInfo media) {
        JSONObject custom;
        int videoId = 0;
        if (media != null) {
            custom = media.getCustomData();
            if (custom.has("fuugo.video.id")) {
                try {
                    videoId = custom.getInt("fuugo.video.id");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return videoId;
    }

    /**
     * Returns null when the media is null, the key is missing or reading it fails.
     */
    static String getPlaylistId (MediaInfo media) {
        JSONObject custom;
        String playlistId = null;
        if (media != null) {
            custom = media.getCustomData();
            if (custom.has("fuugo.playlist.id")) {
                try {
                    playlistId = custom.getString("fuugo.playlist.id");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return playlistId;
    }
}
