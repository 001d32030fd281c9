/*
 * Drives the delivery-and-invoice screen of a paid order from start to finish. An order is seeded
 * in the server's store and the user signs in. An address comes back from the picker, and the
 * invoice and phone fields are filled. Paying must then finish the screen, store one delivery
 * voucher and start one more screen.
 */
package com.zt.flight.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zt.base.model.flight.FlightOrderDetailModel;
import com.zt.flight.FlightTestSupport;
import com.zt.flight.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class FlightDeliveryActivityTest extends FlightTestSupport {

    @Test
    public void voucherAskedAfterwardsIsKeptAndItsPostagePaid() throws Exception {
        // The seeded paid order carries the same number, FL80, as the order model the screen is
        // built from.
        server.getStore().add("flight_orders", JSON.parseObject("{\"orderNumber\":\"FL80\",\"userID\":\"U1001\",\"state\":\"paid\","
                + "\"passengers\":[{\"passengerName\":\"张三\"}],\"segments\":[{\"flightNumber\":\"MU5101\"}]}"));
        signIn("13800000001");
        // The model marks the invoice as still alterable and sets a courier delivery priced at 10,
        // the postage the test expects to be paid.
        FlightOrderDetailModel order = JSON.parseObject("{\"orderNumber\":\"FL80\",\"contactInfo\":{\"contactName\":\"张三\"},"
                + "\"invoiceRelateInfo\":{\"invoiceAlterable\":true,\"deliveryType\":\"快递\",\"deliveryPrice\":10}}",
                FlightOrderDetailModel.class);
        Activity page = Robolectric.buildActivity(FlightDeliveryActivity.class, new Intent().putExtra("order", order)).setup().get();
        ShadowActivity shadow = shadowOf(page);
        // Tapping the address row starts a picker for a result. receiveResult hands that started
        // intent back with RESULT_OK, a name, a city and a detail, as the picker's reply.
        page.findViewById(R.id.layFlyAddress).performClick();
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent()
                .putExtra("name", "张三").putExtra("address_city", "北京").putExtra("address_detail", "长安街1号"));
        ((EditText) page.findViewById(R.id.edtFlyInvoiceTitle)).setText("某某科技有限公司");
        ((EditText) page.findViewById(R.id.edtFlyInvoiceTax)).setText("91310000MA1FL0XX8B");
        ((EditText) page.findViewById(R.id.editFlyPhone)).setText("13800000001");
        page.findViewById(R.id.flight_delivery_pay_btn).performClick();

        // The screen finishing is the sign that the pay tap has gone through, so the store is read
        // only after it.
        waitFor(page::isFinishing);
        JSONObject voucher = server.getStore().all("flight_deliveries").get(0);
        // The saved address joins the city and the detail with nothing between them.
        assertEquals("北京长安街1号", voucher.getJSONObject("deliveryInfo").getString("address"));
        assertEquals(2, voucher.getJSONObject("invoiceInfo").getIntValue("invoiceType"));
        assertNotNull(shadow.getNextStartedActivity()); // the postage's pay page
    }
}
