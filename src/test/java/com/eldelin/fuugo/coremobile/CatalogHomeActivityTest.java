package com.eldelin.fuugo.coremobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.eldelin.fuugo.core.ContentManager;
import com.eldelin.fuugo.core.utils.DataAddress;
import com.eldelin.fuugo.core.utils.PlayerConfig;
import com.eldelin.fuugo.data.model.content.ContentField;
import com.eldelin.fuugo.data.model.content.ContentItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class CatalogHomeActivityTest {
    /** Home (1) with a catalog (11), a series (12) and a picker (13); page 3 is of type 3. */
    static final String CATALOGUE = "{'pages':[{'id':1,'type':0,'title':'Home','items':["
            + "{'id':11,'type':'CATALOG','title':'Films','items':[{'id':111,'type':'SECTION','title':'Drama','items':["
            + "{'id':1111,'type':'CLIP','player':'MEDIA_PLAYER','title':'Harbour','description':'A drama'},"
            + "{'id':1112,'type':'EPISODIC','title':'Saga','items':[]}]}]},"
            + "{'id':12,'type':'EPISODIC','title':'Saga','items':[{'id':121,'type':'SECTION','title':'Season 1','items':["
            + "{'id':1211,'type':'CLIP','title':'Pilot','description':'First'},{'id':1212,'type':'CLIP','title':'Second'}]},"
            + "{'id':122,'type':'SECTION','title':'Season 2','items':[{'id':1221,'type':'CLIP','title':'Return'}]},"
            + "{'id':123,'type':'CLIP','title':'Special'}]},"
            + "{'id':13,'type':'PICKER','title':'Music','items':[{'id':131,'type':'SECTION','title':'Jazz','items':["
            + "{'id':1311,'type':'CATALOG','title':'Labels','items':[]},{'id':1312,'type':'CLIP','title':'Blue'}]},"
            + "{'id':132,'type':'SECTION','title':'Rock','items':[]}]}]},"
            + "{'id':3,'type':3,'title':'Catalog','items':[{'id':31,'type':'SECTION','title':'News','items':["
            + "{'id':311,'type':'LIVESTREAM','player':'MEDIA_PLAYER','title':'Channel','description':'Live'}]},"
            + "{'id':32,'type':'SECTION','title':'Sport','items':[]}]}]}";

    MobileApplication app;

    /** Gives the app the test catalogue. */
    static MobileApplication install() throws Exception {
        MobileApplication app = (MobileApplication) RuntimeEnvironment.getApplication();
        File file = File.createTempFile("catalogue", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), CATALOGUE.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
        app.contentManager = new ContentManager(app, file.getPath());
        return app;
    }

    /** The intent that home's navigation starts. */
    static Intent fromHome(Consumer<HomeNavigator> navigation) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(home).clearNextStartedActivities();
        navigation.accept(new HomeNavigator(home));
        return shadowOf(home).getNextStartedActivity();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(ListView list, int position) {
        list.performItemClick(null, position, position);
        idle();
    }

    static void move(ListView list, int position) {
        list.getOnItemSelectedListener().onItemSelected(list, null, position, position);
        idle();
    }

    static String titles(ListView list) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.append(i > 0 ? "," : "").append(((ContentItem) list.getAdapter().getItem(i)).getString(ContentField.TITLE));
        }
        return out.toString();
    }

    /** The screen and the data address that the activity started last. */
    static String started(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        PlayerConfig config = (PlayerConfig) intent.getSerializableExtra(HomeActivity.EXTRA_PLAYER_CONFIG);
        return intent.getComponent().getShortClassName() + " " + intent.getParcelableExtra(BaseActivity.EXTRA_DATA_ADDRESS)
                + (config == null ? "" : " " + config.contextId);
    }

    @Before
    public void setUp() throws Exception {
        app = install();
    }

    ActivityController<CatalogHomeActivity> openPage3() throws Exception {
        return Robolectric.buildActivity(CatalogHomeActivity.class, PlayerLauncher.createPageIntent(app, app.getPages().lastElement())).setup();
    }

    @Test
    public void pageOfType3ListsItsSectionsAndHearsDataChanges() throws Exception {
        ActivityController<CatalogHomeActivity> controller = openPage3();
        CatalogHomeActivity activity = controller.get();
        assertEquals("News,Sport", titles(activity.sectionList));
        Intent update = new Intent(MobileApplication.ACTION_UPDATE_AVAILABLE).setPackage(app.getPackageName());
        assertTrue(shadowOf(app).hasReceiverForIntent(update));
        app.notifyUpdateAvailable();
        idle();
        assertEquals("News,Sport", titles(activity.sectionList));
        controller.destroy();
        assertFalse(shadowOf(app).hasReceiverForIntent(update));
    }

    @Test
    public void clickingOrMovingOntoASectionLoadsItsItemsOrTheNoContentMessage() throws Exception {
        CatalogHomeActivity activity = openPage3().get();
        click(activity.sectionList, 0);
        assertEquals("Channel", titles(activity.itemList));
        assertEquals("Channel", activity.titleView.getText().toString());
        assertEquals("Live", activity.descriptionView.getText().toString());
        move(activity.sectionList, 1);
        assertEquals("", titles(activity.itemList));
        assertEquals("No content available for Sport", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void clickingAnItemOpensItsScreenOrPlaysIt() throws Exception {
        Intent intent = fromHome(navigator -> navigator.onOpenCatalog(DataAddress.create(1, 11)));
        assertEquals(CatalogHomeActivity.class.getName(), intent.getComponent().getClassName());
        CatalogHomeActivity activity = Robolectric.buildActivity(CatalogHomeActivity.class, intent).setup().get();
        click(activity.sectionList, 0);
        assertEquals("Harbour,Saga", titles(activity.itemList));
        click(activity.itemList, 0);
        assertEquals(".PlayerActivity2 DataAddress[1/1111] com.eldelin.fuugo.core.player.context.media.player.vod", started(activity));
        click(activity.itemList, 1);
        assertEquals(".EpisodicPickerActivity DataAddress[1/1112]", started(activity));
    }

    @Test
    public void anAddressOutsideTheCatalogueShowsNoSections() throws Exception {
        for (DataAddress address : new DataAddress[] {DataAddress.create(9), DataAddress.create(1, 99), DataAddress.create(1, 1111)}) {
            Intent intent = new Intent(app, CatalogHomeActivity.class).putExtra(BaseActivity.EXTRA_DATA_ADDRESS, address);
            assertEquals("", titles(Robolectric.buildActivity(CatalogHomeActivity.class, intent).setup().get().sectionList));
        }
    }
}
