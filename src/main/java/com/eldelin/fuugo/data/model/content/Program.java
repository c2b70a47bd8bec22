package com.eldelin.fuugo.data.model.content;

import org.json.JSONObject;

import java.util.Date;

/**
 * A program of a live channel's guide; it runs until the next one starts.
 */
public class Program extends ContentItem {
    private final Date startTime;

    public Program(JSONObject data, Date startTime) {
        super(data);
        this.startTime = startTime;
    }

    public Date getStartTime() {
        return startTime;
    }
}
