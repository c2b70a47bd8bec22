/*
 * Robolectric tests of remote playback through VideoCastManager and HomeActivity: restoring remote
 * state from the receiver, the mini controller's life cycle, building the receiver's MediaInfo,
 * reporting state, duration and positions, seeking on the receiver or through the backend,
 * SmartMemory resume positions, and mini controller icons and taps. Before each test, install
 * writes the catalogue to a temporary JSON file, gives the application a fresh ContentManager over
 * it and sets a session account. The main looper is paused, so time-based positions move only when
 * idle or waitUntil advance it.
 */
package com.eldelin.fuugo.coremobile;

import static com.google.android.gms.cast.MediaStatus.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.eldelin.fuugo.core.ContentManager;
import com.eldelin.fuugo.core.csm.Account;
import com.eldelin.fuugo.core.utils.DataAddress;
import com.eldelin.fuugo.core.ui.dialog.MessageDialog;
import com.eldelin.fuugo.coremobile.ui.cast.PersistentController;
import com.eldelin.fuugo.data.model.page.PlaylistPage;
import com.eldelin.fuugo.player.api.remote.*;
import com.eldelin.fuugo.storage.memory.SmartMemory;
import com.google.android.gms.cast.*;
import com.google.sample.castcompanionlibrary.cast.VideoCastManager;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.fakes.*;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class CastPlayerActivityTest {
    /**
     * Written with single quotes and turned into JSON in install. Page 1 holds section 20 (clip 21
     * with backend seeking and playlist p1, clip 23 with no stream), clip 24, and section 10
     * holding clip 11 in p1; page 2 holds livestream 22, which is not seekable and has a fixed
     * position.
     */
    static final String CATALOGUE = "{'pages':[{'id':1,'type':0,'title':'Home','items':["
            + "{'id':20,'type':'SECTION','title':'Drama','items':[{'id':21,'type':'CLIP','player':'MEDIA_PLAYER','title':'Harbour',"
            + "'playlist_id':'p1','duration':600,'stream':'http://media.test/21.m3u8','stream_info':{'seek_mode':'BACKEND'},"
            + "'images':{'image':'file:src/main/res/drawable/ic_mini_controller_play.png'}},"
            + "{'id':23,'type':'CLIP','title':'Lost','stream_info':{'seek_mode':'BACKEND'}}]},{'id':24,'type':'CLIP','title':'Dock','stream':'http://media.test/24.ts'},"
            + "{'id':10,'type':'SECTION','title':'Resume','start_threshold':10,'end_threshold':30,'items':[{'id':11,'type':'CLIP','playlist_id':'p1','duration':600}]}]},"
            + "{'id':2,'type':1,'title':'Live','items':[{'id':22,'type':'LIVESTREAM','player':'MEDIA_PLAYER','title':'Channel One',"
            + "'stream':'http://media.test/22.ts','stream_info':{'seek_mode':'NOT_SEEKABLE','fixed_position':90000},'items':[],"
            + "'programs':[{'id':221,'start':'06:00','title':'Morning Show'}]}]}]}";
    /**
     * The same address as clip 21's stream.
     */
    static final Uri URI = Uri.parse("http://media.test/21.m3u8");
    MobileApplication app;
    VideoCastManager cast;
    /**
     * Set by the tests that call icon.
     */
    PersistentController mini;

    @Before
    public void install() throws Exception {
        // A new file for each test, removed when the JVM exits.
        File file = File.createTempFile("catalogue", ".json");
        file.deleteOnExit();
        // Swaps the single quotes for double quotes so the text is valid JSON.
        Files.writeString(file.toPath(), CATALOGUE.replace('\'', '"'));
        app = (MobileApplication) RuntimeEnvironment.getApplication();
        // A fresh ContentManager per test, so every test reads this catalogue.
        app.contentManager = new ContentManager(app, file.getPath());
        app.session.account = new Account("key");
        cast = MobileApplication.getCastManager(app);
    }

    /**
     * Moves the paused main looper's clock forward by ms and runs the tasks that fall due; idle(0)
     * runs only what is due now.
     */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Polls for about 5 s like ListenerTaskTest.await, but also drains the main looper each round,
     * so results posted back from background work get applied.
     */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle(0);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Runs pending main-thread work so the dialog fragment is attached before its message is read;
     * with no dialog this throws.
     */
    static String shownMessage(BaseActivity activity) {
        idle(0);
        return ((MessageDialog) activity.getSupportFragmentManager().findFragmentByTag(BaseActivity.TAG_DIALOG)).message;
    }

    HomeActivity start() {
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /**
     * Connects the cast manager, starts a HomeActivity and asks it to play the given video on the
     * receiver from 5000 ms.
     */
    HomeActivity playing(int id) {
        cast.connect();
        HomeActivity activity = start();
        activity.onReadyForRemotePlayback(app.getVideo(id), URI, 5000, 0);
        return activity;
    }

    /**
     * Sets the mini controller's status and returns the resource id of the play/pause drawable, or
     * 0 while the button is hidden.
     */
    int icon(int state, int idleReason) {
        mini.setPlaybackStatus(state, idleReason);
        ImageView button = mini.findViewById(R.id.playPauseView);
        return button.getVisibility() != View.VISIBLE ? 0 : shadowOf(button.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void restoresTheReceiversMediaAsRemotePlayback() throws Exception {
        cast.connect();
        // The cast manager is connected but nothing is loaded yet, so this first activity plays
        // locally.
        var local = Robolectric.buildActivity(HomeActivity.class).setup();
        assertEquals(PlaybackLocation.LOCAL, local.get().getPlaybackLocation());
        var video = app.getVideo(21);
        var resolver = app.getUriResolver(video);
        // Starts a backend seek to 30 s and waits until the resolver reports that offset.
        resolver.seek(video, 30000);
        waitUntil(() -> resolver.getSeekOffset() == 30000);
        // A second activity loads clip 21 on the receiver.
        start().onReadyForRemotePlayback(video, URI, 0, 0);

        // Pausing and resuming the first activity makes it pick up the receiver's media, so it
        // becomes remote with video 21 and the 30000 ms offset.
        HomeActivity restored = local.pause().resume().get();
        assertEquals(PlaybackLocation.REMOTE, restored.getPlaybackLocation());
        assertEquals(21, restored.currentVideo.getId());
        assertEquals(30000, restored.seekOffset);
        idle(1100);
        // The tracked position does not include the 30000 ms offset.
        assertEquals(1000, restored.miniController.positionTracker.getPosition(restored.currentVideo), 50);
    }

    @Test
    public void miniControllerAndConsumerFollowTheActivitysLife() throws Exception {
        var controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity activity = controller.get();
        // Creating the options menu and clicking the media route item is what connects the cast
        // manager.
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        ((RoboMenuItem) menu.findItem(R.id.media_route_menu_item)).click();
        assertTrue(cast.isConnected());

        activity.onReadyForRemotePlayback(app.getVideo(21), URI, 0, 0);
        idle(100);
        mini = activity.miniController;
        assertEquals(View.VISIBLE, mini.getVisibility());
        idle(2000);
        // After 100 plus 2000 ms of looper time, the position is about 2100 ms.
        assertEquals(2100, mini.positionTracker.getPosition(activity.currentVideo), 50);

        controller.pause();
        // A failure reported while the activity is paused leaves the cast manager connected.
        cast.onFailed(R.string.failed_no_connection, -1);
        assertTrue(cast.isConnected());
        controller.stop();
        idle(2000);
        // 2000 ms pass while the activity is stopped, yet the reported position stays at about
        // 2100.
        assertEquals(2100, mini.positionTracker.getPosition(activity.currentVideo), 50);
        controller.restart().resume();
        idle(0);
        // After restart and resume the position catches up to about 4100, counting the 2000 ms
        // spent stopped.
        assertEquals(4100, mini.positionTracker.getPosition(activity.currentVideo), 100);
        controller.pause().stop().destroy();
        // Destroying the activity detaches the mini controller from the cast manager.
        assertNull(mini.castManager);
        Robolectric.buildActivity(CastPlayerActivity.class).setup().pause().stop();
        cast.stop();
        // The detached mini controller no longer follows the receiver, so stopping the cast leaves
        // its button visible.
        assertEquals(View.VISIBLE, mini.findViewById(R.id.playPauseView).getVisibility());
    }

    @Test
    public void loadsTheVideoOnTheReceiverWhenReady() throws Exception {
        HomeActivity activity = playing(21);
        MediaInfo media = cast.getRemoteMediaInformation();
        assertEquals("Harbour", media.getMetadata().getString(MediaMetadata.KEY_TITLE));
        // The receiver's media carries the clip's title and two images.
        assertEquals(2, media.getMetadata().getImages().size());
        assertEquals(MediaInfo.STREAM_TYPE_BUFFERED, media.getStreamType());
        // A clip streams as buffered, and a .m3u8 address gets the HLS type.
        assertEquals("application/x-mpegURL", media.getContentType());
        // The 5000 ms start position requested in playing.
        assertEquals(5000, cast.getCurrentMediaPosition(), 50);
        assertEquals(HomeActivity.RESULT_OK, shadowOf(activity).getResultCode());

        activity.playlistId = "p1";
        // Media is still loaded, so this request for video 22 is ignored and the receiver keeps
        // video 21.
        activity.onReadyForRemotePlayback(app.getVideo(22), Uri.parse("22.ts"), 0, 0);
        assertEquals(21, CastPlayerActivity.getVideoId(cast.getRemoteMediaInformation()));
        // Once the cast is stopped, the same request loads video 22.
        cast.stop();
        activity.onReadyForRemotePlayback(app.getVideo(22), Uri.parse("22.ts"), 0, 0);
        media = cast.getRemoteMediaInformation();
        assertEquals(MediaInfo.STREAM_TYPE_LIVE, media.getStreamType());
        // The live item streams as live, and a .ts address gets the MPEG-TS type.
        assertEquals("video/MP2T", media.getContentType());
        // The activity's playlist id is carried in the receiver's media.
        assertEquals("p1", CastPlayerActivity.getPlaylistId(media));
    }

    @Test
    public void reportsStopPositionDurationStateAndReceiverEvents() throws Exception {
        HomeActivity activity = playing(24);
        assertEquals(PlaybackState.PLAYING, activity.getPlaybackState());
        cast.pause();
        // A seek while paused keeps the PAUSED state and moves the position to 5000.
        cast.seek(5000);
        assertEquals(PlaybackState.PAUSED, activity.getPlaybackState());
        cast.setMediaDuration(600000);
        assertEquals(600000, activity.getRemoteDuration());
        activity.seekOffset = 30000;
        // Clip 24 has no seek mode, so the 30000 ms offset is not added to its position.
        assertEquals(5000, activity.getAdjustedPosition());
        activity.currentVideo = app.getVideo(21);
        // Clip 21 uses backend seeking, so its offset is added: 5000 + 30000 = 35000.
        assertEquals(35000, activity.getAdjustedPosition());
        activity.currentVideo = app.getVideo(22);
        assertEquals(60000, activity.getAdjustedPosition());
        activity.suspendRemote();
        // Suspending remote playback leaves the activity IDLE.
        assertEquals(PlaybackState.IDLE, activity.getPlaybackState());

        activity.stopRemotePlayback();
        // Stopping remote playback cancels the receiver's media and marks the activity as not
        // ready for remote playback.
        assertEquals(IDLE_REASON_CANCELED, cast.getIdleReason());
        assertFalse(activity.isReadyForRemote());

        cast.disconnect();
        assertEquals(PlaybackLocation.LOCAL, activity.getPlaybackLocation());
        // Disconnecting returns playback to local and saves clip 24's last position, 5000, in
        // SmartMemory.
        assertEquals(5000, SmartMemory.getPosition(app.getContentItem(24)));
        // The next part runs without a session account.
        app.session.account = null;
        cast.connect();
        activity.onReadyForRemotePlayback(app.getVideo(24), URI, 7000, 0);
        cast.onConnectionSuspended(1);
        // After the connection is suspended, the remote position reads 0.
        assertEquals(0, activity.getRemotePosition());
        cast.onApplicationDisconnected(0);
        assertFalse(cast.isConnected());
        // Losing the receiver application disconnects the cast manager and shows a dialog.
        assertEquals("Device disconnected", shownMessage(activity));
    }

    @Test
    public void seeksOnTheReceiverOrThroughTheBackend() throws Exception {
        HomeActivity activity = playing(24);
        // Clip 24 has no seek mode, so the seek goes to the receiver as it is.
        activity.seekRemote(40000);
        assertEquals(40000, cast.getCurrentMediaPosition(), 50);

        activity.currentVideo = app.getVideo(21);
        // Clip 21 seeks through the backend: the receiver goes idle while its media is replaced.
        activity.seekRemote(120000);
        assertEquals(PLAYER_STATE_IDLE, cast.getPlaybackStatus());
        waitUntil(() -> !activity.seekInProgress);
        MediaInfo media = cast.getRemoteMediaInformation();
        // The new address puts start/120000 before the file name of clip 21's stream.
        assertEquals("http://media.test/start/120000/21.m3u8", media.getContentId());
        assertEquals("application/x-mpegURL", media.getContentType());
        assertEquals(PLAYER_STATE_PLAYING, cast.getPlaybackStatus());
        // The backend seek also records its target as the activity's seekOffset.
        assertEquals(120000, activity.seekOffset);

        activity.currentVideo = app.getVideo(23);
        // Clip 23 has no stream, so the backend seek ends in a "Cannot play" toast with the clip's
        // title.
        activity.seekRemote(1000);
        waitUntil(() -> !activity.seekInProgress);
        assertEquals("Cannot play Lost", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void smartMemorySavesPositionsAndKeepsOnePlaylistItemToResume() throws Exception {
        // Opens Home with section 10, whose only item is clip 11 in playlist p1, as the data
        // address.
        var address = new Intent().putExtra(BaseActivity.EXTRA_DATA_ADDRESS, DataAddress.create(1, 10));
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, address).setup().get();
        var page = (PlaylistPage) app.contentManager.getCurrentPage();
        var old = app.getContentItem(11);
        // Saving position 100 of 600 for clip 21 resets clip 11, which shares playlist p1, and
        // puts clip 21 in p1's place in the page and at the head of the resume list.
        activity.updateSmartMemory(21, 100, 600);
        assertEquals(100, SmartMemory.getPosition(app.getContentItem(21)));
        assertEquals(0, SmartMemory.getPosition(old));
        assertSame(app.getContentItem(21), page.findItem("p1"));
        assertSame(app.getContentItem(21), app.resumeList.get(0));

        activity.updateSmartMemory(24, 580, 600);
        // Position 580 of 600, 20 from the end, keeps clip 24 off the resume list.
        assertFalse(app.resumeList.contains(app.getContentItem(24)));
        activity.updateSmartMemory(22, 100, 600);
        // The live item is saved with position -1.
        assertEquals(-1, SmartMemory.getPosition(app.getContentItem(22)));
        // After the activity moves to item 24 on page 1, saving 100 of 600 for it puts clip 24 at
        // the head of the resume list.
        activity.handleDataAddress(DataAddress.create(1, 24));
        activity.updateSmartMemory(24, 100, 600);
        assertSame(app.getContentItem(24), app.resumeList.get(0));
        // An id that is not in the catalogue gives null.
        assertNull(app.getContentItem(9));
    }

    @Test
    public void miniControllerShowsIconsSeekControlsAndTheLoadedIcon() throws Exception {
        mini = start().miniController;
        assertEquals(R.drawable.ic_mini_controller_pause, icon(PLAYER_STATE_PLAYING, 0));
        // For media that is not live, idle after a cancel hides the play/pause button.
        assertEquals(0, icon(PLAYER_STATE_IDLE, IDLE_REASON_CANCELED));
        mini.setStreamType(MediaInfo.STREAM_TYPE_LIVE);
        // For live media the playing icon is a stop icon, and after a cancel the play icon is
        // shown.
        assertEquals(R.drawable.ic_mini_controller_stop, icon(PLAYER_STATE_PLAYING, 0));
        assertEquals(R.drawable.ic_mini_controller_play, icon(PLAYER_STATE_IDLE, IDLE_REASON_CANCELED));
        assertEquals(0, icon(PLAYER_STATE_IDLE, IDLE_REASON_NONE));
        // While buffering, the button is hidden and the loading view is shown instead.
        assertEquals(0, icon(PLAYER_STATE_BUFFERING, 0));
        assertEquals(View.VISIBLE, mini.findViewById(R.id.loadingView).getVisibility());

        mini.setMediaInfo(app.getVideo(22));
        // The seek controls are hidden for live media and for null, and shown for clip 21.
        assertEquals(View.GONE, mini.playerController.getVisibility());
        mini.setMediaInfo(app.getVideo(21));
        assertEquals(View.VISIBLE, mini.playerController.getVisibility());
        mini.setMediaInfo(null);
        assertEquals(View.GONE, mini.playerController.getVisibility());

        HomeActivity activity = playing(21);
        ImageView icon = activity.findViewById(R.id.iconView);
        // Clip 21's image is a local file, so its icon loads in the background; waitUntil drains
        // the looper until it is set.
        waitUntil(() -> icon.getDrawable() != null);
        cast.stop();
        activity.onReadyForRemotePlayback(app.getVideo(24), URI, 0, 0);
        // Clip 24 has no image, so the icon's bitmap ends up null.
        waitUntil(() -> ((BitmapDrawable) icon.getDrawable()).getBitmap() == null);
    }

    @Test
    public void miniControllerTapsOpenTheTargetOrPauseOrReportTheCastFailure() throws Exception {
        cast.connect();
        HomeActivity activity = start();
        View button = activity.findViewById(R.id.playPauseView);
        // With nothing loaded, tapping the large area opens PlayerActivity3.
        activity.findViewById(R.id.bigContainer).performClick();
        assertEquals(PlayerActivity3.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        button.performClick();
        // The two taps before any media is loaded show the authorization-timeout message first and
        // then the no-connection message.
        assertEquals(app.getString(R.string.failed_authorization_timeout), shownMessage(activity));
        button.performClick();
        assertEquals(app.getString(R.string.failed_no_connection), shownMessage(activity));

        cast.connect();
        activity.onReadyForRemotePlayback(app.getVideo(21), URI, 0, 0);
        button.performClick();
        // With clip 21 playing on the receiver, a tap pauses it.
        assertEquals(PLAYER_STATE_PAUSED, cast.getPlaybackStatus());
    }
}
