package com.zt.base.advert.business

import com.zt.base.helper.ZTSharePrefs
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Remembers which pages' ads the user closed: a closed ad stays away for the rest of that day.
 */
class AdShowHelper {

    companion object {

        private const val KEY_PREFIX = "key_ad_closed_day_"

        private fun today(): String = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date())

        fun isNeedShow(pageCode: String?): Boolean {
            return ZTSharePrefs.getInstance().getString(KEY_PREFIX + (pageCode ?: ""), "") != today()
        }

        fun closeAd(pageCode: String?) {
            ZTSharePrefs.getInstance().putString(KEY_PREFIX + (pageCode ?: ""), today())
        }
    }
}
