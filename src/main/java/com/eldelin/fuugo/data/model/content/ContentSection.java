package com.eldelin.fuugo.data.model.content;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Vector;

/**
 * A content item holding other items, its JSON "items" array.
 */
public class ContentSection extends ContentItem {
    protected Vector<ContentItem> items = new Vector<ContentItem>();

    public ContentSection(JSONObject data) throws JSONException {
        super(data);
        JSONArray list = items(data);
        for (int i = 0; i < list.length(); i++) {
            items.add(parse(list.getJSONObject(i)));
        }
    }

    public Vector<ContentItem> getItems() {
        return items;
    }

    /**
     * This section or the item with the given id among its items, at any depth; null if none.
     */
    public ContentItem findItem(int id) {
        if (getId() == id) {
            return this;
        }
        for (ContentItem item : items) {
            ContentItem found = item instanceof ContentSection ? ((ContentSection) item).findItem(id)
                    : item.getId() == id ? item : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
