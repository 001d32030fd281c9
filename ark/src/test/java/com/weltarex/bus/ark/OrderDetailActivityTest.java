/*
 * Robolectric tests that drive the order detail screen against a stub backend, which is started
 * and signed into before each test and stopped after it. Each test books an order through
 * ArkTestSupport and opens the screen with only the order number, as the order form does. It then
 * waits for the screen to fill its views and compares them, and the server's stored order, with
 * what was booked. One test follows an unpaid order through its countdown and cancellation. The
 * other follows a paid order through its stops and the saving of its picture.
 */
package com.weltarex.bus.ark;

import static com.weltarex.bus.ark.ArkTestSupport.answer;
import static com.weltarex.bus.ark.ArkTestSupport.await;
import static com.weltarex.bus.ark.ArkTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltarex.bus.ark.helper.Navigator;
import com.weltarex.bus.ark.model.OrderModel2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.BackendServer;

/** The ark order's detail, opened the way the order form opens it: the order as the server holds it, cancelled or paid, its picture saved. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ARKApplication.class)
public class OrderDetailActivityTest {
    /**
     * Stub backend for the current test; its store is where the assertions read the order's
     * server-side state.
     */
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

    /** The order's detail, opened the way the order form opens it. */
    static OrderDetailActivity open(String orderNumber) {
        // Any activity serves as the caller here, because the detail screen is started from it and
        // then taken from its started intents.
        Activity form = ArkTestSupport.host();
        // Only the order number is set, so the screen has to load everything else itself; that is
        // why every test waits on its views before asserting.
        OrderModel2 order = new OrderModel2();
        order.setOrderNumber(orderNumber);
        Navigator.openOrderDetail(form, order, false, false);
        return ArkTestSupport.next(form, OrderDetailActivity.class);
    }

    @Test
    public void showsTheUnpaidOrderCountsDownAndCancelsIt() throws Exception {
        String number = ArkTestSupport.book("李四");
        OrderDetailActivity screen = open(number);
        // The status text is filled only once the order has loaded, so the test polls for it
        // instead of reading it right away.
        await(() -> text(screen, R.id.orderStatusText).equals("等待支付"));
        assertEquals("G101次", text(screen, R.id.trainNoText));
        assertEquals("北京南", text(screen, R.id.fromStationText));
        assertEquals("李四", text(screen, R.id.passengerNameText));
        // One row, because the order was booked for the single passenger given to book.
        assertEquals(1, ((LinearLayout) screen.findViewById(R.id.ticketListContainer)).getChildCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.cancelLayout).getVisibility());
        // The countdown text is matched by pattern, since its minutes and seconds depend on when
        // the order was created.
        await(() -> text(screen, R.id.ticketCountdownText).matches("订单已提交,请在\\d+分\\d+秒内完成支付"));

        screen.findViewById(R.id.cancelButton).performClick();
        // Confirms the cancel dialog; without this answer the order stays unpaid and the status
        // never reaches 已取消.
        answer(DialogInterface.BUTTON_POSITIVE);
        await(() -> text(screen, R.id.orderStatusText).equals("已取消"));
        // Checks that the cancellation reached the server, not just the screen.
        assertEquals("cancelled", server.getStore().first("ark_orders", o -> number.equals(o.getString("orderNumber"))).getString("state"));
        assertEquals(View.GONE, screen.findViewById(R.id.bottomBar).getVisibility());
        // Stops the countdown the screen started, which the test reads as the field
        // countdownTimer.
        screen.countdownTimer.cancel();
    }

    @Test
    public void aPaidOrderListsItsStopsAndSavesItsPicture() throws Exception {
        String number = ArkTestSupport.book("李四");
        // Payment happens before the screen opens, so its first load already sees the paid state.
        ArkTestSupport.pay(server, number);
        OrderDetailActivity screen = open(number);
        await(() -> text(screen, R.id.orderStatusText).equals("已完成"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.refundLayout).getVisibility());
        LinearLayout stops = screen.findViewById(R.id.wayStationContainer);
        // The stops load after the order itself, so the test waits for all five rows; the last row
        // shows 终点站 where a start time would be.
        await(() -> stops.getChildCount() == 5);
        assertEquals("北京南", ((TextView) stops.getChildAt(0).findViewById(R.id.stationNameText)).getText().toString());
        assertEquals("终点站", ((TextView) stops.getChildAt(4).findViewById(R.id.startTimeText)).getText().toString());

        screen.findViewById(R.id.saveButton).performClick();
        // No dialog exists until the save finishes, so the null check comes before its title is
        // read.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "保存成功".contentEquals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
    }
}
