/*
 * Reads the device's ANDROID_ID through the app's context, for the body of an ad request.
 */
package com.talsarel.ads.util;

import android.content.Context;
import android.provider.Settings;

import com.zt.base.BaseApplication;

/** The device's id, sent with ad requests. */
public class DeviceInfo {
    public static String getDeviceId() {
        Context context = BaseApplication.getContext();
        if (context == null) {
            return "";
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Both a missing context and a missing id give an empty string, so callers never get null.
        return id == null ? "" : id;
    }
}
