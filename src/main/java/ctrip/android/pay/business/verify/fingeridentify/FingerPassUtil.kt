@file:JvmName("FingerPassUtilKt")

package ctrip.android.pay.business.verify.fingeridentify

import android.content.Context
import android.content.pm.PackageManager

/** Whether the device has a fingerprint reader. */
fun isDeviceSupportFinger(context: Context?): Boolean {
    return context?.packageManager?.hasSystemFeature(PackageManager.FEATURE_FINGERPRINT) == true
}
