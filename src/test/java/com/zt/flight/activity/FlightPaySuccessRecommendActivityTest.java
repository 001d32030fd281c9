/*
 * Checks the page shown after a flight order is paid. Opened through the bus with a two-passenger
 * ticket, it shows the trip, the passengers, a pick-up car price and the hotels at the
 * destination. Opened with no ticket, it still shows, with an empty passenger list.
 */
package com.zt.flight.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zt.base.BusObjectHelp;
import com.zt.base.model.ZTTicketInfo;
import com.zt.flight.FlightTestSupport;
import com.zt.flight.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FlightPaySuccessRecommendActivityTest extends FlightTestSupport {

    /**
     * Casts the found view to TextView, so the id must name one.
     */
    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void paidFlightShowsItsTripThePickUpCarAndTheHotelsThere() throws Exception {
        ZTTicketInfo ticket = new ZTTicketInfo();
        ticket.setOrderNo("FL900001");
        ticket.setTicketType("pay_type_flight");
        ticket.setFromCityName("上海");
        ticket.setToCityName("北京");
        ticket.setDepartAirportCode("SHA");
        ticket.setArriveAirportCode("PEK");
        ticket.setDepartDate("2030-01-20");
        ticket.setDepartTime("07:00");
        ticket.setArrivalDate("2030-01-20");
        ticket.setArrivalTime("09:15");
        ticket.setPassengerNames(Arrays.asList("张三", "李四"));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The bus only records a start on the host, and the page is then built from that recorded
        // intent.
        BusObjectHelp.switchToFlightPaySuccessRecommendActivity(host, ticket);
        Activity page = Robolectric.buildActivity(FlightPaySuccessRecommendActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // The hotel section and the pick-up price load after setup, so both must be in place
        // before any text is checked.
        waitFor(() -> page.findViewById(R.id.lay_hotel_recommend).getVisibility() == View.VISIBLE
                && text(page, R.id.txt_pick_up_price).length() > 0);
        assertEquals("单程  上海-北京", text(page, R.id.txt_from_to_city));
        // The names follow the label, joined by single spaces.
        assertEquals("乘机人  张三 李四", text(page, R.id.txt_passenger_names));
        assertEquals("¥89", text(page, R.id.txt_pick_up_price));
        assertEquals("1家酒店可订", text(page, R.id.txt_hotel_nums));
        assertEquals("¥860", text(page, R.id.txt_hotel_recommend_price));
    }

    @Test
    public void openedWithoutATicketShowsThePageWithNoTravellers() {
        Activity page = Robolectric.buildActivity(FlightPaySuccessRecommendActivity.class, new Intent()).setup().get();
        // With no ticket, the label keeps its two trailing spaces and no names follow.
        assertEquals("乘机人  ", text(page, R.id.txt_passenger_names));
    }
}
