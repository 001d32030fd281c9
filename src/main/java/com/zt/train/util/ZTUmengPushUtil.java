package com.zt.train.util;

import android.app.Application;

import com.umeng.message.IUmengRegisterCallback;
import com.zt.base.helper.ZTSharePrefs;
import com.zt.base.utils.SYLog;
import com.zt.base.utils.UmengPushUtil;

/**
 * Registers the app for push; the device token the push service gives back is kept under
 * "key_Ument_device_token", where the booking screens read it.
 */
public class ZTUmengPushUtil {

    public static final String KEY_DEVICE_TOKEN = "key_Ument_device_token";

    public static void init(Application app) {
        UmengPushUtil.init(app, new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                ZTSharePrefs.getInstance().putString(KEY_DEVICE_TOKEN, deviceToken);
            }

            @Override
            public void onFailure(String code, String message) {
                SYLog.error(UmengPushUtil.TAG, "push register failed: " + code + " " + message);
            }
        });
    }
}
