/*
 * Drives the ship and hotel query fragments inside a Robolectric activity against a local stub
 * backend that is started before and stopped after each test. Each test hosts a fragment, types
 * into its fields, picks dates through the fragment's DatePickerDialog and taps search. search()
 * then polls the main looper until rows or the empty view appear, and the rows are read back by
 * inflating them from the list's adapter.
 */
package com.app.ztship.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.weltarex.bus.R;
import com.zt.base.config.ZTConfig;
import com.zt.hotel.fragment.HomeHotelQueryFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;

import stubserver.BackendServer;
import stubserver.Store;

/** The ship and hotel tabs of the home screen search the backend and list what it finds. */
@RunWith(RobolectricTestRunner.class)
public class HomeQueryTabsTest {

    private BackendServer server;
    private View root;

    @Before
    public void startServer() throws Exception {
        server = new BackendServer(Store.seeded());
        // start(0) returns the port the server listens on, and that port goes into the base URL
        // the app reads from this system property; it is set before any fragment is hosted.
        System.setProperty(ZTConfig.API_BASE_URL_PROPERTY, "http://127.0.0.1:" + server.start(0) + BackendServer.PATH);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void shipTabListsTheSailingsOfTheDayBetweenTwoPorts() throws Exception {
        host(new HomeShipQueryFragment());
        // next(FRIDAY) gives the first Friday strictly after today, so on a Friday it is seven
        // days ahead and the date is never today.
        LocalDate friday = LocalDate.now().with(TemporalAdjusters.next(DayOfWeek.FRIDAY));
        ((EditText) root.findViewById(R.id.ship_query_from)).setText("厦门");
        ((EditText) root.findViewById(R.id.ship_query_to)).setText("金门水头码头");
        pickDate(R.id.ship_query_date, friday);
        ListView list = search(R.id.ship_query_search, R.id.ship_query_list);

        // The seeded store is expected to hold three sailings for this route and day.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("08:30 开 — 09:00 到", rowText(list, 0, R.id.ship_item_time));
        assertEquals("¥180", rowText(list, 2, R.id.ship_item_price));

        ((EditText) root.findViewById(R.id.ship_query_from)).setText("海口");
        ((EditText) root.findViewById(R.id.ship_query_to)).setText("湛江");
        // Friday plus three days is the following Monday.
        pickDate(R.id.ship_query_date, friday.plusDays(3));
        // The list still holds three rows here, so this search only passes if the fragment empties
        // the list when search is tapped (see the check in search()).
        list = search(R.id.ship_query_search, R.id.ship_query_list);

        assertEquals(1, list.getAdapter().getCount());
        // This case has an arrival after midnight, which is shown with a next-day prefix.
        assertEquals("23:40 开 — 次日01:10 到", rowText(list, 0, R.id.ship_item_time));
    }

    @Test
    public void hotelTabListsTheCityHotelsPricedForEachNight() throws Exception {
        host(new HomeHotelQueryFragment());
        LocalDate friday = LocalDate.now().with(TemporalAdjusters.next(DayOfWeek.FRIDAY));
        ((EditText) root.findViewById(R.id.hotel_query_city)).setText("厦门");
        ((EditText) root.findViewById(R.id.hotel_query_keyword)).setText("思明");
        pickDate(R.id.hotel_query_check_in, friday);
        // Picking a check-in date fills check-out with the next day before any check-out is
        // chosen.
        assertEquals("离店 " + friday.plusDays(1), text(R.id.hotel_query_check_out));
        // Friday to Monday is three nights.
        pickDate(R.id.hotel_query_check_out, friday.plusDays(3));
        ListView list = search(R.id.hotel_query_search, R.id.hotel_query_list);

        assertEquals(2, list.getAdapter().getCount());
        assertEquals("鹭岛海景酒店", rowText(list, 0, R.id.hotel_item_name));
        assertEquals("3晚共¥1880", rowText(list, 0, R.id.hotel_item_total));
        // The nightly price is the total over the nights: 1880 / 3 = 626.666…, shown as 626.67.
        assertEquals("¥626.67/晚", rowText(list, 0, R.id.hotel_item_price));

        ((EditText) root.findViewById(R.id.hotel_query_keyword)).setText("湖里");
        ((EditText) root.findViewById(R.id.hotel_query_city)).setText("海口");
        // The dates are kept; only city and keyword change, and this pair is expected to match
        // nothing.
        list = search(R.id.hotel_query_search, R.id.hotel_query_list);

        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, root.findViewById(R.id.hotel_query_empty).getVisibility());
    }

    private void host(Fragment fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow runs the transaction at once, so getView() is non-null on the next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        root = fragment.getView();
    }

    private void pickDate(int fieldId, LocalDate date) {
        // The click opens the picker; getLatestDialog returns the most recently shown dialog.
        root.findViewById(fieldId).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so a LocalDate month of 3 becomes 2.
        dialog.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs any work the date callback posted before the next step reads
        // the fields.
        ShadowLooper.idleMainLooper();
    }

    /** Taps search and waits until the server's reply is listed. */
    private ListView search(int buttonId, int listId) throws InterruptedException {
        ListView list = root.findViewById(listId);
        root.findViewById(buttonId).performClick();
        // An empty list right after the tap shows that results arrive asynchronously and that old
        // rows were cleared.
        assertEquals(0, list.getAdapter().getCount());
        // The wait polls every 20 ms for up to 10 s, idling the looper each time so posted results
        // reach the list; the assert after the loop fails on timeout.
        long end = System.currentTimeMillis() + 10000;
        while (list.getAdapter().getCount() == 0 && !emptyShown() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(list.getAdapter().getCount() > 0 || emptyShown());
        return list;
    }

    private boolean emptyShown() {
        // The hotel layout's empty view is tried first; the ship layout has no such id, so the
        // lookup falls back to the ship empty view.
        View empty = root.findViewById(R.id.hotel_query_empty);
        if (empty == null) {
            empty = root.findViewById(R.id.ship_query_empty);
        }
        return empty.getVisibility() == View.VISIBLE;
    }

    private String text(int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String rowText(ListView list, int position, int id) {
        // Passing null as the convertView inflates a fresh row, so rows can be read without a
        // layout pass.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
