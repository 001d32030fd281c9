@file:JvmName("PayFileLogUtilKt")

package ctrip.android.pay.foundation.util

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import ctrip.foundation.FoundationContextHolder

/**
 * Appends a line to the payment log file (files/pay/payment.log); without a context it is dropped.
 */
fun payFileWritePaymentLog(message: String?) {
    val context = FoundationContextHolder.getContext() ?: return
    try {
        val dir = File(context.filesDir, "pay")
        dir.mkdirs()
        val time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(Date())
        File(dir, "payment.log").appendText("$time $message\n")
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
