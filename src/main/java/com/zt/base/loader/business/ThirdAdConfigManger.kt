/*
 * Picks which third-party ad network to show for the splash, banner and rewarded video positions,
 * and remembers each choice in memory for the life of the process. getConfig first honors a debug
 * override saved in shared preferences. Otherwise it lazily loads the remote ad config. For splash
 * and banner it asks getShowAd to rotate through the configured network list, keeping two
 * preference keys per position. The chosen network name is then mapped to a numeric code through
 * getAdTypeByPos.
 */
package com.zt.base.loader.business

import android.text.TextUtils
import com.zt.base.config.ZTConfigManager
import com.zt.base.helper.ZTSharePrefs
import com.zt.base.loader.adver.ThirdAdShowType
import com.zt.base.model.AdConfigItemModel
import com.zt.base.model.AdConfigModel
import com.zt.base.utils.PubFun
import com.zt.base.utils.StringUtil

object ThirdAdConfigManger {

    /**
     * Loaded on the first getConfig call that gets past the debug check, and never refreshed
     * afterwards.
     */
    private var adConfigModel: AdConfigModel? = null
    /**
     * Per-position results; null means not yet decided in this process, so the stored rotation
     * advances at most once per process for each position.
     */
    private var showWhichSplashAd: Int? = null
    private var showWhichBannerAd: Int? = null
    private var showWhichVideoAd: Int? = null

    /**
     * Null or unrecognized names map to 0, which is what callers get when no rotation list is
     * configured.
     */
    private fun getAdTypeByPos(adPos: String?): Int {
        return when (adPos) {
            "ZTThirdADTypeGDT" -> 2
            // 穿山甲
            "ZTThirdADTypeCSJ" -> 1
            "ZTThirdADTypeDJT" -> 3
            else -> 0
        }
    }

    //1:csj; 2:gdt; 3:djt
    fun getConfig(@ThirdAdShowType adPos: String): Int? {
        var debugAd: Int? = null
        var debugAdPos = ZTSharePrefs.getInstance().getString("debug_third_ad", null)
        // A non-empty debug override wins for every position, so adPos is ignored and nothing is
        // memoized.
        if (StringUtil.strIsNotEmpty(debugAdPos)) {
            debugAd = getAdTypeByPos(debugAdPos)
            return debugAd
        }
        if (adConfigModel == null) {
            adConfigModel = ZTConfigManager.getConfig("third_ad_config", AdConfigModel::class.java)
        }
        // Any other adPos falls through and returns null.
        when (adPos) {
            "splash" -> {
                if (showWhichSplashAd != null) {
                    return showWhichSplashAd
                }
                showWhichSplashAd = getAdTypeByPos(getShowAd(adConfigModel?.splash, "key_third_splash_ad",
                        "key_third_splash_ad_index"))
                debugAd = showWhichSplashAd
            }
            "banner" -> {
                if (showWhichBannerAd != null) {
                    return showWhichBannerAd
                }
                showWhichBannerAd = getAdTypeByPos(getShowAd(adConfigModel?.banner, "key_third_banner_ad",
                        "key_third_banner_ad_index"))
                debugAd = showWhichBannerAd
            }
            "rewardedVideo" -> {
                if (showWhichVideoAd != null) {
                    return showWhichVideoAd
                }
                val isOpenCSJ: Boolean? = ZTConfigManager.getConfig("third_ad_video", "isShowCsjVideoAd", Boolean::class.java, false)
                // A missing or false flag selects 2; only an explicit true selects 1.
                showWhichVideoAd = if (isOpenCSJ != null && isOpenCSJ) 1 else 2 //true:csj  false:gdt
                debugAd = showWhichVideoAd
            }
        }
        return debugAd
    }

    /**
     * Returns the next network name in round-robin order, or null when the item or its list is
     * empty.
     */
    private fun getShowAd(itemModel: AdConfigItemModel?, adTypeKey: String, curShowAdType: String): String? {
        if (itemModel == null || PubFun.isEmpty(itemModel.oneByOneTypes)) {
            return null
        }
        var showAdType: String? = null
        val oneByOneTypes = itemModel.oneByOneTypes
        val cacheAdType = ZTSharePrefs.getInstance().getString(adTypeKey, null)
        val sb = StringBuilder()
        for (tmpStr in oneByOneTypes) {
            sb.append(tmpStr)
        }
        // The concatenated names act as a signature, so changing the configured list restarts the
        // rotation at index 0.
        val adType = sb.toString()
        if (TextUtils.equals(cacheAdType, adType)) {
            val curIndex = ZTSharePrefs.getInstance().getInt(curShowAdType, 0)
            val size = oneByOneTypes.size
            // With the list [GDT, CSJ], the first run stores the signature and index 0 and returns
            // GDT. The next run reads 0, returns index (0+1)%2 = 1, which is CSJ, and stores 1.
            // The run after that gets (1+1)%2 = 0, which is GDT again.
            showAdType = oneByOneTypes[(curIndex + 1) % size]
            ZTSharePrefs.getInstance().commitData(curShowAdType, curIndex + 1)
        } else {
            showAdType = oneByOneTypes[0]
            ZTSharePrefs.getInstance().commitData(adTypeKey, adType)
            ZTSharePrefs.getInstance().commitData(curShowAdType, 0)
        }

        return showAdType

    }


}
