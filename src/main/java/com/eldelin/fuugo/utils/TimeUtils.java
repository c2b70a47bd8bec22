package com.eldelin.fuugo.utils;

import java.util.Locale;

/**
 * Formats playback times.
 */
public final class TimeUtils {
    /** Milliseconds as m:ss, or h:mm:ss from an hour on. */
    public static String formatTime(int msec) {
        int seconds = msec / 1000;
        int hours = seconds / 3600;
        int minutes = seconds / 60 % 60;
        return hours > 0 ? String.format(Locale.ROOT, "%d:%02d:%02d", hours, minutes, seconds % 60)
                : String.format(Locale.ROOT, "%d:%02d", minutes, seconds % 60);
    }
}
