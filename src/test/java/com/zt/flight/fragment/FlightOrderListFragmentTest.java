/*
 * Seeds orders for two users in the stub store, signs one of them in, and opens the order list. It
 * checks that only that user's orders show, newest booking first. Tapping an order, or asking the
 * bus for an order's detail, starts a page whose URL the server serves for that order.
 */
package com.zt.flight.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zt.base.BusObjectHelp;
import com.zt.base.refresh.UIListRefreshView;
import com.zt.flight.FlightTestSupport;
import com.zt.flight.R;
import com.zt.flight.activity.FlightOrderListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FlightOrderListFragmentTest extends FlightTestSupport {

    /**
     * Stores one order with a fixed price and a single segment whose departure and arrival times
     * are the same value.
     */
    private void order(String number, String user, String state, String created, String departs) {
        server.getStore().add("flight_orders", JSON.parseObject("{\"orderNumber\":\"" + number + "\",\"userID\":\"" + user
                + "\",\"state\":\"" + state + "\",\"orderPrice\":670,\"createTime\":\"" + created + "\",\"passengers\":[],"
                + "\"segments\":[{\"flightNumber\":\"MU5101\",\"departCityName\":\"上海\",\"arriveCityName\":\"北京\","
                + "\"departDateTime\":\"" + departs + "\",\"arriveDateTime\":\"" + departs + "\"}]}"));
    }

    @Test
    public void signedInUserSeesTheirOrdersLatestBookedFirst() throws Exception {
        order("FL1", "U1001", "cancelled", "2024-01-01 10:00:00", "2024-02-01 07:00:00");
        order("FL2", "U1001", "unpaid", "2024-01-02 10:00:00", "2024-01-20 07:00:00");
        // FL3 belongs to another user and must not reach the list.
        order("FL3", "U1002", "unpaid", "2024-01-03 10:00:00", "2024-01-21 07:00:00");
        signIn("13800000001");
        Activity activity = Robolectric.buildActivity(FlightOrderListActivity.class).setup().get();
        UIListRefreshView refresh = activity.findViewById(R.id.listOrder);
        ListView list = refresh.getRefreshListView();
        // Waits until both of the signed-in user's orders are in the adapter.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 2);
        TextView state = list.getAdapter().getView(0, null, list).findViewById(R.id.flight_order_state);
        // Row 0 is FL2, booked a day after FL1, and its unpaid state shows as "待支付".
        assertEquals("待支付", state.getText().toString());
        TextView route = list.getAdapter().getView(1, null, list).findViewById(R.id.flight_order_route);
        // Row 1 is FL1, whose route joins the two city names with " - ".
        assertEquals("上海 - 北京", route.getText().toString());

        // a domestic order opens its order page, which the server serves for that order
        list.performItemClick(null, 0, 0);
        // The url extra is fetched through the inherited page helper, and the text must name the
        // order and its state.
        String page = page(shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
        assertTrue(page.contains("订单号 FL2") && page.contains("待支付"));
        // so does the order detail that other modules open through the bus
        BusObjectHelp.switchFlightOrderDetailActivity(activity, "FL1");
        // The bus call for FL1 starts a page for that order as well.
        assertTrue(page(shadowOf(activity).getNextStartedActivity().getStringExtra("url")).contains("订单号 FL1"));
    }
}
