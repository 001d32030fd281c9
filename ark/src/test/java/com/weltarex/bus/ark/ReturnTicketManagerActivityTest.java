/*
 * Exercises the ark refund screen against the stub backend, with the ark account signed in before
 * each test. The open helper books and pays an order, opens its detail and waits for the completed
 * status. It then follows the return button and waits until the single ticket row is built, so
 * every test starts from that state. The tests check ticket selection, the confirm dialog text,
 * the refund result view, the stub store and a refund rule that disables returns.
 */
package com.weltarex.bus.ark;

import static com.weltarex.bus.ark.ArkTestSupport.answer;
import static com.weltarex.bus.ark.ArkTestSupport.await;
import static com.weltarex.bus.ark.ArkTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltarex.bus.ark.util.AppUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.BackendServer;

/** The online return of a paid ark order's tickets, opened from the order's detail; the refund then shows among my refunds. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ARKApplication.class)
public class ReturnTicketManagerActivityTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = ArkTestSupport.start();
        // Booking and paying in open() need the ark sign-in, so it happens before any test runs.
        ArkTestSupport.signIn();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The return screen of a new paid order, opened from its detail, once its tickets show. */
    private ReturnTicketManagerActivity open() throws Exception {
        String number = ArkTestSupport.book("李四");
        ArkTestSupport.pay(server, number);
        OrderDetailActivity detail = OrderDetailActivityTest.open(number);
        // The detail loads its order asynchronously, and the return button is tapped only once the
        // status reads completed.
        await(() -> text(detail, R.id.orderStatusText).equals("已完成"));
        detail.findViewById(R.id.returnButton).performClick();
        ReturnTicketManagerActivity screen = ArkTestSupport.next(detail, ReturnTicketManagerActivity.class);
        // The ticket rows are filled asynchronously: one row per passenger, and this order has one
        // passenger.
        await(() -> ((LinearLayout) screen.findViewById(R.id.ticket_list_container)).getChildCount() == 1);
        return screen;
    }

    @Test
    public void returnsTheChosenTicketOfThePaidOrder() throws Exception {
        ReturnTicketManagerActivity screen = open();
        LinearLayout tickets = screen.findViewById(R.id.ticket_list_container);
        assertEquals("上海虹桥", text(screen, R.id.to_station));
        CheckBox choice = tickets.getChildAt(0).findViewById(R.id.ornament_selected);
        assertTrue(choice.isEnabled());
        choice.setChecked(true);
        screen.findViewById(R.id.apply_return_ticket).performClick();
        // The refund request goes out only after the confirm dialog is accepted.
        answer(DialogInterface.BUTTON_POSITIVE);
        await(() -> screen.findViewById(R.id.refund_result_layout).getVisibility() == View.VISIBLE);
        // The result text is built by the same AppUtil call the screen uses, so the wording is
        // checked only through it.
        assertEquals(AppUtil.getRefundResultText("退票处理中"), text(screen, R.id.refund_result));
        assertEquals(View.GONE, screen.findViewById(R.id.btn_layout).getVisibility());
        // The stub's own ticket record is flagged refundApplied, which shows the request reached
        // the backend and did not only change the screen.
        assertTrue(server.getStore().first("ark_tickets", t -> "李四".equals(t.getString("passengerName"))).getBooleanValue("refundApplied"));

        // The notice button leads on to the list of my refunds.
        screen.findViewById(R.id.bottom_btn_notice).performClick();
        RefundedOrderManagerActivity refunds = ArkTestSupport.next(screen, RefundedOrderManagerActivity.class);
        LinearLayout rows = refunds.findViewById(R.id.refunded_ticket_list);
        await(() -> rows.getChildCount() == 1);
        // Each refund row is a plain TextView whose text ends with the refund status.
        assertTrue(((TextView) rows.getChildAt(0)).getText().toString().endsWith("退票处理中"));
    }

    @Test
    public void selectAllCountsEachTicketOnce() throws Exception {
        ReturnTicketManagerActivity screen = open();
        screen.findViewById(R.id.select_all).performClick();
        screen.findViewById(R.id.apply_return_ticket).performClick();
        // Select all on a one-ticket order must count that ticket once: the message says 1 ticket
        // and lists one name.
        assertEquals("确定要退以下1张车票吗？\n李四", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void noTicketMayBeReturnedTooCloseToDeparture() throws Exception {
        // Sets the first refund rule to 720 hours (24 × 30) before departure. The change comes
        // before open() so the screen reads it when it loads, which puts this order inside the
        // window the assertions below expect.
        server.getStore().all("ark_refund_rules").get(0).put("hoursBefore", 24 * 30);
        ReturnTicketManagerActivity screen = open();
        // Inside the window the apply button is disabled, a warning shows, and each ticket's
        // checkbox is disabled too.
        assertFalse(screen.findViewById(R.id.apply_return_ticket).isEnabled());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.return_rule_warning).getVisibility());
        LinearLayout tickets = screen.findViewById(R.id.ticket_list_container);
        assertFalse(tickets.getChildAt(0).findViewById(R.id.ornament_selected).isEnabled());
    }
}
