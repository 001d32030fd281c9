/*
 * Drives GlobalFlightListActivityV2 through a Shanghai to Tokyo search on the next Tuesday. The
 * list first shows one trip, then a second once the delayed second part of the search answers. One
 * test opens the first trip and expects GlobalFlightDetailActivity to start. The other filters by
 * transfer city 香港 and expects one remaining trip marked 转香港, with the filter marker shown.
 */
package global.zt.flight.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zt.base.model.FlightAirportModel;
import com.zt.flight.FlightTestSupport;
import com.zt.flight.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import global.zt.flight.model.GlobalFlightQuery;
import global.zt.flight.model.GlobalQuerySegment;

@RunWith(RobolectricTestRunner.class)
public class GlobalFlightListActivityV2Test extends FlightTestSupport {

    private static FlightAirportModel city(String name, String code) {
        FlightAirportModel city = new FlightAirportModel();
        city.setCityName(name);
        city.setCityCode(code);
        // Each city gets country ID 2 as well as its name and code.
        city.setCountryID(2);
        return city;
    }

    /** Shanghai - Tokyo on a Tuesday: MU523 direct, and MU501 + CX520 through Hong Kong. */
    private static Activity searchTokyo() throws Exception {
        // next(TUESDAY) is always strictly after today. Run on a Tuesday, it gives the Tuesday a
        // week later.
        LocalDate tuesday = LocalDate.now().with(TemporalAdjusters.next(DayOfWeek.TUESDAY));
        GlobalQuerySegment leg = new GlobalQuerySegment();
        leg.setDepartCity(city("上海", "SHA"));
        leg.setArriveCity(city("东京", "TYO"));
        leg.setDepartDate(tuesday.toString());
        leg.setSegmentNo(1);
        GlobalFlightQuery query = new GlobalFlightQuery();
        query.setAdultCount(1);
        query.setTripSegmentNo(1);
        query.setSegmentList(Collections.singletonList(leg));
        Activity list = Robolectric.buildActivity(GlobalFlightListActivityV2.class,
                new Intent().putExtra("globalQuery", query)).setup().get();
        RecyclerView trips = list.findViewById(R.id.resultRecycleView);
        // The first answer holds one trip. The clock must then move on a second before the second
        // part is requested, which brings the count to 2.
        waitFor(() -> trips.getAdapter().getItemCount() == 1);
        // the search asks for its second part a second later
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        waitFor(() -> trips.getAdapter().getItemCount() == 2);
        // Without measure and layout the RecyclerView binds no rows, and
        // findViewHolderForAdapterPosition would return null.
        trips.measure(0, 0);
        trips.layout(0, 0, 1000, 2000);
        return list;
    }

    @Test
    public void searchShowsTheDirectTripsThenTheTransfersAndOpensTheFares() throws Exception {
        Activity list = searchTokyo();
        RecyclerView trips = list.findViewById(R.id.resultRecycleView);
        trips.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals("global.zt.flight.activity.GlobalFlightDetailActivity", detail.getComponent().getClassName());
    }

    @Test
    public void filterByTransferCityKeepsTheTripsThroughIt() throws Exception {
        Activity list = searchTokyo();
        list.findViewById(R.id.global_btn_filler).performClick();
        Dialog filter = ShadowDialog.getLatestDialog();
        assertTrue(filter.isShowing());
        ((RadioButton) filter.findViewById(R.id.global_rbtn_transfer_city_filter)).setChecked(true);
        ListView cities = filter.findViewById(R.id.global_filter_list);
        // The transfer-city list has two entries, and 香港 is at index 1.
        assertEquals(2, cities.getAdapter().getCount());
        assertEquals("香港", cities.getAdapter().getItem(1));
        // getView builds that row afresh, and clicking it selects 香港 in the filter.
        cities.getAdapter().getView(1, null, cities).performClick();
        // Before confirming, the dialog already reports how many trips the selection keeps: one.
        assertEquals("共1个结果", ((TextView) filter.findViewById(R.id.global_filler_text)).getText().toString());
        filter.findViewById(R.id.global_txt_ok).performClick();

        RecyclerView trips = list.findViewById(R.id.resultRecycleView);
        assertEquals(1, trips.getAdapter().getItemCount());
        trips.measure(0, 0);
        trips.layout(0, 0, 1000, 2000);
        assertEquals("转香港", ((TextView) trips.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.flight_remark)).getText().toString());
        // The marker on the filter button shows that a filter is active.
        assertEquals(View.VISIBLE, list.findViewById(R.id.global_filter_point).getVisibility());
    }
}
