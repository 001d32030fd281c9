/*
 * Shows one day's domestic flights for a route, as served by the stub backend, cheapest first, and
 * checks that tapping a flight opens its detail. The fragment takes a FlightQueryModel in its
 * arguments and is added to a bare host. The list then loads through pull-to-refresh, which settle
 * steps forward on Robolectric's paused clock.
 */
package com.zt.flight.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ExpandableListView;

import androidx.fragment.app.FragmentActivity;

import com.zt.base.model.flight.FlightQueryModel;
import com.zt.flight.FlightTestSupport;
import com.zt.flight.R;
import com.zt.flight.adapter.FlightResultAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class FlightQueryResultFragmentTest extends FlightTestSupport {

    /** The list's pull-to-refresh reposts itself on a standing clock: the clock moves, tasks run one by one. */
    private static void settle(BooleanSupplier condition) throws InterruptedException {
        // Each round sleeps 5 ms so the network thread can answer, moves the clock 20 ms so
        // delayed posts fall due, then runs up to 100 tasks one at a time. The inner cap stops a
        // task that keeps reposting itself from looping forever. With 1000 rounds the wait is
        // about 5 s of real time and 20 s on the clock.
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(5);
            ShadowSystemClock.advanceBy(Duration.ofMillis(20));
            for (int k = 0; k < 100 && !looper.isIdle(); k++) {
                looper.runOneTask();
            }
        }
        // The message tells a timeout apart from a failed equality check below.
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    @Test
    public void listsTheDaysFlightsCheapestFirstAndOpensTheTappedOne() throws Exception {
        // CA1858 flies Shanghai - Beijing on Tuesdays only, cheaper than the daily MU5101
        LocalDate tuesday = LocalDate.now().with(TemporalAdjusters.next(DayOfWeek.TUESDAY));
        // next(TUESDAY) is strictly after today, so on a Tuesday the search is for the Tuesday a
        // week on, which the seed also flies.
        FlightQueryModel query = new FlightQueryModel();
        query.setDepartCityCode("SHA");
        query.setArriveCityCode("BJS");
        query.setFromStation("上海");
        query.setToStation("北京");
        query.setDepartDate(tuesday.toString());
        Bundle args = new Bundle();
        // The fragment reads its search from the "flightQueryModel" argument.
        args.putSerializable("flightQueryModel", query);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FlightQueryResultFragment fragment = FlightQueryResultFragment.newInstance(args);
        // Adding the fragment to the content view gives it a view to find the list in.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        ExpandableListView list = fragment.getView().findViewById(R.id.resultListView);
        FlightResultAdapter flights = (FlightResultAdapter) list.getExpandableListAdapter();
        // Two groups on a Tuesday: CA1858, which flies only that day, and the daily MU5101.
        settle(() -> flights.getGroupCount() == 2);
        assertEquals("CA1858", flights.getFlightModel(0).getFlightNumber());
        assertEquals("MU5101", flights.getFlightModel(1).getFlightNumber());

        // the header row comes first
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        // The tap on the first flight row starts the detail activity, and the shadow records it
        // without launching it.
        Intent detail = shadowOf(host).getNextStartedActivity();
        assertEquals("com.zt.flight.activity.FlightDetailActivity", detail.getComponent().getClassName());
    }
}
