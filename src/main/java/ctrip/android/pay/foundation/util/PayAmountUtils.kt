@file:JvmName("PayAmountUtilsKt")

package ctrip.android.pay.foundation.util

import java.math.BigDecimal

import ctrip.android.pay.foundation.R

/** An amount in cents as yuan with two decimals ("12345" -> "123.45"). */
fun toDecimalString(cents: Long): String {
    return BigDecimal.valueOf(cents, 2).toPlainString()
}

/** The same with the yuan sign in front. */
fun toDecimalStringWithRMB(cents: Long): String {
    return getString(R.string.pay_rmb) + toDecimalString(cents)
}
