/*
 * Tests the home screen, page intent routing, player launching and the error and confirm dialogs
 * of the base activity. Before each test, a catalogue is written to a temp file and the
 * application gets a fresh content manager, with the last update check set to now. Helpers build
 * screens, read the tagged `MessageDialog`, press its buttons and render page intents as compact
 * strings. `write` can rewrite the file mid-test to simulate new data, a version bump or a broken
 * type.
 */
package com.eldelin.fuugo.coremobile;

import static android.content.DialogInterface.*;
import static java.util.concurrent.TimeUnit.SECONDS;
import static com.eldelin.fuugo.coremobile.HomeActivity.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Process;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;

import com.eldelin.fuugo.core.ContentManager;
import com.eldelin.fuugo.core.csm.*;
import com.eldelin.fuugo.core.ui.dialog.*;
import com.eldelin.fuugo.core.utils.*;
import com.eldelin.fuugo.data.model.content.*;
import com.eldelin.fuugo.data.model.page.PageEntry;

import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.fakes.*;
import org.robolectric.shadows.*;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    /**
     * Three pages, of which page 9 (type -2) gets no tab. Item 11 is a `SECTION` with one item,
     * item 12 has a description, and item 21 carries version 1 for the update test.
     */
    static final String PAGES = "{'pages':[{'id':1,'title':'Home','items':[{'id':11,'type':'SECTION','title':'News','items':[{'id':111,'title':'Flash'}]},{'id':12,'title':'Clip',"
            + "'description':'About'}]},{'id':2,'title':'Live','items':[{'id':21,'title':'One','version':1}]},{'id':9,'type':-2}]}";
    final MobileApplication app = (MobileApplication) RuntimeEnvironment.getApplication();
    File file;

    @Before
    public void install() throws Exception {
        file = File.createTempFile("catalogue", ".json");
        file.deleteOnExit();
        write(PAGES);
        app.contentManager = new ContentManager(app, file.getPath());
        // Marking the check as just done keeps an update check from running on start; the update
        // test resets it to 0.
        app.contentManager.lastUpdateCheck = System.currentTimeMillis();
    }

    void write(String json) throws Exception {
        // Overwrites the same path the content manager reads, so the next load sees the new JSON.
        Files.writeString(file.toPath(), json.replace('\'', '"'));
    }

    static HomeActivity home(Intent intent) {
        return Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
    }

    static Intent page(int id) {
        return new Intent().putExtra(EXTRA_DATA_ADDRESS, DataAddress.create(id));
    }

    /**
     * `SettingsActivity` serves as a plain `BaseActivity` host for dialog and sync tests.
     */
    static SettingsActivity screen() {
        return Robolectric.buildActivity(SettingsActivity.class, page(1)).setup().get();
    }

    static MessageDialog dialog(BaseActivity activity) {
        // Drains the looper first so a pending dialog transaction is committed; the result is null
        // when no dialog is shown.
        ShadowLooper.idleMainLooper();
        return (MessageDialog) activity.getSupportFragmentManager().findFragmentByTag(TAG_DIALOG);
    }

    static void click(BaseActivity activity, int button) {
        ((AlertDialog) dialog(activity).getDialog()).getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    String open(int type, String player) throws Exception {
        // Builds page 5 of the given type with an optional first item 7 naming a player.
        var intent = PlayerLauncher.createPageIntent(app, new PageEntry(new JSONObject("{'id':5,'type':" + type + ",'items':["
                + (player == null ? "" : "{'id':7,'player':'" + player + "'}") + "]}")));
        var config = (PlayerConfig) intent.getSerializableExtra(EXTRA_PLAYER_CONFIG);
        // Strips "DataAddress" and keeps the context id from index 38 on, e.g. ".LiveHomeActivity
        // [5/7] media.player.live".
        return (intent.getComponent().getShortClassName() + " " + intent.getParcelableExtra(EXTRA_DATA_ADDRESS)).replace("DataAddress", "")
                + (config == null ? "" : " " + config.contextId.substring(38));
    }

    @Test
    public void startShowsATabPerShownPageAndChoosingOneOpensItsPageAndTracksIt() throws Exception {
        var activity = home(page(2));
        var bar = activity.getSupportActionBar();
        assertEquals("Fuugo", bar.getTitle());
        // Two of the three pages get tabs, and the selected tab follows the page in the intent's
        // address.
        assertEquals(2, bar.getTabCount());
        assertEquals("Live", bar.getSelectedTab().getText());
        assertFalse(activity.isFinishing());
        // Choosing another tab starts home for that page, finishes this one and records the page
        // title as the tracker event label.
        bar.selectTab(bar.getTabAt(0));
        assertEquals(DataAddress.create(1), next(activity).getParcelableExtra(EXTRA_DATA_ADDRESS));
        assertTrue(activity.isFinishing());
        assertEquals("Home", app.getTracker().hits.get(0).get("&el"));
        write("{'pages':[{'id':1}]}");
        // With a single page, no tabs are shown; a null intent is accepted.
        assertEquals(0, home(null).getSupportActionBar().getTabCount());
    }

    @Test
    public void pageIntentsByTypeFirstItemPlayerDeviceAndStoredVersion() throws Exception {
        // Type 0 and type 2 without items open home for the page. A live type with a media player
        // opens a live home and attaches the item's address and a config. A YouTube player stays
        // on home with a config. Type 3 opens the catalog, and an unknown type 7 gives home with
        // no address.
        assertEquals(".HomeActivity [5]", open(0, null));
        assertEquals(".LiveHomeActivity [5/7] media.player.live", open(1, "MEDIA_PLAYER"));
        assertEquals(".LiveHomeActivity2 [5/7] octo.hls.live", open(2, "OCTOSHAPE_MEDIA_PLAYER"));
        assertEquals(".HomeActivity [5/7] youtube.live", open(1, "YOUTUBE"));
        assertEquals(".HomeActivity [5]", open(2, null));
        assertEquals(".CatalogHomeActivity [5]", open(3, null));
        assertEquals(".HomeActivity null", open(7, null));
        // On TV, type 0 opens the launcher, type 3 the TV catalog, and live pages go straight to a
        // player whose version comes from the "player-activity-version" preference.
        shadowOf(app.getSystemService(UiModeManager.class)).setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION);
        assertEquals(".TvLauncherActivity null", open(0, null));
        assertEquals(".TvCatalogPageActivity [5]", open(3, null));
        assertEquals(".PlayerActivity2 [5/7] media.player.live", open(1, "MEDIA_PLAYER"));
        app.getSharedPreferences("app", 0).edit().putInt("player-activity-version", 3).commit();
        assertEquals(".PlayerActivity3 [5/7] media.player.live", open(1, "MEDIA_PLAYER"));
    }

    @Test
    public void playerConfigsDeepLinkAndTvLauncher() throws Exception {
        var from = Robolectric.buildActivity(Activity.class).get();
        // A deep link starts two activities in order: first the player intent with deep-link mode,
        // no guide, no picture-in-picture and a live context, then home. The launching activity
        // finishes.
        PlayerLauncher.launchDeepLinkPlayer(from, new ContentItem(new JSONObject("{'type':'LIVESTREAM'}")), DataAddress.create(5, 8),
                app.getPages().firstElement());
        var config = (PlayerConfig) next(from).getSerializableExtra(EXTRA_PLAYER_CONFIG);
        assertTrue(config.deepLinkMode && !config.guideAvailable && !config.pipAvailable && config.contextId.endsWith("youtube.live"));
        assertEquals(".HomeActivity", next(from).getComponent().getShortClassName());
        assertTrue(from.isFinishing());
        from = Robolectric.buildActivity(Activity.class).get();
        PlayerLauncher.openTvLauncher(from);
        assertEquals(".TvLauncherActivity", next(from).getComponent().getShortClassName());
        assertTrue(from.isFinishing());
    }

    @Test
    public void homeNavigationOpensByTypeAndAddressAndHasNoPagesOnADataError() {
        var activity = home(page(1));
        ViewPager pager = activity.findViewById(R.id.home_pager);
        var list = (ListView) pager.getChildAt(0);
        // Clicking the `SECTION` item opens a home titled News whose pager has one page listing
        // Flash.
        list.performItemClick(null, 0, 0);
        var section = home(next(activity));
        assertEquals("News", section.getSupportActionBar().getTitle());
        ViewPager only = section.findViewById(R.id.home_pager);
        assertEquals("1 Flash", only.getAdapter().getCount() + " " + ((ListView) only.getChildAt(0)).getItemAtPosition(0));
        list.performItemClick(null, 1, 1);
        assertEquals(DataAddress.create(1, 12), next(activity).getParcelableExtra(EXTRA_DATA_ADDRESS));
        // A long click shows the item's description in a message dialog.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
        assertEquals("About", dialog(activity).message);
        // Paging the pager to the second page starts a screen titled Live.
        pager.setCurrentItem(1);
        assertEquals("Live", next(activity).getStringExtra(EXTRA_TITLE));
        app.contentManager = new ContentManager(app, file + ".missing");
        // A missing data file gives an empty page list rather than an exception.
        assertTrue(new HomeNavigator(activity).getPages().isEmpty());
    }

    @Test
    public void subPageHasTitleAndUpArrowHidesSettingsAndLeavesOnBackOrUp() {
        // `EXTRA_IS_HOME` false makes a sub-page that takes its title from `EXTRA_TITLE`, shows no
        // tabs, hides settings and keeps the media route item. Up and back both finish it.
        var intent = page(1).putExtra(EXTRA_IS_HOME, false).putExtra(EXTRA_TITLE, "News");
        var activity = home(intent);
        assertEquals("News", activity.getSupportActionBar().getTitle());
        assertEquals(0, activity.getSupportActionBar().getTabCount());
        var menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        assertFalse(menu.findItem(R.id.action_settings).isVisible());
        assertTrue(menu.findItem(R.id.media_route_menu_item).isVisible());
        screen().onCreateOptionsMenu(menu = new RoboMenu(activity));
        // The settings screen hides the media route item.
        assertFalse(menu.findItem(R.id.media_route_menu_item).isVisible());
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(activity.isFinishing());
        activity = home(intent);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backOnHomeAsksToExitAndConfirmShutsTheAppDown() {
        var activity = home(page(1));
        activity.onBackPressed();
        // Back on the home page asks for confirmation; cancel keeps the screen, confirm finishes
        // it and kills the process.
        assertTrue(dialog(activity) instanceof ConfirmDialog);
        click(activity, BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        click(activity, BUTTON_POSITIVE);
        assertTrue(activity.isFinishing() && ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void dueUpdateCheckUpdatesTheCurrentPageItemOrShowsTheError() throws Exception {
        var activity = home(page(2));
        write(PAGES.replace("'One','version':1", "'Two','version':2"));
        // Resetting the last check to 0 makes a check due. The progress dialog shows, item 21's
        // new title becomes current, and one update broadcast is sent.
        app.contentManager.lastUpdateCheck = 0;
        activity.onContentReady();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(dialog(activity));
        assertEquals("Two", app.contentManager.getCurrentPage().getString(ContentField.TITLE));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, shadowOf(app).getBroadcastIntents().size());
        app.contentManager.lastUpdateCheck = 0;
        activity.onContentReady();
        // Deleting the file makes the next due check fail with error 3022.
        file.delete();
        assertTrue(dialog(activity).message.endsWith("(error 3022)"));
    }

    @Test
    public void backWhileAnAccountSyncIsPendingAsksEachTime() {
        var activity = screen();
        // While a sync is pending, back asks every time, and only confirming leaves.
        activity.requestAccountSynchronization("sync");
        activity.onBackPressed();
        click(activity, BUTTON_NEGATIVE);
        activity.onBackPressed();
        click(activity, BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unknownTypeIsALoadErrorThatOffersAccountSynchronizationWhoseErrorsOfferRenewalThenARestart() throws Exception {
        // An unknown item type fails the load with 3021, and confirming starts account sync. With
        // no account, sync reports 401. With an account but no subscriptions, the error offers
        // renewal, which starts a login screen for result with code 27 and the key.
        write(PAGES.replace("SECTION", "MOVIE"));
        var activity = screen();
        assertEquals("Failed to load data (error 3021)", dialog(activity).message);
        click(activity, BUTTON_POSITIVE);
        ShadowLooper.idleMainLooper(1, SECONDS);
        assertEquals("Not signed in (error 401)", dialog(activity).message);
        app.session.account = new Account("key");
        click(activity, BUTTON_POSITIVE);
        ShadowLooper.idleMainLooper(1, SECONDS);
        click(activity, BUTTON_POSITIVE);
        var renewal = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(27, renewal.requestCode);
        assertEquals("key", renewal.intent.getStringExtra("com.eldelin.fuugo.core.extras.id.login.key"));
        app.accountService.setSubscriptions("key", List.of("basic"));
        write(PAGES);
        // With subscriptions and valid data, sync loads item 11 as the current page and clears the
        // pending tasks.
        activity.requestAccountSynchronization("again");
        ShadowLooper.idleMainLooper(1, SECONDS);
        assertEquals(11, app.contentManager.getCurrentPage().getId());
        assertTrue(activity.pendingTasks.isEmpty());
        // A successful renewal offers a restart, which starts home with `FLAG_ACTIVITY_CLEAR_TASK`
        // and finishes this screen.
        shadowOf(activity).receiveResult(renewal.intent, RESULT_OK, null);
        click(activity, BUTTON_POSITIVE);
        var restart = next(activity);
        assertEquals(".HomeActivity", restart.getComponent().getShortClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0 && activity.isFinishing());
    }

    @Test
    public void noConnectionOffersWifiSettingsAndCancelLeavesTheApp() {
        var controller = Robolectric.buildActivity(SettingsActivity.class);
        // The network must be removed before setup, so the first check sees no connection and
        // offers the Wi-Fi settings.
        shadowOf(controller.get().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        var activity = controller.setup().get();
        click(activity, BUTTON_POSITIVE);
        assertEquals(Settings.ACTION_WIFI_SETTINGS, next(activity).getAction());
        // Restarting the screen checks the connection again and shows the dialog once more;
        // cancelling it finishes the screen and kills the process.
        controller.stop().start();
        click(activity, BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing() && ShadowProcess.wasKilled(Process.myPid()));
    }
}
