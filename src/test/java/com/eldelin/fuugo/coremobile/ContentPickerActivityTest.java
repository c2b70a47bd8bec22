package com.eldelin.fuugo.coremobile;

import static com.eldelin.fuugo.coremobile.CatalogHomeActivityTest.click;
import static com.eldelin.fuugo.coremobile.CatalogHomeActivityTest.move;
import static com.eldelin.fuugo.coremobile.CatalogHomeActivityTest.started;
import static com.eldelin.fuugo.coremobile.CatalogHomeActivityTest.titles;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.eldelin.fuugo.core.utils.DataAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ContentPickerActivityTest {

    @Test
    public void listsSectionsLoadsTheirItemsAndOpensThem() throws Exception {
        CatalogHomeActivityTest.install();
        Intent intent = CatalogHomeActivityTest.fromHome(navigator -> navigator.onOpenPicker(DataAddress.create(1, 13)));
        ContentPickerActivity activity = Robolectric.buildActivity(ContentPickerActivity.class, intent).setup().get();
        assertEquals("Jazz,Rock", titles(activity.sectionList));
        move(activity.sectionList, 0);
        assertEquals("Labels,Blue", titles(activity.itemList));
        assertEquals("Labels", activity.titleView.getText().toString());
        click(activity.sectionList, 1);
        assertEquals("", titles(activity.itemList));
        assertEquals("No content available for Rock", ShadowToast.getTextOfLatestToast());
        click(activity.sectionList, 0);
        click(activity.itemList, 1);
        assertEquals(".PlayerActivity2 DataAddress[1/1312] com.eldelin.fuugo.core.player.context.youtube.vod", started(activity));
        click(activity.itemList, 0);
        assertEquals(".CatalogHomeActivity DataAddress[1/1311]", started(activity));
    }
}
