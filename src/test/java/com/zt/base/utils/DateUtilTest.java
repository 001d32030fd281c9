/*
 * Checks DateUtil's calendar handling. It formats between given or detected patterns and refuses
 * impossible dates. It counts days and minutes across a leap-year month end, and gives Chinese
 * weekday and duration text. Nothing here touches Android, so the class has no Robolectric runner.
 */
package com.zt.base.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.util.Calendar;

public class DateUtilTest {

    @Test
    public void formatsAndParsesWithTheGivenOrDetectedPattern() {
        assertEquals("03月15日 08:05", DateUtil.formatDate("2024-03-15 08:05:00", "yyyy-MM-dd HH:mm:ss", "MM月dd日 HH:mm"));
        // With no source pattern given, the layout of the input is detected; the date-and-minutes
        // input still parses and is rewritten as hour and minute.
        assertEquals("08:05", DateUtil.formatDate("2024-03-15 08:05", "HH:mm"));
        assertEquals("20240315", DateUtil.formatDate(DateUtil.strToCalendar("2024-03-15"), "yyyyMMdd"));
        // The compact eight-digit form is detected too, and DateToStr without a pattern writes the
        // full date-time at midnight.
        assertEquals("2024-03-15 00:00:00", DateUtil.DateToStr(DateUtil.StrToDate("20240315")));
        // a day that does not exist, and text that is no date, are refused
        assertNull(DateUtil.StrToDate("2024-02-30", "yyyy-MM-dd"));
        assertEquals("", DateUtil.formatDate("soon", "yyyy-MM-dd"));
    }

    @Test
    public void countsDaysAndMinutes() {
        Calendar lastOfFebruary = DateUtil.strToCalendar("2024-02-29 23:30", "yyyy-MM-dd HH:mm");
        Calendar firstOfMarch = DateUtil.strToCalendar("2024-03-01 00:10", "yyyy-MM-dd HH:mm");
        // Only 40 minutes apart, yet the difference is 1 because calendar days are counted, not
        // 24-hour spans; swapped arguments give -1, while getDates gives 1 for that order.
        assertEquals(1, DateUtil.getDayDiff(lastOfFebruary, firstOfMarch));
        assertEquals(-1, DateUtil.getDayDiff(firstOfMarch, lastOfFebruary));
        assertEquals(1, DateUtil.getDates(firstOfMarch, lastOfFebruary));
        assertEquals("2024-03-01", DateUtil.addDay(1, "2024-02-29"));
        // From 23:30 to 00:10 the next day is 30 + 10 = 40 minutes.
        assertEquals(40, DateUtil.compareMins("2024-02-29 23:30", "2024-03-01 00:10", "yyyy-MM-dd HH:mm"));
        // 24:00 is accepted and gives 24 × 60 = 1440; 06:30 gives 6 × 60 + 30 = 390.
        assertEquals(1440, DateUtil.getMinsByStr("24:00"));
        assertEquals(390, DateUtil.getMinsByStr("06:30"));
        // With 390 the 17:45 input comes out as 06:30, the time 390 minutes past midnight, rather
        // than 17:45 shifted by some amount.
        assertEquals("06:30", DateUtil.DateToStr(DateUtil.roundDate(DateUtil.StrToDate("2024-03-15 17:45:00"), 390), "HH:mm"));
    }

    @Test
    public void namesWeekdaysAndDurations() {
        assertEquals("星期五", DateUtil.getWeek("2024-03-15"));
        assertEquals("周五", DateUtil.getWeek("2024-03-15", 1));
        assertEquals("03月15日", DateUtil.getChangeCalendarEx("2024-03-15"));
        // 150 minutes reads as 2 hours 30 minutes; under an hour the hour part is dropped.
        assertEquals("2小时30分", DateUtil.getTimeDesCHByMins2(150));
        assertEquals("45分", DateUtil.getTimeDesCHByMins2(45));
    }
}
