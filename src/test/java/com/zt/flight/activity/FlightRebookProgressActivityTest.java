/*
 * Checks the rebook progress screen. An order detail with one rebook on its one segment gives one
 * progress card. That card shows the rebook state, the new flight's airline and number, and its
 * steps. Only the intent is used, with no server.
 */
package com.zt.flight.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zt.base.model.flight.FlightOrderDetailModel;
import com.zt.flight.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FlightRebookProgressActivityTest {

    @Test
    public void rebookShowsItsStateNewFlightAndSteps() {
        FlightOrderDetailModel order = JSON.parseObject("{\"flightSegments\":[{\"rebookInfos\":[{\"rebookStatus\":\"改签成功\","
                + "\"rebookTotalPrice\":120,\"rebookProgress\":[{\"key\":\"提交改签\",\"value\":\"01-02 10:00\"}],"
                + "\"flightSegmentInfoV2\":{\"flightSegmentInfo\":{\"departCityName\":\"上海\",\"arriveCityName\":\"北京\","
                + "\"airCompanyName\":\"东方航空\",\"flightNumber\":\"MU5103\",\"departDateTime\":\"2030-01-20 09:00:00\","
                + "\"arriveDateTime\":\"2030-01-20 11:15:00\"}}}]}]}", FlightOrderDetailModel.class);
        Activity page = Robolectric.buildActivity(FlightRebookProgressActivity.class,
                new Intent().putExtra("orderDetail", order)).setup().get();
        // Each rebook adds one child card to this layout, so one rebook gives a count of 1.
        ViewGroup rebooks = page.findViewById(R.id.flight_rebook_progress_layout);
        assertEquals(1, rebooks.getChildCount());
        assertEquals("改签成功", ((TextView) rebooks.findViewById(R.id.flight_rebook_State)).getText().toString());
        // The title joins the airline name and the flight number with no space.
        assertEquals("东方航空MU5103", ((TextView) rebooks.findViewById(R.id.flight_detail_title_flight_info)).getText().toString());
        // One key/value entry in rebookProgress gives one row in the steps list.
        assertEquals(1, ((ListView) rebooks.findViewById(R.id.flight_rebook_list_progress)).getAdapter().getCount());
    }
}
