@file:JvmName("FingerPassUtilKt")

package ctrip.android.pay.business.verify.fingeridentify

import android.content.Context

/** Whether the device can identify a finger: it has a reader with a finger enrolled. */
fun isDeviceSupportFinger(context: Context?): Boolean {
    return context != null && com.zt.base.security.fingeridentify.FingerPass.getInstance(context).isFingerPassEnabled(context)
}
