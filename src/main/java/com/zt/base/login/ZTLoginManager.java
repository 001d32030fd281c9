package com.zt.base.login;

import androidx.fragment.app.FragmentActivity;

import com.zt.base.login.callback.ZTLoginCallback;

import ctrip.business.login.CTLoginManager;

/**
 * The app's sign-in entry: asks the platform sign-in service for a verification code, logs in
 * with mobile and code (or, in debug builds, user name and password), and tells whether a user is
 * logged in.
 */
public class ZTLoginManager {

    /**
     * Result of a verification-code request: the message is shown either way.
     */
    public interface VerifyCodeCallback {
        void onResult(boolean success, String message);
    }

    public static boolean isLogined() {
        return CTLoginManager.getInstance().getUserInfoModel() != null;
    }

    public static void sendVerifyCode(FragmentActivity activity, String mobile, boolean voiceCode,
                                      final VerifyCodeCallback callback) {
        CTLoginManager.getInstance().sendVerifyCode(mobile, voiceCode, (success, code, message) -> {
            if (callback != null) {
                callback.onResult(success, message);
            }
        });
    }

    public static void login(String mobile, String verifyCode, final ZTLoginCallback callback) {
        CTLoginManager.getInstance().loginByMobileCode(mobile, verifyCode, (success, code, message) -> {
            if (callback == null) {
                return;
            }
            if (success) {
                callback.onSuccess();
            } else {
                callback.onFailed(code, message);
            }
        });
    }

    /**
     * Debug-only password login; its outcome is posted on the platform's login events.
     */
    public static void doPasswordLogin(FragmentActivity activity, String userName, String password) {
        CTLoginManager.getInstance().loginByPassword(userName, password);
    }
}
