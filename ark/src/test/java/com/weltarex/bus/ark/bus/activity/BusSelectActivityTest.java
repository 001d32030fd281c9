/*
 * Runs the ark bus list screen end to end against a stub backend. Four buses load for tomorrow,
 * and a low-price sort moves K1003 to the top. A time filter then narrows the list to two buses
 * with K1003 still first, and a signed-in tap on that row starts a booking. The helper busAt reads
 * a row's bus number from the adapter.
 */
package com.weltarex.bus.ark.bus.activity;

import static com.weltarex.bus.ark.ArkTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;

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

/** The ark bus list: the day's buses between two cities, sorted and filtered; booking asks the server first. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ARKApplication.class)
public class BusSelectActivityTest {

    /**
     * A separate stub backend is started before each test and stopped after it.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = ArkTestSupport.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Rows are BusModel items, and position must be below the adapter's count.
     */
    private static String busAt(ListView list, int position) {
        return ((BusModel) list.getAdapter().getItem(position)).getBusNumber();
    }

    @Test
    public void listsSortsFiltersAndBooksTheDaysBuses() throws Exception {
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        BusSelectActivity screen = Robolectric.buildActivity(BusSelectActivity.class, new Intent()
                .putExtra("fromDate", tomorrow).putExtra("fromCity", "北京").putExtra("toCity", "天津")).setup().get();
        ListView list = screen.findViewById(R.id.bus_order_list);
        // The list fills asynchronously from the stub server, so the count is only read once more
        // than one row is present.
        await(() -> list.getAdapter().getCount() > 1);
        // The stub data yields exactly four buses for this trip.
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("K1001", busAt(list, 0));

        // Tapping the price total layout opens pricePopup, and its low-price radio then re-sorts
        // the list.
        screen.findViewById(R.id.price_total_layout).performClick();
        ((RadioButton) screen.pricePopup.getContentView().findViewById(R.id.price_low_radio)).setChecked(true);
        assertEquals("K1003", busAt(list, 0));

        // Instead of tapping the real filter row, the test calls the filter listener directly with
        // a throwaway check box. The box is labelled with entry 2 of bus_filter_item, the same
        // index passed to FilterCheckListener.
        CheckBox afternoon = new CheckBox(screen);
        afternoon.setText(screen.getResources().getStringArray(R.array.bus_filter_item)[2]);
        new FilterCheckListener(screen, 2).onCheckedChanged(afternoon, true);
        // The filter keeps two of the four buses and leaves the sort in place, so K1003 stays
        // first.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("K1003", busAt(list, 0));

        ArkTestSupport.signIn();
        shadowOf(list).performItemClick(0);
        // peek leaves the intent queued for the polling wait; get then removes it so it can be
        // inspected.
        await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent book = shadowOf(screen).getNextStartedActivity();
        // The intent carries the tapped bus as "BusModel", with its departure city filled in from
        // the search.
        assertEquals("K1003", ((BusModel) book.getSerializableExtra("BusModel")).getBusNumber());
        assertEquals("北京", ((BusModel) book.getSerializableExtra("BusModel")).getFromCityName());
    }
}
