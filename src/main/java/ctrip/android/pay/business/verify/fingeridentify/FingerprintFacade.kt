package ctrip.android.pay.business.verify.fingeridentify

import android.content.Context

import ctrip.android.pay.foundation.init.CtripPayInit

/**
 * Keeps the ids of the fingers enrolled when fingerprint pay was set up, so that a change of the
 * enrolled fingers is noticed. The platform gives apps no finger ids, so the device's current ids
 * read as none.
 */
object FingerprintFacade {

    private const val KEY_FINGERPRINT_IDS = "pay_fingerprint_ids"

    interface CallResult {
        fun onResult(modified: Boolean)
    }

    private fun currentIds(): String = ""

    private fun preferences() =
        CtripPayInit.application.getSharedPreferences("ctrip_payment_setting", Context.MODE_PRIVATE)

    fun updateFingerprintIds() {
        preferences().edit().putString(KEY_FINGERPRINT_IDS, currentIds()).apply()
    }

    fun updateFingerprintIdsIfNotExist() {
        if (!preferences().contains(KEY_FINGERPRINT_IDS)) {
            updateFingerprintIds()
        }
    }

    /** result gets whether the enrolled fingers differ from the ones kept. */
    fun fingerprintModified(result: CallResult) {
        val saved = preferences().getString(KEY_FINGERPRINT_IDS, null)
        result.onResult(saved != null && saved != currentIds())
    }
}
