/*
 * Robolectric tests against the shared server store that check two extras priced from settings
 * rather than from the screen's input. The first opens the grab-rate confirmation, reads its
 * speed-pack line, submits, and builds the pay page from the intent the submit started to check
 * its four charge options. The second signs in, opens a booked agent order's detail, takes the
 * reschedule offer from its bottom popup, and then polls the stored order until the taken offer is
 * recorded on it. Each step waits with await because the screens fill in after their requests
 * return.
 */
package com.zt.train.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zt.base.uc.UIBottomPopupView;
import com.zt.train.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The speed packs' price (the cloudMonitor setting) and the agent order's reschedule grab offer. */
@RunWith(RobolectricTestRunner.class)
public class MonitorPackAndRescheduleTest extends TrainScreenTest {

    @Test
    public void speedPacksArePricedOnTheConfirmationAndThePayPage() throws Exception {
        // the form sends no packs nor price: the confirmation takes them from the settings
        MergeRobSuccessRateActivity screen = MergeRobScreensTest.open(MergeRobScreensTest.monitor(0));
        // The line is only filled once the settings arrive, so the test waits for it to be shown
        // before reading the text.
        TextView speed = screen.findViewById(R.id.simple_speed_pack_desc);
        await(speed::isShown);
        assertEquals("高速抢票 5元/份", speed.getText().toString());

        screen.findViewById(R.id.rob_rate_submit).performClick();
        // peekNextStartedActivity does not consume the recorded intent, so getNextStartedActivity
        // below still returns the pay page's intent.
        await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        MergeRobPayActivity page = Robolectric.buildActivity(MergeRobPayActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        GridView charges = page.findViewById(R.id.rob_pay_charge_list_view);
        // The adapter must hold all four charges before the rows at positions 1 and 3 can be read.
        // Both rows price a pack at 2.0: 10.0 / 5 and 40.0 / 20.
        await(() -> charges.getCount() == 4);
        assertEquals("5份加速包 10.0元", ((TextView) charges.getAdapter().getView(1, null, charges)).getText().toString());
        assertEquals("20份加速包 40.0元", ((TextView) charges.getAdapter().getView(3, null, charges)).getText().toString());
    }

    @Test
    public void aBookedAgentOrderOffersItsRescheduleGrabAndTakesIt() throws Exception {
        // The agent order's detail is only opened for a signed-in user.
        signIn();
        DGOrderDetailActivity detail = DGOrderDetailActivityTest.bookedOrdersDetail();
        View product = detail.findViewById(R.id.layJlProduct);
        // the row's layout shows before the order arrives: wait for the offer's title
        TextView title = detail.findViewById(R.id.txtJlProductInfo);
        await(() -> product.isShown() && "改签抢票加速包".contentEquals(title.getText()));

        // the stand-in's seeded grab offer, taken for the order
        product.performClick();
        // The popup is part of the detail's own layout, so it is found by id on the activity
        // rather than as a dialog.
        UIBottomPopupView popup = detail.findViewById(R.id.jl_product_pop);
        await(popup::isShow);
        assertEquals("¥10", ((TextView) popup.findViewById(R.id.txtCloudRobPrice)).getText().toString());
        popup.findViewById(R.id.btnCloudRobAppend).performClick();
        // The order number the detail was opened with is the key that finds the same order in the
        // store.
        String number = detail.getIntent().getStringExtra("orderNumber");
        JSONObject order = server.getStore().first("train_agent_orders", o -> number.equals(o.getString("orderNumber")));
        // The test polls the record returned by first until cloudReschedule appears, because the
        // append request completes after the click.
        await(() -> order.getJSONObject("cloudReschedule") != null);
        // appendID 1 is the offer the popup's append button took.
        assertEquals(1, order.getJSONObject("cloudReschedule").getIntValue("appendID"));
    }
}
