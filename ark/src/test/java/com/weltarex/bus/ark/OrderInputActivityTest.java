/*
 * Robolectric tests for the ark order form, run against a stub backend that is started before each
 * test and stopped after it. The shared helpers open the form the way the train screens do and
 * wait for its insurance line as the sign that loading has finished. They answer the passenger
 * chooser with a serialized list, then submit a mobile number and take the screen the finished
 * form starts next. The tests cover a direct order with default insurance, and a 12306 fast
 * booking that needs a sign-in first and returns its seat when cancelled. They also check that
 * repeated orders never share a seat, that an order without an account signs in by mobile, and
 * that bad input is refused.
 */
package com.weltarex.bus.ark;

import static com.weltarex.bus.ark.ArkTestSupport.await;
import static com.weltarex.bus.ark.ArkTestSupport.passenger;
import static com.weltarex.bus.ark.ArkTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.weltarex.bus.ark.db.FavoriteStore;
import com.weltarex.bus.ark.helper.Navigator;
import com.weltarex.bus.ark.model.OrderModel2;
import com.weltarex.bus.ark.model.keep.PassengerModel;
import com.weltarex.bus.ark.util.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;

/** The ark server's order form: the train, seat and services loaded, passengers chosen, the order placed on the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ARKApplication.class)
public class OrderInputActivityTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = ArkTestSupport.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The form the train screen opens for the second class of G101 ten days on (Navigator.toFastBook), loaded. */
    static OrderInputActivity openForm() {
        Activity book = ArkTestSupport.host();
        Calendar day = Calendar.getInstance();
        // Ten days from the current date, so the travel day is always in the future.
        day.add(Calendar.DAY_OF_MONTH, 10);
        Navigator.toFastBook(book, "北京南", "上海虹桥", day, "G101", "二等座");
        OrderInputActivity form = Robolectric.buildActivity(OrderInputActivity.class, shadowOf(book).getNextStartedActivity()).setup().get();
        // The insurance line stays empty until the services have loaded, so a non-empty line means
        // the form is ready.
        await(() -> text(form, R.id.insurance_text).length() > 0);
        return form;
    }

    /** The passenger chooser the form opens answers with passengers. */
    static void choosePassengers(OrderInputActivity form, PassengerModel... passengers) {
        form.findViewById(R.id.passenger_layout).performClick();
        // Takes the chooser's intent from the form's recorded requests, so the result below is
        // matched to that request.
        Intent chooser = shadowOf(form).getNextStartedActivityForResult().intent;
        // Passes the passengers as an ArrayList extra named selectPassengerList, the way the
        // chooser would return them.
        shadowOf(form).receiveResult(chooser, Activity.RESULT_OK,
                new Intent().putExtra("selectPassengerList", new ArrayList<>(Arrays.asList(passengers))));
    }

    /**
     * Fills in the mobile number, submits, and waits for the form to finish, then returns the
     * intent of the screen the form started, which the callers read as the order detail.
     */
    static Intent submit(OrderInputActivity form, String mobile) {
        ((EditText) form.findViewById(R.id.mobile_edit)).setText(mobile);
        form.findViewById(R.id.btn_submit).performClick();
        await(form::isFinishing);
        return shadowOf(form).getNextStartedActivity();
    }

    @Test
    public void ordersTheSeatForThePassengersWithTheDefaultInsurance() {
        // Signs in before the form opens, so the order is placed under the signed-in login that
        // the test checks later.
        ArkTestSupport.signIn();
        OrderInputActivity form = openForm();
        assertEquals("G101", text(form, R.id.order_filght_name));
        assertEquals("乘意险 保额30万 *1份", text(form, R.id.insurance_text));
        // The seat price is parsed from its label, for example "553.5元" gives 553.5, and the
        // expected total is built from it.
        double seat = Double.parseDouble(text(form, R.id.order_filght_price).replace("元", ""));

        choosePassengers(form, passenger("张三", "成人票", "11010519491231002X", "1949-12-31"),
                passenger("李四", "成人票", "110101198506120039", "1985-06-12"));
        // The insurance count follows the number of passengers: one share before choosing and two
        // after.
        assertEquals("乘意险 保额30万 *2份", text(form, R.id.insurance_text));
        // Two seats plus two insurance shares at 20 each; if a seat costs 100, the total is 2×100
        // + 2×20 = 240.
        assertEquals("￥" + StringUtils.formatPrice(2 * seat + 2 * 20), text(form, R.id.order_price));

        Intent detail = submit(form, "13800000001");
        assertEquals("com.weltarex.bus.ark.OrderDetailActivity", detail.getComponent().getClassName());
        // The detail screen gets the order as the serializable extra orderModel, and its number is
        // the key to the server's stored order.
        String number = ((OrderModel2) detail.getSerializableExtra("orderModel")).getOrderNumber();
        JSONObject order = server.getStore().first("ark_orders", o -> number.equals(o.getString("orderNumber")));
        assertEquals("zhangsan", order.getString("login"));
        assertEquals(2, order.getJSONArray("tickets").size());
        // 40 is the two passengers' 20 insurance fee each.
        assertEquals(40.0, order.getDoubleValue("insurancePrice"), 0.001);
        // Placing the order also records the train, destination and arrival time in the local
        // favorites.
        assertTrue(new FavoriteStore().contains("G101", "上海虹桥", order.getString("endTime")));
    }

    @Test
    public void fastBookingA12306TrainWithoutSigningInOrdersItOnTheServerAndCancellingGivesTheTicketBack() {
        T6TrainSelectActivity list = TrainListsTest.trainList("上海", "北京", ArkTestSupport.days(1), false);
        // Seat counts are taken before booking, so the check after the cancellation can show they
        // were restored.
        String seatsBefore = seats(list);
        TrainBookActivity book = firstTrain(list);
        bookHardSeat(book);
        // The seat screen asks for a sign-in only after its booking check, so the test waits until
        // the request has been recorded.
        await(() -> shadowOf(book).peekNextStartedActivity() != null);
        ShadowActivity.IntentForResult signIn = shadowOf(book).getNextStartedActivityForResult();
        // The sign-in screen is built from the intent the seat screen asked for, and its fast-book
        // button is used instead of credentials.
        LoginBy12306Activity login = Robolectric.buildActivity(LoginBy12306Activity.class, signIn.intent).setup().get();
        login.findViewById(R.id.buttonFastBook).performClick();
        // Hands the sign-in screen's result code and intent back to the seat screen, which then
        // opens the order form.
        shadowOf(book).receiveResult(signIn.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());

        OrderInputActivity form = formOpenedBy(book);
        assertEquals("T110", text(form, R.id.order_filght_name));
        assertEquals("硬座", text(form, R.id.order_terminal_area));
        assertEquals("160.8元", text(form, R.id.order_filght_price));
        choosePassengers(form, passenger("张三", "成人票", "11010519491231002X", "1949-12-31"),
                passenger("李四", "成人票", "110101198506120039", "1985-06-12"));
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, submit(form, "13712345678")).setup().get();
        assertEquals("T110", server.getStore().first("ark_orders", o -> true).getString("trainNo"));
        // The stub's 12306 seat record for code 1 shows 98 seats left on its first leg once the
        // order is placed.
        assertEquals(98, server.getStore().first("kyfw_seats", r -> "1".equals(r.getString("seatCode"))).getJSONArray("legs").getIntValue(0));

        await(() -> text(detail, R.id.orderStatusText).equals("等待支付"));
        LinearLayout rows = detail.findViewById(R.id.ticketListContainer);
        assertEquals(2, rows.getChildCount());
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Each ticket row shows a carriage and seat number, such as 5车12号.
            assertTrue(((TextView) rows.getChildAt(i).findViewById(R.id.seatLocationText)).getText().toString().matches("\\d+车\\d+号"));
        }
        detail.findViewById(R.id.cancelButton).performClick();
        ArkTestSupport.answer(DialogInterface.BUTTON_POSITIVE);
        await(() -> text(detail, R.id.orderStatusText).equals("已取消"));
        detail.countdownTimer.cancel();
        // After the cancellation, the list shows the same seats-left text as before the booking.
        assertEquals(seatsBefore, seats(TrainListsTest.trainList("上海", "北京", ArkTestSupport.days(1), false)));
    }

    @Test
    public void ordersOfOneTrainDayAndSeatBookedFromTheTrainListNeverShareASeat() {
        ArkTestSupport.signIn();
        TrainBookActivity book = firstTrain(TrainListsTest.trainList("上海", "北京", ArkTestSupport.days(1), false));
        Set<String> held = new HashSet<>();
        for (int i = 0; i < 9; i++) {
            bookHardSeat(book);
            OrderInputActivity form = formOpenedBy(book);
            choosePassengers(form, passenger("张三", "成人票", "11010519491231002X", "1949-12-31"));
            // seatShownBy also cancels each detail screen's countdown before reading its first
            // ticket's seat.
            String seat = OrderInputBy12306ActivityTest.seatShownBy(
                    Robolectric.buildActivity(OrderDetailActivity.class, submit(form, "13800000001")).setup().get());
            assertTrue("order " + (i + 1) + " got " + seat + ", held already", held.add(seat));
        }
    }

    /** The seats screen of the 12306 list's first train (T110 上海-北京), its stops loaded. */
    private static TrainBookActivity firstTrain(T6TrainSelectActivity list) {
        // Tapping row 0 makes the list start the seat screen, which is then built from that
        // recorded intent.
        shadowOf((ListView) list.findViewById(R.id.ticket_list)).performItemClick(0);
        TrainBookActivity book = Robolectric.buildActivity(TrainBookActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        // The seat list is usable only after the stops have loaded, which the screen reports
        // through wayStationsLoaded.
        await(() -> book.wayStationsLoaded);
        return book;
    }

    /** Taps 预订 on T110's third seat, 硬座. */
    private static void bookHardSeat(TrainBookActivity book) {
        ListView seats = book.findViewById(R.id.trainListView);
        // Adds the header count to reach the third seat row, then builds that row without a
        // recycled view and taps its book button.
        seats.getAdapter().getView(seats.getHeaderViewsCount() + 2, null, seats).findViewById(R.id.ark_seat_book).performClick();
    }

    /** The order form the seats screen opened, loaded. */
    private static OrderInputActivity formOpenedBy(TrainBookActivity book) {
        // Each call takes the next intent the seat screen started, so a loop that books again gets
        // the newest form.
        OrderInputActivity form = Robolectric.buildActivity(OrderInputActivity.class, shadowOf(book).getNextStartedActivity()).setup().get();
        await(() -> text(form, R.id.insurance_text).length() > 0);
        return form;
    }

    /** The seats and tickets left the 12306 list shows for its first train. */
    private static String seats(T6TrainSelectActivity list) {
        ListView trains = list.findViewById(R.id.ticket_list);
        // Builds the first train's row afresh, so the text reflects the list's current data.
        return ((TextView) trains.getAdapter().getView(0, null, trains).findViewById(R.id.ark_train_seats)).getText().toString();
    }

    @Test
    public void anOrderWithoutAnAccountSignsInWithTheAccountOpenedForItsMobile() {
        OrderInputActivity form = openForm();
        choosePassengers(form, passenger("张三", "成人票", "11010519491231002X", "1949-12-31"));

        // No sign-in has been done, so the order has to create or use an account for this mobile
        // and sign into it.
        submit(form, "13712345678");
        assertEquals("13712345678", ARKApplication.getCurrentUser().getUserName());
        assertEquals(1, server.getStore().find("ark_orders", o -> "13712345678".equals(o.getString("login"))).size());
    }

    @Test
    public void theFormRefusesMissingPassengersAWrongMobileAndAWrongIdCard() {
        OrderInputActivity form = openForm();
        // Submitting with no passenger is refused with a toast before any other field is checked.
        form.findViewById(R.id.btn_submit).performClick();
        assertEquals("请选择乘客", ShadowToast.getTextOfLatestToast());

        // This ID number differs only in its last character from the one accepted in the other
        // tests, and it is expected to be refused.
        choosePassengers(form, passenger("张三", "成人票", "110105194912310021", "1949-12-31"));
        ((EditText) form.findViewById(R.id.mobile_edit)).setText("1380000");
        form.findViewById(R.id.btn_submit).performClick();
        // Both errors are shown in one submission: the mobile error first, then the ID card error,
        // which is the latest toast.
        assertTrue(ShadowToast.showedToast("手机号格式输入不正确"));
        assertEquals("乘客张三,请填写正确的身份证号码！\n", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        // A refused submission leaves no order on the server.
        assertTrue(server.getStore().all("ark_orders").isEmpty());
    }
}
