/*
 * Checks the rebook request screen built from a rebook model. A passenger must be chosen before
 * the date search opens, and the search then gets the chosen leg's date, destination, order and
 * passengers. A leg with no segments adds no passenger rows. A rule with no description shows
 * alone, with its separator hidden. No server is used: each screen is built from its intent alone.
 */
package com.zt.flight.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zt.base.model.flight.FlightQueryModel;
import com.zt.base.model.flight.RebookPassengerInfo;
import com.zt.flight.R;
import com.zt.flight.model.RebookCondition;
import com.zt.flight.model.RebookModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FlightRebookApplyActivityTest {

    @Test
    public void chosenPassengerSearchesTheFlightsOfTheLegsRoute() {
        // One leg of order 70 with one segment and two passengers. takeoffTime holds a date and a
        // time, and the search keeps only the date.
        RebookModel rebook = JSON.parseObject("{\"tripType\":1,\"orderRebookCondition\":[{\"orderid\":70,\"segmentList\":[{\"segmentNo\":1,"
                + "\"flightBasicInfo\":{\"departCityCode\":\"SHA\",\"departCityName\":\"上海\",\"arriveCityCode\":\"BJS\","
                + "\"arriveCityName\":\"北京\",\"flightNo\":\"MU5101\",\"airLineName\":\"东方航空\",\"takeoffTime\":\"2030-01-20 07:00\","
                + "\"arrivalTime\":\"2030-01-20 09:15\",\"cabinName\":\"经济舱\"},"
                + "\"passengerInfoList\":[{\"passengerName\":\"张三\"},{\"passengerName\":\"李四\"}]}]}]}", RebookModel.class);
        Activity page = Robolectric.buildActivity(FlightRebookApplyActivity.class, new Intent()
                .putExtra("rebookModel", rebook).putExtra("orderNumber", "FL70")).setup().get();
        // No passenger is chosen yet, so the date button starts no screen.
        page.findViewById(R.id.flight_btn_select_date).performClick();
        assertNull(shadowOf(page).getNextStartedActivity()); // no passenger chosen yet

        ListView passengers = page.findViewById(R.id.listPassenger);
        // getView builds the row at position 1, the second passenger, straight from the adapter
        // because the list is not laid out. Its click chooses that passenger.
        passengers.getAdapter().getView(1, null, passengers).performClick();
        page.findViewById(R.id.flight_btn_select_date).performClick();
        Intent search = shadowOf(page).getNextStartedActivity();
        assertEquals(FlightQueryResultActivityV2.class.getName(), search.getComponent().getClassName());
        FlightQueryModel query = (FlightQueryModel) search.getSerializableExtra("flightQueryModel");
        // A takeoffTime of 2030-01-20 07:00 gives the depart date 2030-01-20.
        assertEquals("2030-01-20", query.getDepartDate());
        assertEquals("BJS", query.getArriveCityCode());
        // The order number comes from the intent's FL70 extra, since the model holds only orderid
        // 70.
        assertEquals("FL70", ((RebookCondition) search.getSerializableExtra("rebookCondition")).getOrderNumber());
        List<RebookPassengerInfo> chosen = (List<RebookPassengerInfo>) search.getSerializableExtra("passengerList");
        assertEquals("李四", chosen.get(0).getPassengerName());
        // Only the clicked passenger is passed on: one of the two.
        assertEquals(1, chosen.size());
    }

    @Test
    public void passengerOfALegAfterOneWithoutSegmentsRebooksThatLeg() {
        // The first condition, order 70, has an empty segment list, so the only passenger row
        // belongs to order 71.
        RebookModel rebook = JSON.parseObject("{\"tripType\":1,\"orderRebookCondition\":[{\"orderid\":70,\"segmentList\":[]},"
                + "{\"orderid\":71,\"segmentList\":[{\"segmentNo\":1,\"flightBasicInfo\":{\"arriveCityCode\":\"BJS\","
                + "\"takeoffTime\":\"2030-01-20 07:00\",\"arrivalTime\":\"2030-01-20 09:15\"},"
                + "\"passengerInfoList\":[{\"passengerName\":\"张三\"}]}]}]}", RebookModel.class);
        Activity page = Robolectric.buildActivity(FlightRebookApplyActivity.class, new Intent()
                .putExtra("rebookModel", rebook)).setup().get();
        ListView passengers = page.findViewById(R.id.listPassenger);
        passengers.getAdapter().getView(0, null, passengers).performClick();
        page.findViewById(R.id.flight_btn_select_date).performClick();
        Intent search = shadowOf(page).getNextStartedActivity();
        // Row 0 maps to order 71, so the empty leg put no rows before it.
        assertEquals(71, ((RebookCondition) search.getSerializableExtra("rebookCondition")).getOrderid());
    }

    @Test
    public void ruleWithoutADescriptionShowsTheRuleAlone() {
        RebookModel rebook = JSON.parseObject("{\"tripType\":1,\"orderRebookCondition\":[{\"orderid\":70,\"segmentList\":[{\"segmentNo\":1,"
                + "\"flightBasicInfo\":{\"arriveCityCode\":\"BJS\",\"takeoffTime\":\"2030-01-20 07:00\",\"arrivalTime\":\"2030-01-20 09:15\","
                + "\"rebookRule\":{\"rule\":\"起飞前2小时以外改期收取票面价10%\"}},\"passengerInfoList\":[{\"passengerName\":\"张三\"}]}]}]}",
                RebookModel.class);
        Activity page = Robolectric.buildActivity(FlightRebookApplyActivity.class, new Intent()
                .putExtra("rebookModel", rebook)).setup().get();
        // With no description in rebookRule, the detail shows the rule text alone.
        assertEquals("起飞前2小时以外改期收取票面价10%",
                ((TextView) page.findViewById(R.id.flight_reschedule_rule_detail)).getText().toString());
        // The separator line is GONE because there is no description to divide from the rule.
        assertEquals(View.GONE, page.findViewById(R.id.flight_reschedule_rule_line).getVisibility());
    }
}
