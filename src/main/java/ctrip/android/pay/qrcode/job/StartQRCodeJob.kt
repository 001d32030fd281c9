/*
 * Opens QRCodeActivity for a request id sent by the H5 page. doJob copies the id from the param
 * into the requestId field and rejects a null or blank value with a toast and a trace. Otherwise
 * startQRPay reads that field and launches the activity from the current foreground activity. The
 * getter and setter wrap the same field.
 */
package ctrip.android.pay.qrcode.job

import android.app.Activity
import android.content.Intent
import ctrip.android.basebusiness.utils.CommonUtil
import ctrip.android.pay.qrcode.activity.QRCodeActivity
import ctrip.android.pay.view.hybrid.job.AbstractJob
import ctrip.android.view.h5.view.H5Fragment
import ctrip.business.ubt.CtripActionLogUtil
import ctrip.common.hybrid.plugin.H5BusinessJob
import ctrip.foundation.FoundationContextHolder
import hotfix.patch.dispatch.PatchDispatcher
import org.json.JSONException
import org.json.JSONObject

class StartQRCodeJob : AbstractJob {
    constructor(h5Fragment: H5Fragment) : super(h5Fragment)

    constructor(activity: Activity) : super(activity)

    /**
     * doJob overwrites this on every call, and startQRPay reads it as the REQUEST_ID extra.
     */
    @JvmField
    var requestId: String? = ""

    fun getRequestId(): String? {
        if (PatchDispatcher.getInterface("", 1) != null) {
            return PatchDispatcher.getInterface("", 1).accessFunc(1, arrayOf<Any?>(), this) as String?
        }
        return requestId
    }

    fun setRequestId(requestId: String?) {
        if (PatchDispatcher.getInterface("", 2) != null) {
            PatchDispatcher.getInterface("", 2).accessFunc(2, arrayOf<Any?>(requestId), this)
            return
        }
        this.requestId = requestId
    }

    override fun doJob(param: JSONObject?, listener: H5BusinessJob.BusinessResultListener) {
        if (PatchDispatcher.getInterface("", 3) != null) {
            PatchDispatcher.getInterface("", 3).accessFunc(3, arrayOf<Any?>(param, listener), this)
            return
        }
        try {
            // A null param sets the field to null. A missing key sets it to an empty string, and
            // both cases are rejected below.
            this.requestId = param?.optString("requestId", "")
        } catch (e: JSONException) {
            e.printStackTrace()
            CtripActionLogUtil.logTrace("o_pay_qrcode_requestid_error", e.message)
        }
        // The field is copied to a local so the null check smart-casts it.
        val requestId = this.requestId
        // isBlank also rejects whitespace-only ids such as "  ", not just empty ones.
        if (requestId == null || requestId.isBlank()) {
            CommonUtil.showToast("")
            CtripActionLogUtil.logTrace("o_pay_qrcode_requestid_null", "requestid is null")
            return
        }
        startQRPay()
    }

    private fun startQRPay() {
        if (PatchDispatcher.getInterface("", 4) != null) {
            PatchDispatcher.getInterface("", 4).accessFunc(4, arrayOf<Any?>(), this)
            return
        }
        // The launch context is whichever activity is currently in front, not h5Container.
        val mActivity = FoundationContextHolder.getCurrentActivity()
        val intent = Intent(mActivity, QRCodeActivity::class.java)
        // CLEAR_TOP with SINGLE_TOP reuses a QRCodeActivity already in the task and delivers the
        // new request id to it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        intent.putExtra("REQUEST_ID", requestId)
        mActivity.startActivity(intent)
    }
}
