/*
 * Checks the content picker opened from home on node 1/13, using the helpers from the catalog
 * test. It lists Jazz and Rock, reports an empty section with a toast, and opens a `CATALOG` item
 * as a catalog screen.
 */
package com.eldelin.fuugo.coremobile;

import static com.eldelin.fuugo.coremobile.CatalogHomeActivityTest.*;
import static org.junit.Assert.assertEquals;

import com.eldelin.fuugo.core.utils.DataAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ContentPickerActivityTest {
    @Test
    public void listsSectionsLoadsTheirItemsAndOpensThem() throws Exception {
        var activity = openFromHome(ContentPickerActivity.class, navigator -> navigator.onOpenPicker(DataAddress.create(1, 13)));
        assertEquals("Jazz,Rock", titles(activity.sectionList));
        // Rock has an empty items array, so moving onto it clears the item list.
        move(activity.sectionList, 1);
        assertEquals("", titles(activity.itemList));
        assertEquals("No content available for Rock", ShadowToast.getTextOfLatestToast());
        click(activity.sectionList, 0);
        assertEquals("Labels", titles(activity.itemList));
        assertEquals("Labels", activity.titleView.getText().toString());
        click(activity.itemList, 0);
        // Item 1311 has type `CATALOG`, which leads to `CatalogHomeActivity` with its address.
        assertEquals(".CatalogHomeActivity DataAddress[1/1311]", started(activity));
    }
}
