package com.zt.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.zt.base.R;
import com.zt.base.ZTBaseActivity;
import com.zt.base.helper.ZTSharePrefs;
import com.zt.base.login.ui.LoginCodeFragment;

/**
 * The sign-in screen: hosts the code-login fragment, remembers the mobile number that logged in,
 * and returns RESULT_OK to the screen that asked for the login. Opened with the optional extras
 * "phoneNumber" (prefilled) and "modifyLoginButtonContent".
 */
public class CtripLoginCodeActivity extends ZTBaseActivity {

    static final String LOGIN_NAME_KEY = "ctrip_login_name";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.base_login_container);
        setContentView(container);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.base_login_container, new LoginCodeFragment()).commit();
        }
    }

    /**
     * Called by the login fragment once the user is logged in; mobile (null for a third-party
     * login) is kept to prefill the next login.
     */
    public void loginSuccess(String mobile) {
        if (!TextUtils.isEmpty(mobile)) {
            ZTSharePrefs.getInstance().putString(LOGIN_NAME_KEY, mobile);
        }
        sendResult();
    }

    public void sendResult() {
        setResult(RESULT_OK, new Intent());
        finish();
    }
}
