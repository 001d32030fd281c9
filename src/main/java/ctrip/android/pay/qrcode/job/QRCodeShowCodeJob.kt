/*
 * Handles the H5 request to show the payment code. It reads the csource and three boolean flags
 * from the param, then takes one of three paths. With csource "CTRNONGH" it hands the request to
 * HandlePointAfterBindingCardJob. When the user came back midway through the opening process, it
 * clears the tracked H5 activities and stops. Otherwise it builds an Intent carrying the flags and
 * passes it to the inherited doJob(JSONObject, Intent), which targets QRCodeActivity and calls the
 * overridden setIntent before starting it. A null param does nothing and leaves the listener
 * uncalled.
 */
package ctrip.android.pay.qrcode.job

import android.app.Activity
import android.content.Intent
import ctrip.android.pay.qrcode.model.viewmodel.QRCodeDataHolder
import ctrip.android.pay.view.hybrid.job.AbstractJob
import ctrip.android.pay.view.hybrid.job.HandlePointAfterBindingCardJob
import ctrip.android.view.h5.view.H5Fragment
import ctrip.common.hybrid.plugin.H5BusinessJob
import hotfix.patch.dispatch.PatchDispatcher
import org.json.JSONException
import org.json.JSONObject

class QRCodeShowCodeJob : QRCodeTransferPwdJob {
    constructor(h5Fragment: H5Fragment, businessCode: String) : super(h5Fragment, businessCode)

    constructor(activity: Activity, businessCode: String) : super(activity, businessCode)

    override fun doJob(param: JSONObject?, listener: H5BusinessJob.BusinessResultListener) {
        if (PatchDispatcher.getInterface("", 1) != null) {
            PatchDispatcher.getInterface("", 1).accessFunc(1, arrayOf<Any?>(param, listener), this)
            return
        }
        if (param != null) {
            // optString returns an empty string for a missing key, so an absent csource falls
            // through to the payment-code path.
            var csource = ""
            try {
                csource = param.optString("csource")
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            // The constant is on the left, so the comparison cannot fail on the value read.
            if ("CTRNONGH" == csource) {
                // The delegated job receives the same param and listener, so it produces the H5
                // result for this path.
                val job: AbstractJob = HandlePointAfterBindingCardJob(h5Container)
                job.doJob(param, listener)
                return
            }
            var isMidwayBack = false
            var isOpeningProcess = false
            var isVerified = false
            try {
                // optBoolean yields false for keys that are missing or not boolean, so each flag
                // defaults to off.
                isMidwayBack = param.optBoolean("isMidwayBack", false)
                isOpeningProcess = param.optBoolean("isOpeningProcess", false)
                isVerified = param.optBoolean("isVerified", false)
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            // dataHolder addh5Activity
            QRCodeDataHolder.addH5Activity(h5Container)

            // 开通流程中途返回，清理H5页面
            if (isMidwayBack && isOpeningProcess) {
                // The current container was registered just above, so it is closed along with the
                // others. Both flags must be true, and no activity is started on this path.
                QRCodeDataHolder.removeAllH5Activity()
                QRCodeDataHolder.recycle()
                return
            }

            val intent = Intent()
            intent.putExtra("IS_MIDWAY_BACK", isMidwayBack)
            intent.putExtra("JOB_PARAMS_OPENING_PROCESS", isOpeningProcess)
            intent.putExtra("JOB_PARAMS_PWD_OR_FINGER_VERIFIED", isVerified)

            // This calls the two-argument overload from the base class, not the listener version,
            // so the listener gets no callback here.
            doJob(param, intent)
        }
    }

    /**
     * The base doJob calls this after setting the target class and before adding TRANSFER_PASSWORD
     * and BUSINESS_CODE. During the opening process it adds request id, source and type from
     * QRCodeDataHolder instead of the CLEAR_TOP and SINGLE_TOP flags.
     */
    override fun setIntent(intent: Intent?) {
        if (PatchDispatcher.getInterface("", 2) != null) {
            PatchDispatcher.getInterface("", 2).accessFunc(2, arrayOf<Any?>(intent), this)
            return
        }
        // A null intent reads as false and reaches super.setIntent, which ignores null.
        val isOpeningProcess = intent?.getBooleanExtra("JOB_PARAMS_OPENING_PROCESS", false) ?: false
        if (isOpeningProcess) {
            intent?.putExtra("REQUEST_ID", QRCodeDataHolder.sRequestId)
            intent?.putExtra("SOURCE", QRCodeDataHolder.sSource)
            intent?.putExtra("TYPE", QRCodeDataHolder.sType)
        } else {
            super.setIntent(intent)
        }
    }
}
