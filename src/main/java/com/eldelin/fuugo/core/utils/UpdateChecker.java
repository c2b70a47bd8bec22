package com.eldelin.fuugo.core.utils;

import android.os.Handler;
import android.os.Looper;

import com.eldelin.fuugo.core.ContentManager;
import com.eldelin.fuugo.data.model.error.DataException;
import com.eldelin.fuugo.data.model.page.PageEntry;
import com.eldelin.fuugo.data.model.page.PageItem;
import com.eldelin.fuugo.data.model.page.PageUpdate;
import com.eldelin.fuugo.utils.Error;

/**
 * Checks the catalogue again for a newer version of the current page item.
 */
public class UpdateChecker {
    private final ContentManager contentManager;

    public UpdateChecker(ContentManager contentManager) {
        this.contentManager = contentManager;
    }

    public boolean isCheckDue() {
        return System.currentTimeMillis() - contentManager.lastUpdateCheck >= contentManager.getUpdateInterval() * 1000L;
    }

    /**
     * Reads the catalogue on the main thread's next turn and reports to the listener.
     */
    public void checkForUpdates(final UpdateListener listener) {
        contentManager.lastUpdateCheck = System.currentTimeMillis();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    listener.onUpdateAvailable(new PageUpdate(findNewer(contentManager.getCurrentPage())));
                } catch (DataException e) {
                    listener.onError(new Error(e.getMessage(), 3022));
                }
            }
        });
    }

    private PageItem findNewer(PageItem shown) throws DataException {
        if (shown != null) {
            for (PageEntry page : ContentManager.parsePages(contentManager.read())) {
                for (PageItem item : page.items) {
                    if (item.getId() == shown.getId() && item.getVersion() != shown.getVersion()) {
                        return item;
                    }
                }
            }
        }
        return null;
    }
}
