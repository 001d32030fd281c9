/*
 * Makes two checks on the agent order list. With no one signed in, showing the fragment starts the
 * code sign-in screen at once. OrderSortComparator orders the list one way or the other depending
 * on its flag.
 */
package com.zt.train.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.zt.base.BaseActivity;
import com.zt.base.model.train.DGOrderListModel;
import com.zt.train.comparator.OrderSortComparator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DGOrderListFragmentTest {

    @Test
    public void signedOutBookedOrdersOpenTheSignIn() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new DGOrderListFragment()).commitNow();
        assertEquals("com.zt.base.activity.CtripLoginCodeActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private static DGOrderListModel order(String number, String departure) {
        DGOrderListModel order = new DGOrderListModel();
        order.setTyOrderNo(number);
        order.setDepartureDateTime(departure);
        return order;
    }

    /**
     * In these three orders, the number and the departure rank the same way. So the test shows the
     * direction each flag gives, not which field is compared: true puts T100 first and T98 last,
     * and false puts T98 first.
     */
    @Test
    public void ordersSortByLatestBookingOrSoonestDeparture() {
        List<DGOrderListModel> orders = new ArrayList<>(Arrays.asList(order("T99", "2030-06-02 08:00"),
                order("T100", "2030-06-03 08:00"), order("T98", "2030-06-01 08:00")));
        Collections.sort(orders, new OrderSortComparator(true));
        assertEquals("T100", orders.get(0).getTyOrderNo());
        assertEquals("T98", orders.get(2).getTyOrderNo());
        Collections.sort(orders, new OrderSortComparator(false));
        assertEquals("T98", orders.get(0).getTyOrderNo());
    }
}
