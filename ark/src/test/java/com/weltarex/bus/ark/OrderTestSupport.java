package com.weltarex.bus.ark;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.weltarex.bus.ark.api.ApiClient;
import com.weltarex.bus.ark.model.SubmitOrderRequest;
import com.weltarex.bus.ark.model.keep.UserWeltarexModel;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.function.BooleanSupplier;

import stubserver.BackendServer;
import stubserver.Store;

/** For the order screens' tests: the backend stand-in with ark account zhangsan signed in, orders booked and paid on it, screens waited for. */
final class OrderTestSupport {
    static final String DAY = LocalDate.now().plusDays(10).format(DateTimeFormatter.BASIC_ISO_DATE);

    private OrderTestSupport() {
    }

    static BackendServer start() throws Exception {
        BackendServer server = new BackendServer(Store.seeded());
        String base = "http://127.0.0.1:" + server.start(0) + BackendServer.PATH;
        System.setProperty(ApiClient.BASE_URL_PROPERTY, base);
        System.setProperty("ark.ticket_base_url", base + "/kyfw");
        UserWeltarexModel user = new UserWeltarexModel();
        user.setUserName("zhangsan");
        user.setPassword("zs123456");
        ARKApplication.getInstance().saveUser(user);
        return server;
    }

    /** Books G101 北京南-上海虹桥 二等座 for the passenger on DAY, as the ark's order form does; its number. */
    static String book(String passenger) {
        SubmitOrderRequest request = new SubmitOrderRequest();
        request.setUserName("zhangsan");
        request.setPassword("zs123456");
        request.setTrainNumber("G101");
        request.setDepartDate(DAY);
        request.setFromStation("北京南");
        request.setToStation("上海虹桥");
        request.setSeatCode("O");
        request.setPassengers(passenger + ",身份证,110101199001010011,成人票,1990-01-01,0");
        request.setMobile("13800000001");
        return new ApiClient().submitOrder(request).getData().get("orderNumber");
    }

    /** What only a test may do: the payment gateway reports the order paid. */
    static void pay(BackendServer server, String orderNumber) {
        server.getStore().add("payments", new JSONObject().fluentPut("orderNumber", orderNumber).fluentPut("paid", true));
    }

    /** The screen that opener started last, built from its intent. */
    static <T extends Activity> T next(Activity opener, Class<T> type) {
        Intent intent = shadowOf(opener).getNextStartedActivity();
        assertTrue(intent.getComponent().getClassName(), intent.getComponent().getClassName().equals(type.getName()));
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Taps a button of the dialog showing last. */
    static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }
}
