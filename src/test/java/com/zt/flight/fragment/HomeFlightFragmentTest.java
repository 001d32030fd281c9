/*
 * Covers the flight tab of the home page against a seeded stub backend: the search form, the
 * recommended routes, the search for domestic and international flights, and the dates after the
 * view is built again. Each test starts its own server and points the base URL at it. The saved
 * dates and the last searched route live in shared preferences, which outlive a test, so the dates
 * are cleared after each test and the route is set before each read.
 */
package com.zt.flight.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.tabs.TabLayout;

import com.zt.base.business.ZTCallbackBase;
import com.zt.base.config.ZTConfig;
import com.zt.base.helper.SharedPreferencesHelper;
import com.zt.base.model.LowestPriceInfo;
import com.zt.base.model.flight.FlightQueryModel;
import com.zt.base.model.flight.FlightRecommendItem;
import com.zt.base.utils.DateUtil;
import com.zt.base.utils.PubFun;
import com.zt.flight.R;
import com.zt.flight.api.DeliveryRequestManager;
import com.zt.flight.model.FlightLowestPriceQuery;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.function.BooleanSupplier;

import global.zt.flight.model.GlobalFlightQuery;
import stubserver.BackendServer;
import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class HomeFlightFragmentTest {

    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        // A fresh seeded store per test, on whatever port start(0) returns.
        server = new BackendServer(Store.seeded());
        System.setProperty(ZTConfig.API_BASE_URL_PROPERTY, "http://127.0.0.1:" + server.start(0) + BackendServer.PATH);
    }

    @After
    public void stopServer() {
        server.stop();
        // Clearing the property keeps later tests from using a stopped server.
        System.clearProperty(ZTConfig.API_BASE_URL_PROPERTY);
    }

    /** The store outlives a Robolectric test: the days a test chose must not be the next one's. */
    @After
    public void forgetTheDaysChosen() {
        // Writing null clears the outward and return days a test picked.
        SharedPreferencesHelper.commitData("flightSelectTime", null);
        SharedPreferencesHelper.commitData("flightReturnSelectTime", null);
    }

    /**
     * Polls up to 250 times at 20 ms, draining the main looper each time so network replies are
     * delivered, and fails if the condition never holds.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * The route last searched. The page writes it back through a format text that the code
     * leaves blank, so it is put back before each time the page reads it.
     */
    private static void lastSearch() {
        // The route is saved as the two city names joined by a dash.
        SharedPreferencesHelper.setString("lastSearchFlightStation", "上海-北京");
    }

    @Test
    public void showsTheFormLoadsRecommendedRoutesAndSearches() throws Exception {
        // Set before the fragment is added, because the form reads the route while its view is
        // created.
        lastSearch();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HomeFlightFragment fragment = new HomeFlightFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        final View root = fragment.getView();

        // The route's cities show as their airports in the form.
        assertEquals("虹桥国际机场", ((TextView) root.findViewById(R.id.txt_from_station_fake)).getText().toString());
        assertEquals("首都国际机场", ((TextView) root.findViewById(R.id.txt_to_station_fake)).getText().toString());

        // the home pager shows the tab: the routes from Shanghai come from the server, cheapest first
        lastSearch();
        // Making the tab visible stands in for the home pager showing it, and that starts loading
        // the recommended routes.
        fragment.setUserVisibleHint(true);
        // The grid is looked up again on each poll, since it only exists once the routes have
        // loaded.
        waitFor(() -> root.findViewById(R.id.recommend_list) != null);
        GridView routes = root.findViewById(R.id.recommend_list);
        // Four routes from Shanghai in the seed; the first is the cheapest, to SZX at 410.
        assertEquals(4, routes.getAdapter().getCount());
        FlightRecommendItem cheapest = (FlightRecommendItem) routes.getAdapter().getItem(0);
        assertEquals("SZX", cheapest.getQueryModel().getArriveCityCode());
        assertEquals(410, cheapest.getPrice(), 0.001);

        // Search starts the result activity with the cities from the form and the default day.
        root.findViewById(R.id.btnSearch).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.zt.flight.activity.FlightQueryResultActivityV2", started.getComponent().getClassName());
        FlightQueryModel query = (FlightQueryModel) started.getSerializableExtra("flightQueryModel");
        assertEquals("SHA", query.getDepartCityCode());
        assertEquals("BJS", query.getArriveCityCode());
        // The default day is tomorrow by server time, not by the device clock, so the expected
        // value is built the same way.
        Calendar tomorrow = DateUtil.DateToCal(PubFun.getServerTime(), "yyyy-MM-dd");
        tomorrow.add(Calendar.DATE, 1);
        assertEquals(DateUtil.formatDate(tomorrow, "yyyy-MM-dd"), query.getDepartDate());

        // the prices of the route, fetched when the page set its cities, open the calendar
        // without the server
        server.stop();
        // The assertions follow the call directly, with no wait, so onSuccess must run within the
        // call and from data the app already holds.
        final List<LowestPriceInfo> prices = new ArrayList<>();
        DeliveryRequestManager.getInstance().requestLowestPrices(new FlightLowestPriceQuery("SHA", "BJS"),
                new ZTCallbackBase<List<LowestPriceInfo>>() {
                    @Override
                    public void onSuccess(List<LowestPriceInfo> result) {
                        prices.addAll(result);
                    }
                });
        // 90 prices, one for each bookable day.
        assertEquals(90, prices.size());
        // Each day needs a price, not just an entry.
        assertNotNull(prices.get(0).getPrice());
    }

    @Test
    public void theInternationalTabSearchesTheInternationalFlights() {
        // The domestic route is still set before the fragment reads it on creation.
        lastSearch();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HomeFlightFragment fragment = new HomeFlightFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // the international tab reads back its last route, which the page writes with a blank format
        SharedPreferencesHelper.setString("lastSearchFlightStationGlobal", "上海-首尔");
        ((TabLayout) fragment.getView().findViewById(R.id.layTab)).getTabAt(1).select();
        // On the second tab, Search opens the international list instead of the domestic one.
        fragment.getView().findViewById(R.id.btnSearch).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("global.zt.flight.activity.GlobalFlightListActivityV2", started.getComponent().getClassName());
        // The international query travels as "globalQuery", and its first segment holds both
        // cities.
        GlobalFlightQuery query = (GlobalFlightQuery) started.getSerializableExtra("globalQuery");
        assertEquals("SHA", query.getSegmentList().get(0).getDepartCity().getCityCode());
        assertEquals("SEL", query.getSegmentList().get(0).getArriveCity().getCityCode());
    }

    /** The home pager builds the page's view again when the user comes back to the flight tab. */
    @Test
    public void viewBuiltAgainKeepsTheDepartureDayAndTheBookablePeriod() {
        // Set before the first view is built.
        lastSearch();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HomeFlightFragment fragment = new HomeFlightFragment();
        FragmentManager manager = activity.getSupportFragmentManager();
        manager.beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Detaching destroys the view; attaching builds it again, as the pager does when the user
        // returns to the tab.
        manager.beginTransaction().detach(fragment).commitNow();
        // Set again because the page rewrote the route while its first view was live.
        lastSearch();
        manager.beginTransaction().attach(fragment).commitNow();
        View root = fragment.getView();

        // Tomorrow by server time is the departure day the rebuilt view must still offer.
        Calendar day = DateUtil.DateToCal(PubFun.getServerTime(), "yyyy-MM-dd");
        day.add(Calendar.DATE, 1);
        root.findViewById(R.id.laySingleDate).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        // The date picker gets the current departure day as "selectedDate".
        assertEquals(DateUtil.formatDate(day, "yyyy-MM-dd"), picker.getStringExtra("selectedDate"));

        // the last of the 90 days: the return day offered is that day too
        day.add(Calendar.DATE, 88);
        // Tomorrow plus 88 is today plus 89. Counting today as day one, that is day 90, the last
        // bookable day. The return picker must then offer that same day, since no later day is
        // open.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("currentDate", day.getTime()));
        root.findViewById(R.id.layReturnDate).performClick();
        assertEquals(DateUtil.formatDate(day, "yyyy-MM-dd"), shadowOf(activity).getNextStartedActivity().getStringExtra("selectedDate"));
    }
}
