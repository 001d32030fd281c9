package ctrip.android.pay.business.verify.fingeridentify

import android.app.Activity

/**
 * Asks the user to lay a finger on the reader. Device part (stand-in): this build has no
 * fingerprint identification, so identifyFinger reports that it could not start and the caller
 * falls back to the pay password.
 */
class FingerPass private constructor() {

    interface FingerIdentifyListener {
        fun onIdentifySuccess(resultCode: Int)

        fun onIdentifyCancel(resultCode: Int)

        fun onIdentifyFail(resultCode: Int)

        fun onCallPasswordOrFingerDialog()
    }

    private var callCancelOnStop = false

    companion object {
        private val INSTANCE = FingerPass()

        @JvmStatic
        fun getInstance(activity: Activity?): FingerPass = INSTANCE
    }

    /** Whether the identification was cancelled because its screen stopped. */
    fun isCallCancelOnStop(): Boolean = callCancelOnStop

    fun setCallCancelOnStopDefalutValue() {
        callCancelOnStop = false
    }

    /** Starts identification with the given title; false when it cannot start. */
    fun identifyFinger(activity: Activity, showDialog: Boolean, title: String?, listener: FingerIdentifyListener?): Boolean {
        return false
    }
}
