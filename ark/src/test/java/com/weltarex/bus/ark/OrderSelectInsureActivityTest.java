/*
 * Robolectric tests for the service chooser the ark order form opens, run against a stub backend.
 * The helper opens the form, taps its insurance row, and builds the chooser from the intent the
 * form asked for. It keeps both the form and that intent, so the chooser's result can be handed
 * back and the form's totals checked. One test chooses a delivery service, adds an addressee and
 * places the order. The other changes a service so that it requires a 12306 sign-in, and checks
 * that a declined notice keeps the earlier choice.
 */
package com.weltarex.bus.ark;

import static com.weltarex.bus.ark.ArkTestSupport.passenger;
import static com.weltarex.bus.ark.ArkTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.weltarex.bus.ark.model.OrderModel2;
import com.weltarex.bus.ark.util.StringUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;

/** The services of an order (insurance, tickets sent to an addressee), chosen from the ark order form. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ARKApplication.class)
public class OrderSelectInsureActivityTest {
    private BackendServer server;
    /**
     * Set by openFromForm; the tests read its prices and hand it the chooser's result.
     */
    private OrderInputActivity form;
    /**
     * The intent the form opened the chooser with, needed to deliver the result back to the form.
     */
    private Intent opened;

    @Before
    public void setUp() throws Exception {
        server = ArkTestSupport.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Taps the form's insurance row and opens the screen it asks for. */
    private OrderSelectInsureActivity openFromForm() {
        // The form is opened without signing in; the first test signs in only when it is about to
        // submit.
        form = OrderInputActivityTest.openForm();
        form.findViewById(R.id.insurance_layout).performClick();
        opened = shadowOf(form).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(OrderSelectInsureActivity.class, opened).setup().get();
    }

    /** Taps a service's row and answers its notice with button. */
    private static void choose(OrderSelectInsureActivity screen, int row, int button) {
        ((LinearLayout) screen.findViewById(R.id.order_insure_list)).getChildAt(row).performClick();
        ArkTestSupport.answer(button);
    }

    private static boolean checked(OrderSelectInsureActivity screen, int row) {
        LinearLayout list = screen.findViewById(R.id.order_insure_list);
        return ((CheckBox) list.getChildAt(row).findViewById(R.id.cb_insure_select)).isChecked();
    }

    @Test
    public void sendsTheTicketsToANewAddresseeWithTheChosenService() {
        OrderSelectInsureActivity screen = openFromForm();
        assertEquals("保险与送票服务", text(screen, R.id.ticket_txt_tips));
        // Accepts the third service, which comes with ticket delivery.
        choose(screen, 2, DialogInterface.BUTTON_POSITIVE);
        screen.findViewById(R.id.layout_insure_ensure).performClick();
        screen.findViewById(R.id.layout_confirm).performClick();
        // Confirming a delivery service without an addressee is refused.
        assertEquals("请选择收件地址", ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.ll_addressee_select_appendlayout).performClick();
        Intent editing = shadowOf(screen).getNextStartedActivityForResult().intent;
        AddresseeEditActivity editor = Robolectric.buildActivity(AddresseeEditActivity.class, editing).setup().get();
        ((EditText) editor.findViewById(R.id.addressee_name)).setText("张三");
        ((EditText) editor.findViewById(R.id.addressee_phone)).setText("13800000001");
        ((EditText) editor.findViewById(R.id.addressee_address)).setText("北京市东城区一号");
        // Saving with a name, phone and address sets the editor's result to OK.
        editor.findViewById(R.id.addressee_save).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        // Passes only the OK code back with no data, after which the chooser's addressee list has
        // the new entry.
        shadowOf(screen).receiveResult(editing, Activity.RESULT_OK, null);
        LinearLayout addressees = screen.findViewById(R.id.ll_addressee_select_content);
        // Selects the new addressee, the first row, so the confirmation can go through.
        addressees.getChildAt(0).findViewById(R.id.addresseeBody).performClick();
        screen.findViewById(R.id.layout_confirm).performClick();
        assertTrue(screen.isFinishing());

        // The seat price is read before the result is delivered, so it does not depend on the
        // chosen service.
        double seat = Double.parseDouble(text(form, R.id.order_filght_price).replace("元", ""));
        shadowOf(form).receiveResult(opened, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertEquals("乘意险+送票 保额30万，纸质票送到家 *1份", text(form, R.id.insurance_text));
        // The service adds 25 to the seat; for a 100 seat the total shows 125.
        assertEquals("￥" + StringUtils.formatPrice(seat + 25), text(form, R.id.order_price));
        ArkTestSupport.signIn();
        OrderInputActivityTest.choosePassengers(form, passenger("张三", "成人票", "11010519491231002X", "1949-12-31"));
        Intent detail = OrderInputActivityTest.submit(form, "13800000001");
        String number = ((OrderModel2) detail.getSerializableExtra("orderModel")).getOrderNumber();
        JSONObject order = server.getStore().first("ark_orders", o -> number.equals(o.getString("orderNumber")));
        assertEquals("北京市东城区一号", order.getJSONObject("addressee").getString("address"));
        // 10 of the service's charge is stored as the order's delivery price.
        assertEquals(10.0, order.getDoubleValue("deliveryPrice"), 0.001);
    }

    @Test
    public void aServiceWithANoticeIsChosenOnlyOnceItIsAcceptedAndItsTargetSignedIn() {
        // Changes the stub's stored services for channel weltarex41 before the screen opens, so it
        // loads a third service whose notice requires a 12306 sign-in.
        JSONObject services = server.getStore().first("ark_services", s -> "weltarex41".equals(s.getString("channel")));
        services.getJSONArray("insurances").getJSONObject(2).put("noticeTarget", "12306");
        OrderSelectInsureActivity screen = openFromForm();
        // Declining the notice leaves the service unchosen and the second service still checked.
        choose(screen, 2, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(checked(screen, 1));
        assertFalse(checked(screen, 2));

        choose(screen, 2, DialogInterface.BUTTON_POSITIVE);
        // Accepting the notice starts the 12306 sign-in, since the service now names 12306 as its
        // target.
        Intent signIn = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals("com.weltarex.bus.ark.LoginBy12306Activity", signIn.getComponent().getClassName());
        shadowOf(screen).receiveResult(signIn, Activity.RESULT_OK, null);
        // Once the sign-in returns OK, the chooser sets resultSelected as its result.
        assertEquals(OrderSelectInsureActivity.resultSelected, shadowOf(screen).getResultCode());
        // Given resultSelected, the form finishes instead of updating its totals.
        shadowOf(form).receiveResult(opened, OrderSelectInsureActivity.resultSelected, null);
        assertTrue(form.isFinishing());
    }
}
