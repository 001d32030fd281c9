package com.zt.flight.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.zt.base.BusObjectHelp;
import com.zt.base.model.flight.FlightMonitor;
import com.zt.flight.helper.FlightNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The monitor screens that the flight list's monitor button and the bus open are there to start. */
@RunWith(RobolectricTestRunner.class)
public class FlightMonitorScreensTest {

    @Test
    public void monitorFormAndListAreDeclaredScreens() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FlightMonitor monitor = new FlightMonitor();
        monitor.setFromPage("flight_list");
        FlightNavigator.openMonitorSetting(host, monitor);
        BusObjectHelp.switchToFlightMonitorListActivity(host);
        for (Class<?> screen : new Class<?>[]{FlightMonitorListActivity.class, FlightMonitorInputActivity.class}) {
            Intent started = shadowOf(host).getNextStartedActivity();
            assertEquals(screen.getName(), host.getPackageManager()
                    .resolveActivity(started, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);
        }
    }
}
