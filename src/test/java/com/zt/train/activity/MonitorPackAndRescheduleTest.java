package com.zt.train.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zt.base.BaseActivity;
import com.zt.base.uc.UIBottomPopupView;
import com.zt.train.R;
import com.zt.train.helper.TrainNavigator;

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
        TextView speed = screen.findViewById(R.id.simple_speed_pack_desc);
        await(speed::isShown);
        assertEquals("高速抢票 5元/份", speed.getText().toString());

        screen.findViewById(R.id.rob_rate_submit).performClick();
        await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        MergeRobPayActivity page = Robolectric.buildActivity(MergeRobPayActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        GridView charges = page.findViewById(R.id.rob_pay_charge_list_view);
        await(() -> charges.getCount() == 4);
        assertEquals("5份加速包 10.0元", ((TextView) charges.getAdapter().getView(1, null, charges)).getText().toString());
        assertEquals("20份加速包 40.0元", ((TextView) charges.getAdapter().getView(3, null, charges)).getText().toString());
    }

    @Test
    public void agentOrderOffersItsRescheduleGrab() throws Exception {
        signIn();
        server.getStore().add("train_agent_orders", JSON.parseObject("{\"userID\":\"U1001\",\"orderNumber\":\"DG310002\","
                + "\"tyOrderNo\":\"DG310002\",\"orderType\":\"DG\",\"orderStatusDesc\":\"出票成功\",\"payFlag\":0,"
                + "\"productMessage\":\"改签抢票|改签时自动抢票\",\"trainInfo\":{\"trainNo\":\"G101\",\"fromStation\":\"北京南\","
                + "\"toStation\":\"上海虹桥\",\"fromDate\":\"2030-07-01\",\"fromTime\":\"06:36\",\"toDate\":\"2030-07-01\","
                + "\"toTime\":\"12:40\"},\"ticketInfos\":[{\"ticketId\":8,\"passengerName\":\"王芳\",\"orderStatus\":\"购票成功\"}]}"));
        BaseActivity orderList = Robolectric.buildActivity(BaseActivity.class).setup().get();
        TrainNavigator.openOrderDetail(orderList, "DG310002", 13);
        DGOrderDetailActivity detail = Robolectric.buildActivity(DGOrderDetailActivity.class,
                shadowOf(orderList).getNextStartedActivity()).setup().get();
        View product = detail.findViewById(R.id.layJlProduct);
        await(product::isShown);

        // the stand-in's seeded grab offer
        product.performClick();
        UIBottomPopupView popup = detail.findViewById(R.id.jl_product_pop);
        await(popup::isShow);
        assertEquals("改签抢票加速包", ((TextView) popup.findViewById(R.id.txtCloudRobTitle)).getText().toString());
        assertEquals("¥10", ((TextView) popup.findViewById(R.id.txtCloudRobPrice)).getText().toString());
    }
}
