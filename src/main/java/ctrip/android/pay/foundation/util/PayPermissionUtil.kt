/*
 * Checks runtime permission grants through ContextCompat; payCheckPermission is the Activity form
 * of hasPermission.
 */
@file:JvmName("PayPermissionUtilKt")

package ctrip.android.pay.foundation.util

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager

import androidx.core.content.ContextCompat

/** Whether the app holds permission. */
fun hasPermission(context: Context, permission: String): Boolean {
    // Any result other than PERMISSION_GRANTED gives false.
    return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
}

/** Whether the screen's app holds permission. */
fun payCheckPermission(activity: Activity, permission: String): Boolean {
    return hasPermission(activity, permission)
}
