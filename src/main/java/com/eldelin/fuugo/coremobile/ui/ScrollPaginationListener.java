package com.eldelin.fuugo.coremobile.ui;

import android.widget.AbsListView;
import android.widget.ListView;

/**
 * Asks for the next page through the callback once the list is scrolled to its last item. It
 * stays quiet while a page is loading and once it is disabled.
 */
public final class ScrollPaginationListener implements AbsListView.OnScrollListener {
    private final ListView list;
    private final Runnable callback;
    public boolean enabled = true;
    public boolean loading = false;

    public ScrollPaginationListener(ListView list, Runnable callback) {
        this.list = list;
        this.callback = callback;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (enabled && !loading && totalItemCount > 0 && list.getLastVisiblePosition() == totalItemCount - 1) {
            loading = true;
            callback.run();
        }
    }
}
