/*
 * Extends the core application with the phone and TV specifics: catalogue lookups delegated to the
 * content manager, one URI resolver per video id, a most-recent-first resume list, a lazily
 * created tracker, and an update broadcast limited to this app's package. Screens reach all of it
 * by casting getApplication, so this state lives as long as the process.
 */
package com.eldelin.fuugo.coremobile;

import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Process;

import com.eldelin.fuugo.core.CoreApplication;
import com.eldelin.fuugo.data.model.content.ContentItem;
import com.eldelin.fuugo.data.model.error.DataException;
import com.eldelin.fuugo.data.model.page.PageEntry;
import com.eldelin.fuugo.data.model.page.PageUpdate;
import com.eldelin.fuugo.data.model.page.PlaylistPage;
import com.eldelin.fuugo.video.source.MediaInfo2;
import com.eldelin.fuugo.video.source.UriResolver;
import com.google.android.gms.analytics.Tracker;
import com.google.sample.castcompanionlibrary.cast.VideoCastManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * The phone and TV application: pages of the catalogue, tracking and the app-wide state of the
 * screens.
 */
public class MobileApplication extends CoreApplication {
    public static final String ACTION_UPDATE_AVAILABLE = "com.eldelin.fuugo.coremobile.action.UPDATE_AVAILABLE";

    /**
     * Read from the cfg_tracking_enabled resource at start-up; it is public, so screens may read
     * or change it.
     */
    public boolean trackingEnabled;
    private Tracker tracker;
    private PageUpdate pageUpdate;
    /**
     * Keyed by video id; entries are only ever added, so a video's resolver persists across player
     * screens.
     */
    private final Map<Integer, UriResolver> resolvers = new HashMap<Integer, UriResolver>();
    /**
     * Most recent first, and without duplicates when filled through addToResumeList.
     */
    public final Vector<ContentItem> resumeList = new Vector<ContentItem>();

    @Override
    public void onCreate() {
        super.onCreate();
        trackingEnabled = getResources().getBoolean(R.bool.cfg_tracking_enabled);
    }

    public static boolean isTelevision(Context context) {
        UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        // True only when the current UI mode is television.
        return uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
    }

    public Vector<PageEntry> getPages() throws DataException {
        return contentManager.getPages();
    }

    public ContentItem getContentItem(int id) {
        return contentManager.findItem(id);
    }

    /**
     * The cast manager of this app; the mini controller's container opens PlayerActivity3.
     */
    public static VideoCastManager getCastManager(Context context) {
        return VideoCastManager.initialize(context, PlayerActivity3.class);
    }

    /**
     * The video of the catalogue item with the given id, null if none or the catalogue cannot be
     * read.
     */
    public MediaInfo2 getVideo(int id) {
        try {
            // Called only for its failure: a catalogue that cannot be read makes the result null.
            getPages();
        } catch (DataException e) {
            e.printStackTrace();
            return null;
        }
        ContentItem item = getContentItem(id);
        return item == null ? null : new MediaInfo2(item);
    }

    /**
     * One resolver per video, which keeps the seek offset of the video's last resolution; null
     * without a video.
     */
    public synchronized UriResolver getUriResolver(MediaInfo2 video) {
        if (video == null) {
            return null;
        }
        UriResolver resolver = resolvers.get(video.getId());
        if (resolver == null) {
            resolver = new UriResolver();
            resolvers.put(video.getId(), resolver);
        }
        return resolver;
    }

    public void addToResumeList(ContentItem item) {
        // Removing first keeps one entry per item, so adding B to [A, B, C] gives [B, A, C].
        resumeList.remove(item);
        resumeList.add(0, item);
    }

    public void refreshResumeList(ContentItem item) {
        // Only a playlist page is changed, and only when the item is neither the page itself nor
        // already among its items; the item then goes to the front of the page.
        if (contentManager.getCurrentPage() instanceof PlaylistPage
                && contentManager.getCurrentPage() != item
                && !contentManager.getCurrentPage().getItems().contains(item)) {
            contentManager.getCurrentPage().getItems().add(0, item);
        }
    }

    public synchronized Tracker getTracker() {
        // Created on first use; the method is synchronized so concurrent callers share one
        // instance.
        if (tracker == null) {
            tracker = new Tracker();
        }
        return tracker;
    }

    public void notifyUpdateAvailable() {
        // Limited to this package, so only this app's receivers, such as the catalog screen's, get
        // it.
        sendBroadcast(new Intent(ACTION_UPDATE_AVAILABLE).setPackage(getPackageName()));
    }

    public void setPageUpdate(PageUpdate update) {
        pageUpdate = update;
    }

    public void shutdown() {
        // Ends this process at once.
        Process.killProcess(Process.myPid());
    }
}
