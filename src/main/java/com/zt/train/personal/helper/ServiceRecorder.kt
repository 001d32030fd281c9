package com.zt.train.personal.helper

import com.zt.base.helper.ZTSharePrefs

/**
 * Remembers which personal-centre services the user has opened, so that their red points go.
 */
object ServiceRecorder {
    private const val PREFIX = "personal_service_opened_"

    @JvmStatic
    fun record(type: String?) {
        if (!type.isNullOrEmpty()) {
            ZTSharePrefs.getInstance().putBoolean(PREFIX + type, true)
        }
    }

    @JvmStatic
    fun isRecorded(type: String?): Boolean =
        !type.isNullOrEmpty() && ZTSharePrefs.getInstance().getBoolean(PREFIX + type, false)
}
