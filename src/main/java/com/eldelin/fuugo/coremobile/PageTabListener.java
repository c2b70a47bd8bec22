package com.eldelin.fuugo.coremobile;

import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;

import com.eldelin.fuugo.data.model.page.PageEntry;

final class PageTabListener implements ActionBar.TabListener {

    final BaseHomeActivity activity;

    private final PageEntry page;
    private final int currentPageId;

    PageTabListener(BaseHomeActivity activity, PageEntry page, int currentPageId) {
        super();
        this.activity = activity;
        this.page = page;
        this.currentPageId = currentPageId;
    }

    @Override
    public String toString() {
        return "PageTabListener@Page=" + page;
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
        // The page opens only when its id differs from the page id given at construction; when
        // they match, selecting the tab does nothing.
        if (page.getId() != currentPageId) {
            PlayerLauncher.openPageAndTrack(activity, page);
        }
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
    }

}
