/*
 * Exercises the monitor form and list as the navigator and the bus open them. The form shows an
 * expected price taken from the route's fares and stores a new monitor. The list then shows that
 * monitor, keeps it across a quick pause and resume, and deletes it after a confirm dialog. Two
 * tests start from a kept single-flight monitor and check that swapping or re-picking cities asks
 * the new route's price. open ties a host's started intent to the screen built from it, and settle
 * drives the main looper where waiting alone stalls.
 */
package com.zt.flight.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.zt.base.BusObjectHelp;
import com.zt.base.model.flight.FlightMonitor;
import com.zt.flight.FlightTestSupport;
import com.zt.flight.R;
import com.zt.flight.helper.FlightNavigator;
import com.zt.flight.widget.PaymentModeDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.DayOfWeek;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;

/** The monitor form and list, opened as the flight list's monitor button and the bus open them. */
@RunWith(RobolectricTestRunner.class)
public class FlightMonitorScreensTest extends FlightTestSupport {

    /** The screen that the intent a host started resolves to, built from that intent, with its controller. */
    private static ActivityController<? extends Activity> open(Activity host, Class<? extends Activity> screen) {
        // The host only records the intent it was asked to start; no screen runs until one is
        // built from that intent here.
        Intent started = shadowOf(host).getNextStartedActivity();
        // Resolving through the package manager checks that the intent really reaches the expected
        // screen, not just that some intent was started.
        assertEquals(screen.getName(), host.getPackageManager()
                .resolveActivity(started, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);
        // setup runs create, start, post-create, resume and visible, so the controller returned
        // holds a screen ready for clicks that can later be paused and resumed.
        return Robolectric.buildActivity(screen, started).setup();
    }

    @Test
    public void formShowsTheRoutesPriceRangeAndCreatesTheMonitorThatTheListShows() throws Exception {
        signIn("13800000001");
        // a Monday: of the seeded Shanghai - Beijing flights only MU5101 (620) flies
        String monday = LocalDate.now().plusDays(1).with(TemporalAdjusters.nextOrSame(DayOfWeek.MONDAY)).toString();
        FlightMonitor monitor = new FlightMonitor();
        monitor.setDepartureCityCode("SHA");
        monitor.setArrivalCityCode("BJS");
        monitor.setDepartureCityName("上海");
        monitor.setArrivalCityName("北京");
        monitor.setDepartureDateRange(monday);
        monitor.setFromPage("flight_list");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FlightNavigator.openMonitorSetting(host, monitor);
        Activity form = open(host, FlightMonitorInputActivity.class).get();
        TextView price = form.findViewById(R.id.txt_expect_price);
        // The expected price arrives after the screen starts. 589 is what the form shows for the
        // route whose one Monday flight costs 620.
        waitFor(() -> "589".equals(price.getText().toString()));

        ((TextView) form.findViewById(R.id.etFlyPhoneNumber)).setText("13800000001");
        form.findViewById(R.id.btnSubmit).performClick();
        // Submitting stores the monitor asynchronously, so the wait ends once the store holds a
        // monitor whose userId is U1001.
        waitFor(() -> !server.getStore().find("flight_monitors", m -> "U1001".equals(m.getString("userId"))).isEmpty());
        JSONObject created = server.getStore().find("flight_monitors", m -> "U1001".equals(m.getString("userId"))).get(0);
        assertEquals(monday, created.getString("departureDateRange"));
        // The stored acceptable price is the 589 shown on the form, not the 620 fare.
        assertEquals(589, created.getIntValue("acceptablePrice"));
        assertEquals("13800000001", created.getString("contactPhone"));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof PaymentModeDialog); // the form has taken the answer

        // the list shows the monitor created and deletes it
        BusObjectHelp.switchToFlightMonitorListActivity(host);
        ActivityController<? extends Activity> listScreen = open(host, FlightMonitorListActivity.class);
        RecyclerView rows = listScreen.get().findViewById(R.id.flight_monitor_recycle_view);
        // The list loads through its refresh, which completes only under settle's moving clock,
        // not under waitFor.
        settle(() -> rows.getAdapter().getItemCount() == 1);
        // back on the list within the refresh interval, it keeps the monitor it shows
        listScreen.pause().resume();
        // Checked straight after resume with no wait, so the count seen is the one kept through
        // the pause.
        assertEquals(1, rows.getAdapter().getItemCount());
        // Measure and layout make the RecyclerView create its row holders; without them
        // findViewHolderForAdapterPosition returns null.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        RecyclerView.ViewHolder row = rows.findViewHolderForAdapterPosition(0);
        assertEquals("上海 - 北京", ((TextView) row.itemView.findViewById(R.id.flight_monitor_route)).getText().toString());
        assertEquals(monday, ((TextView) row.itemView.findViewById(R.id.flight_monitor_date)).getText().toString());

        // The row's action button asks for confirmation, and the positive button of the latest
        // alert dialog confirms the delete.
        row.itemView.findViewById(R.id.flight_monitor_action).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The store holding no monitors at all shows the one created was deleted and no other was
        // left.
        settle(() -> server.getStore().find("flight_monitors", m -> true).isEmpty());
    }

    /** The form of a kept Shanghai - Beijing monitor of flight MU5101 on a Monday at 600, as the bus opens it. */
    private Activity formOfAMonitorOfOneFlight() throws Exception {
        FlightMonitor monitor = new FlightMonitor();
        monitor.setOrderNumber("FM1");
        monitor.setDepartureCityCode("SHA");
        monitor.setArrivalCityCode("BJS");
        monitor.setDepartureDateRange(LocalDate.now().plusDays(1).with(TemporalAdjusters.nextOrSame(DayOfWeek.MONDAY)).toString());
        monitor.setSpecifiedFlightNumbers("MU5101");
        // The form shows this kept price of 600 until a route change asks for a new one.
        monitor.setAcceptablePrice(600);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BusObjectHelp.switchToFlightMonitorInputActivity(host, monitor, null);
        Activity form = open(host, FlightMonitorInputActivity.class).get();
        // Waiting for 600 before returning means any later price change comes from the calling
        // test's actions, not from the form's first load.
        waitFor(() -> "600".equals(((TextView) form.findViewById(R.id.txt_expect_price)).getText().toString()));
        return form;
    }

    // Beijing - Shanghai, the route reversed, has MU5102 (650) daily: its range takes none of the monitor's flights
    @Test
    public void swappedCitiesAskThePriceRangeOfTheReversedRoutesFlights() throws Exception {
        Activity form = formOfAMonitorOfOneFlight();
        TextView price = form.findViewById(R.id.txt_expect_price);
        // Swapping makes the route Beijing to Shanghai, so the price moves from 600 to 618, the
        // value shown for MU5102's fare of 650.
        form.findViewById(R.id.imgbtn_exchang).performClick();
        waitFor(() -> "618".equals(price.getText().toString()));
    }

    @Test
    public void citiesPickedAskThePriceRangeOfTheNewRoutesFlights() throws Exception {
        Activity form = formOfAMonitorOfOneFlight();
        TextView price = form.findViewById(R.id.txt_expect_price);
        form.findViewById(R.id.view_from_area).performClick();
        // The city picker's intent carries the current fromStation and toStation, so answering
        // with them swapped picks the reversed route.
        Intent cities = shadowOf(form).getNextStartedActivity();
        shadowOf(form).receiveResult(cities, Activity.RESULT_OK, new Intent()
                .putExtra("fromStation", cities.getSerializableExtra("toStation"))
                .putExtra("toStation", cities.getSerializableExtra("fromStation")));
        // Picking the cities reaches the same 618 as the swap.
        waitFor(() -> "618".equals(price.getText().toString()));
    }

    /** Runs the main looper task by task on a moving clock: the list's pull-to-refresh reposts itself while the clock stands. */
    private static void settle(BooleanSupplier condition) throws InterruptedException {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // At most 1000 rounds, each sleeping 5 ms of real time and advancing the clock 20 ms, so
        // the condition gets up to 20 s of simulated time.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(5);
            ShadowSystemClock.advanceBy(Duration.ofMillis(20));
            // At most 100 tasks run per round, so a task that reposts itself cannot hold the loop
            // while the clock stands still.
            for (int k = 0; k < 100 && !looper.isIdle(); k++) {
                looper.runOneTask();
            }
        }
        // Fails if the condition is still false after every round.
        assertEquals(true, condition.getAsBoolean());
    }
}
