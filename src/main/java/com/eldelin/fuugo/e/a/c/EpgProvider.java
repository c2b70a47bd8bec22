package com.eldelin.fuugo.e.a.c;

import com.eldelin.fuugo.data.model.content.LiveChannel;

import java.util.Date;

/**
 * Loads the programs of live channels, one day at a time, and tells its listeners when a day is in.
 */
public interface EpgProvider {
    boolean canLoad(LiveChannel channel);

    void load(LiveChannel channel);

    void loadFrom(LiveChannel channel, Date date);

    void cancel();

    void addListener(EpgListener listener);

    void removeListener(EpgListener listener);
}
