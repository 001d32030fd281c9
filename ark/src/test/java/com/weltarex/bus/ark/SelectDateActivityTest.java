/*
 * Checks the date calendar that the home's train and bus date rows open, building each calendar
 * from the intent the home started. Day cells are found by a view id made from the date, and their
 * click listeners mark which days can be picked. The train calendar's picked day is relayed back
 * to the home by hand and must appear in its date and weekday labels. The bus calendar is checked
 * for its 10-day range and for backing out without a result.
 */
package com.weltarex.bus.ark;

import static com.weltarex.bus.ark.ArkTestSupport.days;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.weltarex.bus.ark.util.StringUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

/** The calendar the home's date rows open: the days on sale can be picked, and the home shows the day picked. */
@RunWith(RobolectricTestRunner.class)
public class SelectDateActivityTest {

    private static View cell(Activity calendar, Calendar day) {
        // A cell's view id is its day formatted yyyyMMdd and parsed as an int. Eight digits stay
        // below Integer.MAX_VALUE (2147483647), so parseInt cannot overflow.
        return calendar.findViewById(Integer.parseInt(StringUtils.formatCalendar(day, "yyyyMMdd")));
    }

    private static SelectDateActivity open(TrainQueryActivity home, Intent opened) {
        // First confirms that the home actually launched the calendar, then builds it from that
        // same intent so its extras carry over.
        assertEquals(SelectDateActivity.class.getName(), opened.getComponent().getClassName());
        return Robolectric.buildActivity(SelectDateActivity.class, opened).setup().get();
    }

    @Test
    public void pickedDayGoesToTheHomeAndOnlyDaysOnSaleArePickable() {
        TrainQueryActivity home = Robolectric.buildActivity(TrainQueryActivity.class).setup().get();
        home.findViewById(R.id.train_depart_layout).performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        SelectDateActivity calendar = open(home, opened);
        String today = StringUtils.toDateString(days(0));
        // Today's label is found by a tag made of the date string plus tv, and it reads today
        // rather than a date.
        assertEquals("今天", ((TextView) cell(calendar, days(0)).findViewWithTag(today + "tv")).getText().toString());
        // The train calendar still lets day 28 be picked, counting today as day 0.
        assertTrue(cell(calendar, days(28)).hasOnClickListeners());

        cell(calendar, days(2)).performClick();
        // Picking a day finishes the calendar at once.
        assertTrue(calendar.isFinishing());
        // Relays the calendar's result intent to the home, as the system would after it finishes.
        shadowOf(home).receiveResult(opened, Activity.RESULT_OK, shadowOf(calendar).getResultIntent());
        Calendar picked = days(2);
        // Calendar.MONTH counts from 0, hence the +1 before the month suffix.
        assertEquals((picked.get(Calendar.MONTH) + 1) + "月" + picked.get(Calendar.DATE) + "日",
                ((TextView) home.findViewById(R.id.train_depart_date)).getText().toString());
        // Two days ahead is labelled with the day-after-tomorrow word instead of a weekday.
        assertEquals("后天", ((TextView) home.findViewById(R.id.train_depart_week)).getText().toString());

        // The bus calendar sells 10 days, today included.
        home.findViewById(R.id.bus_date_layout).performClick();
        SelectDateActivity busCalendar = open(home, shadowOf(home).getNextStartedActivity());
        // Day 9 is the last bus day, counting today as day 0.
        assertTrue(cell(busCalendar, days(9)).hasOnClickListeners());
        View beyond = cell(busCalendar, days(10));
        // Day 10 may have no cell at all, so a null view counts as not pickable.
        assertTrue(beyond == null || !beyond.hasOnClickListeners());
        busCalendar.findViewById(R.id.leftMenuBackLayout).performClick();
        assertTrue(busCalendar.isFinishing());
        // Backing out finishes the calendar without RESULT_OK.
        assertFalse(shadowOf(busCalendar).getResultCode() == Activity.RESULT_OK);
    }
}
