/*
 * These tests run a flight search against a local stub backend. Each test starts a seeded
 * BackendServer, points ZTConfig's base URL property at it and clears the property afterwards. The
 * search goes through DeliveryRequestManager, whose callback collects responses that are polled
 * with waitFor. The first response then feeds a FilterDialogBuilder, whose listener records the
 * main list it would show.
 */
package com.zt.flight.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.zt.base.business.ZTCallbackBase;
import com.zt.base.config.ZTConfig;
import com.zt.base.model.flight.FlightModel;
import com.zt.base.model.flight.FlightQueryModel;
import com.zt.flight.R;
import com.zt.flight.api.DeliveryRequestManager;
import com.zt.flight.model.FlightListResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.List;

import stubserver.BackendServer;
import stubserver.Store;

import static com.zt.flight.activity.FlightSearchScreensTest.waitFor;

@RunWith(RobolectricTestRunner.class)
public class FlightSearchTest {

    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = new BackendServer(Store.seeded());
        // The port returned by start(0) is placed into the base URL, together with the server's
        // path.
        System.setProperty(ZTConfig.API_BASE_URL_PROPERTY, "http://127.0.0.1:" + server.start(0) + BackendServer.PATH);
    }

    @After
    public void stopServer() {
        server.stop();
        // Clearing the property stops later tests in the same JVM from reaching the stopped
        // server.
        System.clearProperty(ZTConfig.API_BASE_URL_PROPERTY);
    }

    /**
     * The flight list screen stops in onCreate on a date pattern the code leaves blank
     * (initDateViews), so its search is run here through the same calls: the day's flights come
     * cheapest first and the filter keeps the airline chosen.
     */
    @Test
    public void searchListsTheDaysFlightsCheapestFirstAndFilters() throws Exception {
        // CA1858 flies Shanghai - Beijing on Tuesdays only, cheaper than the daily MU5101
        LocalDate tuesday = LocalDate.now().with(TemporalAdjusters.next(DayOfWeek.TUESDAY));
        FlightQueryModel query = new FlightQueryModel();
        query.setDepartCityCode("SHA");
        query.setArriveCityCode("BJS");
        query.setDepartDate(tuesday.toString());
        // The callback appends here and waitFor polls it. It is final so the anonymous callback
        // can capture it.
        final List<FlightListResponse> answers = new ArrayList<>();
        DeliveryRequestManager.getInstance().queryFlightList(query, new ZTCallbackBase<FlightListResponse>() {
            @Override
            public void onSuccess(FlightListResponse response) {
                answers.add(response);
            }
        });
        // Blocks until the asynchronous callback has delivered at least one response.
        waitFor(() -> !answers.isEmpty());
        List<FlightModel> flights = answers.get(0).getProductGroupList();
        assertEquals("CA1858", flights.get(0).getFlightNumber());
        // The departure time is the requested date, followed by a space and HH:mm:ss.
        assertEquals(tuesday + " 13:30:00", flights.get(0).getDepartTime());
        assertEquals("MU5101", flights.get(1).getFlightNumber());
        assertEquals(480, answers.get(0).getLowPrice());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<FlightModel> shown = new ArrayList<>();
        // The listener receives three lists and keeps only the main one. It clears the list first,
        // so shown always reflects the latest result.
        FilterDialog.FilterDialogBuilder filter = new FilterDialog.FilterDialogBuilder(activity,
                (main, secondary, tertiary) -> {
                    shown.clear();
                    shown.addAll(main);
                });
        // Calls must come in this order: register, then setData, then setResponse. After
        // setResponse the listener has already reported both flights.
        filter.register();
        filter.setData(answers.get(0), null, null);
        filter.setResponse(answers.get(0));
        assertEquals(2, shown.size());
        filter.reset();
        LinearLayout airlines = filter.contentView().findViewById(R.id.flight_filter_airline_layout);
        // Checks only the box whose label equals the airline name and unchecks every other box.
        for (int i = 0; i < airlines.getChildCount(); i++) {
            CheckBox box = (CheckBox) airlines.getChildAt(i);
            box.setChecked("东方航空".equals(box.getText().toString()));
        }
        // Confirming applies the choice, so the listener now receives only the matching flight.
        filter.contentView().findViewById(R.id.flight_filter_confirm).performClick();
        assertEquals(1, shown.size());
        assertEquals("MU5101", shown.get(0).getFlightNumber());
        assertTrue(filter.hasFilter());
        // clearing the boxes and closing without confirming keeps the applied choice
        filter.contentView().findViewById(R.id.flight_filter_clear).performClick();
        filter.reset();
        assertTrue(filter.hasFilter());
    }
}
