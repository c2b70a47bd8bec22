package com.eldelin.fuugo.coremobile;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.menu.MenuBuilder;
import android.widget.ListView;

import com.eldelin.fuugo.core.ContentManager;
import com.eldelin.fuugo.core.csm.Account;
import com.eldelin.fuugo.core.ui.dialog.ConfirmDialog;
import com.eldelin.fuugo.core.ui.dialog.MessageDialog;
import com.eldelin.fuugo.core.utils.DataAddress;
import com.eldelin.fuugo.data.model.content.ContentField;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    static final String PAGES = "{'pages':[{'id':1,'type':0,'title':'Home','items':[{'id':11,'type':'SECTION','title':'News','items':[]},"
            + "{'id':12,'type':'CLIP','title':'Clip','description':'About'}]},{'id':2,'type':1,'title':'Live','items':"
            + "[{'id':21,'type':'LIVESTREAM','player':'MEDIA_PLAYER','title':'One','version':1}]},{'id':9,'type':-2,'title':'Hidden'}]}";
    static File file;
    static MobileApplication app;

    /** Gives the app the test catalogue, its update check not due. */
    @Before
    public void install() throws Exception {
        file = File.createTempFile("catalogue", ".json");
        file.deleteOnExit();
        write(PAGES);
        app = (MobileApplication) RuntimeEnvironment.getApplication();
        app.contentManager = new ContentManager(app, file.getPath());
        app.contentManager.lastUpdateCheck = System.currentTimeMillis();
    }

    static void write(String json) throws Exception {
        Files.write(file.toPath(), json.replace('\'', '"').getBytes("UTF-8"));
    }

    static HomeActivity home(Intent intent) {
        return Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
    }

    static Intent page(int id) {
        return new Intent().putExtra(BaseActivity.EXTRA_DATA_ADDRESS, DataAddress.create(id));
    }

    static MessageDialog dialog(BaseActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return (MessageDialog) activity.getSupportFragmentManager().findFragmentByTag(BaseActivity.TAG_DIALOG);
    }

    static void click(MessageDialog dialog, int button) {
        ((AlertDialog) dialog.getDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String started(BaseActivity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getShortClassName();
    }

    @Test
    public void startShowsATabPerShownPageWithTheAddressedOneSelected() throws Exception {
        HomeActivity activity = home(page(2));
        ActionBar bar = activity.getSupportActionBar();
        assertEquals("Fuugo", bar.getTitle());
        assertEquals(2, bar.getTabCount());
        assertEquals("Live", bar.getSelectedTab().getText());
        assertFalse(activity.isFinishing());
        assertEquals("Home", home(null).getSupportActionBar().getSelectedTab().getText());
        write("{'pages':[{'id':1,'type':0,'title':'Home'}]}");
        assertEquals(0, home(null).getSupportActionBar().getTabCount());
    }

    @Test
    public void choosingATabOpensItsPageAndTracksIt() {
        HomeActivity activity = home(page(2));
        activity.getSupportActionBar().selectTab(activity.getSupportActionBar().getTabAt(0));
        assertEquals(DataAddress.create(1), shadowOf(activity).getNextStartedActivity().getParcelableExtra(BaseActivity.EXTRA_DATA_ADDRESS));
        assertTrue(activity.isFinishing());
        assertEquals("Home", app.getTracker().hits.get(0).get("&el"));
    }

    @Test
    public void homeNavigationOpensByTypeAndAddressAndHasNoPagesOnADataError() {
        HomeActivity activity = home(page(1));
        ViewPager pager = (ViewPager) activity.findViewById(R.id.home_pager);
        ListView list = (ListView) pager.getChildAt(0);
        list.performItemClick(null, 0, 0);
        Intent section = shadowOf(activity).getNextStartedActivity();
        assertFalse(section.getBooleanExtra(HomeActivity.EXTRA_IS_HOME, true));
        assertEquals("News", section.getStringExtra(HomeActivity.EXTRA_TITLE));
        list.performItemClick(null, 1, 1);
        assertEquals(DataAddress.create(1, 12), shadowOf(activity).getNextStartedActivity().getParcelableExtra(BaseActivity.EXTRA_DATA_ADDRESS));
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
        assertEquals("About", dialog(activity).message);
        pager.setCurrentItem(1);
        assertEquals("Live", shadowOf(activity).getNextStartedActivity().getStringExtra(HomeActivity.EXTRA_TITLE));
        HomeNavigator navigator = new HomeNavigator(activity);
        navigator.onOpenCatalog(DataAddress.create(1, 11));
        assertEquals(".CatalogHomeActivity", started(activity));
        navigator.onOpenEpisodic(DataAddress.create(1, 11));
        assertEquals(".EpisodicPickerActivity", started(activity));
        navigator.onOpenPicker(DataAddress.create(1, 11));
        assertEquals(".ContentPickerActivity", started(activity));
        app.contentManager = new ContentManager(app, file.getPath() + ".missing");
        assertTrue(navigator.getPages().isEmpty());
    }

    @Test
    public void subPageHasTitleAndUpArrowHidesSettingsAndLeavesOnBackOrUp() {
        Intent intent = page(1).putExtra(HomeActivity.EXTRA_IS_HOME, false).putExtra(HomeActivity.EXTRA_TITLE, "News");
        HomeActivity activity = home(intent);
        assertEquals("News", activity.getSupportActionBar().getTitle());
        assertEquals(0, activity.getSupportActionBar().getTabCount());
        MenuBuilder menu = new MenuBuilder(activity);
        activity.onCreateOptionsMenu(menu);
        assertFalse(menu.findItem(R.id.action_settings).isVisible());
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(activity.isFinishing());
        activity = home(intent);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backOnHomeAsksToExitAndConfirmShutsTheAppDown() {
        HomeActivity activity = home(page(1));
        activity.onBackPressed();
        assertTrue(dialog(activity) instanceof ConfirmDialog);
        click(dialog(activity), DialogInterface.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        click(dialog(activity), DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void accountWithoutSubscriptionsGetsTheInvalidSubscriptionDialog() {
        assertNull(dialog(home(page(1))));
        app.session.account = new Account("key");
        assertEquals("Invalid subscription", dialog(home(page(1))).title);
        app.session.account.getSubscriptions().add("basic");
        assertNull(dialog(home(page(1))));
    }

    @Test
    public void dueUpdateCheckUpdatesTheCurrentPageItemOrShowsTheError() throws Exception {
        HomeActivity activity = home(page(2));
        write(PAGES.replace("'One','version':1", "'Two','version':2"));
        app.contentManager.lastUpdateCheck = 0;
        activity.onContentReady();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(dialog(activity));
        assertEquals("Two", app.contentManager.getCurrentPage().getString(ContentField.TITLE));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, shadowOf(app).getBroadcastIntents().size());
        app.contentManager.lastUpdateCheck = 0;
        activity.onContentReady();
        file.delete();
        assertTrue(dialog(activity).message.endsWith("(error 3022)"));
    }
}
