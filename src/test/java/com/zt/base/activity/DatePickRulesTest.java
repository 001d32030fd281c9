/*
 * Plain JUnit tests of DatePickActivity.toggleDate on a caller-owned list. A null return means the
 * tapped day was accepted, and a non-null return means it was refused. The list is left sorted.
 */
package com.zt.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DatePickRulesTest {

    /**
     * clear() zeroes the time fields, so two calls for the same day produce equal Calendars.
     */
    private static Calendar day(int dayOfMonth) {
        Calendar day = Calendar.getInstance();
        day.clear();
        day.set(2024, Calendar.MARCH, dayOfMonth);
        return day;
    }

    @Test
    public void daysAreAddedSortedAndATappedDayIsTakenOut() {
        List<Calendar> selected = new ArrayList<>();
        assertNull(DatePickActivity.toggleDate(selected, day(12), 3, 3));
        assertNull(DatePickActivity.toggleDate(selected, day(10), 3, 3));
        // Day 10, added after day 12, must be placed ahead of it.
        assertEquals(day(10), selected.get(0));

        // Tapping day 12 again removes it, leaving only day 10.
        assertNull(DatePickActivity.toggleDate(selected, day(12), 3, 3));
        assertEquals(1, selected.size());
    }

    @Test
    public void aFullOrTooWideSelectionRefusesTheDay() {
        List<Calendar> selected = new ArrayList<>();
        DatePickActivity.toggleDate(selected, day(10), 2, 3);
        assertNotNull(DatePickActivity.toggleDate(selected, day(14), 2, 3));
        DatePickActivity.toggleDate(selected, day(13), 2, 3);
        // Days 10 and 13 are already chosen, so day 11 is refused even though it falls inside the
        // span.
        assertNotNull(DatePickActivity.toggleDate(selected, day(11), 2, 3));
        assertEquals(2, selected.size());
    }
}
