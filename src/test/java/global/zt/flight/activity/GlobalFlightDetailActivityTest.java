/*
 * Loads the fares for a one-adult Shanghai to Seoul search through GlobalFlightSearchManager
 * against the backend stub. It then opens GlobalFlightDetailActivity with the query and that
 * response as extras, and books the only cabin shown. The test checks that the booking URL carries
 * a tokenNumber, and that the store has a hold under it whose routeSearchToken keeps the G5|
 * prefix. Finally it checks that the served booking page names the flight, route, day and one
 * adult.
 */
package global.zt.flight.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;

import com.zt.base.business.ZTCallbackBase;
import com.zt.base.model.FlightAirportModel;
import com.zt.flight.FlightTestSupport;
import com.zt.flight.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import global.zt.flight.api.GlobalFlightSearchManager;
import global.zt.flight.model.GlobalFlightDetailResponse;
import global.zt.flight.model.GlobalFlightQuery;
import global.zt.flight.model.GlobalQuerySegment;

@RunWith(RobolectricTestRunner.class)
public class GlobalFlightDetailActivityTest extends FlightTestSupport {

    /**
     * Fills in only the city name and code, which are all this search needs.
     */
    private static FlightAirportModel city(String name, String code) {
        FlightAirportModel city = new FlightAirportModel();
        city.setCityName(name);
        city.setCityCode(code);
        return city;
    }

    @Test
    public void faresShowTheEconomyCabinAndBookingHoldsItsCabin() throws Exception {
        // Shanghai - Seoul (KE894, daily): its fares as the list page loads them
        GlobalQuerySegment leg = new GlobalQuerySegment();
        leg.setDepartCity(city("上海", "SHA"));
        leg.setArriveCity(city("首尔", "SEL"));
        // Three days ahead keeps the date in the future. LocalDate.toString gives yyyy-MM-dd, and
        // that same string goes into both tokens and the expected page text.
        leg.setDepartDate(LocalDate.now().plusDays(3).toString());
        GlobalFlightQuery query = new GlobalFlightQuery();
        query.setAdultCount(1);
        query.setTripSegmentNo(1);
        query.setSegmentList(Collections.singletonList(leg));
        String day = leg.getDepartDate();
        AtomicReference<GlobalFlightDetailResponse> fares = new AtomicReference<>();
        // With day 2030-01-20 the tokens are "G5|2030-01-20|1" and "SHA-SEL|2030-01-20". The hold
        // check below matches on the G5| prefix.
        GlobalFlightSearchManager.getInstance().loadFlightDetail(query, "G5|" + day + "|1", "SHA-SEL|" + day,
                new ZTCallbackBase<GlobalFlightDetailResponse>() {
                    @Override
                    public void onSuccess(GlobalFlightDetailResponse response) {
                        fares.set(response);
                    }
                });
        waitFor(() -> fares.get() != null);

        Activity page = Robolectric.buildActivity(GlobalFlightDetailActivity.class, new Intent()
                .putExtra("globalQuery", query).putExtra("flightResponse", fares.get())).setup().get();
        ViewGroup cabins = page.findViewById(R.id.global_flight_detail_cabin_layout);
        // Exactly one cabin row is expected for this flight.
        assertEquals(1, cabins.getChildCount());
        cabins.getChildAt(0).findViewById(R.id.global_flight_cabin_submit).performClick();
        waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        // The started booking screen gets the booking page address in its "url" extra.
        Uri booking = Uri.parse(shadowOf(page).getNextStartedActivity().getStringExtra("url"));
        String token = booking.getQueryParameter("tokenNumber");
        assertNotNull(token);
        assertTrue(server.getStore().first("flight_global_holds", h -> token.equals(h.getString("tokenNumber")))
                .getString("routeSearchToken").startsWith("G5|"));
        // the booking page is served for the cabin held
        String served = page(booking.toString());
        // page fetches the booking URL from the server. Its text must show the flight line with
        // the same day and one adult.
        assertTrue(served.contains("KE894 上海 - 首尔 " + day) && served.contains("成人1人"));
    }
}
