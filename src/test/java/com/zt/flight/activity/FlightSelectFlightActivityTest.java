/*
 * Checks the flight selection screen end to end. A bare fragment in a plain host activity asks
 * FlightNavigator to open the screen. The intent it tried to start is taken from the host's shadow
 * and used to build the screen. The title counts the flights the current conditions keep, and
 * submitting returns the conditions as a FlightFilterModel.
 */
package com.zt.flight.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.zt.base.model.flight.FlightFilterModel;
import com.zt.flight.R;
import com.zt.flight.helper.FlightNavigator;
import com.zt.flight.model.FlightListResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class FlightSelectFlightActivityTest {

    /**
     * Builds one flight as JSON with a given number, stop type, departure time and departure
     * airport. The day and the arrival airport are the same for every flight.
     */
    private static String flight(String number, int stopType, String time, String from) {
        return "{\"flightNumber\":\"" + number + "\",\"stopType\":" + stopType + ",\"departTime\":\"2030-01-20 " + time
                + ":00\",\"departAirportCode\":\"" + from + "\",\"departAirportName\":\"" + from + "\","
                + "\"arriveAirportCode\":\"PEK\",\"arriveAirportName\":\"首都\"}";
    }

    @Test
    public void conditionsChosenCountTheFlightsAndComeBackAsTheMonitorsFilter() {
        // Three flights: MU5101 nonstop at 07:00 from SHA, CA1502 with stopType 2 at 08:00 from
        // PVG, and MU5103 nonstop at 05:30 from SHA.
        FlightListResponse flights = JSON.parseObject("{\"productGroupList\":[" + flight("MU5101", 0, "07:00", "SHA") + ","
                + flight("CA1502", 2, "08:00", "PVG") + "," + flight("MU5103", 0, "05:30", "SHA") + "]}", FlightListResponse.class);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment form = new Fragment();
        // commitNow attaches the fragment at once, so it can start an activity for a result on the
        // next line.
        host.getSupportFragmentManager().beginTransaction().add(form, "form").commitNow();
        FlightNavigator.openFlightList(form, flights, null, null, 7);
        // Robolectric records the start without running it, so the screen is built here from the
        // recorded intent.
        Activity page = Robolectric.buildActivity(FlightSelectFlightActivity.class,
                shadowOf(host).getNextStartedActivityForResult().intent).setup().get();
        TextView title = page.findViewById(R.id.tvTitleName);
        assertEquals("已选2个航班", title.getText().toString()); // 05:30 is before the 06:00 the window starts at

        // Nonstop drops CA1502 (stopType 2) from the two already chosen, leaving MU5101: 2 becomes
        // 1.
        page.findViewById(R.id.rlay_nonstop).performClick();
        assertEquals("已选1个航班", title.getText().toString());
        // Submitting finishes with RESULT_OK and puts the filter under "flightFilter".
        page.findViewById(R.id.btn_submit).performClick();
        ShadowActivity shadow = shadowOf(page);
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertTrue(((FlightFilterModel) shadow.getResultIntent().getSerializableExtra("flightFilter")).isNonstop());
    }

    @Test
    public void aDayWithoutFlightsOpensWithNoneChosen() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment form = new Fragment();
        host.getSupportFragmentManager().beginTransaction().add(form, "form").commitNow();
        // An empty response has no productGroupList; the screen still opens and counts zero.
        FlightNavigator.openFlightList(form, new FlightListResponse(), null, null, 7);
        Activity page = Robolectric.buildActivity(FlightSelectFlightActivity.class,
                shadowOf(host).getNextStartedActivityForResult().intent).setup().get();
        assertEquals("已选0个航班", ((TextView) page.findViewById(R.id.tvTitleName)).getText().toString());
    }
}
