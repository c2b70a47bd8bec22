/*
 * Reads one page from its JSON object, building a page item for each element of its "items" array.
 */
package com.eldelin.fuugo.data.model.page;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Vector;

/**
 * One page of the catalogue's "pages" array: its id, type, title, tracking name and items.
 */
public class PageEntry {
    public final int type;
    public final String title;
    public final String name;
    public final Vector<PageItem> items = new Vector<PageItem>();
    private final int id;

    public PageEntry(JSONObject json) throws JSONException {
        // "id" is required and throws JSONException when missing, while "type" defaults to 0 and
        // "title" to "".
        id = json.getInt("id");
        type = json.optInt("type");
        title = json.optString("title");
        // A page without "name" uses its title.
        name = json.optString("name", title);
        JSONArray list = json.optJSONArray("items");
        for (int i = 0; list != null && i < list.length(); i++) {
            // An element with "programs" becomes a LiveChannel and any other a PlaylistPage. An
            // element that is not an object throws.
            items.add(PageItem.create(list.getJSONObject(i)));
        }
    }

    public int getId() {
        return id;
    }

    @Override
    public String toString() {
        return id + ":" + title;
    }
}
