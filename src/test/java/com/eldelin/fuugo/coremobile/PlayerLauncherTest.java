package com.eldelin.fuugo.coremobile;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.eldelin.fuugo.core.utils.DataAddress;
import com.eldelin.fuugo.core.utils.PlayerConfig;
import com.eldelin.fuugo.data.model.content.ContentItem;
import com.eldelin.fuugo.data.model.page.PageEntry;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlayerLauncherTest {
    final Context context = RuntimeEnvironment.getApplication();

    static PageEntry page(int type, String player) throws Exception {
        return new PageEntry(new JSONObject("{'id':5,'type':" + type + ",'items':[" + (player == null ? "" : "{'id':7,'player':'" + player + "'}") + "]}"));
    }

    String open(int type, String player) throws Exception {
        Intent intent = PlayerLauncher.createPageIntent(context, page(type, player));
        PlayerConfig config = (PlayerConfig) intent.getSerializableExtra(HomeActivity.EXTRA_PLAYER_CONFIG);
        return intent.getComponent().getShortClassName() + " " + intent.getParcelableExtra(BaseActivity.EXTRA_DATA_ADDRESS)
                + (config == null ? "" : " " + config.contextId.substring(38));
    }

    @Test
    public void pageIntentsByTypeFirstItemPlayerDeviceAndStoredVersion() throws Exception {
        assertEquals(".HomeActivity DataAddress[5]", open(0, null));
        assertEquals(".LiveHomeActivity DataAddress[5/7] media.player.live", open(1, "MEDIA_PLAYER"));
        assertEquals(".LiveHomeActivity2 DataAddress[5/7] octo.hls.live", open(2, "OCTOSHAPE_MEDIA_PLAYER"));
        assertEquals(".HomeActivity DataAddress[5/7] youtube.live", open(1, "YOUTUBE"));
        assertEquals(".HomeActivity DataAddress[5]", open(2, null));
        assertEquals(".CatalogHomeActivity DataAddress[5]", open(3, null));
        assertEquals(".HomeActivity null", open(7, null));
        shadowOf((UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE)).setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION);
        assertEquals(".TvLauncherActivity null", open(0, null));
        assertEquals(".PlayerActivity2 DataAddress[5/7] media.player.live", open(1, "MEDIA_PLAYER"));
        assertEquals(".TvCatalogPageActivity DataAddress[5]", open(3, null));
        context.getSharedPreferences("app", 0).edit().putInt("player-activity-version", 3).commit();
        assertEquals(".PlayerActivity3 DataAddress[5/7] media.player.live", open(1, "MEDIA_PLAYER"));
    }

    @Test
    public void playerConfigsDeepLinkAndTvLauncher() throws Exception {
        ContentItem clip = new ContentItem(new JSONObject("{'id':8,'player':'MEDIA_PLAYER'}"));
        assertTrue(PlayerLauncher.selectPlayerConfig(clip).contextId.endsWith("media.player.vod"));
        assertTrue(PlayerLauncher.selectPlayerConfig(new ContentItem(new JSONObject("{'type':'LIVESTREAM'}"))).contextId.endsWith("youtube.live"));
        Activity from = Robolectric.buildActivity(Activity.class).get();
        PlayerLauncher.launchDeepLinkPlayer(from, clip, DataAddress.create(5, 8), page(0, null));
        PlayerConfig config = (PlayerConfig) shadowOf(from).getNextStartedActivity().getSerializableExtra(HomeActivity.EXTRA_PLAYER_CONFIG);
        assertTrue(config.deepLinkMode && !config.guideAvailable && !config.pipAvailable && config.contextId.endsWith("media.player.vod"));
        assertEquals(".HomeActivity", shadowOf(from).getNextStartedActivity().getComponent().getShortClassName());
        assertTrue(from.isFinishing());
        from = Robolectric.buildActivity(Activity.class).get();
        PlayerLauncher.openTvLauncher(from);
        assertEquals(".TvLauncherActivity", shadowOf(from).getNextStartedActivity().getComponent().getShortClassName());
        assertTrue(from.isFinishing());
    }
}
