package com.eldelin.fuugo.coremobile.ui.c;

import com.eldelin.fuugo.data.model.content.ContentItem;

import org.json.JSONObject;

/**
 * A list entry that shows the date of the programs after it.
 */
public class DateHeaderItem extends ContentItem {
    private final String date;

    public DateHeaderItem(String date) {
        super(new JSONObject());
        this.date = date;
    }

    public String getDate() {
        return date;
    }
}
