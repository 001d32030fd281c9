/*
 * Seeds an unpaid order FL77 for user U1001 in the backend store, signs in, and opens
 * GlobalFlightOrderDetailActivity for it. Once the bottom bar appears, the test checks the ¥700
 * price, the visible pay and cancel buttons, and 待支付 in the first content row. It then taps the
 * title's right button and confirms the call dialog. It expects a dial intent for the service
 * number shown in the dialog.
 */
package global.zt.flight.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zt.flight.FlightTestSupport;
import com.zt.flight.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class GlobalFlightOrderDetailActivityTest extends FlightTestSupport {

    @Test
    public void unpaidOrderShowsItsFlightAndPriceWithPayAndCancel() throws Exception {
        // createTime is stamped with the current time in yyyy-MM-dd HH:mm:ss form, so the stored
        // order reads as just created.
        String created = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        Store store = server.getStore();
        store.add("flight_orders", JSON.parseObject("{\"orderNumber\":\"FL77\",\"userID\":\"U1001\",\"state\":\"unpaid\","
                + "\"orderPrice\":700,\"createTime\":\"" + created + "\",\"passengers\":[{\"passengerName\":\"张三\"}],"
                + "\"appendProducts\":[{\"productId\":\"FLT-INS-ACC\"}],\"segments\":[{\"flightNumber\":\"MU5101\","
                + "\"departCityName\":\"上海\",\"arriveCityName\":\"北京\",\"departDateTime\":\"2030-01-20 07:00:00\","
                + "\"arriveDateTime\":\"2030-01-20 09:15:00\"}]}"));
        // Sign-in comes after seeding, so the page's order request for U1001 finds FL77.
        signIn("13800000001");
        Activity page = Robolectric.buildActivity(GlobalFlightOrderDetailActivity.class,
                new Intent().putExtra("orderNumber", "FL77")).setup().get();
        View bottom = page.findViewById(R.id.global_order_detail_bottom_layout);
        // The bottom bar becomes visible only after the order has loaded, so the checks below wait
        // on it.
        waitFor(() -> bottom.getVisibility() == View.VISIBLE);
        // The stored orderPrice 700 is shown as "¥700".
        assertEquals("¥700", ((TextView) page.findViewById(R.id.global_order_bottom_price)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.global_order_bottom_pay).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.global_order_bottom_cancel).getVisibility());
        assertTrue(((TextView) ((android.view.ViewGroup) page.findViewById(R.id.global_order_detail_content)).getChildAt(0))
                .getText().toString().contains("待支付"));

        // the title's 咨询 offers the service line and dials it
        page.findViewById(R.id.flay_title_right).performClick();
        android.app.AlertDialog call = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        // The dialog message ends with " : 400-000-0000", the same number the dial intent must
        // carry.
        assertTrue(org.robolectric.Shadows.shadowOf(call).getMessage().toString().endsWith(" : 400-000-0000"));
        call.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets work posted by the button click run before the started activity is read.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals("tel:400-000-0000", org.robolectric.Shadows.shadowOf(page).getNextStartedActivity().getDataString());
    }
}
