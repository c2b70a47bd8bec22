package com.eldelin.fuugo.data.model.page;

import com.eldelin.fuugo.data.model.content.ContentSection;
import com.eldelin.fuugo.data.model.content.LiveChannel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An item of a page: a section of content with its own id, content type and player; its
 * "version" tells an updated catalogue item from the one shown.
 */
public class PageItem extends ContentSection {

    public PageItem(JSONObject data) throws JSONException {
        super(data);
    }

    static PageItem create(JSONObject json) throws JSONException {
        return json.has("programs") ? new LiveChannel(json) : new PlaylistPage(json);
    }

    public int getVersion() {
        return data.optInt("version");
    }

    /**
     * Takes over the fields and items of the given item.
     */
    void update(PageItem from) {
        data = from.data;
        items = from.items;
    }
}
