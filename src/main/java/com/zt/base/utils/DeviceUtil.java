/*
 * Reads two phone identifiers, the device id and the subscriber id, through the telephony service;
 * both methods turn every failure into the empty string, so callers never get null.
 */
package com.zt.base.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Identifiers of the phone. Without the phone-state permission (or on newer systems, which keep
 * them from apps) they are "".
 */
public class DeviceUtil {

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getDeviceId(Context context) {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // No telephony service and no id both give "", the same as a refused permission.
            String id = manager == null ? null : manager.getDeviceId();
            return id == null ? "" : id;
        } catch (SecurityException | UnsupportedOperationException e) {
            // SecurityException comes without the phone-state permission;
            // UnsupportedOperationException where the feature is missing.
            return "";
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMSI(Context context) {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Same rules as getDeviceId: any null or refused read gives "".
            String id = manager == null ? null : manager.getSubscriberId();
            return id == null ? "" : id;
        } catch (SecurityException | UnsupportedOperationException e) {
            return "";
        }
    }
}
