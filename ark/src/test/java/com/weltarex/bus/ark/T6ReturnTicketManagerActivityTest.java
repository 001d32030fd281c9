/*
 * Tests the refund screen for orders booked with the user's own 12306 account, against the stub
 * backend, with the ark account signed in before each test. bookAt12306 follows the 12306 order
 * form: it queries trains ten days ahead, checks the booking, loads the range code and submits
 * with a stub captcha. It then reads back the unpaid order, records it on the ark server, marks it
 * issued in the stub and pays it. The first test returns that ticket and checks both the 12306
 * record and the ark record's refund list. The second shows that an order of another 12306 account
 * asks the user to sign in with it.
 */
package com.weltarex.bus.ark;

import static com.weltarex.bus.ark.ArkTestSupport.answer;
import static com.weltarex.bus.ark.ArkTestSupport.await;
import static com.weltarex.bus.ark.ArkTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.weltarex.bus.ark.agent.OrderRequestFactory;
import com.weltarex.bus.ark.agent.TicketAgent;
import com.weltarex.bus.ark.api.ApiClient;
import com.weltarex.bus.ark.helper.PrefsHelper;
import com.weltarex.bus.ark.model.OrderDetailModel;
import com.weltarex.bus.ark.model.OrderList;
import com.weltarex.bus.ark.model.OrderRequest;
import com.weltarex.bus.ark.model.TrainModel;
import com.weltarex.bus.ark.model.keep.PassengerModel;
import com.weltarex.bus.ark.util.AppUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import stubserver.BackendServer;

/**
 * The return of a ticket of an order booked at 12306 with the user's own account (a T6 order), opened from
 * the order's detail: returned at 12306, then recorded on the ark's server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ARKApplication.class)
public class T6ReturnTicketManagerActivityTest {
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

    /** Books D312 上海-北京 at 12306 for 王五 as the 12306 order form does, the ark server keeping it; 12306 issues the ticket. */
    private String bookAt12306() {
        Context context = RuntimeEnvironment.getApplication();
        // Train query, booking and order calls below all need the 12306 session.
        ArkTestSupport.signIn12306(server);
        TicketAgent agent = new TicketAgent();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 10);
        TrainModel train = null;
        // %tY%<tm%<td formats the one Calendar as a four-digit year, a two-digit month and a
        // two-digit day with no separators. The loop keeps the last train coded D312, or null if
        // none matches.
        for (TrainModel found : agent.queryTrains(context, "上海", "北京", String.format("%tY%<tm%<td", day)).getData()) {
            train = "D312".equals(found.getTrainCode()) ? found : train;
        }
        // The booking check runs on the train's first seat class before submitting, as the order
        // form does.
        assertTrue(agent.checkBooking(context, train, train.getSeats().get(0), day).isSuccess());
        agent.loadRangeCode(context);
        ArrayList<PassengerModel> passengers = new ArrayList<>();
        passengers.add(ArkTestSupport.passenger("王五", "成人票", "110101198803150031", "1988-03-15"));
        // Submits with the 12306 account name, its password, a phone number and a captcha answer
        // read from the stub for the order step.
        assertTrue(agent.submitOrder(context, "wangwu12306", "ww123456", "13800000002", ArkTestSupport.captcha(server, "order"), passengers,
                new HashMap<>()).isSuccess());
        // The newly submitted order is read back from 12306's unpaid list.
        OrderList booked = agent.loadWaitPayOrder(context).getData();
        OrderRequest request = new OrderRequestFactory().create(booked, passengers, null, null);
        // The 12306 account name is set on the request so the ark order carries the account the
        // second test compares against.
        request.setUserName12306("wangwu12306");
        // Submitted with the ark account; the ark order number it returns is what the detail
        // screen and payment use.
        String number = new ApiClient().submitOrder(request, "zhangsan", "zs123456").getData().get("orderNumber");
        JSONObject order = server.getStore().first("kyfw_orders", o -> booked.getOrderNo().equals(o.getString("orderNo")));
        order.put("status", "已出票");
        // The stub's 12306 order and its first ticket are marked issued, so the refund screen
        // shows the ticket as issued.
        order.getJSONArray("tickets").getJSONObject(0).put("status", "已出票");
        ArkTestSupport.pay(server, number);
        return number;
    }

    @Test
    public void returnsTheTappedTicketAt12306AndRecordsIt() throws Exception {
        String number = bookAt12306();
        OrderDetailActivity detail = OrderDetailActivityTest.open(number);
        await(() -> text(detail, R.id.orderStatusText).equals("已完成"));
        detail.findViewById(R.id.returnButton).performClick();
        T6ReturnTicketManagerActivity screen = ArkTestSupport.next(detail, T6ReturnTicketManagerActivity.class);

        // Waits for the result layout to be hidden before reading the order number and ticket
        // rows.
        await(() -> screen.findViewById(R.id.layout_result).getVisibility() == View.GONE);
        assertEquals(number, text(screen, R.id.ticketemail));
        LinearLayout tickets = screen.findViewById(R.id.ticket_container1);
        assertEquals("已出票", ((TextView) tickets.getChildAt(0).findViewById(R.id.tv_pass_status)).getText().toString());
        // Tapping the row selects that ticket for return.
        tickets.getChildAt(0).performClick();
        screen.findViewById(R.id.btn_returnticket).performClick();
        // The return starts only once the confirm dialog is accepted.
        answer(DialogInterface.BUTTON_POSITIVE);
        await(() -> screen.findViewById(R.id.refund_success).getVisibility() == View.VISIBLE);
        assertEquals(AppUtil.getRefundResultText("退票成功"), text(screen, R.id.tv_status));
        // The row is looked up again from the screen, which then shows the returned status.
        assertEquals("退票成功", ((TextView) screen.<LinearLayout>findViewById(R.id.ticket_container1).getChildAt(0)
                .findViewById(R.id.tv_pass_status)).getText().toString());
        // The stub holds one 12306 order here; its ticket is now marked returned at 12306.
        JSONObject ticket = server.getStore().first("kyfw_orders", o -> true).getJSONArray("tickets").getJSONObject(0);
        assertEquals("已退票", ticket.getString("status"));
        JSONObject kept = server.getStore().first("ark_orders", o -> number.equals(o.getString("orderNumber")));
        // The ark record's refund is written after the 12306 return, asynchronously, so the wait
        // is for exactly one entry.
        await(() -> kept.getJSONArray("refunds") != null && kept.getJSONArray("refunds").size() == 1);
        // The refund's billNo equals the 12306 ticket number, tying the two records together.
        assertEquals(ticket.getString("ticketNo"), kept.getJSONArray("refunds").getJSONObject(0).getString("billNo"));
    }

    @Test
    public void anOrderOfAnother12306AccountAsksToSignInWithIt() {
        // The stored 12306 name differs from the order's account, which is what triggers the
        // sign-in prompt.
        PrefsHelper.putString("userName_12306_encoded", "wangwu12306");
        OrderDetailModel detail = new OrderDetailModel();
        detail.setT6Order(true);
        detail.setUserName12306("zhaoliu12306");
        T6ReturnTicketManagerActivity screen = Robolectric.buildActivity(T6ReturnTicketManagerActivity.class,
                new Intent().putExtra("orderDetailModel", detail)).setup().get();
        // Accepting the prompt starts the 12306 login for a result, with the order's account as
        // the user name.
        answer(DialogInterface.BUTTON_POSITIVE);
        Intent login = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals("zhaoliu12306", login.getStringExtra("userName"));
        // Cancelling that login finishes the refund screen.
        shadowOf(screen).receiveResult(login, Activity.RESULT_CANCELED, null);
        assertTrue(screen.isFinishing());
    }
}
