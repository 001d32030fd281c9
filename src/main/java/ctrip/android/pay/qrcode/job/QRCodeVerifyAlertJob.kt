/*
 * Shows a self-verification prompt over the H5 container and returns the entered password to the
 * H5 page. It saves the window's soft input mode and forces the keyboard hidden while the verifier
 * is up. It chooses verification-code mode from the touch pay status, registers confirm and cancel
 * listeners, and only then calls verify(). Both listeners restore the saved mode, but only confirm
 * calls back to H5.
 */
package ctrip.android.pay.qrcode.job

import android.app.Activity
import android.view.WindowManager
import ctrip.android.pay.foundation.server.model.TouchPayInformationModel
import ctrip.android.pay.foundation.ubt.PayLogTraceUtil
import ctrip.android.pay.foundation.util.H5Helper
import ctrip.android.pay.qrcode.component.QrCodeSelfVerifier
import ctrip.android.pay.qrcode.fragment.QrCodeVerifyFragment
import ctrip.android.pay.qrcode.model.viewmodel.QRCodeDataHolder
import ctrip.android.pay.qrcode.model.viewmodel.QrCodeVerifyData
import ctrip.android.pay.view.hybrid.job.AbstractJob
import ctrip.android.view.h5.view.H5Fragment
import ctrip.common.hybrid.plugin.H5BusinessJob
import hotfix.patch.dispatch.PatchDispatcher
import org.json.JSONObject

class QRCodeVerifyAlertJob : AbstractJob {
    constructor(h5Fragment: H5Fragment?) : super(h5Fragment)

    constructor(activity: Activity) : super(activity)

    override fun doJob(param: JSONObject?, listener: H5BusinessJob.BusinessResultListener?) {
        if (PatchDispatcher.getInterface("", 1) != null) {
            PatchDispatcher.getInterface("", 1).accessFunc(1, arrayOf<Any?>(param, listener), this)
            return
        }
        // With no container, only a trace is logged and the listener is never called.
        if (h5Container == null) {
            PayLogTraceUtil.logTrace("o_pay_qrcode_verify_job_h5Container_null")
            return
        }
        // The mode is captured before it is changed so that both listener closures can restore it.
        val originalSoftInputMode = h5Container.window.attributes.softInputMode
        h5Container.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        val touchPayInfo: TouchPayInformationModel? = QRCodeDataHolder.sTouchPayInfo
        // Verification-code mode is used only when touch pay info exists and its status is exactly
        // 0. Null info or any other status gives false.
        val useVerificationCode = touchPayInfo != null && touchPayInfo.touchPayStatus == 0
        val verifiy = QrCodeSelfVerifier(h5Container, useVerificationCode)
        verifiy.style = 2
        verifiy.setOnConfirmListener(object : QrCodeVerifyData.OnConfirmListener {
            override fun onConfirm(verifyFragment: QrCodeVerifyFragment?, password: String?): Boolean {
                if (PatchDispatcher.getInterface("", 1) != null) {
                    return PatchDispatcher.getInterface("", 1).accessFunc(1, arrayOf<Any?>(verifyFragment, password), this) as Boolean
                }
                val jsonObject = JSONObject()
                // org.json drops a key whose value is put as null, so a null password yields an
                // empty object.
                jsonObject.put("", password)
                // The H5 callback runs before the soft input mode is restored.
                H5Helper.callBackToH5(jsonObject, listener)
                h5Container.window.setSoftInputMode(originalSoftInputMode)
                return true
            }
        })
        verifiy.setOnCancelListener(object : QrCodeVerifyData.OnCancelListener {
            override fun onCancel(verifyFragment: QrCodeVerifyFragment, from: Int): Boolean {
                if (PatchDispatcher.getInterface("", 1) != null) {
                    return PatchDispatcher.getInterface("", 1).accessFunc(1, arrayOf<Any?>(verifyFragment, from), this) as Boolean
                }
                // Cancel only restores the input mode, so the H5 page receives no result when the
                // user cancels.
                h5Container.window.setSoftInputMode(originalSoftInputMode)
                return true
            }
        })
        // Both listeners must be registered before this call, since they carry the result back.
        verifiy.verify()
    }
}
