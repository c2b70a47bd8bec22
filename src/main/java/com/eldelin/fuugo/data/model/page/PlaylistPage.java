package com.eldelin.fuugo.data.model.page;

import com.eldelin.fuugo.data.model.content.ContentField;
import com.eldelin.fuugo.data.model.content.ContentItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A page item of the catalogue, which as the current page lists the videos to resume, at most one
 * per playlist; a position counts for resuming past "start_threshold" and at least "end_threshold"
 * before the end (the units of the positions).
 */
public class PlaylistPage extends PageItem {
    public final int startThreshold;
    public final int endThreshold;

    public PlaylistPage(JSONObject data) throws JSONException {
        super(data);
        startThreshold = data.optInt("start_threshold");
        endThreshold = data.optInt("end_threshold");
    }

    /** The item of this page with the given playlist id, null if none. */
    public ContentItem findItem(String playlistId) {
        for (ContentItem item : items) {
            if (playlistId != null && playlistId.equals(item.getString(ContentField.PLAYLIST_ID))) {
                return item;
            }
        }
        return null;
    }

    public void remove(ContentItem item) {
        items.remove(item);
    }
}
