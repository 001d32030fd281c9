package com.zt.base.login;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.ixvefen.jsc.ZTService;
import com.zt.base.business.TZError;
import com.zt.base.business.ZTCallbackBase;
import com.zt.base.login.callback.ZTLoginCallback;

import org.json.JSONObject;

import ctrip.android.basebusiness.eventbus.CtripEventBus;
import ctrip.android.login.enums.LoginWidgetTypeEnum;
import ctrip.android.login.enums.SceneType;
import ctrip.android.login.event.LoginEvents;
import ctrip.android.login.provider.LoginUserInfoViewModel;
import ctrip.business.login.CTLoginManager;

/**
 * The app's sign-in: asks the login service for a verification code, logs in with mobile and
 * code (or, in debug builds, user name and password) and keeps the user who logged in with the
 * platform's sign-in manager, which answers whether someone is logged in.
 */
public class ZTLoginManager {

    static final String SERVICE = "login";

    /**
     * Result of a verification-code request: the message is shown either way.
     */
    public interface VerifyCodeCallback {
        void onResult(boolean success, String message);
    }

    public static boolean isLogined() {
        return CTLoginManager.getInstance().getUserInfoModel() != null;
    }

    /** needVoicePassword is the login screen's flag: true for an SMS code (the voice code is offered later), false for the voice code. */
    public static void sendVerifyCode(FragmentActivity activity, String mobile, boolean needVoicePassword,
                                      final VerifyCodeCallback callback) {
        ZTService.build(SERVICE, "sendVerifyCode")
                .addParam("mobile", mobile)
                .addParam("voice", !needVoicePassword)
                .call(new ZTCallbackBase<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        String message = result == null ? "" : result.optString("message");
                        callback.onResult(true, TextUtils.isEmpty(message) ? "验证码已发送" : message);
                    }

                    @Override
                    public void onError(TZError error) {
                        callback.onResult(false, error.getMessage());
                    }
                });
    }

    public static void login(String mobile, String verifyCode, final ZTLoginCallback callback) {
        ZTService.build(SERVICE, "loginByMobileCode")
                .addParam("mobile", mobile)
                .addParam("code", verifyCode)
                .call(new ZTCallbackBase<LoginUserInfoViewModel>() {
                    @Override
                    public void onSuccess(LoginUserInfoViewModel user) {
                        if (user == null) {
                            callback.onFailed(-1, "登录失败");
                            return;
                        }
                        CTLoginManager.getInstance().updateUserModel(user, true);
                        callback.onSuccess();
                    }

                    @Override
                    public void onError(TZError error) {
                        callback.onFailed(error.getCode(), error.getMessage());
                    }
                });
    }

    /**
     * Debug-only password login; its outcome is posted as the platform's member event.
     */
    public static void doPasswordLogin(FragmentActivity activity, String userName, String password) {
        ZTService.build(SERVICE, "loginByPassword")
                .addParam("userName", userName)
                .addParam("password", password)
                .call(new ZTCallbackBase<LoginUserInfoViewModel>() {
                    @Override
                    public void onSuccess(LoginUserInfoViewModel user) {
                        if (user != null) {
                            CTLoginManager.getInstance().updateUserModel(user, true);
                        }
                        CtripEventBus.post(new LoginEvents.GetMemberTaskEvent(user != null, user,
                                SceneType.NORMAL_LOGIN, LoginWidgetTypeEnum.PASSWORD));
                    }

                    @Override
                    public void onError(TZError error) {
                        CtripEventBus.post(new LoginEvents.GetMemberTaskEvent(false, null,
                                SceneType.NORMAL_LOGIN, LoginWidgetTypeEnum.PASSWORD));
                    }
                });
    }
}
