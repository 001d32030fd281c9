/*
 * Checks that the refund progress screen, opened with an order detail model in its intent extra
 * "orderDetail", draws a row only for segments that carry refund info, and shows that refund's
 * state, amount and progress steps.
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

/**
 * The Robolectric runner inflates real layouts on the JVM, so the test reads the screen's own
 * views without a device.
 */
@RunWith(RobolectricTestRunner.class)
public class FlightRefundProgressActivityTest {

    @Test
    public void refundedSegmentShowsItsStateAmountAndSteps() {
        // two flights, only the second refunded
        FlightOrderDetailModel order = JSON.parseObject("{\"flightSegments\":[{\"flightSegmentInfo\":{\"flightNumber\":\"MU5101\"}},"
                + "{\"flightSegmentInfo\":{\"departCityName\":\"北京\",\"arriveCityName\":\"上海\",\"flightNumber\":\"MU5102\"},"
                + "\"refundInfo\":{\"refundStatus\":\"退款中\",\"passengerName\":\"张三\",\"refundTotalPrice\":580,"
                + "\"refundProgress\":[{\"key\":\"提交退票\",\"value\":\"01-02 10:00\"},{\"key\":\"航司审核\",\"value\":\"01-02 11:00\"}]}}]}",
                FlightOrderDetailModel.class);
        // setup() takes the activity through create, start and resume, so the refund rows are
        // built before any lookup.
        Activity page = Robolectric.buildActivity(FlightRefundProgressActivity.class,
                new Intent().putExtra("orderDetail", order)).setup().get();
        ViewGroup refunds = page.findViewById(R.id.flight_refund_progress_layout);
        // One child, although the order has two segments: the first segment has no refundInfo and
        // gets no row.
        assertEquals(1, refunds.getChildCount());
        assertEquals("退款中", ((TextView) refunds.findViewById(R.id.txtState)).getText().toString());
        // The refundTotalPrice of 580 is shown with the yuan sign in front and no decimals.
        assertEquals("¥580", ((TextView) refunds.findViewById(R.id.txtPrice)).getText().toString());
        // The steps list holds one entry per refundProgress pair, two here.
        assertEquals(2, ((ListView) refunds.findViewById(R.id.listProgress)).getAdapter().getCount());
    }
}
