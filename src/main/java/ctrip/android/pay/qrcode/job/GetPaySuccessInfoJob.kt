/*
 * Returns the stored payment success info to the H5 page. It writes QRData.paySuccessInfo to the
 * payment log file, the debug log and a trace event, then parses it as JSON and passes the object
 * to H5Helper.callBackToH5 with the listener. If parsing throws JSONException, the stack trace is
 * printed and the listener is never called back.
 */
package ctrip.android.pay.qrcode.job

import android.app.Activity
import ctrip.android.pay.foundation.util.H5Helper
import ctrip.android.pay.foundation.util.payFileWritePaymentLog
import ctrip.android.pay.qrcode.util.QRData
import ctrip.android.pay.view.hybrid.job.AbstractJob
import ctrip.android.view.h5.view.H5Fragment
import ctrip.business.ubt.CtripActionLogUtil
import ctrip.common.hybrid.plugin.H5BusinessJob
import ctrip.foundation.util.LogUtil
import hotfix.patch.dispatch.PatchDispatcher
import org.json.JSONException
import org.json.JSONObject

class GetPaySuccessInfoJob : AbstractJob {
    constructor(h5Fragment: H5Fragment) : super(h5Fragment)

    constructor(activity: Activity) : super(activity)

    override fun doJob(param: JSONObject?, listener: H5BusinessJob.BusinessResultListener) {
        // When PatchDispatcher returns an interface for this slot, the call and its arguments go
        // to accessFunc and the body below does not run.
        if (PatchDispatcher.getInterface("", 1) != null) {
            PatchDispatcher.getInterface("", 1).accessFunc(1, arrayOf<Any?>(param, listener), this)
            return
        }
        payFileWritePaymentLog("QRCODE_TAG GetPaySuccess " + QRData.paySuccessInfo)
        LogUtil.d("GetPaySuccess", QRData.paySuccessInfo)
        CtripActionLogUtil.logTrace("o_pay_qrcode_get_successInfo", QRData.paySuccessInfo)
        try {
            // Parsing comes after all three log calls, so the raw string is recorded even when it
            // is not valid JSON.
            val jsonObject = JSONObject(QRData.paySuccessInfo)
            H5Helper.callBackToH5(jsonObject, listener)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }
}
