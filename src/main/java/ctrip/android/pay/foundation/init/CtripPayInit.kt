package ctrip.android.pay.foundation.init

import android.app.Application

import ctrip.foundation.FoundationContextHolder

/**
 * The pay module's settings from its host: the application it runs in and the features it turns on.
 */
object CtripPayInit {

    val application: Application
        get() = FoundationContextHolder.getApplication()

    /** Whether paying with take-spend asks for an SMS code. */
    var supportSMSVerifyWithTakeSpend = true

    fun isSupportSMSVerifyWithTakeSpend(): Boolean {
        return supportSMSVerifyWithTakeSpend
    }
}
