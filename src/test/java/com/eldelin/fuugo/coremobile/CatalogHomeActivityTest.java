/*
 * Robolectric tests for the catalog screens on TV and on phone, plus static helpers that the other
 * screen tests import. `install` writes a JSON catalogue to a temp file and gives the application
 * a fresh `ContentManager` reading it. `openFromHome` builds `HomeActivity`, runs one navigator
 * call, checks that the started intent names the expected screen, and builds that screen from the
 * intent. `click` and `move` drive list listeners and then drain the main looper. `titles` and
 * `started` turn list contents and started intents into strings so each assertion is one
 * comparison.
 */
package com.eldelin.fuugo.coremobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.UiModeManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.widget.ListView;

import com.eldelin.fuugo.core.ContentManager;
import com.eldelin.fuugo.core.utils.DataAddress;
import com.eldelin.fuugo.core.utils.PlayerConfig;
import com.eldelin.fuugo.data.model.content.ContentField;
import com.eldelin.fuugo.data.model.content.ContentItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class CatalogHomeActivityTest {
    /** Page 1 holds a catalog (11), a series (12) and a picker (13); page 3 is of type 3. */
    static final String CATALOGUE = "{'pages':[{'id':1,'items':[{'id':11,'title':'Films','items':[{'id':111,'items':["
            + "{'id':1111,'title':'Harbour'},{'id':1112,'type':'EPISODIC','title':'Saga'},{'id':1113,'type':'SECTION','title':'Shorts'}]}]},"
            + "{'id':12,'title':'Saga','items':[{'id':121,'title':'Season 1','items':[{'id':1211,'title':'Pilot'},{'id':1212,'title':'Second'}]},"
            + "{'id':123,'title':'Special'}]},"
            + "{'id':13,'title':'Music','items':[{'id':131,'title':'Jazz','items':[{'id':1311,'type':'CATALOG','title':'Labels'}]},"
            + "{'id':132,'title':'Rock','items':[]}]}]},"
            + "{'id':3,'type':3,'items':[{'id':31,'title':'News','items':[{'id':311,'title':'Channel','description':'Live'}]},"
            + "{'id':32,'title':'Sport','items':[]}]}]}";

    static MobileApplication install() throws Exception {
        MobileApplication app = (MobileApplication) RuntimeEnvironment.getApplication();
        // The quote swap must happen before the write, or the file is not valid JSON.
        Path file = Files.writeString(Files.createTempFile("catalogue", ".json"), CATALOGUE.replace('\'', '"'));
        file.toFile().deleteOnExit();
        // Each call replaces the application's content manager, so a test never reads a catalogue
        // left behind by an earlier one.
        app.contentManager = new ContentManager(app, file.toString());
        return app;
    }

    static <T extends Activity> T openFromHome(Class<T> screen, Consumer<HomeNavigator> navigation) throws Exception {
        install();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Anything `HomeActivity` started during setup is dropped here, so the next started intent
        // is the one caused by `navigation`.
        shadowOf(home).clearNextStartedActivities();
        navigation.accept(new HomeNavigator(home));
        Intent intent = shadowOf(home).getNextStartedActivity();
        // If the navigation started nothing, `intent` is null and this line throws instead of
        // failing the assertion.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static void idle() {
        // Runs the tasks posted to the main looper, so work the list listeners post is done before
        // the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(ListView list, int position) {
        // Passes a null view and uses the position as the row id too; listeners here must not need
        // the row view.
        list.performItemClick(null, position, position);
        idle();
    }

    static void move(ListView list, int position) {
        // Calls the selection listener directly to stand for focus moving onto a row, rather than
        // changing the list's real selection.
        list.getOnItemSelectedListener().onItemSelected(list, null, position, position);
        idle();
    }

    static String titles(ListView list) {
        String out = "";
        for (int i = 0; i < list.getCount(); i++) {
            // Joins item titles with commas, e.g. "News,Sport"; an empty list gives "".
            out += (i > 0 ? "," : "") + ((ContentItem) list.getItemAtPosition(i)).getString(ContentField.TITLE);
        }
        return out;
    }

    static String started(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Consumes the next started intent and renders its short class name, its data address and,
        // only when a player config is attached, the config's context id.
        PlayerConfig config = (PlayerConfig) intent.getSerializableExtra(HomeActivity.EXTRA_PLAYER_CONFIG);
        return intent.getComponent().getShortClassName() + " " + intent.getParcelableExtra(BaseActivity.EXTRA_DATA_ADDRESS)
                + (config == null ? "" : " " + config.contextId);
    }

    @Test
    public void tvPageOfType3ListsItsSectionsLoadsTheirItemsAndHearsDataChanges() throws Exception {
        MobileApplication app = install();
        // Television mode has to be set before the activity is built.
        shadowOf(app.getSystemService(UiModeManager.class)).setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION);
        // The last page is page 3, which has type 3.
        var controller = Robolectric.buildActivity(TvCatalogPageActivity.class, PlayerLauncher.createPageIntent(app, app.getPages().lastElement())).setup();
        var activity = controller.get();
        assertEquals("News,Sport", titles(activity.sectionList));
        click(activity.sectionList, 0);
        assertEquals("Channel", titles(activity.itemList));
        assertEquals("Channel", activity.titleView.getText().toString());
        assertEquals("Live", activity.descriptionView.getText().toString());
        move(activity.sectionList, 1);
        assertEquals("", titles(activity.itemList));
        // Moving onto a section with no items clears the item list and reports it in a toast.
        assertEquals("No content available for Sport", ShadowToast.getTextOfLatestToast());
        var update = new Intent(MobileApplication.ACTION_UPDATE_AVAILABLE).setPackage(app.getPackageName());
        // The update receiver is registered while the activity lives; after the broadcast, the
        // section list is rebuilt from the catalogue, and destroying the activity unregisters the
        // receiver.
        assertTrue(shadowOf(app).hasReceiverForIntent(update));
        app.notifyUpdateAvailable();
        idle();
        assertEquals("News,Sport", titles(activity.sectionList));
        controller.destroy();
        assertFalse(shadowOf(app).hasReceiverForIntent(update));
    }

    @Test
    public void openedFromHomeItIsASubPageWhoseItemsOpenTheirScreenOrPlayAndUnknownAddressesShowNoSections() throws Exception {
        var activity = openFromHome(CatalogHomeActivity.class, navigator -> navigator.onOpenCatalog(DataAddress.create(1, 11)));
        // A catalog opened from home is a sub-page, so it gets no tabs.
        assertEquals(0, activity.getSupportActionBar().getTabCount());
        click(activity.sectionList, 0);
        assertEquals("Harbour,Saga,Shorts", titles(activity.itemList));
        click(activity.itemList, 0);
        // The untyped item plays with the YouTube VOD context, the `EPISODIC` item opens the
        // episode picker, and the `SECTION` item opens a `HomeActivity` for its address.
        assertEquals(".PlayerActivity2 DataAddress[1/1111] com.eldelin.fuugo.core.player.context.youtube.vod", started(activity));
        click(activity.itemList, 1);
        assertEquals(".EpisodicPickerActivity DataAddress[1/1112]", started(activity));
        click(activity.itemList, 2);
        assertEquals(".HomeActivity DataAddress[1/1113]", started(activity));
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // Page 9 does not exist, and 1/1111 is a leaf with no items; both yield an empty section
        // list.
        for (DataAddress address : new DataAddress[] {DataAddress.create(9), DataAddress.create(1, 1111)}) {
            assertEquals("", titles(openFromHome(CatalogHomeActivity.class, navigator -> navigator.onOpenCatalog(address)).sectionList));
        }
    }
}
