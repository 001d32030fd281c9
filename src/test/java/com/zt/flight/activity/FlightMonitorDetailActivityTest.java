/*
 * Checks the day page of a flight monitor. Built from a Shanghai to Beijing monitor five days
 * ahead that names flight MU5101, it must list exactly that flight with its times. Tapping the row
 * must open the flight's detail screen.
 */
package com.zt.flight.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zt.base.model.flight.FlightMonitor;
import com.zt.flight.FlightTestSupport;
import com.zt.flight.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;

@RunWith(RobolectricTestRunner.class)
public class FlightMonitorDetailActivityTest extends FlightTestSupport {

    @Test
    public void dayPageListsTheMonitoredFlightsAndOpensOne() throws Exception {
        FlightMonitor monitor = new FlightMonitor();
        monitor.setDepartureCityCode("SHA");
        monitor.setDepartureCityName("上海");
        monitor.setArrivalCityCode("BJS");
        monitor.setArrivalCityName("北京");
        // Five days ahead keeps the date in the future on whatever day the test runs.
        monitor.setDepartureDateRange(LocalDate.now().plusDays(5).toString());
        monitor.setSpecifiedFlightNumbers("MU5101");
        Activity page = Robolectric.buildActivity(FlightMonitorDetailActivity.class,
                new Intent().putExtra("monitor", monitor)).setup().get();
        RecyclerView flights = page.findViewById(R.id.flight_monitor_detail_item_recycler_view);
        // The adapter fills after setup, so the test waits for exactly one row before touching the
        // list.
        waitFor(() -> flights.getAdapter().getItemCount() == 1);
        // RecyclerView creates view holders only during layout, so without measure and layout,
        // findViewHolderForAdapterPosition would return null.
        flights.measure(0, 0);
        flights.layout(0, 0, 1000, 2000);
        RecyclerView.ViewHolder row = flights.findViewHolderForAdapterPosition(0);
        assertEquals("07:00 — 09:15", ((TextView) row.itemView.findViewById(R.id.flight_monitor_item_time)).getText().toString());
        row.itemView.performClick();
        // getNextStartedActivity returns the intent the row's click started, or null if none was
        // started.
        Intent detail = shadowOf(page).getNextStartedActivity();
        assertEquals("com.zt.flight.activity.FlightDetailActivity", detail.getComponent().getClassName());
    }
}
