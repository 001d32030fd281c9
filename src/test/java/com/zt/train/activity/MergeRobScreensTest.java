/*
 * Covers the merged grab confirmation screen and the screens it leads to: the speed bar's opening
 * level, the pay page's charge for speed packs across passengers, and a credit-pay route in the
 * popup variant. monitor builds a two-passenger grab of D321, and open starts
 * MergeRobSuccessRateActivity through TrainNavigator.openMonitorConfirm from a bare host. The
 * popup test puts an ab_test entry into ZTConfig's static settings object by reflection and
 * removes it in finally, so later tests do not see it.
 */
package com.zt.train.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.zt.base.config.ZTConfig;
import com.zt.base.model.Passenger;
import com.zt.base.model.train6.TrainQuery;
import com.zt.base.uc.PayPopupView;
import com.zt.train.R;
import com.zt.train.helper.TrainNavigator;
import com.zt.train.widget2.GrabSpeedSeekBar;
import com.zt.train.widget2.MergeRobPayPopupView;
import com.zt.train6.model.Monitor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

/** The merged grab form's confirmation (MergeRobSuccessRateActivity) and its payment. */
@RunWith(RobolectricTestRunner.class)
public class MergeRobScreensTest extends TrainScreenTest {

    /** Two passengers' grab of D321 from 济南西 to 南京南 tomorrow; the page sets its packs (5 at 1 yuan, the settings' cloudMonitor). */
    static Monitor monitor(int speedPacks) {
        Monitor monitor = new Monitor();
        monitor.setTq(new TrainQuery(station("济南西", "JGK"), station("南京南", "NKH"), RobScreensTest.tomorrow()));
        monitor.setDepartDates(new ArrayList<>(Collections.singletonList(RobScreensTest.tomorrow())));
        monitor.setTrainCodes(new HashSet<>(Collections.singleton("D321")));
        monitor.setPassengers(new ArrayList<>(Arrays.asList(new Passenger(), new Passenger())));
        // Two tests pass 0 and leave the count to the page; the popup test passes 4.
        monitor.setSpeedPacks(speedPacks);
        return monitor;
    }

    /**
     * Starts the merged confirmation from a bare FragmentActivity and takes the screen of that
     * class which the start names.
     */
    static MergeRobSuccessRateActivity open(Monitor monitor) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TrainNavigator.openMonitorConfirm(host, monitor);
        return RobScreensTest.next(host, MergeRobSuccessRateActivity.class);
    }

    @Test
    public void speedBarOpensAtTheLevelOfTheSettingsPacks() throws Exception {
        MergeRobSuccessRateActivity screen = open(monitor(0));
        // The wait covers both the seek bar being found and its level reaching 2.
        await(() -> screen.findViewById(R.id.grab_speed_seekbar) != null
                && ((GrabSpeedSeekBar) screen.findViewById(R.id.grab_speed_seekbar)).getCurrentLevel() == 2);
        // Level 2 sits at progress 50 on the underlying SeekBar.
        assertEquals(50, ((SeekBar) screen.findViewById(R.id.seekBar)).getProgress());
    }

    @Test
    public void payPageChargesTheChosenSpeedPacksForEveryPassenger() throws Exception {
        MergeRobSuccessRateActivity screen = open(monitor(0));
        // the longer routes of the two trains of the route: from the stop before 济南西, to the stop after 南京南
        ListView crossStations = screen.findViewById(R.id.rob_rate_cross_station_list_view);
        await(() -> crossStations.getCount() > 0);
        assertEquals(4, crossStations.getCount());

        screen.findViewById(R.id.rob_rate_submit).performClick();
        await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent payIntent = shadowOf(screen).getNextStartedActivity();
        assertEquals(MergeRobPayActivity.class.getName(), payIntent.getComponent().getClassName());
        MergeRobPayActivity page = Robolectric.buildActivity(MergeRobPayActivity.class, payIntent).setup().get();

        GridView charges = page.findViewById(R.id.rob_pay_charge_list_view);
        // Clicking position 1 picks the second of the four charges, which the order below records
        // as 5 packs.
        await(() -> charges.getCount() == 4);
        charges.performItemClick(null, 1, 1);
        PayPopupView payTypes = page.findViewById(R.id.rob_pay_list_view);
        // Choosing a charge shows the pay-type popup, and its first pay type places the order.
        assertTrue(payTypes.isShow());
        ((ListView) payTypes.getContentView()).performItemClick(null, 0, 0);

        await(() -> !server.getStore().all("train_monitor_orders").isEmpty());
        JSONObject order = server.getStore().all("train_monitor_orders").get(0);
        assertEquals(5, order.getIntValue("speedPacks"));
        // 5 packs for each of the 2 passengers at 1 yuan comes to the 10.0 recorded.
        assertEquals(10.0, order.getDoubleValue("amount"), 0.001);
    }

    @Test
    public void payPopupGrabsByTheCreditPayWaySignedMeanwhile() throws Exception {
        signIn();
        // ZTConfig keeps its settings in a private static JSONObject. getString is called before
        // the field is read, and ab_test is then put into that object directly.
        Field field = ZTConfig.class.getDeclaredField("settings");
        field.setAccessible(true);
        ZTConfig.getString("ab_test");
        org.json.JSONObject settings = (org.json.JSONObject) field.get(null);
        settings.put("ab_test", new org.json.JSONObject().put("merge_rob_pay", "B"));
        try {
            FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            TrainNavigator.openMonitorConfirm(host, monitor(4));
            ActivityController<MergeRobSuccessRateActivity> controller = Robolectric.buildActivity(
                    MergeRobSuccessRateActivity.class, shadowOf(host).getNextStartedActivity()).setup();
            MergeRobSuccessRateActivity screen = controller.get();
            TextView submit = screen.findViewById(R.id.rob_rate_submit);
            // With 4 packs on the monitor, the submit button's text reads 支付10.0元并开始抢票.
            await(() -> "支付10.0元并开始抢票".equals(submit.getText().toString()));

            submit.performClick();
            MergeRobPayPopupView popup = screen.findViewById(R.id.rob_rate_pay_popup);
            await(popup::isShow);
            // The popup's payView holds two lists: child 0 holds the pay options, child 1 the pay
            // types. Tapping option 0 turns the title to 抢到票再付钱.
            ListView items = (ListView) popup.payView.getChildAt(0);
            items.getAdapter().getView(0, null, items).performClick();
            assertEquals("抢到票再付钱", ((TextView) popup.findViewById(R.id.pay_popup_title)).getText().toString());
            ((ListView) popup.payView.getChildAt(1)).performItemClick(null, 0, 0);
            await(() -> shadowOf(screen).peekNextStartedActivity() != null);
            // Choosing the pay type starts an ACTION_VIEW intent, the signing page the user leaves
            // the app for.
            assertEquals(Intent.ACTION_VIEW, shadowOf(screen).getNextStartedActivity().getAction());

            // signed on the gateway's page, the user comes back
            server.getStore().first("credit_pay_signs", s -> "alipay".equals(s.getString("payType"))).put("open", true);
            // Pausing and resuming runs the screen's resume handling. With the sign now open
            // there, it places the order and finishes the screen.
            controller.pause().resume();
            await(screen::isFinishing);
            JSONObject order = server.getStore().all("train_monitor_orders").get(0);
            assertEquals("alipay", order.getString("creditPay"));
            assertEquals(10.0, order.getDoubleValue("amount"), 0.001);
            // The order records the 10.0 amount and the credit pay type, yet needPay is false.
            assertFalse(order.getBooleanValue("needPay"));
        } finally {
            settings.remove("ab_test");
        }
    }
}
