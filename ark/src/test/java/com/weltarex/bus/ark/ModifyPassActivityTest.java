/*
 * Checks the password change screen. Input is checked on the screen first: too short a password
 * puts an error on the field, and a mismatch shows a toast. Only then is the new password sent. On
 * success the screen finishes, and the password is updated in both the app's current user and the
 * backend's record. The second test signs in with an SMS code instead of a password, then changes
 * the password the same way.
 */
package com.weltarex.bus.ark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import android.widget.EditText;

import com.weltarex.bus.ark.helper.Navigator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;

/** The ark password change: checked on the screen, then changed on the server and kept on the device. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ARKApplication.class)
public class ModifyPassActivityTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = ArkTestSupport.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void changesThePasswordOfTheSignedInAccount() throws Exception {
        ArkTestSupport.signIn();
        ModifyPassActivity screen = Robolectric.buildActivity(ModifyPassActivity.class).setup().get();
        EditText password = screen.findViewById(R.id.new_password_input);
        EditText confirm = screen.findViewById(R.id.confirm_password_input);

        // Five characters fail the length rule, which shows as the field's error text, not as a
        // toast.
        password.setText("12345");
        screen.findViewById(R.id.submit_modify_button).performClick();
        assertEquals("密码长度不符合规则!", password.getError().toString());
        password.setText("newpass1");
        confirm.setText("newpass2");
        screen.findViewById(R.id.submit_modify_button).performClick();
        assertEquals("两次输入的密码不一样!", ShadowToast.getTextOfLatestToast());

        // The trailing space in the confirmation is not counted: the comparison succeeds and
        // newpass1 is what gets saved.
        confirm.setText("newpass1 ");
        screen.findViewById(R.id.submit_modify_button).performClick();
        ArkTestSupport.await(screen::isFinishing);
        assertEquals("密码修改成功!", ShadowToast.getTextOfLatestToast());
        assertEquals("newpass1", ARKApplication.getInstance().getCurrentUser().getPassword());
        assertEquals("newpass1", server.getStore().first("users", u -> "zhangsan".equals(u.getString("login"))).getString("password"));
        // The saved sign-in in the LoginInfo preferences still has a user name after the change.
        assertFalse(screen.getSharedPreferences("LoginInfo", 0).getString("userName", "").isEmpty());
    }

    @Test
    public void anAccountSignedInWithACodeChangesItsPassword() throws Exception {
        Activity more = ArkTestSupport.host();
        Navigator.toLogin(more);
        // Navigator.toLogin opens the code sign-in screen, which is built from the intent it
        // started.
        BoudWeltaRexActivity byCode = Robolectric.buildActivity(BoudWeltaRexActivity.class, shadowOf(more).getNextStartedActivity()).setup().get();
        byCode.phoneEdit.setText("13800000001");
        byCode.getCodeButton.performClick();
        ArkTestSupport.await(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) byCode.findViewById(R.id.te_code_edit)).setText(server.getStore().first("verify_codes", c -> "13800000001".equals(c.getString("mobile"))).getString("code"));
        byCode.findViewById(R.id.te_submit_button).performClick();
        ArkTestSupport.await(byCode::isFinishing);
        // Stops the countdown that the code request started.
        byCode.timer.cancel();
        // After a code sign-in, the phone number serves as the user name.
        assertEquals("13800000001", ARKApplication.getCurrentUser().getUserName());

        ModifyPassActivity screen = Robolectric.buildActivity(ModifyPassActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.new_password_input)).setText("newpass1");
        ((EditText) screen.findViewById(R.id.confirm_password_input)).setText("newpass1");
        screen.findViewById(R.id.submit_modify_button).performClick();
        ArkTestSupport.await(screen::isFinishing);
        assertEquals("密码修改成功!", ShadowToast.getTextOfLatestToast());
        // Signing in with zhangsan's phone by code is expected to change zhangsan's record on the
        // backend.
        assertEquals("newpass1", server.getStore().first("users", u -> "zhangsan".equals(u.getString("login"))).getString("password"));
    }
}
