/*
 * Tests two date components: range selection in CalendarPickerView, and the lunar month and day
 * names and festival names of ChineseCalendar. The first test clicks days in a mixed order and
 * expects one range to be reported. The second test moves one ChineseCalendar across three dates
 * with set().
 */
package com.zt.base.Calender2;

import static org.junit.Assert.assertEquals;

import com.zt.base.calender.ChineseCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CalendarPickerViewTest {

    /**
     * Shifts by whole days and cuts the result to the start of the day, so the dates compare equal
     * to those the view reports.
     */
    private static Date day(Date from, int plus) {
        Calendar c = Calendar.getInstance();
        c.setTime(from);
        c.add(Calendar.DATE, plus);
        return CalendarPickerView.dayStart(c.getTime());
    }

    @Test
    public void rangeIsReportedWhenItsEndIsPickedWithinTheLimit() {
        CalendarPickerView view = new CalendarPickerView(RuntimeEnvironment.getApplication());
        final List<List<Date>> picked = new ArrayList<>();
        view.setOnDateSelectedListener(picked::add);
        Date start = CalendarPickerView.dayStart(new Date());
        view.init(start, SelectionMode.RANGE).setLimitIntervalInRange(3);

        view.onDayClicked(day(start, 1));
        view.onDayClicked(day(start, 9)); // four nights too many: ignored
        // Day 3 is two days after the first pick at day 1, which is within the limit of 3. The
        // range is reported as those two days.
        view.onDayClicked(day(start, 3));
        view.onDayClicked(day(start, -1)); // before the first day: ignored

        assertEquals(1, picked.size());
        assertEquals(List.of(day(start, 1), day(start, 3)), picked.get(0));
    }

    @Test
    public void lunarDatesAndFestivals() {
        Calendar springFestival = Calendar.getInstance();
        springFestival.set(2024, Calendar.FEBRUARY, 10);
        ChineseCalendar chinese = ChineseCalendar.getNewIntance(springFestival);
        assertEquals("正月", chinese.getLunar());
        assertEquals("春节", chinese.getHoliday());

        // Moving to 9 February 2024, the day before the Spring Festival, must give New Year's Eve,
        // the thirtieth day of the old lunar month.
        springFestival.add(Calendar.DATE, -1);
        chinese.set(springFestival);
        assertEquals("除夕", chinese.getHoliday());
        assertEquals("三十", chinese.getLunar());

        Calendar nationalDay = Calendar.getInstance();
        nationalDay.set(2024, Calendar.OCTOBER, 1);
        chinese.set(nationalDay);
        assertEquals("廿九", chinese.getLunar());
        // The flag decides whether National Day is named: false gives an empty string and true
        // gives its name.
        assertEquals("", chinese.getHolidayStr(false));
        assertEquals("国庆节", chinese.getHolidayStr(true));
    }
}
