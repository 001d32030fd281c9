/*
 * Runs the code sign-in screen against a local stub backend seeded with known users and orders.
 * setUp points the API base URL property at that server and clears any signed-in user, and
 * tearDown clears the user again and stops the server. Tests type a mobile number, ask for a code
 * and read the issued code straight from the server's store. The await helper lets the network
 * callbacks reach the UI before each check.
 */
package com.zt.base.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zt.base.R;
import com.zt.base.activity.CtripLoginCodeActivity;
import com.zt.base.config.ZTConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import ctrip.business.login.CTLoginManager;
import stubserver.BackendServer;
import stubserver.Store;

/** The sign-in screen: a code is asked for, entered, and the user is signed in. */
@RunWith(RobolectricTestRunner.class)
public class LoginCodeFragmentTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = new BackendServer(Store.seeded());
        // Port 0 lets the server pick a free port; the value start returns is put into the base
        // URL the app reads.
        System.setProperty(ZTConfig.API_BASE_URL_PROPERTY, "http://127.0.0.1:" + server.start(0) + BackendServer.PATH);
        CTLoginManager.getInstance().updateUserModel(null, false);
    }

    @After
    public void tearDown() {
        CTLoginManager.getInstance().updateUserModel(null, false);
        server.stop();
    }

    /**
     * Polls up to 250 times, 20 ms apart (about five seconds), and idles the main looper each
     * round so callbacks posted from network threads run. It fails the test if the condition never
     * holds.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void signsInWithTheCodeSentToTheMobile() throws Exception {
        Activity activity = Robolectric.buildActivity(CtripLoginCodeActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.etPhoneNumber)).setText("13800000001");
        activity.findViewById(R.id.btnSendCode).performClick();
        // the countdown starts once the code is sent
        await(() -> !activity.findViewById(R.id.btnSendCode).isEnabled());
        // Only rows whose mobile matches are considered, so codes issued to other numbers don't
        // interfere.
        JSONObject issued = server.getStore().first("verify_codes", c -> "13800000001".equals(c.getString("mobile")));

        // a wrong code is refused and nobody is signed in
        ((EditText) activity.findViewById(R.id.etCode)).setText("x");
        // The agreement row is clicked once here and not again before the second attempt.
        activity.findViewById(R.id.agree_protocol_layout).performClick();
        activity.findViewById(R.id.btnLogin).performClick();
        // A refused code changes nothing to wait for, so a fixed pause plus one looper idle gives
        // the reply time to arrive.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertNull(CTLoginManager.getInstance().getUserInfoModel());

        ((EditText) activity.findViewById(R.id.etCode)).setText(issued.getString("code"));
        activity.findViewById(R.id.btnLogin).performClick();
        // A successful sign-in finishes the activity with RESULT_OK, and the seeded account for
        // this number has the id U1001.
        await(activity::isFinishing);
        assertEquals("U1001", CTLoginManager.getInstance().getUserID());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    private static String latestToast() {
        return ShadowToast.getLatestToast() == null ? null : ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    @Test
    public void sendButtonAsksForAnSmsCodeAndTheLaterEntryForAVoiceCode() throws Exception {
        Activity activity = Robolectric.buildActivity(CtripLoginCodeActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.etPhoneNumber)).setText("13800000001");
        activity.findViewById(R.id.btnSendCode).performClick();
        await(() -> latestToast() != null);
        assertEquals("验证码已发送", latestToast());

        // Advances the main looper's clock by 30 seconds before the voice entry is clicked.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        activity.findViewById(R.id.login_type_voice).performClick();
        await(() -> "语音验证码已发送".equals(latestToast()));
    }

    @Test
    public void newMobileSignsInAsANewUserWithoutTheSeededUsersOrders() throws Exception {
        Activity activity = Robolectric.buildActivity(CtripLoginCodeActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.etPhoneNumber)).setText("13700000003");
        activity.findViewById(R.id.btnSendCode).performClick();
        // The code only exists in the store once the request has reached the server, so the test
        // waits for that row before reading it.
        await(() -> server.getStore().first("verify_codes", c -> "13700000003".equals(c.getString("mobile"))) != null);
        ((EditText) activity.findViewById(R.id.etCode)).setText(
                server.getStore().first("verify_codes", c -> "13700000003".equals(c.getString("mobile"))).getString("code"));
        activity.findViewById(R.id.agree_protocol_layout).performClick();
        activity.findViewById(R.id.btnLogin).performClick();
        await(activity::isFinishing);

        String userId = CTLoginManager.getInstance().getUserID();
        // A fresh seeded store is checked, so the new user's id must not belong to any seeded
        // user. The server store must hold no bus orders for it.
        assertNull(Store.seeded().first("users", u -> userId.equals(u.getString("userID"))));
        assertTrue(server.getStore().find("bus_orders", o -> userId.equals(o.getString("userID"))).isEmpty());
    }

    @Test
    public void qqAndWeChatSignInRowIsShown() {
        Activity activity = Robolectric.buildActivity(CtripLoginCodeActivity.class).setup().get();
        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.login_third_container_ll).getVisibility());
        activity.findViewById(R.id.agree_protocol_layout).performClick();
        activity.findViewById(R.id.login_qq_tv).performClick();
        // No QQ app is installed in the test environment, so the row reports that instead of
        // starting a sign-in.
        assertEquals("您未安装该应用", latestToast());
    }
}
