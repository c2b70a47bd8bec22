package com.eldelin.fuugo.coremobile.ui.cast;

import static com.eldelin.fuugo.coremobile.CastPlayerActivityTest.shownMessage;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.eldelin.fuugo.coremobile.CastPlayerActivityTest;
import com.eldelin.fuugo.coremobile.MobileApplication;
import com.eldelin.fuugo.coremobile.PlayerActivity3;
import com.eldelin.fuugo.coremobile.R;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaStatus;
import com.google.sample.castcompanionlibrary.cast.VideoCastManager;
import com.google.sample.castcompanionlibrary.cast.exceptions.TransientNetworkDisconnectionException;
import com.google.sample.castcompanionlibrary.widgets.MiniController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PersistentControllerTest {
    MobileApplication app;
    VideoCastManager cast;
    PlayerActivity3 activity;
    PersistentController mini;
    int failure;

    @Before
    public void setUp() throws Exception {
        app = (MobileApplication) RuntimeEnvironment.getApplication();
        cast = CastPlayerActivityTest.install(app);
        activity = Robolectric.buildActivity(PlayerActivity3.class).setup().get();
        mini = (PersistentController) activity.findViewById(R.id.castMiniController);
    }

    int icon(int state, int idleReason) {
        mini.setPlaybackStatus(state, idleReason);
        return mini.playPauseView.getVisibility() != View.VISIBLE ? 0
                : shadowOf(mini.playPauseView.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void iconsFollowPlayerStateAndStreamType() {
        assertEquals(R.drawable.ic_mini_controller_pause, icon(MediaStatus.PLAYER_STATE_PLAYING, 0));
        assertEquals(0, icon(MediaStatus.PLAYER_STATE_IDLE, MediaStatus.IDLE_REASON_CANCELED));
        mini.setStreamType(MediaInfo.STREAM_TYPE_LIVE);
        assertEquals(R.drawable.ic_mini_controller_stop, icon(MediaStatus.PLAYER_STATE_PLAYING, 0));
        assertEquals(R.drawable.ic_mini_controller_play, icon(MediaStatus.PLAYER_STATE_IDLE, MediaStatus.IDLE_REASON_CANCELED));
        assertEquals(0, icon(MediaStatus.PLAYER_STATE_IDLE, MediaStatus.IDLE_REASON_FINISHED));
        assertEquals(0, icon(MediaStatus.PLAYER_STATE_BUFFERING, 0));
        assertEquals(View.VISIBLE, mini.loadingView.getVisibility());
    }

    @Test
    public void playPauseTapPausesOrReportsEachCastFailure() throws Exception {
        cast.connect();
        mini.playPauseView.performClick();
        assertEquals(app.getString(R.string.failed_authorization_timeout), shownMessage(activity));
        mini.playPauseView.performClick();
        assertEquals(app.getString(R.string.failed_no_connection), shownMessage(activity));

        cast.connect();
        activity.onReadyForRemotePlayback(app.getVideo(21), Uri.parse("http://media.test/21.m3u8"), 0, 0);
        mini.playPauseView.performClick();
        assertEquals(MediaStatus.PLAYER_STATE_PAUSED, cast.getPlaybackStatus());

        mini.setOnMiniControllerChangedListener(new MiniController.OnMiniControllerChangedListener() {
            public void onPlayPauseClicked(View v) throws TransientNetworkDisconnectionException {
                throw new TransientNetworkDisconnectionException();
            }

            public void onTargetActivityInvoked(Context context) {
            }

            public void onFailed(int resourceId, int statusCode) {
                failure = resourceId;
            }
        });
        mini.playPauseView.performClick();
        assertEquals(R.string.failed_app_launch_timeout, failure);
    }

    @Test
    public void containerTapOpensTheTargetActivity() {
        cast.connect();
        mini.findViewById(R.id.bigContainer).performClick();
        assertEquals(PlayerActivity3.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void iconIsLoadedOffTheUiThreadAndApplied() throws Exception {
        mini.setIcon(Uri.fromFile(new File("src/main/res/drawable/ic_mini_controller_play.png")));
        CastPlayerActivityTest.waitUntil(() -> mini.iconView.getDrawable() != null);
    }

    @Test
    public void seekControlsFollowTheStreamsSeekMode() {
        int[] shown = {View.GONE, View.VISIBLE, View.VISIBLE};
        int[] videos = {25, 21, 24};
        for (int i = 0; i < videos.length; i++) {
            mini.setMediaInfo(app.getVideo(videos[i]));
            assertEquals(shown[i], mini.playerController.getVisibility());
        }
        mini.setMediaInfo(null);
        assertEquals(View.GONE, mini.playerController.getVisibility());
    }
}
