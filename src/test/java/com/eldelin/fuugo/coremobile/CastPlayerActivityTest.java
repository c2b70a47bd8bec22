package com.eldelin.fuugo.coremobile;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.eldelin.fuugo.core.ContentManager;
import com.eldelin.fuugo.core.csm.Account;
import com.eldelin.fuugo.core.ui.dialog.MessageDialog;
import com.eldelin.fuugo.coremobile.ui.cast.PersistentController;
import com.eldelin.fuugo.data.model.content.ContentItem;
import com.eldelin.fuugo.data.model.page.PlaylistPage;
import com.eldelin.fuugo.player.api.remote.PlaybackLocation;
import com.eldelin.fuugo.player.api.remote.PlaybackState;
import com.eldelin.fuugo.storage.memory.SmartMemory;
import com.eldelin.fuugo.video.source.MediaInfo2;
import com.eldelin.fuugo.video.source.UriResolver;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaStatus;
import com.google.sample.castcompanionlibrary.cast.VideoCastManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class CastPlayerActivityTest {
    /** Item 10: a playlist page holding clip 11 of playlist p1; section 20: the videos. */
    static final String CATALOGUE = "{'pages':[{'id':1,'title':'Videos','items':["
            + "{'id':10,'title':'Resume','playlist':true,'start_threshold':10,'end_threshold':30,'items':["
            + "{'id':11,'playlist_id':'p1','duration':600}]},"
            + "{'id':20,'title':'All','items':["
            + "{'id':21,'title':'Harbour','playlist_id':'p1','stream':'http://media.test/21.m3u8',"
            + "'images':{'image':'file:/none/i.png','thumbnail':'file:/none/t.png'},'stream_info':{'seek_mode':'BACKEND'}},"
            + "{'id':22,'type':'LIVESTREAM','title':'News','stream':'http://media.test/22.ts','stream_info':{'fixed_position':90000}},"
            + "{'id':23,'title':'Lost','stream_info':{'seek_mode':'BACKEND'}},"
            + "{'id':24,'stream':'http://media.test/24.mp4'},"
            + "{'id':25,'stream_info':{'seek_mode':'NOT_SEEKABLE'}}]}]}]}";
    static final Uri URI = Uri.parse("http://media.test/21.m3u8");

    MobileApplication app;
    VideoCastManager cast;

    /** Gives the app this catalogue and an account; returns its cast manager. */
    public static VideoCastManager install(MobileApplication app) throws Exception {
        File file = File.createTempFile("catalogue", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), CATALOGUE.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
        app.contentManager = new ContentManager(app, file.getPath());
        app.session.account = new Account("key");
        return MobileApplication.getCastManager(app);
    }

    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle(0);
        }
        assertTrue(condition.getAsBoolean());
    }

    public static String shownMessage(Activity activity) {
        idle(0);
        MessageDialog dialog = (MessageDialog) ((BaseActivity) activity).getSupportFragmentManager()
                .findFragmentByTag(BaseActivity.TAG_DIALOG);
        return dialog == null ? null : dialog.message;
    }

    @Before
    public void setUp() throws Exception {
        app = (MobileApplication) RuntimeEnvironment.getApplication();
        cast = install(app);
    }

    HomeActivity start() {
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    HomeActivity playing(int id) {
        cast.connect();
        HomeActivity activity = start();
        activity.onReadyForRemotePlayback(app.getVideo(id), URI, 5000, 0);
        return activity;
    }

    @Test
    public void restoresTheReceiversMediaAsRemotePlayback() throws Exception {
        assertEquals(PlaybackLocation.LOCAL, start().getPlaybackLocation());
        cast.connect();
        assertEquals(PlaybackLocation.LOCAL, start().getPlaybackLocation());
        MediaInfo2 video = app.getVideo(21);
        UriResolver resolver = app.getUriResolver(video);
        resolver.seek(video, 30000);
        waitUntil(() -> resolver.getSeekOffset() == 30000);
        start().onReadyForRemotePlayback(video, URI, 0, 0);

        HomeActivity restored = start();
        assertEquals(PlaybackLocation.REMOTE, restored.getPlaybackLocation());
        assertEquals(21, restored.currentVideo.getId());
        assertEquals(30000, restored.seekOffset);
    }

    @Test
    public void miniControllerAndConsumerFollowTheActivitysLife() throws Exception {
        var controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity activity = controller.get();
        assertEquals(1, cast.getUiCounter());
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        ((RoboMenuItem) menu.findItem(R.id.media_route_menu_item)).click();
        assertTrue(cast.isConnected());

        activity.onReadyForRemotePlayback(app.getVideo(21), URI, 0, 0);
        idle(100);
        PersistentController mini = activity.miniController;
        assertEquals(View.VISIBLE, mini.getVisibility());
        idle(2000);
        assertEquals(2100, mini.positionTracker.getPosition(activity.currentVideo), 50);

        controller.pause();
        assertEquals(0, cast.getUiCounter());
        cast.onFailed(R.string.failed_no_connection, -1);
        assertTrue(cast.isConnected());
        controller.stop();
        idle(2000);
        assertEquals(2100, mini.positionTracker.getPosition(activity.currentVideo), 50);
        controller.destroy();
        assertNull(mini.castManager);
        cast.stop();
        assertEquals(View.VISIBLE, mini.findViewById(R.id.playPauseView).getVisibility());
    }

    @Test
    public void loadsTheVideoOnTheReceiverWhenReady() throws Exception {
        cast.connect();
        HomeActivity activity = start();
        activity.suppressRemote = true;
        activity.onReadyForRemotePlayback(app.getVideo(21), URI, 5000, 0);
        assertNull(cast.getRemoteMediaInformation());
        activity.suppressRemote = false;
        activity.onReadyForRemotePlayback(app.getVideo(21), URI, 5000, 0);
        MediaInfo media = cast.getRemoteMediaInformation();
        assertEquals("Harbour", media.getMetadata().getString(MediaMetadata.KEY_TITLE));
        assertEquals(2, media.getMetadata().getImages().size());
        assertEquals(MediaInfo.STREAM_TYPE_BUFFERED, media.getStreamType());
        assertEquals("application/x-mpegURL", media.getContentType());
        assertEquals(21, media.getCustomData().getInt("fuugo.video.id"));
        assertEquals(5000, cast.getCurrentMediaPosition(), 50);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        activity.playlistId = "p1";
        Uri live = Uri.parse("http://media.test/22.ts");
        activity.onReadyForRemotePlayback(app.getVideo(22), live, 0, 0);
        assertEquals(21, CastPlayerActivity.getVideoId(cast.getRemoteMediaInformation()));
        cast.stop();
        activity.onReadyForRemotePlayback(app.getVideo(22), live, 0, 0);
        media = cast.getRemoteMediaInformation();
        assertEquals(MediaInfo.STREAM_TYPE_LIVE, media.getStreamType());
        assertEquals("video/MP2T", media.getContentType());
        assertEquals("p1", CastPlayerActivity.getPlaylistId(media));
    }

    @Test
    public void reportsStopPositionDurationAndState() throws Exception {
        HomeActivity activity = playing(24);
        assertEquals(PlaybackState.PLAYING, activity.getPlaybackState());
        cast.pause();
        cast.seek(5000);
        assertEquals(PlaybackState.PAUSED, activity.getPlaybackState());
        cast.setMediaDuration(600000);
        assertEquals(600000, activity.getRemoteDuration());
        activity.seekOffset = 30000;
        assertEquals(5000, activity.getAdjustedPosition());
        activity.currentVideo = app.getVideo(21);
        assertEquals(35000, activity.getAdjustedPosition());
        activity.currentVideo = app.getVideo(22);
        assertEquals(60000, activity.getAdjustedPosition());
        activity.suspendRemote();
        assertEquals(PlaybackState.IDLE, activity.getPlaybackState());

        activity.stopRemotePlayback();
        assertEquals(MediaStatus.IDLE_REASON_CANCELED, cast.getIdleReason());
        assertFalse(activity.isReadyForRemote());
    }

    @Test
    public void seeksOnTheReceiverOrThroughTheBackend() throws Exception {
        HomeActivity activity = playing(24);
        activity.seekRemote(40000);
        assertEquals(40000, cast.getCurrentMediaPosition(), 50);

        activity.onReadyForRemotePlayback(app.getVideo(21), URI, 0, 0);
        cast.stop();
        activity.onReadyForRemotePlayback(app.getVideo(21), URI, 0, 0);
        activity.seekRemote(120000);
        assertEquals(MediaStatus.PLAYER_STATE_IDLE, cast.getPlaybackStatus());
        waitUntil(() -> !activity.seekInProgress);
        assertEquals("http://media.test/21.m3u8?start=120000", cast.getRemoteMediaInformation().getContentId());
        assertEquals(MediaStatus.PLAYER_STATE_PLAYING, cast.getPlaybackStatus());
        assertEquals(120000, activity.seekOffset);

        activity.currentVideo = app.getVideo(23);
        activity.seekRemote(1000);
        waitUntil(() -> !activity.seekInProgress);
        assertEquals("Cannot play Lost", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void smartMemorySavesPositionsAndKeepsOnePlaylistItemToResume() throws Exception {
        HomeActivity activity = start();
        PlaylistPage page = (PlaylistPage) app.getContentItem(10);
        app.contentManager.setCurrentPage(page);
        ContentItem old = app.getContentItem(11);
        activity.updateSmartMemory(21, 100, 600);
        assertEquals(100, SmartMemory.getPosition(app.getContentItem(21)));
        assertEquals(0, SmartMemory.getPosition(old));
        assertSame(app.getContentItem(21), page.findItem("p1"));
        assertSame(app.getContentItem(21), app.resumeList.get(0));

        activity.updateSmartMemory(24, 580, 600);
        assertFalse(app.resumeList.contains(app.getContentItem(24)));
        activity.updateSmartMemory(22, 100, 600);
        assertEquals(-1, SmartMemory.getPosition(app.getContentItem(22)));
    }

    @Test
    public void receiverEventsReachTheActivity() throws Exception {
        HomeActivity activity = playing(24);
        app.contentManager.setCurrentPage((PlaylistPage) app.getContentItem(10));
        idle(3000);
        cast.disconnect();
        assertEquals(PlaybackLocation.LOCAL, activity.getPlaybackLocation());
        assertEquals(8000, SmartMemory.getPosition(app.getContentItem(24)), 50);

        new CastEventListener(activity).onApplicationDisconnected(0);
        assertEquals("Device disconnected", shownMessage(activity));
    }
}
