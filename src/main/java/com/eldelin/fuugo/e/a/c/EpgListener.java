package com.eldelin.fuugo.e.a.c;

import com.eldelin.fuugo.data.model.content.ContentItem;

/**
 * Hears that an EPG provider loaded programs of a channel.
 */
public interface EpgListener {
    /**
     * @param listener     the listener told, this one
     * @param liveContainer the channel, its programs loaded
     * @param notify       true when programs were added
     */
    void onLoaded(EpgListener listener, ContentItem liveContainer, boolean notify);
}
