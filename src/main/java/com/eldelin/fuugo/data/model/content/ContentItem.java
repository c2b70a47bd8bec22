package com.eldelin.fuugo.data.model.content;

import com.eldelin.fuugo.data.model.player.PlayerType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

/**
 * One catalogue entry, read from its JSON object: "id", "type" (a ContentType), "player" (a
 * PlayerType), "images" and the ContentField keys.
 */
public class ContentItem {
    protected JSONObject data;

    /**
     * Reads the type and the player at once: an unknown one is an IllegalArgumentException.
     */
    public ContentItem(JSONObject data) {
        this.data = data;
        getContentType();
        getPlayerType();
    }

    /**
     * An object with a "programs" array is a live channel, one with an "items" array a section;
     * anything else a plain item.
     */
    public static ContentItem parse(JSONObject json) throws JSONException {
        return json.has("programs") ? new LiveChannel(json)
                : json.has("items") ? new ContentSection(json) : new ContentItem(json);
    }

    public int getId() {
        return data.optInt("id");
    }

    public ContentType getContentType() {
        return ContentType.valueOf(data.optString("type", "CLIP").toUpperCase(Locale.ROOT));
    }

    /**
     * Missing players are null.
     */
    public PlayerType getPlayerType() {
        return data.has("player") ? PlayerType.valueOf(data.optString("player").toUpperCase(Locale.ROOT)) : null;
    }

    public Object getField(ContentField field) {
        return data.opt(field.key());
    }

    public String getString(ContentField field) {
        return data.has(field.key()) ? data.optString(field.key()) : null;
    }

    public int getInt(ContentField field, int defaultValue) {
        return data.optInt(field.key(), defaultValue);
    }

    public String getImageUrl(ImageType type) {
        JSONObject images = data.optJSONObject("images");
        String url = images == null ? "" : images.optString(type.name().toLowerCase(Locale.ROOT));
        return url.isEmpty() ? null : url;
    }

    static JSONArray items(JSONObject json) {
        JSONArray items = json.optJSONArray("items");
        return items == null ? new JSONArray() : items;
    }
}
