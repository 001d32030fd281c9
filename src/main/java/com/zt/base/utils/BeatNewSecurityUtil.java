package com.zt.base.utils;

import com.zt.base.helper.ZTSharePrefs;

import java.util.UUID;

/**
 * The device token requests carry for risk checks: made once per install and kept in the
 * preferences.
 */
public class BeatNewSecurityUtil {
    private static final String KEY_TOKEN = "security_bn_token";
    private static String token;

    public static synchronized void init() {
        if (token == null) {
            token = ZTSharePrefs.getInstance().getString(KEY_TOKEN, null);
            if (token == null) {
                token = UUID.randomUUID().toString().replace("-", "");
                ZTSharePrefs.getInstance().putString(KEY_TOKEN, token);
            }
        }
    }

    public static String getBNToken2() {
        init();
        return token;
    }
}
