/*
 * Forwards codes, traces and page views to CtripActionLogUtil. A LogTraceViewModel's order id,
 * request id and business type are turned into its data map.
 */
package ctrip.android.pay.foundation.ubt

import ctrip.android.pay.foundation.util.payGetBasicData
import ctrip.business.ubt.CtripActionLogUtil

/**
 * Logs pay codes, traces and page views, with the order they are about when one is given.
 */
object PayLogTraceUtil {

    private fun data(model: LogTraceViewModel?): HashMap<String, Any?> {
        // With no model the map is empty. Numbers are passed as strings, so order 1001 becomes
        // "1001".
        return if (model == null) HashMap()
        else payGetBasicData("${model.mOrderID}", model.mRequestID, "${model.mBuzTypeEnum}")
    }

    @JvmStatic
    fun logCode(code: String) {
        CtripActionLogUtil.logCode(code)
    }

    @JvmStatic
    fun logCode(model: LogTraceViewModel?, code: String) {
        CtripActionLogUtil.logCode(code, data(model))
    }

    @JvmStatic
    fun logPage(model: LogTraceViewModel?, pageCode: String) {
        CtripActionLogUtil.logPage(pageCode, data(model))
    }

    @JvmStatic
    fun logTrace(code: String) {
        // Traces carry no data map.
        CtripActionLogUtil.logTrace(code, null)
    }
}
