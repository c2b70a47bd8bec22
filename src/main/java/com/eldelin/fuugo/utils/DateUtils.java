package com.eldelin.fuugo.utils;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Date arithmetic and formatting for the program guide.
 */
public final class DateUtils {

    private DateUtils() {
    }

    /**
     * @return the number of calendar days from the day of {@code from} to the day of {@code to},
     *         negative when {@code to} lies before {@code from}
     */
    public static int daysBetween(Date from, Date to) {
        // Rounded, as a day of a daylight saving change is an hour shorter or longer.
        return (int) Math.round((startOfDay(to) - startOfDay(from)) / (double) TimeUnit.DAYS.toMillis(1));
    }

    private static long startOfDay(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /**
     * @return the day as a date header shows it, e.g. "Monday, December 16, 2024"
     */
    public static String formatDate(Calendar c) {
        return DateFormat.getDateInstance(DateFormat.FULL).format(c.getTime());
    }

    /**
     * @return the duration as h:mm:ss
     */
    public static String formatDuration(long millis) {
        long seconds = TimeUnit.MILLISECONDS.toSeconds(Math.abs(millis));
        return String.format(Locale.US, "%s%d:%02d:%02d", millis < 0 ? "-" : "", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
