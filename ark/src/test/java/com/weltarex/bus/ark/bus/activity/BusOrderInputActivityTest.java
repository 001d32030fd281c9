/*
 * Exercises bus booking end to end against the stub backend's JSON store. Each test opens the bus
 * list for tomorrow's 北京 to 天津 trip, taps a bus to reach the order form, picks kept passengers
 * through the passenger chooser, and submits. setUp signs in and stores three passengers on the
 * device. Tests change store records (bus_lines, ark_bus_orders) to set seat counts and read them
 * back to check what was booked. openForm, choose and submit hide the round trips through started
 * activities and return the intent or screen the assertions need.
 */
package com.weltarex.bus.ark.bus.activity;

import static com.weltarex.bus.ark.ArkTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.weltarex.bus.ark.ARKApplication;
import com.weltarex.bus.ark.ArkTestSupport;
import com.weltarex.bus.ark.BoudWeltaRexActivity;
import com.weltarex.bus.ark.OrderSelectPassengerActivity;
import com.weltarex.bus.ark.R;
import com.weltarex.bus.ark.bus.model.BusModel;
import com.weltarex.bus.ark.dao.PassengerDao;
import com.weltarex.bus.ark.model.AppChannel;
import com.weltarex.bus.ark.model.keep.PassengerModel;
import com.weltarex.bus.ark.util.StringUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Calendar;
import java.util.Timer;

import stubserver.BackendServer;

/** Booking a bus of the list: passengers chosen among the kept ones, the order booked, shown, paid (unpaid) and cancelled. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ARKApplication.class)
public class BusOrderInputActivityTest {

    private BackendServer server;
    /**
     * Advanced by one day in setUp. Each test gets a new instance, so the add runs once per test.
     * It serves as the list's fromDate and the held order's ticketDate.
     */
    private final Calendar tomorrow = Calendar.getInstance();

    @Before
    public void setUp() throws Exception {
        server = ArkTestSupport.start();
        tomorrow.add(Calendar.DATE, 1);
        ArkTestSupport.signIn();
        // Three kept passengers under the weltarex channel, two with ID cards and one with a
        // passport; chooser rows pick among these.
        keep("王五", "身份证", "110101199001011237");
        keep("李四", "护照", "E12345678");
        keep("赵六", "身份证", "110101198502023456");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Writes straight to PassengerDao as adult tickets, so the chooser finds them without going
     * through the editor.
     */
    private static void keep(String name, String passportType, String code) {
        PassengerModel passenger = new PassengerModel();
        passenger.setUser(AppChannel.weltarex.name());
        passenger.setPassengerType("成人票");
        passenger.setPassengerName(name);
        passenger.setPassportType(passportType);
        passenger.setPassportCode(code);
        new PassengerDao().addPassenger(passenger);
    }

    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private JSONObject bus(String busNumber) {
        // Tests put fields on the returned record and expect the server's later answers to reflect
        // them.
        return server.getStore().first("bus_lines", l -> busNumber.equals(l.getString("busNumber")));
    }

    /** The order form of tomorrow's bus busNumber from 北京 to 天津, opened as the bus list opens it when tapped. */
    private BusOrderInputActivity openForm(String busNumber) {
        BusSelectActivity list = Robolectric.buildActivity(BusSelectActivity.class, new Intent()
                .putExtra("fromDate", tomorrow).putExtra("fromCity", "北京").putExtra("toCity", "天津")).setup().get();
        ListView buses = list.findViewById(R.id.bus_order_list);
        // The list loads asynchronously; busNumber must be among its rows, since the search below
        // has no end bound.
        await(() -> buses.getAdapter().getCount() > 1);
        int position = 0;
        while (!busNumber.equals(((BusModel) buses.getAdapter().getItem(position)).getBusNumber())) {
            position++;
        }
        shadowOf(buses).performItemClick(position);
        // The list starts the form only after the tap is handled, so the test waits for the intent
        // before building the form from it.
        await(() -> shadowOf(list).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(BusOrderInputActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
    }

    /** Taps the form's row, ticks the chooser's rows and hands its answer back; the chooser is returned. */
    private static OrderSelectPassengerActivity choose(BusOrderInputActivity form, int rowId, int... rows) {
        form.findViewById(rowId).performClick();
        // The form opens the chooser for a result; request.intent is reused below to route the
        // answer back to the form.
        ShadowActivity.IntentForResult request = shadowOf(form).getNextStartedActivityForResult();
        OrderSelectPassengerActivity chooser = Robolectric.buildActivity(OrderSelectPassengerActivity.class, request.intent).setup().get();
        ListView list = chooser.findViewById(R.id.select_passenger_list);
        for (int row : rows) {
            shadowOf(list).performItemClick(row);
        }
        chooser.findViewById(R.id.select_passenger_ok).performClick();
        // The answer is handed back only if pressing OK finished the chooser; otherwise the form
        // receives no result.
        if (chooser.isFinishing()) {
            shadowOf(form).receiveResult(request.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        }
        return chooser;
    }

    private static Intent submit(BusOrderInputActivity form, String mobile) {
        ((EditText) form.findViewById(R.id.bus_input_mobile_edit)).setText(mobile);
        // Earlier started intents are cleared, so the one returned comes from this submit alone.
        shadowOf(form).clearNextStartedActivities();
        form.findViewById(R.id.public_list_bottom_button).performClick();
        // Submitting ends in either a started screen (order detail or sign-in) or an alert that is
        // not the progress dialog. Excluding the progress dialog keeps the wait from ending while
        // the request is still running. The method returns null when only an alert appeared.
        await(() -> shadowOf(form).peekNextStartedActivity() != null || ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog));
        return shadowOf(form).getNextStartedActivity();
    }

    @Test
    public void booksTheBusThenShowsPaysAndCancelsTheOrder() throws Exception {
        BusOrderInputActivity form = openForm("K1001");
        // Rows 0 and 1 become the two passengers; the stored order below carries the passport
        // holder second.
        choose(form, R.id.bus_input_passenger_input_empty_row, 0, 1);
        LinearLayout chosen = form.findViewById(R.id.bus_input_passenger_container);
        assertEquals(2, chosen.getChildCount());
        // The two passengers total 140.0, formatted with the same helper the form uses.
        assertEquals(StringUtils.formatAmount(140.0), text(form.getWindow().getDecorView(), R.id.bus_input_price_text));
        LinearLayout fetcher = form.findViewById(R.id.bus_input_fetch_ticket_container);
        // The first chosen passenger, 王五, fills the ticket fetcher by default.
        assertEquals("王五", text(fetcher.getChildAt(0), R.id.passenger_name_text));

        Intent detailIntent = submit(form, "13900000009");
        // The only order in the store is this test's booking, and its number is what the detail
        // screen is opened with.
        JSONObject order = server.getStore().first("ark_bus_orders", o -> true);
        assertEquals(detailIntent.getStringExtra("orderNumber"), order.getString("orderNumber"));
        assertEquals("zhangsan", order.getString("login"));
        assertEquals("E12345678", order.getJSONArray("passengers").getJSONObject(1).getString("passportCode"));

        BusOrderDetailActivity detail = Robolectric.buildActivity(BusOrderDetailActivity.class, detailIntent).setup().get();
        View content = detail.getWindow().getDecorView();
        // The detail screen loads the order asynchronously; wait until it shows the unpaid state.
        await(() -> text(content, R.id.order_state).equals("待支付"));
        assertEquals("￥140元", text(content, R.id.total_price));
        assertEquals(2, ((LinearLayout) detail.findViewById(R.id.ticket_container)).getChildCount());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.cancel_layout).getVisibility());

        // Advancing the main looper two seconds lets the detail screen open payment by itself, for
        // a result whose data carries payId set to the order number.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ShadowActivity.IntentForResult pay = shadowOf(detail).getNextStartedActivityForResult();
        assertTrue(pay.intent.getDataString().contains("payId=" + order.getString("orderNumber")));
        // Result code 0 with no data stands for leaving payment unpaid; answering the follow-up
        // dialog with its negative button leads to the 支付并不成功 toast.
        shadowOf(detail).receiveResult(pay.intent, 0, null);
        ArkTestSupport.answer(DialogInterface.BUTTON_NEGATIVE);
        await(() -> "支付并不成功".equals(ShadowToast.getTextOfLatestToast()));

        // Cancelling needs confirmation. After the positive answer, the state reads 已取消, the
        // bottom bar is hidden, and the server's order is flagged cancelled.
        detail.findViewById(R.id.cancel_button).performClick();
        ArkTestSupport.answer(DialogInterface.BUTTON_POSITIVE);
        await(() -> text(content, R.id.order_state).equals("已取消"));
        assertEquals(View.GONE, detail.findViewById(R.id.bottom_layout).getVisibility());
        assertTrue(order.getBooleanValue("cancelled"));
    }

    @Test
    public void aSignedOutUserReachesTheFormWhichSignsInARegisteredMobileByCodeAndBooks() throws Exception {
        // Saving a null user signs out before the form opens.
        ARKApplication.getInstance().saveUser(null);
        BusOrderInputActivity form = openForm("K1001");
        choose(form, R.id.bus_input_passenger_input_empty_row, 0);
        // With no user, submitting opens the sign-in screen carrying the typed mobile instead of
        // booking.
        Intent signIn = submit(form, "13800000001");
        assertEquals(BoudWeltaRexActivity.class.getName(), signIn.getComponent().getClassName());
        assertEquals("13800000001", signIn.getStringExtra("mobile"));

        BoudWeltaRexActivity byCode = Robolectric.buildActivity(BoudWeltaRexActivity.class, signIn).setup().get();
        byCode.findViewById(R.id.te_getcode_button).performClick();
        await(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) byCode.findViewById(R.id.te_code_edit)).setText(server.getStore().first("verify_codes", c -> "13800000001".equals(c.getString("mobile"))).getString("code"));
        byCode.findViewById(R.id.te_submit_button).performClick();
        await(byCode::isFinishing);
        // Cancels the Timer held in the sign-in screen's timer field.
        ReflectionHelpers.<Timer>getField(byCode, "timer").cancel();
        // Handing the sign-in result back makes the form carry on booking without another tap, so
        // the detail screen opens and the order is under that mobile's account.
        shadowOf(form).receiveResult(signIn, shadowOf(byCode).getResultCode(), shadowOf(byCode).getResultIntent());
        await(() -> shadowOf(form).peekNextStartedActivity() != null);
        assertEquals(BusOrderDetailActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        assertEquals("zhangsan", server.getStore().first("ark_bus_orders", o -> true).getString("login"));
    }

    @Test
    public void aBusIsBookedOnlyWhileItsSeatsAreNotHeldByLiveOrders() throws Exception {
        // K1001 gets 2 seats. The held order for the same bus, station and date carries two
        // passengers and has no cancelled flag, so it takes both seats and one more passenger does
        // not fit.
        bus("K1001").put("ticketCount", 2);
        JSONObject held = new JSONObject().fluentPut("orderNumber", "B1").fluentPut("busNumber", "K1001")
                .fluentPut("fromStationName", "北京六里桥长途客运站").fluentPut("ticketDate", StringUtils.formatDate(tomorrow))
                .fluentPut("passengers", new JSONArray().fluentAdd("a").fluentAdd("b")).fluentPut("created", System.currentTimeMillis());
        server.getStore().add("ark_bus_orders", held);
        BusOrderInputActivity form = openForm("K1001");
        choose(form, R.id.bus_input_passenger_input_empty_row, 0);

        // No screen is started: submit returns null and the alert reads 余票不足.
        assertEquals(null, submit(form, "13900000009"));
        assertEquals("余票不足", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // Flagging the held order cancelled frees its seats, and the same form now books.
        held.put("cancelled", true);
        assertNotNull(submit(form, "13900000009"));
    }

    @Test
    public void choosesOnlyTheBusDocumentsUpToItsTicketCountAndOneFetcher() throws Exception {
        // orderTicketCount, given as the string "1", caps an order on K1003 at one passenger.
        bus("K1003").put("orderTicketCount", "1");
        BusOrderInputActivity form = openForm("K1003");
        OrderSelectPassengerActivity chooser = choose(form, R.id.bus_input_passenger_input_empty_row, 0, 1);
        ListView rows = chooser.findViewById(R.id.select_passenger_list);
        // For this bus the chooser lists two of the three kept passengers.
        assertEquals(2, rows.getAdapter().getCount());
        assertFalse(rows.isItemChecked(1));
        // Tapping past the cap leaves row 1 unchecked and shows this toast; only one passenger
        // reaches the form.
        assertEquals("最多选择1位乘客", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ((LinearLayout) form.findViewById(R.id.bus_input_passenger_container)).getChildCount());

        // The fetcher is chosen through its own row; row 1 of that chooser is 赵六.
        choose(form, R.id.bus_input_fetch_ticket_row, 1);
        LinearLayout fetcher = form.findViewById(R.id.bus_input_fetch_ticket_container);
        assertEquals("赵六", text(fetcher.getChildAt(0), R.id.passenger_name_text));
    }
}
