/*
 * Drives the MX bus list screen through one full run against a stub backend. It opens the screen
 * for a trip tomorrow between the two cities passed as extras, waits for the buses to load, and
 * sorts them by price through the action-bar menu. Then it signs in and taps the first bus. The
 * assertions check the order of the list before and after sorting, the filter label's text while
 * the price popup is open and after a choice is made, and the booking intent's target activity and
 * bus.
 */
package com.weltarex.bus.ark.bus.activity;

import static com.weltarex.bus.ark.ArkTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.weltarex.bus.ark.ARKApplication;
import com.weltarex.bus.ark.ArkTestSupport;
import com.weltarex.bus.ark.R;
import com.weltarex.bus.ark.bus.model.BusModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Calendar;

import stubserver.BackendServer;

/** The bus list of MX phones: under an action bar, sorted from its menu; a bus tapped by a signed-in user opens its order form. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ARKApplication.class)
public class BusSelectActivityForMXTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = ArkTestSupport.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void listsSortsFromTheMenuAndBooksABus() throws Exception {
        Calendar tomorrow = Calendar.getInstance();
        // One day ahead, so the requested date lies in the future whenever the test runs.
        tomorrow.add(Calendar.DATE, 1);
        // setup() takes the activity through create, start and resume, so its views are attached
        // before any lookup.
        BusSelectActivityForMX screen = Robolectric.buildActivity(BusSelectActivityForMX.class, new Intent()
                .putExtra("fromCity", "北京").putExtra("toCity", "天津").putExtra("fromDate", tomorrow)).setup().get();
        assertNotNull(screen.getActionBar());
        ListView list = screen.findViewById(R.id.busList);
        // The buses arrive from the stub server after the screen is up, so the test waits for more
        // than one row before it reads row 0.
        await(() -> list.getAdapter().getCount() > 1);
        assertEquals("K1001", ((BusModel) list.getAdapter().getItem(0)).getBusNumber());

        // While the price popup is open, the label holds the fixed text asserted on the next line,
        // not the sort string.
        shadowOf(screen).clickMenuItem(R.id.action_filter_price);
        assertEquals("完成", ((TextView) screen.findViewById(R.id.price_filter_label)).getText().toString());
        ((RadioButton) screen.priceFilterPopup.getContentView().findViewById(R.id.sort_radio_price_low)).setChecked(true);
        // Checking the low-price radio re-sorts the list at once, which moves K1003 to row 0 and
        // puts the sort string back on the label.
        assertEquals("K1003", ((BusModel) list.getAdapter().getItem(0)).getBusNumber());
        assertEquals(screen.getString(R.string.ark_bus_sort), ((TextView) screen.findViewById(R.id.price_filter_label)).getText().toString());

        // Signing in first makes the tap lead to the order form.
        ArkTestSupport.signIn();
        shadowOf(list).performItemClick(0);
        // peek leaves the started intent queued so the wait can poll for it; get then takes it off
        // the queue for the checks.
        await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent book = shadowOf(screen).getNextStartedActivity();
        assertEquals(BusOrderInputActivity.class.getName(), book.getComponent().getClassName());
        // The tapped bus travels as the serializable extra "BusModel", and it must be the row that
        // came first after sorting.
        assertEquals("K1003", ((BusModel) book.getSerializableExtra("BusModel")).getBusNumber());
    }
}
