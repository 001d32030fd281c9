/*
 * Screen that links a mobile number to a QQ or WeChat login. One button asks ZTLoginManager to
 * send a verification code to the typed number. The confirm button calls the "login" /
 * "bindThirdPartyPhone" service with the number, the code and the login token that
 * ThirdBindManager holds at that moment. When the service returns a user, it goes to
 * CTLoginManager and the screen finishes with RESULT_OK. Any other outcome keeps the screen open
 * so the user can try again.
 */
package com.zt.base.login.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.ixvefen.jsc.ZTService;
import com.zt.base.R;
import com.zt.base.ZTBaseActivity;
import com.zt.base.business.TZError;
import com.zt.base.business.ZTCallbackBase;
import com.zt.base.login.ZTLoginManager;

import ctrip.android.login.manager.ThirdBindManager;
import ctrip.android.login.provider.LoginUserInfoViewModel;
import ctrip.business.login.CTLoginManager;

/**
 * Binds a mobile number to a QQ / WeChat account that has none yet: with the number and its
 * verification code the third-party login completes, and the screen returns RESULT_OK.
 */
public class ThirdPartyBindPhoneActivity extends ZTBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_third_party_bind_phone);
        initTitle(getString(R.string.base_bind_title));
        final EditText phone = findViewById(R.id.bind_phone_number);
        final EditText code = findViewById(R.id.bind_phone_code);
        // The number is read and trimmed when the button is tapped, not when the screen is
        // created. The toast shows the returned message whether sending worked or not.
        findViewById(R.id.bind_phone_send_code).setOnClickListener(v ->
                ZTLoginManager.sendVerifyCode(this, phone.getText().toString().trim(), true,
                        (success, message) -> showToastMessage(message)));
        findViewById(R.id.bind_phone_confirm).setOnClickListener(v ->
                bind(phone.getText().toString().trim(), code.getText().toString().trim()));
    }

    private void bind(String mobile, String verifyCode) {
        // Both fields are checked after trimming, so input made only of spaces counts as empty. In
        // that case a toast is shown and no request is made.
        if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(verifyCode)) {
            showToastMessage(getString(R.string.base_bind_incomplete));
            return;
        }
        // Each reply path below closes this progress dialog before doing anything else.
        showProgressDialog("正在绑定...");
        ZTService.build("login", "bindThirdPartyPhone")
                .addParam("mobile", mobile)
                .addParam("code", verifyCode)
                .addParam("thirdToken", ThirdBindManager.instance().getLoginToken())
                .call(new ZTCallbackBase<LoginUserInfoViewModel>() {
                    @Override
                    public void onSuccess(LoginUserInfoViewModel user) {
                        dissmissDialog();
                        // A successful call with no user in the reply is treated as a failed bind.
                        // The screen stays open and no result is set.
                        if (user != null) {
                            // The returned user is passed to CTLoginManager before setResult and
                            // finish, in that order.
                            CTLoginManager.getInstance().updateUserModel(user, true);
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            showToastMessage("绑定失败，请重试");
                        }
                    }

                    @Override
                    public void onError(TZError error) {
                        dissmissDialog();
                        // After closing the progress dialog, errors get the base callback's
                        // default handling.
                        super.onError(error);
                    }
                });
    }
}
