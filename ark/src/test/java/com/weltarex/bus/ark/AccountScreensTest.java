package com.weltarex.bus.ark;

import static com.weltarex.bus.ark.ArkTestSupport.await;
import static com.weltarex.bus.ark.ArkTestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.weltarex.bus.ark.helper.Navigator;
import com.weltarex.bus.ark.helper.PrefsHelper;
import com.weltarex.bus.ark.model.LoginType;
import com.weltarex.bus.ark.model.OrderModel2;
import com.weltarex.bus.ark.util.AppUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;

/**
 * The 12306 account screens, the settings page and the vouchers, against the backend and 12306
 * stand-ins: captchas are the ones the 12306 stand-in issued, codes the ones the backend sent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ARKApplication.class)
public class AccountScreensTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // start also points the app's base URLs at this server through system properties, so it
        // must run before any screen is built.
        server = ArkTestSupport.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The code of the last captcha the 12306 stand-in issued for purpose, once the screen shows it. */
    private String captcha(Activity screen, int progressId, String purpose) {
        // A hidden progress view means the captcha request has finished, so the latest kyfw
        // session holds the code this screen shows rather than an older or missing one.
        await(() -> screen.findViewById(progressId).getVisibility() == View.GONE);
        return ArkTestSupport.captcha(server, purpose);
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Matches on the class's full name, so a screen that is not on the test classpath can still be
     * checked through the String overload.
     */
    private static ShadowActivity.IntentForResult next(Activity screen, Class<?> target) {
        return next(screen, target.getName());
    }

    /** The screen that screen opened last, which must be the screen named target. */
    private static ShadowActivity.IntentForResult next(Activity screen, String target) {
        // getNext… takes the intent off the queue, so a second call sees the screen started after
        // this one, or null.
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(target, started.intent.getComponent().getClassName());
        return started;
    }

    /**
     * Reads the backend's own record for the phone, not the app's copy, so asserts on it check
     * what the server stored.
     */
    private JSONObject arkUser(String mobile) {
        return server.getStore().first("users", u -> mobile.equals(u.getString("mobilephone")));
    }

    @Test
    public void signsIn12306WithTheCaptchaTheStandInIssued() throws Exception {
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        more.findViewById(R.id.switch_12306_account_layout).performClick();
        ShadowActivity.IntentForResult opened = next(more, LoginBy12306Activity.class);
        assertEquals(Navigator.REQUEST_LOGIN_12306, opened.requestCode);
        LoginBy12306Activity login = Robolectric.buildActivity(LoginBy12306Activity.class, opened.intent).setup().get();
        String code = captcha(login, R.id.progressCaptcha12306, "login");
        type(login, R.id.editTextUser12306, "wangwu12306");
        type(login, R.id.editTextPwd12306, "ww123456");
        // A captcha certain to be wrong: if the issued code is "0000" this types "1111", and for
        // any other code it types "0000".
        type(login, R.id.editTextCaptcha12306, code.equals("0000") ? "1111" : "0000");
        login.findViewById(R.id.buttonLogin).performClick();
        await(() -> "验证码不正确".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong captcha leaves the screen open, so the same form can be retried below.
        assertFalse(login.isFinishing());

        type(login, R.id.editTextCaptcha12306, captcha(login, R.id.progressCaptcha12306, "login"));
        login.findViewById(R.id.buttonLogin).performClick();
        await(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("wangwu12306", PrefsHelper.getString("userName_12306_encoded"));
        // Signing in to 12306 also signs an ark user in; this test expects the one with phone
        // 13700000003, and the backend's record for that phone then holds the 12306 user name.
        assertEquals("13700000003", ARKApplication.getCurrentUser().getMobile());
        assertEquals("wangwu12306", arkUser("13700000003").getJSONObject("account12306").getString("userName12306"));
    }

    @Test
    public void theTyped12306AccountStaysWhenTheSignInComesBack() throws Exception {
        // Stored credentials prefill the form when it opens, which the first assert checks.
        PrefsHelper.putString("userName_12306_encoded", "wangwu12306");
        PrefsHelper.putString("userPwd_12306_encoded", "ww123456");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Navigator.toLogin12306(host, false, false);
        ActivityController<LoginBy12306Activity> login = Robolectric.buildActivity(LoginBy12306Activity.class,
                next(host, LoginBy12306Activity.class).intent).setup();
        assertEquals("wangwu12306", ((EditText) login.get().findViewById(R.id.editTextUser12306)).getText().toString());
        type(login.get(), R.id.editTextUser12306, "zhaoliu12306");
        type(login.get(), R.id.editTextPwd12306, "zl123456");
        // Pausing and resuming must not reload the stored account over what was typed, so both
        // typed values have to survive.
        login.pause().resume();
        assertEquals("zhaoliu12306", ((EditText) login.get().findViewById(R.id.editTextUser12306)).getText().toString());
        assertEquals("zl123456", ((EditText) login.get().findViewById(R.id.editTextPwd12306)).getText().toString());
    }

    @Test
    public void a12306AccountWhosePhoneHasAnArkAccountIsBoundBySigningInWithACode() throws Exception {
        // An ark account with this phone makes the 12306 sign-in open the bind screen instead of
        // finishing at once; the bind screen is expected to come up with this phone already filled
        // in.
        server.getStore().add("users", new JSONObject().fluentPut("login", "zhaoliu").fluentPut("mobilephone", "13600000004")
                .fluentPut("password", "zl000000"));
        MoreActivity host = Robolectric.buildActivity(MoreActivity.class).setup().get();
        Navigator.toLogin12306(host, false, false);
        LoginBy12306Activity login = Robolectric.buildActivity(LoginBy12306Activity.class, next(host, LoginBy12306Activity.class).intent)
                .setup().get();
        type(login, R.id.editTextCaptcha12306, captcha(login, R.id.progressCaptcha12306, "login"));
        type(login, R.id.editTextUser12306, "zhaoliu12306");
        type(login, R.id.editTextPwd12306, "zl123456");
        login.findViewById(R.id.buttonLogin).performClick();
        // peek leaves the intent queued, so next() below can still take it and check it.
        await(() -> shadowOf(login).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult bind = next(login, BoudWeltaRexActivity.class);
        assertEquals(Navigator.REQUEST_LOGIN, bind.requestCode);

        BoudWeltaRexActivity byCode = Robolectric.buildActivity(BoudWeltaRexActivity.class, bind.intent).setup().get();
        assertEquals("13600000004", byCode.phoneEdit.getText().toString());
        byCode.findViewById(R.id.te_submit_button).performClick();
        // Submitting without a code fails on the screen itself, so the toast is there at once with
        // no wait.
        assertEquals("请输入您收到的验证码", ShadowToast.getTextOfLatestToast());
        byCode.getCodeButton.performClick();
        await(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        // After a code is sent, its button stays disabled while the countdown runs.
        assertFalse(byCode.getCodeButton.isEnabled());
        // Types the code the backend recorded for this phone in verify_codes.
        type(byCode, R.id.te_code_edit, server.getStore().first("verify_codes", c -> "13600000004".equals(c.getString("mobile"))).getString("code"));
        byCode.findViewById(R.id.te_submit_button).performClick();
        await(byCode::isFinishing);
        // Stops the countdown that the code request started.
        byCode.timer.cancel();
        assertEquals(Activity.RESULT_OK, shadowOf(byCode).getResultCode());
        assertEquals("13600000004", ARKApplication.getCurrentUser().getUserName());
        assertEquals("zhaoliu12306", arkUser("13600000004").getJSONObject("account12306").getString("userName12306"));

        // Hands the bind screen's OK back to the 12306 sign-in, which must then finish with OK as
        // well.
        shadowOf(login).receiveResult(bind.intent, Activity.RESULT_OK, null);
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
    }

    @Test
    public void registersA12306AccountAndShowsThePrivileges() throws Exception {
        AppUtil.getUpdateFiles();
        MoreActivity host = Robolectric.buildActivity(MoreActivity.class).setup().get();
        Navigator.toLogin12306(host, false, false);
        LoginBy12306Activity login = Robolectric.buildActivity(LoginBy12306Activity.class, next(host, LoginBy12306Activity.class).intent)
                .setup().get();
        login.findViewById(R.id.buttonRegister).performClick();
        Registor12306Activity register = Robolectric.buildActivity(Registor12306Activity.class,
                next(login, Registor12306Activity.class).intent).setup().get();
        // Read before the form is filled, so the wait for the captcha does not run after the
        // failing submit.
        String code = captcha(register, R.id.progress, "register");
        type(register, R.id.name_edit, "孙七");
        type(register, R.id.idcard_edit, "110101199003071234");
        type(register, R.id.phone_edit, "13500000005");
        type(register, R.id.password_edit, "sq123456");
        type(register, R.id.code_edit, code);
        register.findViewById(R.id.ok_btn).performClick();
        // The rejected ID card is reported on the screen with no server call, so running the main
        // looper once is enough to see the toast.
        ShadowLooper.idleMainLooper();
        assertEquals("请填写正确的证件号码", ShadowToast.getTextOfLatestToast());

        // Only the last digit changes, and the screen now accepts the number and registers.
        type(register, R.id.idcard_edit, "110101199003071233");
        register.findViewById(R.id.ok_btn).performClick();
        await(register::isFinishing);
        assertEquals("13500000005", PrefsHelper.getString("userName_12306_encoded"));
        assertEquals("孙七", server.getStore().first("kyfw_accounts", a -> "13500000005".equals(a.getString("userName"))).getString("realName"));

        RegistorSuccessActivity success = Robolectric.buildActivity(RegistorSuccessActivity.class,
                next(register, RegistorSuccessActivity.class).intent).setup().get();
        assertTrue(((TextView) success.findViewById(R.id.egais_privilege)).getText().toString().contains("手机购票"));
        success.findViewById(R.id.back_btn).performClick();
        assertTrue(success.isFinishing());
    }

    @Test
    public void theBoundAccountSignsInAgainOrFallsBackToTheFullForm() throws Exception {
        // zhangsan is signed in, and the stored 12306 password is wrong on purpose, so the bound
        // sign-in fails first.
        signIn();
        PrefsHelper.putString("userName_12306_encoded", "wangwu12306");
        PrefsHelper.putString("userPwd_12306_encoded", "changed1");
        MoreActivity host = Robolectric.buildActivity(MoreActivity.class).setup().get();
        Navigator.toRelogin12306(host);
        ShadowActivity.IntentForResult opened = next(host, Login12306BoundedActivity.class);
        assertEquals(Navigator.REQUEST_RELOGIN_12306, opened.requestCode);
        Login12306BoundedActivity login = Robolectric.buildActivity(Login12306BoundedActivity.class, opened.intent).setup().get();
        assertEquals("wangwu12306", ((TextView) login.findViewById(R.id.headerUserNameText)).getText().toString());
        type(login, R.id.editTextCaptcha12306, captcha(login, R.id.progressCaptcha12306, "login"));
        login.findViewById(R.id.buttonLogin).performClick();
        // The failed bound sign-in makes the full form visible and hides the short one; the wait
        // is on that switch.
        await(() -> login.findViewById(R.id.loginForm12306).getVisibility() == View.VISIBLE);
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, login.findViewById(R.id.loginNormalBox12306).getVisibility());

        type(login, R.id.editTextPwd12306, "ww123456");
        // The full form has its own captcha view and progress, so the code is read through those
        // ids.
        type(login, R.id.editTextCaptcha12306Bound, captcha(login, R.id.progressCaptcha12306Bound, "login"));
        login.findViewById(R.id.buttonLogin).performClick();
        await(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        // The returned phone is 13700000003, yet the 12306 account is stored on zhangsan's own
        // record (13800000001), and the corrected password replaces the stored one.
        assertEquals("13700000003", shadowOf(login).getResultIntent().getStringExtra("phoneNumber"));
        assertEquals(LoginType.Login12306, ARKApplication.getInstance().getLoginType());
        assertEquals("ww123456", PrefsHelper.getString("userPwd_12306_encoded"));
        assertEquals("wangwu12306", arkUser("13800000001").getJSONObject("account12306").getString("userName12306"));
    }

    @Test
    public void settingsShowTheAccountsAndOpenTheirScreens() throws Exception {
        signIn();
        PrefsHelper.putString("userName_12306_encoded", "wangwu12306");
        ActivityController<MoreActivity> controller = Robolectric.buildActivity(MoreActivity.class).setup();
        MoreActivity more = controller.get();
        // The 12306 name comes from preferences at once, while the voucher count arrives later, so
        // only the count is waited for.
        assertEquals("wangwu12306", ((TextView) more.findViewById(R.id.user_name_view)).getText().toString());
        TextView vouchers = more.findViewById(R.id.voucher_count_view);
        await(() -> vouchers.getVisibility() == View.VISIBLE);
        assertEquals("(2)", vouchers.getText().toString());

        more.findViewById(R.id.change_password_layout).performClick();
        next(more, ModifyPassActivity.class);
        more.findViewById(R.id.switch_12306_account_layout).performClick();
        // Switching the 12306 account first asks for confirmation, and the new screen starts only
        // after the positive button is pressed and the main looper has run.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(next(more, LoginBy12306Activity.class).intent.getBooleanExtra("fromMoreActivity", false));
        more.findViewById(R.id.recommend_layout).performClick();
        Activity recommend = Robolectric.buildActivity(AppCommendListActivity.class, next(more, AppCommendListActivity.class).intent)
                .setup().get();
        assertEquals("暂无推荐应用", ((TextView) recommend.findViewById(R.id.plain_list_empty)).getText().toString());
        more.findViewById(R.id.notify_layout).performClick();
        Activity notify = Robolectric.buildActivity(NotifyListActivity.class, next(more, NotifyListActivity.class).intent)
                .setup().get();
        notify.findViewById(R.id.back_layout).performClick();
        assertTrue(notify.isFinishing());

        // After logout there is no current user, and pause and resume refresh the page, so the
        // change-password row now opens the code sign-in with the settings request code, plus a
        // hint toast.
        more.findViewById(R.id.logout_layout).performClick();
        assertNull(ARKApplication.getCurrentUser());
        controller.pause().resume();
        more.findViewById(R.id.change_password_layout).performClick();
        assertEquals(Navigator.REQUEST_LOGIN_FROM_MORE, next(more, BoudWeltaRexActivity.class).requestCode);
        ShadowLooper.idleMainLooper();
        assertEquals("手机验证码登录，无需密码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void vouchersAreListedByStatusAndAUsedOneOpensItsOrder() throws Exception {
        signIn();
        MyVoucherActivity screen = Robolectric.buildActivity(MyVoucherActivity.class).setup().get();
        LinearLayout list = screen.findViewById(R.id.voucherListLayout);
        // Unused vouchers come first, and their rows are tagged list_0 onward.
        await(() -> list.getChildCount() == 4);
        assertEquals("券号：AK0001", ((TextView) ((LinearLayout) list.findViewWithTag("list_0")).getChildAt(0)).getText().toString());

        screen.findViewById(R.id.used_voucher).performClick();
        // Used voucher rows carry list2_ tags instead, so the wait tells the used list apart from
        // the unused one.
        await(() -> list.findViewWithTag("list2_0") != null);
        assertEquals(2, list.getChildCount());
        list.findViewWithTag("list2_0").performClick();
        // A used voucher opens its order's detail screen, carrying the order as a serializable
        // extra.
        OrderModel2 order = (OrderModel2) next(screen, "com.weltarex.bus.ark.OrderDetailActivity")
                .intent.getSerializableExtra("orderModel");
        assertEquals("AK202403011001", order.getOrderNumber());

        screen.findViewById(R.id.expired_voucher).performClick();
        // The used list also has 2 children, so the wait checks the list_ tag as well to be sure
        // the expired rows have replaced it.
        await(() -> list.getChildCount() == 2 && list.findViewWithTag("list_0") != null);
        assertEquals("金额：15", ((TextView) ((LinearLayout) list.findViewWithTag("list_0")).getChildAt(1)).getText().toString());
        screen.findViewById(R.id.unused_voucher).performClick();
        // Checked without a wait, so switching back to unused must refill the list right away.
        assertEquals(4, list.getChildCount());
    }
}
