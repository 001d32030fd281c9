package global.zt.flight.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.zt.base.model.FlightAirportModel;
import com.zt.flight.FlightTestSupport;
import com.zt.flight.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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
        city.setCountryID(2);
        return city;
    }

    @Test
    public void searchShowsTheDirectTripsThenTheTransfersAndOpensTheFares() throws Exception {
        // Shanghai - Tokyo on a Tuesday: MU523 direct, and MU501 + CX520 through Hong Kong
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
        waitFor(() -> trips.getAdapter().getItemCount() == 1);
        // the search asks for its second part a second later
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        waitFor(() -> trips.getAdapter().getItemCount() == 2);

        trips.measure(0, 0);
        trips.layout(0, 0, 1000, 2000);
        trips.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals("global.zt.flight.activity.GlobalFlightDetailActivity", detail.getComponent().getClassName());
    }
}
