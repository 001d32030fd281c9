/*
 * Drives the grab screens under Robolectric the way the app reaches them. Most tests build a bare
 * FragmentActivity host and call a TrainNavigator method on it, and next() takes the Intent that
 * call started, checks its target class and brings the screen up with that same Intent. Assertions
 * then read the screen's views, the next Intent the screen starts, or the record the server's
 * store kept after a submit. tomorrow() dates every query one day after the server clock, and
 * trainList() waits for the rate screens' train list to fill before a row is tapped.
 */
package com.zt.train.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.zt.base.model.Passenger;
import com.zt.base.model.PassengerModel;
import com.zt.base.model.train6.Train;
import com.zt.base.model.train6.TrainQuery;
import com.zt.base.utils.DateUtil;
import com.zt.base.utils.PubFun;
import com.zt.train.R;
import com.zt.train.helper.TrainNavigator;
import com.zt.train.model.GrabOrderDetailResponse;
import com.zt.train.model.OrderInfo;
import com.zt.train.model.SubmitPassengerModel;
import com.zt.train.model.SubmitWeltarexOrderModel;
import com.zt.train6.model.Monitor;
import com.zt.train6.model.ServicePayInfo;
import com.zt.train6.model.ServicePayResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/** The grab screens, each opened as the build's code opens it. */
@RunWith(RobolectricTestRunner.class)
public class RobScreensTest extends TrainScreenTest {

    /**
     * Parsing with the yyyy-MM-dd pattern drops the time of day. Calendar.add then rolls the month
     * and year as needed, so the last day of a month gives the first day of the next before it is
     * formatted back.
     */
    static String tomorrow() {
        Calendar day = DateUtil.DateToCal(PubFun.getServerTime(), "yyyy-MM-dd");
        day.add(Calendar.DATE, 1);
        return DateUtil.formatDate(day);
    }

    /** Opens the screen the host's navigator call starts. */
    static <T extends android.app.Activity> T next(FragmentActivity host, Class<T> screen) {
        // getNextStartedActivity removes the Intent from the shadow's queue, so each host can hand
        // over one screen per call. The class-name check fails the test early if the navigator
        // went to some other screen.
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // setup() runs create, start, post-create, resume and visible, so the returned screen has
        // its views inflated and its start-up loading already begun.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static ListView trainList(android.app.Activity screen) throws InterruptedException {
        ListView trains = screen.findViewById(R.id.rob_rate_trains_list_view);
        // The list fills after the screen opens. Without this wait getCount would still read zero,
        // and a row click would land on no row.
        await(() -> trains.getCount() > 0);
        return trains;
    }

    @Test
    public void cloudGrabSubmitsTheOrderWithTheOtherTrainOfTheRouteChosen() throws Exception {
        // The cloud grab submit needs a signed-in user; signIn comes from the shared base test.
        signIn();
        SubmitWeltarexOrderModel order = new SubmitWeltarexOrderModel();
        order.setTrainNumber("G101");
        order.setSeatName("二等座");
        order.setFromName("济南西");
        order.setToName("南京南");
        order.setFromDate(tomorrow());
        order.setUserMobile("13800000001");
        SubmitPassengerModel passenger = new SubmitPassengerModel();
        passenger.setPassengerName("李娜");
        order.setPassengerList(new ArrayList<>(Collections.singletonList(passenger)));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Only a bare Train is passed, so the D321 the test later expects must come from the train
        // list the screen loads for the route, not from this argument.
        TrainNavigator.openOrderSubmit(host, order, new Train());
        CloudRobSuccessRateActivity screen = next(host, CloudRobSuccessRateActivity.class);

        ListView trains = trainList(screen);
        // The ordered train is G101, and exactly one row is expected, which the later check shows
        // to be D321, the route's other train.
        assertEquals(1, trains.getCount());
        // A null view at position 0 still reaches the list's item-click listener, which records
        // the chosen train that submit then reads.
        trains.performItemClick(null, 0, 0);
        screen.findViewById(R.id.rob_rate_submit).performClick();

        // The submit goes through the server before the next screen starts. peek leaves the Intent
        // queued until the wait ends, and get then takes it.
        await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        String number = shadowOf(screen).getNextStartedActivity().getStringExtra("orderNumber");
        // The order number carried to the next screen links the UI to the record the server kept;
        // first returns the first train_agent_orders entry with that number.
        JSONObject kept = server.getStore().first("train_agent_orders", o -> number.equals(o.getString("orderNumber")));
        // The picked row lands in the kept form as alternativeTrainNumber, and the passenger from
        // the model is kept by name.
        assertEquals("D321", kept.getJSONObject("form").getString("alternativeTrainNumber"));
        assertEquals("李娜", kept.getJSONObject("form").getJSONArray("passengerList").getJSONObject(0).getString("passengerName"));
    }

    @Test
    public void monitorConfirmationStartsTheMonitorWithTheChosenTrainsAdded() throws Exception {
        Monitor monitor = new Monitor();
        // The query and the monitor both name D321, so after the other row is picked the kept
        // monitor should hold both codes.
        monitor.setTq(new TrainQuery(station("济南西", "JGK"), station("南京南", "NKH"), tomorrow()));
        monitor.getTq().setTrainNums(new HashSet<>(Collections.singleton("D321")));
        monitor.setDepartDates(new ArrayList<>(Collections.singletonList(tomorrow())));
        monitor.setTrainCodes(new HashSet<>(Collections.singleton("D321")));
        monitor.setPassengers(new ArrayList<>(Collections.singletonList(new Passenger())));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TrainNavigator.openMonitorResult(host, monitor, false);
        MonitorRobSuccessRateActivity screen = next(host, MonitorRobSuccessRateActivity.class);

        // Tapping the first row adds the route's other train to the monitor before submit.
        trainList(screen).performItemClick(null, 0, 0);
        screen.findViewById(R.id.rob_rate_submit).performClick();
        // on a mobile network without speed packs the user is told so, and goes on
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        // The first stored monitor is taken as the one this submit saved. containsAll ignores
        // order and any extra codes.
        JSONObject kept = server.getStore().all("train_monitors").get(0);
        assertTrue(kept.getJSONArray("trainCodes").containsAll(java.util.Arrays.asList("D321", "G101")));
    }

    @Test
    public void monitorServicePaidWithTheFreeOptionOpensTheMonitors() throws Exception {
        // The first option is paid and pre-checked, and the second carries a describe text and no
        // pay flag. The test moves the choice from the first option to the second.
        ServicePayInfo speedUp = new ServicePayInfo();
        speedUp.setPayTitle("加速抢票");
        speedUp.setNeedPay(true);
        speedUp.setIsChecked(true);
        ServicePayInfo free = new ServicePayInfo();
        free.setPayTitle("普通抢票");
        free.setPayProductDescribe("不购买加速包");
        ServicePayResponse servicePay = new ServicePayResponse();
        servicePay.setOrderNo("M7001");
        servicePay.setPayFlag("Y");
        servicePay.setPayOptions(new ArrayList<>(java.util.Arrays.asList(speedUp, free)));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TrainNavigator.openServicePay(host, servicePay, false);
        MonitorPayActivity screen = next(host, MonitorPayActivity.class);

        ((android.view.ViewGroup) screen.findViewById(R.id.layList)).getChildAt(1).performClick();
        // Tapping the second child of layList must replace the shown description with that
        // option's own text before the submit.
        assertEquals("不购买加速包", ((android.widget.TextView) screen.findViewById(R.id.txtPayDescribe)).getText().toString());
        screen.findViewById(R.id.btnSubmit).performClick();

        await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        // Choosing the free option ends on the monitors screen. That class is in another package,
        // so the check compares the full class name.
        assertEquals("com.weltarex.bus.BusMonitorTrainActivity", shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cloudGrabFormOfATrainsSeatSubmitsThemWithThePickedPassenger() throws Exception {
        signIn();
        TrainQuery query = new TrainQuery(station("济南西", "JGK"), station("南京南", "NKH"), tomorrow());
        // found.get(1) is taken as D321, so the route's list must keep D321 second.
        // getSeats().get(1) must then be the seat named 二等座, which the built order is checked for.
        List<Train> found = trains(query);
        Train d321 = found.get(1);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TrainNavigator.startCloudRob(host, query, d321, d321.getSeats().get(1), false);
        DGCloudRobInputActivity screen = next(host, DGCloudRobInputActivity.class);
        assertEquals("D321", ((TextView) screen.findViewById(R.id.txtJLTrainName)).getText().toString());

        // The tap only queues the passenger picker's Intent; no picker screen is built here.
        screen.findViewById(R.id.txtAddPassenger).performClick();
        PassengerModel adult = new PassengerModel();
        adult.setPassengerName("张伟");
        adult.setPassengerType("成人票");
        adult.setPassportType("身份证");
        adult.setPassportCode("110101198604120016");
        adult.setPassengerBirth("1986-04-12");
        // receiveResult needs the same Intent the screen started for a result, which
        // getNextStartedActivity supplies. The answer uses the selectedPassengers key and an
        // ArrayList of PassengerModel, as the form reads it.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("selectedPassengers", new ArrayList<>(Collections.singletonList(adult))));
        ((EditText) screen.findViewById(R.id.etPhoneNumber)).setText("13800000001");
        // No wait comes before reading the next Intent, so the form must start the success-rate
        // screen at once, carrying the built order under submitWeltarexOrderModel.
        screen.findViewById(R.id.btnSubmit).performClick();

        Intent submit = shadowOf(screen).getNextStartedActivity();
        assertEquals(CloudRobSuccessRateActivity.class.getName(), submit.getComponent().getClassName());
        SubmitWeltarexOrderModel order = (SubmitWeltarexOrderModel) submit.getSerializableExtra("submitWeltarexOrderModel");
        assertEquals("D321", order.getTrainNumber());
        assertEquals("二等座", order.getSeatName());
        assertEquals("张伟", order.getPassengerList().get(0).getPassengerName());
    }
    @Test
    public void seckillAtSaleTimeGetsTheTicketOfTheOrdersTrainAndCloses() throws Exception {
        OrderInfo info = new OrderInfo();
        info.setFromStation(station("济南西", "JGK"));
        info.setToStation(station("南京南", "NKH"));
        info.setLeaveDate(tomorrow());
        info.setTrainNo("D321");
        info.setSeatType("二等座");
        info.setPassenger("张伟");
        // The sale time is the current moment formatted to seconds, so it has already come when
        // the screen opens.
        info.setSaleTime(DateUtil.DateToStr(new java.util.Date(), "yyyy-MM-dd HH:mm:ss"));
        GrabOrderDetailResponse detail = new GrabOrderDetailResponse();
        detail.setOrderInfo(info);
        // This screen is built directly with the detail under grabOrderDetail, not reached through
        // the navigator.
        MelleRixActivity screen = Robolectric.buildActivity(MelleRixActivity.class,
                new Intent().putExtra("grabOrderDetail", detail)).setup().get();
        assertEquals("济南西 — 南京南", ((TextView) screen.findViewById(R.id.from_to_station)).getText().toString());

        // The screen closes itself once it has the ticket. Waiting on isFinishing makes the store
        // check run only after that.
        await(screen::isFinishing);
        // The kept order is found by having an orderInfo object, since the test has no order
        // number to match on.
        JSONObject kept = server.getStore().first("train_agent_orders", o -> o.getJSONObject("orderInfo") != null);
        assertEquals("D321", kept.getJSONObject("train").getString("code"));
    }
}
