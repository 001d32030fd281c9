/*
 * Drives the city picker against a local stub backend, tapping a listed city or a hot-city cell
 * and reading the result intent the picker finishes with. Each test gets a freshly seeded store on
 * a free port, and the app's base URL property points at it for the test's length. waitFor lets
 * replies from the network thread reach the main looper before the list is read.
 */
package com.zt.flight.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;


import com.zt.base.config.ZTConfig;
import com.zt.base.model.FlightAirportModel;
import com.zt.flight.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import stubserver.BackendServer;
import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class FlightSearchScreensTest {

    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        // A newly seeded store per test, so nothing one test adds is seen by the next.
        server = new BackendServer(Store.seeded());
        // start(0) binds any free port and returns it. The property must be set before an activity
        // is built, because the screen sends its first request during setup.
        System.setProperty(ZTConfig.API_BASE_URL_PROPERTY, "http://127.0.0.1:" + server.start(0) + BackendServer.PATH);
    }

    @After
    public void stopServer() {
        server.stop();
        // Clearing the property keeps later tests from aiming at a server that has stopped.
        System.clearProperty(ZTConfig.API_BASE_URL_PROPERTY);
    }

    /**
     * Polls up to 250 times at 20 ms, about five seconds. Each round drains the main looper so
     * that callbacks posted from the network reply run. The final assert makes a timeout fail the
     * test instead of letting it read an empty list.
     */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Only name and code are set; the picker tests need nothing else from a station.
     */
    static FlightAirportModel city(String name, String code) {
        FlightAirportModel city = new FlightAirportModel();
        city.setCityName(name);
        city.setCityCode(code);
        return city;
    }

    @Test
    public void stationSelectReturnsTheCityTapped() throws Exception {
        // isChooseFromStation false means the tap picks the arrival, so toStation should change
        // and fromStation come back as given.
        Intent intent = new Intent().putExtra("isChooseFromStation", false)
                .putExtra("fromStation", city("上海", "SHA")).putExtra("toStation", city("北京", "BJS"));
        Activity activity = Robolectric.buildActivity(FlightStationSelectActivity.class, intent).setup().get();
        final ListView list = activity.findViewById(R.id.station_choose_local_list_view);
        // More than two rows means the city list from the server has arrived.
        waitFor(() -> list.getAdapter().getCount() > 2);
        // row stays -1 if the city is absent, and if a name repeats, the last match wins.
        int row = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if ("杭州".equals(((FlightAirportModel) list.getAdapter().getItem(i)).getCityName())) {
                row = i;
            }
        }
        // A null view is accepted here; the position and id passed are both the row index.
        list.performItemClick(null, row, row);
        // Choosing a city finishes the picker at once, with both stations in its result.
        assertTrue(activity.isFinishing());
        Intent result = shadowOf(activity).getResultIntent();
        // Picking the arrival sets toStation to the city tapped.
        assertEquals("HGH", ((FlightAirportModel) result.getSerializableExtra("toStation")).getCityCode());
        assertEquals("SHA", ((FlightAirportModel) result.getSerializableExtra("fromStation")).getCityCode());
    }

    @Test
    public void stationSelectTakesTheHotCitiesOfBothTabs() throws Exception {
        // Each pick is a city name and the code it must return; the pick coded SEL sits on the
        // second tab.
        String[][] picks = {{"厦门", "XMN"}, {"首尔", "SEL"}};
        for (String[] pick : picks) {
            Intent intent = new Intent().putExtra("isChooseFromStation", false)
                    .putExtra("fromStation", city("上海", "SHA")).putExtra("toStation", city("北京", "BJS"));
            Activity activity = Robolectric.buildActivity(FlightStationSelectActivity.class, intent).setup().get();
            if (pick[1].equals("SEL")) {
                // The second tab is chosen before the wait, so the wait covers that tab's list
                // loading.
                activity.findViewById(R.id.radio_right).performClick();
            }
            final ListView list = activity.findViewById(R.id.station_choose_local_list_view);
            waitFor(() -> list.getAdapter().getCount() > 2);
            // One more idle lets anything posted after the list arrived run before the rows are
            // read.
            ShadowLooper.idleMainLooper();
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                // The row whose first letter is "_热门" holds the hot cities as cells, found by
                // their text.
                if ("_热门".equals(((FlightAirportModel) list.getAdapter().getItem(i)).getFirstLetter())) {
                    java.util.ArrayList<android.view.View> cells = new java.util.ArrayList<>();
                    list.getAdapter().getView(i, null, list).findViewsWithText(cells, pick[0], android.view.View.FIND_VIEWS_WITH_TEXT);
                    // If the city is not among the hot cells, get(0) throws and the test fails.
                    cells.get(0).performClick();
                }
            }
            FlightAirportModel chosen = (FlightAirportModel) shadowOf(activity).getResultIntent().getSerializableExtra("toStation");
            assertEquals(pick[1], chosen.getCityCode());
            // The picked city counts as global only for the second-tab pick.
            assertEquals(pick[1].equals("SEL"), chosen.isGlobalCity());
        }
    }
}
