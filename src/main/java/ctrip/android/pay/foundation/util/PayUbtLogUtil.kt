/*
 * Sends pay events to the action log: payLogCode logs the map payGetBasicData builds from the
 * order, request and business type, and payLogTrace adds an error code and message to that map
 * before logging it as a trace. A null value becomes an empty string, so every key is present.
 */
@file:JvmName("PayUbtLogUtilKt")

package ctrip.android.pay.foundation.util

import ctrip.business.ubt.CtripActionLogUtil

/**
 * The basic data of a pay log line: the order, the pay request and the business type.
 */
fun payGetBasicData(orderID: String?, requestID: String?, businessType: String?): HashMap<String, Any?> {
    val data = HashMap<String, Any?>()
    data["orderId"] = orderID ?: ""
    data["requestId"] = requestID ?: ""
    data["businessType"] = businessType ?: ""
    return data
}

@JvmOverloads
fun payLogCode(code: String, orderID: String? = "", requestID: String? = "", businessType: String? = "") {
    CtripActionLogUtil.logCode(code, payGetBasicData(orderID, requestID, businessType))
}

@JvmOverloads
fun payLogTrace(code: String, orderID: String? = "", requestID: String? = "", businessType: String? = "",
                errorCode: String? = "", errorMessage: String? = "") {
    val data = payGetBasicData(orderID, requestID, businessType)
    // Added after the basic keys, with the same null rule.
    data["errorCode"] = errorCode ?: ""
    data["errorMessage"] = errorMessage ?: ""
    CtripActionLogUtil.logTrace(code, data)
}
