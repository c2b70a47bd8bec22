package com.eldelin.fuugo.data.model.content;

import java.util.Locale;

/**
 * Fields of a content item; each is read from the JSON key of its name in lower case.
 */
public enum ContentField {
    TITLE, DESCRIPTION, DURATION, PLAYLIST_ID, EPG_DAYS, NDVR_BUFFER_SIZE, STREAM, STREAM_INFO, ITEMS;

    public final String key() {
        return name().toLowerCase(Locale.ROOT);
    }
}
