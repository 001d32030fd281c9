package com.zt.flight.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.zt.base.BusObjectHelp;
import com.zt.base.model.flight.FlightMonitor;
import com.zt.flight.FlightTestSupport;
import com.zt.flight.R;
import com.zt.flight.helper.FlightNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;

/** The monitor form and list, opened as the flight list's monitor button and the bus open them. */
@RunWith(RobolectricTestRunner.class)
public class FlightMonitorScreensTest extends FlightTestSupport {

    /** The screen that the intent a host started resolves to, built from that intent. */
    private static Activity open(Activity host, Class<? extends Activity> screen) {
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(screen.getName(), host.getPackageManager()
                .resolveActivity(started, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    @Test
    public void formShowsTheRoutesPriceRangeAndCreatesTheMonitor() throws Exception {
        signIn("13800000001");
        // a Monday: of the seeded Shanghai - Beijing flights only MU5101 (620) flies
        String monday = LocalDate.now().plusDays(1).with(TemporalAdjusters.nextOrSame(DayOfWeek.MONDAY)).toString();
        FlightMonitor monitor = new FlightMonitor();
        monitor.setDepartureCityCode("SHA");
        monitor.setArrivalCityCode("BJS");
        monitor.setDepartureDateRange(monday);
        monitor.setFromPage("flight_list");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FlightNavigator.openMonitorSetting(host, monitor);
        Activity form = open(host, FlightMonitorInputActivity.class);
        TextView price = form.findViewById(R.id.txt_expect_price);
        waitFor(() -> "589".equals(price.getText().toString()));

        ((TextView) form.findViewById(R.id.etFlyPhoneNumber)).setText("13800000001");
        form.findViewById(R.id.btnSubmit).performClick();
        waitFor(() -> !server.getStore().find("flight_monitors", m -> "U1001".equals(m.getString("userId"))).isEmpty());
        JSONObject created = server.getStore().find("flight_monitors", m -> "U1001".equals(m.getString("userId"))).get(0);
        assertEquals(monday, created.getString("departureDateRange"));
        assertEquals(589, created.getIntValue("acceptablePrice"));
        assertEquals("13800000001", created.getString("contactPhone"));
    }
}
