/*
 * Robolectric tests for the pay screen of a booked order, against a stub backend that is started
 * and signed into before each test. Each test books an order and opens the screen with the order
 * number, using the same call and flags as the 12306 form. It then waits for the price to appear
 * before checking the train, passenger, header or countdown. The tests also cover paying and being
 * led home, and an expired order being closed.
 */
package com.weltarex.bus.ark;

import static com.weltarex.bus.ark.ArkTestSupport.answer;
import static com.weltarex.bus.ark.ArkTestSupport.await;
import static com.weltarex.bus.ark.ArkTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.LinearLayout;

import com.weltarex.bus.ark.helper.Navigator;
import com.weltarex.bus.ark.model.OrderModel2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;

/** The payment of an order just booked, opened the way the 12306 order form opens it: paid on the pay page, it leads home. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ARKApplication.class)
public class OrderWaitPayActivityTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = ArkTestSupport.start();
        ArkTestSupport.signIn();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private OrderWaitPayActivity open(String orderNumber) {
        Activity form = ArkTestSupport.host();
        OrderModel2 order = new OrderModel2();
        order.setOrderNumber(orderNumber);
        // With both flags true this call starts the pay screen, which the next line takes from the
        // host's started intents.
        Navigator.toOrderDetail(form, order, true, true);
        return ArkTestSupport.next(form, OrderWaitPayActivity.class);
    }

    @Test
    public void showsTheOrderAndLeadsHomeOncePaid() throws Exception {
        String number = ArkTestSupport.book("王二");
        OrderWaitPayActivity screen = open(number);
        // The price shows ￥ only once the order has loaded, which marks the screen as ready.
        await(() -> text(screen, R.id.priceText).startsWith("￥"));
        assertEquals("G101", text(screen, R.id.trainNumberText));
        assertEquals(1, ((LinearLayout) screen.findViewById(R.id.passengersLayout)).getChildCount());
        assertEquals("王二", text(screen, R.id.tockerNameText));
        await(() -> text(screen, R.id.statusText).matches("订单已提交,请在\\d+分\\d+秒内完成支付"));

        screen.findViewById(R.id.submitButton).performClick();
        Intent payPage = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The pay page's address carries the order number as payId.
        assertTrue(payPage.getDataString().contains("payId=" + number));
        // The order is paid on the server while the pay page reports a cancellation, and the
        // screen still treats the order as paid and leads home.
        ArkTestSupport.pay(server, number);
        shadowOf(screen).receiveResult(payPage, Activity.RESULT_CANCELED, null);
        // Answers the dialog that follows with its negative button, which finishes the screen and
        // opens the train query.
        answer(DialogInterface.BUTTON_NEGATIVE);
        await(screen::isFinishing);
        assertTrue(shadowOf(screen).getNextStartedActivity().getComponent().getClassName().endsWith("TrainQueryActivity"));
    }

    @Test
    public void theHeaderShowsTheStationsAndTimesInTheirPlaces() throws Exception {
        OrderWaitPayActivity screen = open(ArkTestSupport.book("王二"));
        await(() -> text(screen, R.id.priceText).startsWith("￥"));
        assertEquals("11:40", text(screen, R.id.stopTimeText));
        assertEquals("北京南", text(screen, R.id.fromStationText));
    }

    @Test
    public void anExpiredOrderIsForgottenAndClosed() throws Exception {
        String number = ArkTestSupport.book("王二");
        server.getStore().first("ark_orders", o -> number.equals(o.getString("orderNumber")))
                .put("created", System.currentTimeMillis() - 31 * 60 * 1000);
        OrderWaitPayActivity screen = open(number);
        // The screen closes by itself after loading the expired order and shows the expiry toast.
        await(screen::isFinishing);
        assertEquals("该订单已过期,请重新下单", ShadowToast.getTextOfLatestToast());
    }
}
