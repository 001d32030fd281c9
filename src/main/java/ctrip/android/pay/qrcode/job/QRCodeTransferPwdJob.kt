/*
 * Launches QRCodeActivity from the H5 container. It passes a transfer password read from the JSON
 * param and the business code fixed at construction. The listener version of doJob forwards to the
 * two-argument doJob with a fresh Intent. That method sets the target class, lets the overridable
 * setIntent adjust the intent, adds the two extras and starts the activity. Subclasses override
 * setIntent to change the flags or extras.
 */
package ctrip.android.pay.qrcode.job

import android.app.Activity
import android.content.Intent
import ctrip.android.pay.qrcode.activity.QRCodeActivity
import ctrip.android.pay.view.hybrid.job.AbstractJob
import ctrip.android.view.h5.view.H5Fragment
import ctrip.common.hybrid.plugin.H5BusinessJob
import hotfix.patch.dispatch.PatchDispatcher
import org.json.JSONException
import org.json.JSONObject

open class QRCodeTransferPwdJob : AbstractJob {
    constructor(h5Fragment: H5Fragment, businessCode: String) : super(h5Fragment) {
        mBusinessCode = businessCode
    }

    constructor(activity: Activity, businessCode: String) : super(activity) {
        mBusinessCode = businessCode
    }

    /**
     * Both constructors set this, and each launch sends it as the BUSINESS_CODE extra.
     */
    @JvmField
    var mBusinessCode: String = ""

    /**
     * The listener is not used here, so the H5 page gets no callback from this job.
     */
    override fun doJob(param: JSONObject?, listener: H5BusinessJob.BusinessResultListener) {
        if (PatchDispatcher.getInterface("", 1) != null) {
            PatchDispatcher.getInterface("", 1).accessFunc(1, arrayOf<Any?>(param, listener), this)
            return
        }
        doJob(param)
    }

    /**
     * By default it adds CLEAR_TOP and SINGLE_TOP, so a QRCodeActivity already in the task is
     * brought forward with the new intent instead of a second copy being created.
     */
    open fun setIntent(intent: Intent?) {
        if (PatchDispatcher.getInterface("", 3) != null) {
            PatchDispatcher.getInterface("", 3).accessFunc(3, arrayOf<Any?>(intent), this)
            return
        }
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        }
    }

    /**
     * The default Intent lets callers without a prepared intent launch the activity. A null JSON
     * object skips the launch entirely.
     */
    fun doJob(inJsonObj: JSONObject?, intent: Intent = Intent()) {
        if (PatchDispatcher.getInterface("", 2) != null) {
            PatchDispatcher.getInterface("", 2).accessFunc(2, arrayOf<Any?>(inJsonObj, intent), this)
            return
        }
        if (inJsonObj != null) {
            var transferPassword = ""
            try {
                transferPassword = inJsonObj.optString("", "")
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            intent.setClass(h5Container, QRCodeActivity::class.java)
            // setIntent runs before the two extras are added, so an extra a subclass sets under
            // either key would be overwritten.
            setIntent(intent)
            intent.putExtra("TRANSFER_PASSWORD", transferPassword)
            intent.putExtra("BUSINESS_CODE", mBusinessCode)
            // h5Container serves as the Context for the launch.
            h5Container.startActivity(intent)
            return
        }
    }
}
