package com.eldelin.fuugo.storage.memory;

import com.eldelin.fuugo.data.model.content.ContentField;
import com.eldelin.fuugo.data.model.content.ContentItem;
import com.eldelin.fuugo.data.model.content.ContentSection;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Remembers, in memory, where each video was left, and for each playlist the clips remembered in
 * it (a clip joins the playlist of its playlist_id when its position is saved).
 */
public final class SmartMemory {
    private static final Map<Integer, int[]> positions = new HashMap<Integer, int[]>();
    private static final Map<String, ContentSection> playlists = new HashMap<String, ContentSection>();

    public static synchronized void savePosition(ContentItem item, int position, int duration) {
        positions.put(item.getId(), new int[] {position, duration});
        String playlistId = item.getString(ContentField.PLAYLIST_ID);
        if (playlistId != null) {
            ContentSection playlist = playlists.get(playlistId);
            if (playlist == null) {
                try {
                    playlist = new ContentSection(new JSONObject().put("id", playlistId));
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                playlists.put(playlistId, playlist);
            }
            if (!playlist.getItems().contains(item)) {
                playlist.getItems().add(item);
            }
        }
    }

    /** The saved position of the item, or -1 if none. */
    public static synchronized int getPosition(ContentItem item) {
        int[] saved = positions.get(item.getId());
        return saved == null ? -1 : saved[0];
    }

    /** The clips remembered for the playlist, null if none were. */
    public static synchronized ContentItem getPlaylist(String playlistId) {
        return playlists.get(playlistId);
    }

    public static synchronized void removeFromPlaylist(ContentItem clip, String playlistId) {
        ContentSection playlist = playlists.get(playlistId);
        if (playlist != null) {
            playlist.getItems().remove(clip);
        }
    }
}
