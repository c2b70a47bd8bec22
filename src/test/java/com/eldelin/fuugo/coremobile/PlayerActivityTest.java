/*
 * Drives the mobile app end to end under Robolectric from a small catalogue: the home screen opens
 * PlayerActivity2 for a tapped item. The tests cover local playback, hand-off to a cast receiver,
 * seeking on the receiver, the live guide, the Twitter sign-in curtain and the error for an item
 * without a stream. Each test starts from the home activity built in install, and open builds
 * whatever activity was started last, so steps must follow the order a user would take. The
 * waiting and idling helpers come from CastPlayerActivityTest.
 */
package com.eldelin.fuugo.coremobile;

import static com.eldelin.fuugo.coremobile.CastPlayerActivityTest.*;
import static com.eldelin.fuugo.player.api.remote.PlaybackState.PLAYING;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowVideoView.*;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.*;

import com.eldelin.fuugo.core.ContentManager;
import com.eldelin.fuugo.data.model.content.Program;
import com.eldelin.fuugo.social.auth.twitter.TwitterService;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.*;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {
    /**
     * Page 1 holds three items: an MP4, an m3u8 stream whose stream_info has seek_mode BACKEND,
     * and 'Lost' with no stream. Page 2, of type 1, holds one channel with ndvr_buffer_size 86400
     * and two programs that both start at 00:00.
     */
    static final String CATALOGUE = "{'pages':[{'id':1,'items':[{'id':1,'title':'Bay','stream':'a.mp4'},{'id':2,'title':'Dock',"
            + "'stream':'b.m3u8','stream_info':{'seek_mode':'BACKEND'}},{'id':3,'title':'Lost'}]},{'id':2,"
            + "'type':1,'items':[{'player':'MEDIA_PLAYER','title':'One','stream':'c.ts','ndvr_buffer_size':86400,'programs':[{'start':'00:00'},{'start':'00:00'}]}]}]}";
    HomeActivity home;

    @Before
    public void install() throws Exception {
        var app = (MobileApplication) RuntimeEnvironment.getApplication();
        // Writes the catalogue to target/p.json and hands that path to a new ContentManager,
        // installed before HomeActivity is built so the home screen lists these pages.
        app.contentManager = new ContentManager(app, Files.writeString(Path.of("target/p.json"), CATALOGUE).toString());
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /**
     * Takes the intent the given activity started last, loads its component class by name, and
     * builds and sets up that activity with the intent; the caller names the expected type. If
     * nothing was started, the intent is null and this throws.
     */
    static <T extends Activity> T open(Activity from) throws Exception {
        var intent = shadowOf(from).getNextStartedActivity();
        return (T) Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    /**
     * Clicks row index of the home pager's first list and opens the player it starts; e.g. index 2
     * opens 'Lost'.
     */
    PlayerActivity2 play(int index) throws Exception {
        ((ListView) ((ViewPager) home.findViewById(R.id.home_pager)).getChildAt(0)).performItemClick(null, index, index);
        return open(home);
    }

    @Test
    public void playsLocallyUntilAReceiverTakesTheClip() throws Exception {
        PlayerActivity2 player = play(0);
        var video = shadowOf(player.videoView);
        // Local playback must have started with the item's own stream before the receiver
        // connects.
        waitUntil(() -> video.getCurrentVideoState() == START);
        assertEquals("a.mp4", video.getVideoURIString());
        home.castManager.connect();
        // Connecting stops the local video at once, with no idling in between.
        assertEquals(STOP, video.getCurrentVideoState());
        idle(100);
        // After the hand-off, the player still shows the clip's title.
        assertEquals("Bay", ((TextView) player.findViewById(R.id.titleView)).getText());
    }

    @Test
    public void releasingTheSeekBarSeeksTheReceiver() throws Exception {
        var cast = home.castManager;
        cast.connect();
        // Runs once for the MP4 and once for the BACKEND stream, stopping the receiver between
        // rounds.
        for (int index = 0; index < 2; index++) {
            PlayerActivity2 player = play(index);
            waitUntil(() -> player.getPlaybackState() == PLAYING);
            // Gives the remote media a 600000 ms (ten-minute) duration, so a seek to 40000 ms is
            // in range.
            cast.setMediaDuration(600000);
            idle(1000);
            SeekBar bar = player.miniController.playerController;
            bar.setProgress(40000);
            // setProgress alone does not fire the stop-tracking callback, so the listener is
            // called directly to trigger the seek.
            shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
            waitUntil(() -> Math.abs(player.getAdjustedPosition() - 40000) < 50);
            // Expected offset is index * 40000: 0 for the MP4, and 40000 for the BACKEND stream,
            // which reaches the target through the offset.
            assertEquals(index * 40000, player.seekOffset);
            cast.stop();
        }
    }

    @Test
    public void aPickedProgramPlaysThereAndTheMiniControllersPlayerShowsItsChannel() throws Exception {
        var cast = home.castManager;
        cast.connect();
        // Selecting tab 1 starts a player for the channel on page 2.
        home.getSupportActionBar().selectTab(home.getSupportActionBar().getTabAt(1));
        PlayerActivity2 live = open(home);
        ListView guide = live.findViewById(R.id.epg_list);
        // Waits for live playback and a guide of six rows before any row is clicked.
        waitUntil(() -> live.getPlaybackState() == PLAYING && guide.getCount() == 6);
        for (int index = 1; index < 3; index++) {
            guide.performItemClick(null, index, index);
            waitUntil(() -> !live.seekInProgress);
            String played = cast.getRemoteMediaInformation().getContentId();
            // back is how long ago row 1's program started. Row 1 must play a content id whose
            // part after the first '/' is within a minute of back, and row 2 plays plain c.ts.
            long back = System.currentTimeMillis() - ((Program) guide.getItemAtPosition(1)).getStartTime().getTime();
            assertTrue(played, index > 1 ? played.equals("c.ts") : Math.abs(Long.parseLong(played.split("/")[1]) - back) < 60000);
        }
        // The click starts the mini controller's activity, whose guide and title must show the
        // same channel.
        live.findViewById(R.id.bigContainer).performClick();
        Activity mini = open(live);
        assertEquals(6, ((ListView) mini.findViewById(R.id.epg_list)).getCount());
        assertEquals("One", ((TextView) mini.findViewById(R.id.search_keyword)).getText().toString());
    }

    @Test
    public void twitterCurtainSignsInAndListsPosts() throws Exception {
        // Seeds one post so the feed has exactly one entry once signed in.
        TwitterService.post("fan", "Bay");
        PlayerActivity2 player = play(0);
        AuthActivity auth = open(player);
        String page = shadowOf(auth.webView).getLastLoadedUrl();
        // The PIN comes from signing in with the text after the first '=' of the page the auth web
        // view loaded.
        auth.pinInput.setText(TwitterService.signIn(page.substring(page.indexOf('=') + 1)));
        auth.authorizeButton.performClick();
        // The result is not delivered back on its own, so the player's onActivityResult gets the
        // auth activity's result code by hand.
        player.onActivityResult(PlayerActivity2.REQUEST_AUTHORIZATION, shadowOf(auth).getResultCode(), null);
        ListView feed = player.findViewById(R.id.feed_list);
        waitUntil(() -> feed.getCount() == 1);
        feed.performItemClick(null, 0, 0);
        // A click on a feed post starts no activity.
        assertNull(shadowOf(player).getNextStartedActivity());
        player.onAuthorizationRequired();
        // A new authorization request opens an activity that is already finishing after setup.
        assertTrue(open(player).isFinishing());
    }

    @Test
    public void videoWithoutAddressShowsTheError() throws Exception {
        play(2);
        // Item 2 has no stream, so the player must toast 'Cannot play Lost'.
        waitUntil(() -> "Cannot play Lost".equals(ShadowToast.getTextOfLatestToast()));
    }
}
