package com.weltarex.bus.ark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.weltarex.bus.ark.agent.TicketAgent;
import com.weltarex.bus.ark.api.ApiClient;
import com.weltarex.bus.ark.model.SubmitOrderRequest;
import com.weltarex.bus.ark.model.keep.PassengerModel;
import com.weltarex.bus.ark.model.keep.UserWeltarexModel;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.BackendServer;
import stubserver.Store;

/**
 * What the ark's screen tests share: the backend stand-in (the 12306 stand-in under kyfw), its accounts,
 * orders booked and paid on it, waiting for the screens' tasks.
 */
public final class ArkTestSupport {
    static final String DAY = LocalDate.now().plusDays(10).format(DateTimeFormatter.BASIC_ISO_DATE);

    private ArkTestSupport() {
    }

    /** Starts the backend stand-in on a free port and points the ark's server and 12306 settings at it. */
    public static BackendServer start() throws IOException {
        BackendServer server = new BackendServer(Store.seeded());
        String base = "http://127.0.0.1:" + server.start(0) + BackendServer.PATH;
        System.setProperty(ApiClient.BASE_URL_PROPERTY, base);
        System.setProperty("ark.ticket_base_url", base + "/kyfw");
        return server;
    }

    /** Signs the seeded ark account zhangsan in. */
    public static void signIn() {
        UserWeltarexModel user = new UserWeltarexModel();
        user.setUserName("zhangsan");
        user.setPassword("zs123456");
        user.setMobile("13800000001");
        ARKApplication.getInstance().saveUser(user);
    }

    /** The code of the last captcha the 12306 stand-in drew for purpose. */
    static String captcha(BackendServer server, String purpose) {
        List<JSONObject> sessions = server.getStore().all("kyfw_sessions");
        return sessions.get(sessions.size() - 1).getString("code_" + purpose);
    }

    /** Signs the 12306 session in as wangwu12306, typing the captcha drawn for it. */
    static void signIn12306(BackendServer server) {
        signIn12306(server, "wangwu12306", "ww123456");
    }

    /** Signs the 12306 session in as the seeded account, typing the captcha drawn for it. */
    static void signIn12306(BackendServer server, String userName, String password) {
        TicketAgent agent = new TicketAgent();
        agent.getCaptcha(ARKApplication.getInstance());
        assertTrue(agent.login(ARKApplication.getInstance(), userName, password, captcha(server, "login"), new HashMap<>()).isSuccess());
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

    static PassengerModel passenger(String name, String type, String idCard, String birth) {
        PassengerModel passenger = new PassengerModel();
        passenger.setPassengerName(name);
        passenger.setPassengerType(type);
        passenger.setPassportType("身份证");
        passenger.setPassportCode(idCard);
        passenger.setPassengerBirth(birth);
        return passenger;
    }

    /** The day ahead days from today. */
    static Calendar days(int ahead) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, ahead);
        return day;
    }

    /** A plain screen to open others from. */
    static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The screen that opener started last, built from its intent. */
    static <T extends Activity> T next(Activity opener, Class<T> type) {
        Intent intent = shadowOf(opener).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the main looper until done holds (the screens' tasks run on a pool and answer on the main thread). */
    public static void await(BooleanSupplier done) {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Taps a button of the dialog showing last. */
    public static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }
}
