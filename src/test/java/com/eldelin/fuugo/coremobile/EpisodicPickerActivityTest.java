package com.eldelin.fuugo.coremobile;

import static com.eldelin.fuugo.coremobile.CatalogHomeActivityTest.click;
import static com.eldelin.fuugo.coremobile.CatalogHomeActivityTest.move;
import static com.eldelin.fuugo.coremobile.CatalogHomeActivityTest.started;
import static com.eldelin.fuugo.coremobile.CatalogHomeActivityTest.titles;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.eldelin.fuugo.core.utils.DataAddress;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EpisodicPickerActivityTest {
    EpisodicPickerActivity activity;

    @Before
    public void setUp() throws Exception {
        CatalogHomeActivityTest.install();
        Intent intent = CatalogHomeActivityTest.fromHome(navigator -> navigator.onOpenEpisodic(DataAddress.create(1, 12)));
        activity = Robolectric.buildActivity(EpisodicPickerActivity.class, intent).setup().get();
    }

    String preview() {
        return activity.titleView.getText().toString();
    }

    @Test
    public void clickingOrMovingOntoAnItemListsItsEpisodes() {
        assertEquals("Season 1,Season 2,Special", titles(activity.itemList));
        click(activity.itemList, 0);
        assertEquals("Pilot,Second", titles(activity.episodeList));
        move(activity.itemList, 1);
        assertEquals("Return", titles(activity.episodeList));
        move(activity.itemList, 2);
        assertEquals("", titles(activity.episodeList));
    }

    @Test
    public void theFocusedEpisodeListPreviewsAndLosingFocusOrSelectionClears() {
        activity.itemList.requestFocus();
        move(activity.itemList, 0);
        move(activity.episodeList, 1);
        assertEquals("", preview());
        activity.episodeList.requestFocus();
        assertEquals("Pilot", preview());
        move(activity.episodeList, 1);
        assertEquals("Second", preview());
        activity.episodeList.getOnItemSelectedListener().onNothingSelected(activity.episodeList);
        assertEquals("", preview());
        move(activity.episodeList, 0);
        activity.itemList.getOnItemSelectedListener().onNothingSelected(activity.itemList);
        assertEquals("", preview());
        move(activity.episodeList, 0);
        activity.itemList.requestFocus();
        assertEquals("", preview());
        move(activity.itemList, 2);
        activity.episodeList.getOnFocusChangeListener().onFocusChange(activity.episodeList, true);
        assertEquals("", preview());
    }

    @Test
    public void clickingAnEpisodePlaysIt() {
        click(activity.itemList, 0);
        click(activity.episodeList, 1);
        assertEquals(".PlayerActivity2 DataAddress[1/1212] com.eldelin.fuugo.core.player.context.youtube.vod", started(activity));
    }
}
