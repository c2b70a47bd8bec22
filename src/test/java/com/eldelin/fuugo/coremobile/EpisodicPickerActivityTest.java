/*
 * Tests the episode picker opened on series 1/12, where Season 1 holds two episodes and Special
 * holds none. Clicking or moving onto an item fills the episode list, and clicking an episode
 * starts the player. The preview title shows the selected episode only while the episode list has
 * focus. Losing focus or selection, on either list, clears the preview.
 */
package com.eldelin.fuugo.coremobile;

import static com.eldelin.fuugo.coremobile.CatalogHomeActivityTest.*;
import static org.junit.Assert.assertEquals;

import com.eldelin.fuugo.core.utils.DataAddress;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EpisodicPickerActivityTest {
    EpisodicPickerActivity activity;

    @Before
    public void setUp() throws Exception {
        // Each test starts from a fresh picker, so the selection state that tests build up never
        // carries over.
        activity = openFromHome(EpisodicPickerActivity.class, navigator -> navigator.onOpenEpisodic(DataAddress.create(1, 12)));
    }

    String preview() {
        return activity.titleView.getText().toString();
    }

    @Test
    public void clickingOrMovingOntoAnItemListsItsEpisodesAndClickingAnEpisodePlaysIt() {
        assertEquals("Season 1,Special", titles(activity.itemList));
        click(activity.itemList, 0);
        assertEquals("Pilot,Second", titles(activity.episodeList));
        click(activity.episodeList, 1);
        assertEquals(".PlayerActivity2 DataAddress[1/1212] com.eldelin.fuugo.core.player.context.youtube.vod", started(activity));
        move(activity.itemList, 1);
        assertEquals("", titles(activity.episodeList));
    }

    @Test
    public void theFocusedEpisodeListPreviewsAndLosingFocusOrSelectionClears() {
        var episodes = activity.episodeList;
        activity.itemList.requestFocus();
        move(activity.itemList, 0);
        move(episodes, 1);
        // Selecting an episode while the item list holds focus does not fill the preview.
        assertEquals("", preview());
        episodes.requestFocus();
        // Giving the episode list focus previews its selected row, not the row moved onto earlier.
        assertEquals("Pilot", preview());
        move(episodes, 1);
        assertEquals("Second", preview());
        // Nothing selected in the episode list clears the preview.
        episodes.getOnItemSelectedListener().onNothingSelected(episodes);
        assertEquals("", preview());
        move(episodes, 0);
        // Losing the item selection also clears a preview that an episode set.
        activity.itemList.getOnItemSelectedListener().onNothingSelected(activity.itemList);
        assertEquals("", preview());
        move(episodes, 0);
        activity.itemList.requestFocus();
        // Focus going back to the item list clears the preview.
        assertEquals("", preview());
        move(activity.itemList, 1);
        episodes.getOnFocusChangeListener().onFocusChange(episodes, true);
        // Special has no episodes, so even a focus gain on the episode list leaves the preview
        // empty.
        assertEquals("", preview());
    }
}
