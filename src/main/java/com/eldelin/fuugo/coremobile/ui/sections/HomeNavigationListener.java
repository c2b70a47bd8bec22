/*
 * Callbacks that HomePager makes to its screen: one open call per content type, onPlay for live
 * streams, plain and long clicks on items, page swipes, and getPages as the source of the pages
 * shown.
 */
package com.eldelin.fuugo.coremobile.ui.sections;

import com.eldelin.fuugo.core.utils.DataAddress;
import com.eldelin.fuugo.core.utils.PlayerConfig;
import com.eldelin.fuugo.data.model.content.ContentItem;
import com.eldelin.fuugo.data.model.page.PageEntry;

import java.util.Vector;

/**
 * What the home pages ask of their screen.
 */
public interface HomeNavigationListener {
    void onPlay(PlayerConfig config, DataAddress dataAddress);

    void onOpenCatalog(DataAddress pageId);

    void onContentClicked(ContentItem contentItem);

    void onOpenEpisodic(DataAddress pageId);

    void onContentLongClicked(ContentItem contentItem);

    void onOpenSection(DataAddress pageId);

    void onOpenPicker(DataAddress pageId);

    /**
     * Gets the pager's position, not the page id.
     */
    void onPageSelected(int position);

    Vector<PageEntry> getPages();
}
