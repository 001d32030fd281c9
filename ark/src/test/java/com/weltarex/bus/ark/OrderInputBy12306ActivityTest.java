/*
 * Robolectric tests for the 12306 order form, against a stub backend that holds both the 12306
 * side and the ark server. Setup signs in to ark and to 12306, picks the date ten days on, and
 * finds D312 from Shanghai to Beijing with the ticket agent. Each test opens the form as the train
 * screen does and submits a passenger, phone and captcha. It then checks the 12306 order under the
 * account, the ark order that copies it, and the pay screen that follows. The tests also cover
 * cancelling a leftover unpaid order, rejecting a wrong captcha, and keeping seats apart for trips
 * that share part of a route.
 */
package com.weltarex.bus.ark;

import static com.weltarex.bus.ark.ArkTestSupport.await;
import static com.weltarex.bus.ark.ArkTestSupport.passenger;
import static com.weltarex.bus.ark.ArkTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.weltarex.bus.ark.agent.TicketAgent;
import com.weltarex.bus.ark.helper.Navigator;
import com.weltarex.bus.ark.model.OrderModel2;
import com.weltarex.bus.ark.model.TrainModel;
import com.weltarex.bus.ark.model.keep.PassengerModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;

/** The 12306 order form: booked at 12306 with the signed-in 12306 account, then kept on the ark server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ARKApplication.class)
public class OrderInputBy12306ActivityTest {
    private BackendServer server;
    /**
     * Shared by the train lookup and by every form opened, so all of them use the same travel
     * date.
     */
    private final Calendar day = Calendar.getInstance();
    private TrainModel train;

    @Before
    public void setUp() throws Exception {
        server = ArkTestSupport.start();
        ArkTestSupport.signIn();
        ArkTestSupport.signIn12306(server);
        day.add(Calendar.DAY_OF_MONTH, 10);
        // Depends on the date already being moved forward, so this line has to follow the date
        // change.
        train = trainOf("D312", "上海", "北京");
    }

    /** The train of the day from from to to, as the 12306 list finds it. */
    private TrainModel trainOf(String code, String from, String to) {
        TrainModel train = null;
        // The date is sent as a four-digit year, two-digit month and two-digit day with no
        // separators.
        for (TrainModel found : new TicketAgent().queryTrains(ARKApplication.getInstance(), from, to,
                String.format(Locale.US, "%tY%<tm%<td", day)).getData()) {
            train = code.equals(found.getTrainCode()) ? found : train;
        }
        return train;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The form the train screen opens for the second class of D312 (Navigator.toOrderForm), its captcha drawn. */
    private OrderInputBy12306Activity openForm() {
        return openForm(train);
    }

    /** The form the train screen opens for the second class of the train (Navigator.toOrderForm), its captcha drawn. */
    private OrderInputBy12306Activity openForm(TrainModel train) {
        Activity book = ArkTestSupport.host();
        // Opens for one ticket with the second seat class and no extra data in the last argument.
        Navigator.toOrderForm(book, train, day, 1, null);
        return Robolectric.buildActivity(OrderInputBy12306Activity.class, shadowOf(book).getNextStartedActivity()).setup().get();
    }

    private void submit(OrderInputBy12306Activity form, String captcha) {
        submit(form, captcha, passenger("王五", "成人票", "110101198803150031", "1988-03-15"));
    }

    /**
     * Opens the ticket chooser, returns the passenger to it, fills in the phone and captcha, and
     * submits without waiting, so each caller waits for the outcome it expects.
     */
    private void submit(OrderInputBy12306Activity form, String captcha, PassengerModel passenger) {
        form.findViewById(R.id.lblTickets).performClick();
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent()
                .putExtra("selectPassengerList", new ArrayList<>(Arrays.asList(passenger))));
        ((EditText) form.findViewById(R.id.order_input_tv_phone_id)).setText("13700000003");
        ((EditText) form.findViewById(R.id.mobile_random_code_id)).setText(captcha);
        form.findViewById(R.id.order_input_btn_submit_id).performClick();
    }

    @Test
    public void booksAt12306AndKeepsTheOrderOnTheArkServer() {
        OrderInputBy12306Activity form = openForm();
        assertEquals("D312", text(form, R.id.day_train_no_id));
        await(() -> text(form, R.id.order_input_lbl_insurance_empty_id).length() > 0);

        // Reads from the stub the captcha it currently expects for orders, so this submission
        // passes the check.
        submit(form, ArkTestSupport.captcha(server, "order"));
        await(form::isFinishing);
        Intent next = shadowOf(form).getNextStartedActivity();
        assertEquals("com.weltarex.bus.ark.OrderWaitPayActivity", next.getComponent().getClassName());
        JSONObject booked = server.getStore().first("kyfw_orders", o -> "wangwu12306".equals(o.getString("account")));
        assertEquals("D312", booked.getString("trainCode"));
        // The pay screen receives the order under the extra key pay_order_mdoel, spelled as the
        // code spells it.
        String number = ((OrderModel2) next.getSerializableExtra("pay_order_mdoel")).getOrderNumber();
        JSONObject kept = server.getStore().first("ark_orders", o -> number.equals(o.getString("orderNumber")));
        // The ark order keeps the 12306 order number as its outer order number, which links the
        // two records.
        assertEquals(booked.getString("orderNo"), kept.getString("outerOrderNumber"));
        assertEquals("zhangsan", kept.getString("login"));
    }

    @Test
    public void anUnpaidOrderIsCancelledBeforeBookingAndAWrongCaptchaRefusedWhileThePictureStillHolds() {
        // Books directly through the agent in the same order the form uses (check the booking,
        // load the captcha, submit), leaving an unpaid 12306 order before the form opens.
        TicketAgent agent = new TicketAgent();
        agent.checkBooking(ARKApplication.getInstance(), train, train.getSeats().get(1), day);
        agent.loadRangeCode(ARKApplication.getInstance());
        assertTrue(agent.submitOrder(ARKApplication.getInstance(), "", "", "13700000003", ArkTestSupport.captcha(server, "order"),
                new ArrayList<>(Arrays.asList(passenger("王五", "成人票", "110101198803150031", "1988-03-15"))), null).isSuccess());

        OrderInputBy12306Activity form = openForm();
        // When the form opens it finds the unpaid order and asks about it; answering yes cancels
        // it at 12306.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ArkTestSupport.answer(DialogInterface.BUTTON_POSITIVE);
        await(() -> text(form, R.id.order_input_lbl_insurance_empty_id).length() > 0);
        assertEquals("已取消", server.getStore().first("kyfw_orders", o -> true).getString("status"));
        // The expected captcha is read before the wrong attempt, so it can show that the same
        // picture still works afterwards.
        String pictured = ArkTestSupport.captcha(server, "order");

        submit(form, "wrong");
        await(() -> "验证码不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(form.isFinishing());
        // Still only the cancelled order: the wrong captcha created nothing at 12306.
        assertEquals(1, server.getStore().all("kyfw_orders").size());

        submit(form, pictured);
        await(form::isFinishing);
        assertEquals("com.weltarex.bus.ark.OrderWaitPayActivity", shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        // The cancelled order and the newly booked one.
        assertEquals(2, server.getStore().all("kyfw_orders").size());
    }

    /**
     * T110 硬卧 on one day: wangwu12306 books 上海→南京, zhaoliu12306 books 苏州→南京 (the trips share
     * 苏州→南京), then wangwu12306 cancels on the form and books 上海→南京 again: the two live orders'
     * details (the ark orders copy 12306's seats) show different seats.
     */
    @Test
    public void liveTicketsOfOneTrainDayAndClassOnSharedLegsNeverShareASeat() {
        // The first order, under the account signed in during setup, from Shanghai to Nanjing.
        book(sleeperForm("上海"), "韩一", "110101199001010011");
        ArkTestSupport.signIn12306(server, "zhaoliu12306", "zl123456");
        String held = seatShownBy(OrderDetailActivityTest.open(book(sleeperForm("苏州"), "韩二", "110101199001010022")));
        ArkTestSupport.signIn12306(server);
        // Clears the dialogs seen so far, so the wait below matches only the dialog the new form
        // shows.
        ShadowDialog.reset();
        OrderInputBy12306Activity again = sleeperForm("上海");
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        // Cancels the first account's earlier unpaid order, freeing its seat before the booking is
        // made again.
        ArkTestSupport.answer(DialogInterface.BUTTON_POSITIVE);
        String rebooked = seatShownBy(OrderDetailActivityTest.open(book(again, "韩三", "110101199001010033")));
        // Confirms the held seat has the carriage-and-seat format, so the inequality below
        // compares two real seats.
        assertTrue(held.matches("\\d+车\\d+号"));
        assertNotEquals(held, rebooked);
    }

    /** The form for T110 硬卧 from the station to 南京. */
    private OrderInputBy12306Activity sleeperForm(String from) {
        return openForm(trainOf("T110", from, "南京"));
    }

    /** Books the form's train for the passenger; the number of the order the ark server keeps. */
    private String book(OrderInputBy12306Activity form, String name, String idCard) {
        await(() -> text(form, R.id.order_input_lbl_insurance_empty_id).length() > 0);
        submit(form, ArkTestSupport.captcha(server, "order"), passenger(name, "成人票", idCard, "1990-01-01"));
        await(form::isFinishing);
        return ((OrderModel2) shadowOf(form).getNextStartedActivity().getSerializableExtra("pay_order_mdoel")).getOrderNumber();
    }

    /** The seat an unpaid order's detail shows for its first ticket. */
    static String seatShownBy(OrderDetailActivity detail) {
        await(() -> text(detail, R.id.orderStatusText).equals("等待支付"));
        // Stops the countdown as soon as the order has loaded, before the seat is read.
        detail.countdownTimer.cancel();
        LinearLayout rows = detail.findViewById(R.id.ticketListContainer);
        return ((TextView) rows.getChildAt(0).findViewById(R.id.seatLocationText)).getText().toString();
    }
}
