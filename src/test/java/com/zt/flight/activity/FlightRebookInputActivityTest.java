/*
 * Checks the rebook form. With a paid order in the store, submitting sends the new flight, starts
 * the next screen and leaves the order rebooked. When the delivery is unpaid and carries no price,
 * turning on the voucher switch keeps the shown price at the change fee.
 */
package com.zt.flight.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zt.base.model.flight.FlightModel;
import com.zt.base.model.flight.RebookPassengerInfo;
import com.zt.flight.FlightTestSupport;
import com.zt.flight.R;
import com.zt.flight.model.RebookCondition;
import com.zt.flight.model.RebookConfigResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class FlightRebookInputActivityTest extends FlightTestSupport {

    @Test
    public void submittingChecksTheNewFlightAndRebooksThePaidOrder() throws Exception {
        // The paid order FL50 matches orderid 50 and orderNumber FL50 in the condition below.
        server.getStore().add("flight_orders", JSON.parseObject("{\"orderNumber\":\"FL50\",\"userID\":\"U1001\",\"state\":\"paid\","
                + "\"orderPrice\":670,\"createTime\":\"2024-01-01 10:00:00\",\"passengers\":[{\"passengerName\":\"张三\"}],"
                + "\"segments\":[{\"flightNumber\":\"MU5101\",\"price\":620}]}"));
        signIn("13800000001");
        // Ten days ahead keeps the new flight in the future.
        String day = LocalDate.now().plusDays(10).toString();
        // the rebook form reads the flight's times as "yyyy-MM-dd HH:mm"
        FlightModel flight = JSON.parseObject("{\"flightNumber\":\"MU5101\",\"airlineName\":\"东方航空\",\"flightData\":\"MU5101|" + day
                + "\",\"departTime\":\"" + day + " 07:00\",\"arriveTime\":\"" + day + " 09:15\"}", FlightModel.class);
        RebookCondition condition = JSON.parseObject("{\"orderid\":50,\"orderNumber\":\"FL50\",\"tripType\":1,"
                + "\"segmentList\":[{\"segmentNo\":1}],\"ticketInfo\":{\"contactName\":\"张三\",\"contactPhone\":\"13800000001\"}}",
                RebookCondition.class);
        // Wrapping in ArrayList gives a Serializable type, which putExtra accepts where the List
        // returned by parseArray would not compile.
        ArrayList<RebookPassengerInfo> passengers = new ArrayList<>(JSON.parseArray(
                "[{\"passengerName\":\"张三\",\"passengerType\":1,\"cardType\":1,\"cardNo\":\"310101199001011234\"}]",
                RebookPassengerInfo.class));
        Activity page = Robolectric.buildActivity(FlightRebookInputActivity.class, new Intent()
                .putExtra("flightModel", flight).putExtra("rebookCondition", condition)
                .putExtra("configResult", new RebookConfigResult()).putExtra("passengerList", passengers)).setup().get();

        // Nothing is typed before paying; contact details come from the condition's ticketInfo.
        page.findViewById(R.id.flight_rebook_pay_btn).performClick();
        waitFor(() -> !server.getStore().all("flight_rebooks").isEmpty());
        JSONObject rebook = server.getStore().all("flight_rebooks").get(0);
        // flightData is sent as given: the flight number and the day joined by a bar.
        assertEquals("MU5101|" + day, rebook.getString("flightData"));
        // peekNextStartedActivity leaves the intent queued, unlike getNextStartedActivity; the
        // wait only proves that a screen was started.
        waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        // Read after the next screen starts, by which point the stored order must already be
        // rebooked.
        assertEquals("rebooked", server.getStore().first("flight_orders", o -> "FL50".equals(o.getString("orderNumber"))).getString("state"));
    }

    @Test
    public void voucherSwitchOnADeliveryWithNoPriceKeepsTheFees() {
        String day = LocalDate.now().plusDays(10).toString();
        FlightModel flight = JSON.parseObject("{\"flightNumber\":\"MU5101\",\"adultChangeFee\":200,\"departTime\":\""
                + day + " 07:00\",\"arriveTime\":\"" + day + " 09:15\"}", FlightModel.class);
        // The delivery is unpaid and has no deliveryPrice, so no postage is given to add.
        RebookConfigResult config = JSON.parseObject("{\"deliveryRelateInfo\":{\"deliveryHasPaid\":false}}", RebookConfigResult.class);
        ArrayList<RebookPassengerInfo> passengers = new ArrayList<>(JSON.parseArray(
                "[{\"passengerName\":\"张三\",\"passengerType\":1}]", RebookPassengerInfo.class));
        Activity page = Robolectric.buildActivity(FlightRebookInputActivity.class, new Intent()
                .putExtra("flightModel", flight).putExtra("rebookCondition", new RebookCondition())
                .putExtra("configResult", config).putExtra("passengerList", passengers)).setup().get();

        // Switching the voucher on adds nothing: a change fee of 200 plus no postage still shows
        // ¥200.
        page.findViewById(R.id.sbtnBill).performClick();
        assertEquals("¥200", ((TextView) page.findViewById(R.id.flight_rebook_txt_price)).getText().toString());
    }
}
