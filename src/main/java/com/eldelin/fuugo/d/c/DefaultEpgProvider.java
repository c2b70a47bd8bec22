/*
 * Turns a live channel's daily schedule into timed programs for one day and applies them on the
 * main thread. loadFrom builds the programs on the calling thread, then posts a runnable to the
 * main looper that adds them to the channel and tells each registered listener. cancel drops
 * runnables still waiting. canLoad is the check to make first.
 */
package com.eldelin.fuugo.d.c;

import android.os.Handler;
import android.os.Looper;

import com.eldelin.fuugo.data.model.content.LiveChannel;
import com.eldelin.fuugo.data.model.content.Program;
import com.eldelin.fuugo.e.a.c.EpgListener;
import com.eldelin.fuugo.e.a.c.EpgProvider;
import com.eldelin.fuugo.utils.DateUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

/**
 * Builds a channel's programs for a day from the daily schedule the catalogue gives the channel,
 * and delivers them to the listeners on the main thread.
 */
public class DefaultEpgProvider implements EpgProvider {
    /**
     * A synchronized Vector, so listeners can be added or removed from any thread.
     */
    private final Vector<EpgListener> listeners = new Vector<EpgListener>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public boolean canLoad(LiveChannel channel) {
        // Loading needs an active channel with at least one schedule entry.
        return channel.isActive() && channel.getSchedule().length() > 0;
    }

    @Override
    public void load(LiveChannel channel) {
        loadFrom(channel, new Date());
    }

    @Override
    public void loadFrom(final LiveChannel channel, final Date date) {
        // Runs on the caller's thread. An entry with an unknown "type" or "player" makes the
        // Program constructor throw IllegalArgumentException here, and nothing is posted.
        final Vector<Program> programs = buildPrograms(channel.getSchedule(), date);
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Programs are added only to a channel with none yet, or for a day after its EPG
                // date. With Monday loaded, Tuesday gives 1 and is added, while Monday again gives
                // 0 and is skipped. Listeners are told either way.
                if (channel.needsLoading() || DateUtils.daysBetween(channel.getEpgDate(), date) > 0) {
                    channel.addPrograms(date, programs);
                }
                // Iterates over a copy, so a listener that removes itself inside onLoaded does not
                // disturb the loop.
                for (EpgListener listener : new Vector<EpgListener>(listeners)) {
                    // The flag is whether the built day has any programs, not whether they were
                    // added.
                    listener.onLoaded(listener, channel, !programs.isEmpty());
                }
            }
        });
    }

    /**
     * @return the programs of the schedule on the day of the date; entries whose "start" is no
     *         "HH:mm" time are left out
     */
    static Vector<Program> buildPrograms(JSONArray schedule, Date date) {
        Vector<Program> programs = new Vector<Program>();
        // One lenient calendar is reused: each entry overwrites only the time fields on the date's
        // day, so "18:30" gives that day at 18:30:00.000, and "25:00" rolls over to the next day.
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        for (int i = 0; i < schedule.length(); i++) {
            JSONObject entry = schedule.optJSONObject(i);
            // A missing "start" yields "", which splits into one part and is skipped.
            String[] time = entry == null ? new String[0] : entry.optString("start").split(":");
            if (time.length != 2) {
                continue;
            }
            try {
                c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time[0]));
                c.set(Calendar.MINUTE, Integer.parseInt(time[1]));
            } catch (NumberFormatException e) {
                continue;
            }
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
            programs.add(new Program(entry, c.getTime()));
        }
        return programs;
    }

    @Override
    public void cancel() {
        // Removes every pending runnable of this handler, so a posted load that hasn't run yet
        // never changes its channel.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void addListener(EpgListener listener) {
        // A listener already registered is not added twice, so it is told only once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeListener(EpgListener listener) {
        listeners.remove(listener);
    }
}
