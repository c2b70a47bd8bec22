package com.eldelin.fuugo.e.a.c;

import com.eldelin.fuugo.data.model.content.LiveChannel;

import java.util.Date;

/**
 * Loads the programs of live channels, one day at a time, and tells its listeners when a day is in.
 */
public interface EpgProvider {
    boolean canLoad(LiveChannel channel);

    /**
     * Loads today's programs.
     */
    void load(LiveChannel channel);

    /**
     * Loads the programs of the day of the date.
     */
    void loadFrom(LiveChannel channel, Date date);

    /**
     * Drops the loads not yet delivered.
     */
    void cancel();

    void addListener(EpgListener listener);

    void removeListener(EpgListener listener);
}
