package com.weltarex.bus.ark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.weltarex.bus.ark.agent.TicketAgent;
import com.weltarex.bus.ark.api.ApiClient;
import com.weltarex.bus.ark.model.keep.PassengerModel;
import com.weltarex.bus.ark.model.keep.UserWeltarexModel;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import stubserver.BackendServer;
import stubserver.Store;

/** What the order-form tests share: the backend stand-in (the 12306 stand-in under kyfw), its accounts, waiting for tasks. */
final class OrderFormFixture {
    final BackendServer server = new BackendServer(Store.seeded());

    OrderFormFixture() throws IOException {
        String base = "http://127.0.0.1:" + server.start(0) + BackendServer.PATH;
        System.setProperty(ApiClient.BASE_URL_PROPERTY, base);
        System.setProperty("ark.ticket_base_url", base + "/kyfw");
    }

    Store store() {
        return server.getStore();
    }

    /** Signs the ark account zhangsan in. */
    static void signIn() {
        UserWeltarexModel user = new UserWeltarexModel();
        user.setUserName("zhangsan");
        user.setPassword("zs123456");
        ARKApplication.getInstance().saveUser(user);
    }

    /** The code of the last captcha the 12306 stand-in drew for purpose. */
    String captcha(String purpose) {
        List<JSONObject> sessions = store().all("kyfw_sessions");
        return sessions.get(sessions.size() - 1).getString("code_" + purpose);
    }

    /** Signs the 12306 session in as wangwu12306, typing the captcha drawn for it. */
    void signIn12306() {
        TicketAgent agent = new TicketAgent();
        agent.getCaptcha(ARKApplication.getInstance());
        assertTrue(agent.login(ARKApplication.getInstance(), "wangwu12306", "ww123456", captcha("login"), new HashMap<>()).isSuccess());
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

    static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Runs the main looper until done holds (the screens' tasks run on a pool and answer on the main thread). */
    static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        ShadowLooper.idleMainLooper();
        assertEquals(true, done.getAsBoolean());
    }
}
