/*
 * Checks that DateUtils.daysBetween counts calendar days, with a sign for direction, and that
 * formatDuration prints hours, minutes and seconds.
 */
package com.eldelin.fuugo.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.GregorianCalendar;

public class DateUtilsTest {

    @Test
    public void countsCalendarDaysBothWays() {
        // Months are zero-based, so 11 is December and 0 is January.
        GregorianCalendar lateEvening = new GregorianCalendar(2024, 11, 31, 23, 0);
        GregorianCalendar earlyMorning = new GregorianCalendar(2025, 0, 1, 1, 0);
        // Two hours apart across midnight still count as one day.
        assertEquals(1, DateUtils.daysBetween(lateEvening.getTime(), earlyMorning.getTime()));
        assertEquals(-1, DateUtils.daysBetween(earlyMorning.getTime(), lateEvening.getTime()));
        // 3723000 ms is 1 h, 2 min and 3 s.
        assertEquals("1:02:03", DateUtils.formatDuration(3723000));
    }
}
