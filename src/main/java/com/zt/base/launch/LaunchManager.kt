/*
 * Decides and loads the launch splash ad, which is either the app's own ad from ZTAdService or a
 * third-party (DSP) splash from a manager obtained through ModuleLoader. Each load schedules a
 * delayed timeout on the UI thread alongside the request, and every report to the caller is
 * skipped once the callback's isCalled() returns true. Daily show counts for own and DSP ads are
 * kept in ZTSharePrefs as a day key plus a count key. The mark methods raise these counts after a
 * show, checkShowOriAdCode and isShowLaunchDSPAd read them to cap shows per A/B group, and
 * clearMarkData removes all four keys.
 */
package com.zt.base.launch

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import com.zt.base.advert.ZTAdService
import com.zt.base.advert.data.AdDataResponse
import com.zt.base.core.api.ApiCallback
import com.zt.base.helper.ZTABHelper
import com.zt.base.helper.ZTSharePrefs
import com.zt.base.launch.callback.OriAdLoadCallback
import com.zt.base.launch.callback.ThirdAdLoadCallback
import com.zt.base.launch.result.OriAdResultCode
import com.zt.base.launch.result.ShowOriAdCode
import com.zt.base.launch.result.ThirdAdResultCode
import com.zt.base.loader.ModuleLoader
import com.zt.base.loader.adver.AbstractAdShowCallbackWrap
import com.zt.base.model.AdInfo
import com.zt.base.utils.DateUtil
import com.zt.base.utils.PubFun
import com.zt.base.utils.SYLog
import ctrip.foundation.util.threadUtils.ThreadUtils
import org.simple.eventbus.EventBus

object LaunchManager {

    private const val TAG = "LaunchManager"

    /**
     * 拉取原始广告的超时时间
     */
    private const val TIME_ORI_AD_LOAD_TIMEOUT = 1000L

    /**
     * 拉取DSP广告的超时时间
     */
    private const val TIME_THIRD_AD_LOAD_TIMEOUT = 3000L

    /**
     * 原始开屏广告显示的天标志
     */
    private const val KEY_ORI_MARK_AD_DAY = "key_ori_mark_ad_day"

    /**
     * 原始开屏广告显示的天次数标志
     */
    private const val KEY_ORI_MARK_AD_COUNT = "key_ori_mark_ad_count"

    /**
     * DSP开屏广告显示的天标志
     */
    private const val KEY_DSP_MARK_AD_DAY = "key_dsp_mark_ad_day"

    /**
     * DSP开屏广告显示的天次数标志
     */
    private const val KEY_DSP_MARK_AD_COUNT = "key_dsp_mark_ad_count"

    /**
     * 获取原始广告
     */
    private fun getOriginAdInfo(oriAdLoadCallback: OriAdLoadCallback) {
        // Start time is captured so onSuccess can log how long the fetch took.
        val time = System.currentTimeMillis()
        SYLog.d("preLoadLaunchAd", "splash fetch start is $time ms")
        SYLog.d(TAG, "splash fetch start is $time ms")
        ZTAdService.getLaunchSplashAd(object : ApiCallback<AdDataResponse>() {
            override fun onError(code: Int, message: String?) {
                // On error the caller gets FAILED, unless the 1000 ms timeout in loadOriAd already
                // reported; the config flag is stored as false either way.
                if (!oriAdLoadCallback.isCalled()) {
                    oriAdLoadCallback.onResult(OriAdResultCode.FAILED, null)
                }
                //记录是否配置了自己的开屏广告
                ZTSharePrefs.getInstance().commitData("key_is_config_origin_splash_ad", false)
            }

            override fun onSuccess(model: AdDataResponse) {
                SYLog.d("preLoadLaunchAd", "splash fetch end is ${System.currentTimeMillis() - time} ms")
                SYLog.d(TAG, "splash fetch end is ${System.currentTimeMillis() - time} ms")
                // Only the first ad in the response is used; when PubFun.isEmpty reports the list
                // empty, adInfo is null and the result below is FAILED.
                val adInfo = if (!PubFun.isEmpty(model.adInfos)) model.adInfos[0] else null
                if (adInfo != null)
                    SYLog.d(TAG, "获取自己的广告不为空")
                else
                    SYLog.d(TAG, "获取自己的广告为空")
                //记录是否配置了自己的开屏广告
                ZTSharePrefs.getInstance().commitData("key_is_config_origin_splash_ad", adInfo != null)
                if (!oriAdLoadCallback.isCalled()) {
                    oriAdLoadCallback.onResult(if (adInfo == null) OriAdResultCode.FAILED else OriAdResultCode.SUCCESS, adInfo)
                }
            }
        })
    }

    /**
     * 检测原始广告展现场景
     */
    fun checkShowOriAdCode(adInfo: AdInfo): ShowOriAdCode {
        //优先级高时就直接返回展示自己广告
        if (adInfo.isHighPriorityFlag) return ShowOriAdCode.SHOW_ORI_AD
        // A high-priority ad skips this daily cap entirely, and the stored count is not read for
        // it.
        val sp = ZTSharePrefs.getInstance()
        val time = DateUtil.getTodayStr()
        val markTime = sp.getString(KEY_ORI_MARK_AD_DAY)
        SYLog.d(TAG, "ori mark day is $markTime")
        //如果当天没有标记，或者标记的时间已经过期了就重置计数
        if (TextUtils.isEmpty(markTime) || markTime != time) {
            sp.commitData(KEY_ORI_MARK_AD_COUNT, 0)
            return ShowOriAdCode.SHOW_ORI_AD
        }
        //B组：自家广告一次，DSP一次；C组：自家广告两次，DSP一次；之后不再播放。其他分组正常展示自家广告
        //自家广告播放过多少次了
        val count = sp.getInt(KEY_ORI_MARK_AD_COUNT, 0)
        SYLog.d(TAG, "ori count is $count")
        return when (ZTABHelper.getLaunchOriAdVersion()) {
            "B" -> {
                when (count) {
                    0 -> ShowOriAdCode.SHOW_ORI_AD
                    1 -> ShowOriAdCode.SHOW_DSP_AD
                    else -> ShowOriAdCode.NO_AD
                }
            }
            "C" -> {
                when {
                    count < 2 -> ShowOriAdCode.SHOW_ORI_AD
                    count == 2 -> ShowOriAdCode.SHOW_DSP_AD
                    else -> ShowOriAdCode.NO_AD
                }
            }
            else -> ShowOriAdCode.SHOW_ORI_AD
        }
    }

    /**
     * 清除标记相关数据
     */
    fun clearMarkData() {
        // With both day keys gone, the next check in either method treats the day as new and
        // resets its count.
        val sp = ZTSharePrefs.getInstance()
        sp.remove(KEY_ORI_MARK_AD_COUNT)
        sp.remove(KEY_ORI_MARK_AD_DAY)
        sp.remove(KEY_DSP_MARK_AD_COUNT)
        sp.remove(KEY_DSP_MARK_AD_DAY)
    }

    /**
     * 是否允许展示DSP开屏广告
     */
    fun isShowLaunchDSPAd(): Boolean {
        // Same day-key pattern as checkShowOriAdCode, but it reads the DSP keys written by
        // markShowLaunchDSPAd.
        val sp = ZTSharePrefs.getInstance()
        val time = DateUtil.getTodayStr()
        val markTime = sp.getString(KEY_DSP_MARK_AD_DAY)
        SYLog.d(TAG, "dsp mark day is $markTime")
        //如果当天没有标记，或者标记的时间已经过期了就重置计数
        if (TextUtils.isEmpty(markTime) || markTime != time) {
            sp.commitData(KEY_DSP_MARK_AD_COUNT, 0)
            return true
        }
        //每天DSP广告的次数上限：B组一次，C组两次，其他分组9999次
        //DSP广告播放过多少次了
        val count = sp.getInt(KEY_DSP_MARK_AD_COUNT, 0)
        SYLog.d(TAG, "dsp count is $count")
        // Worked example: group B with count 1 returns false, group C with count 1 returns true
        // and with 2 returns false, and other groups are allowed until the count reaches 9999.
        return when (ZTABHelper.getLaunchDSPAdVersion()) {
            "B" -> {
                when {
                    count < 1 -> true
                    else -> false
                }
            }
            "C" -> {
                when {
                    count < 2 -> true
                    else -> false
                }
            }
            else -> count < 9999
        }
    }

    /**
     * 加载DSP广告
     */
    fun loadDSPAd(activity: Activity, adContainer: ViewGroup, skipView: View?, thirdAdLoadCallback: ThirdAdLoadCallback) {
        // This local is captured by the timeout lambda and the show callbacks. It is set once
        // onShow or onShowSuccess fires, so a show that starts before 3000 ms suppresses
        // FETCH_TIME_OUT.
        var isAdFetched = false
        //超时回调
        ThreadUtils.runOnUiThread({
            if (!thirdAdLoadCallback.isCalled() && !isAdFetched) {
                thirdAdLoadCallback.onResult(ThirdAdResultCode.FETCH_TIME_OUT)
            }
        }, TIME_THIRD_AD_LOAD_TIMEOUT)
        val manager = ModuleLoader.getThirdAdManager("splash")
        if (manager == null) {
            if (!thirdAdLoadCallback.isCalled()) {
                thirdAdLoadCallback.onResult(ThirdAdResultCode.NO_THIRD_AD_MANAGER)
            }
            return
        }
        // The same 3000 ms limit is handed to the manager as an Int.
        manager.showSplashAd(activity, TIME_THIRD_AD_LOAD_TIMEOUT.toInt(), adContainer, skipView, object : AbstractAdShowCallbackWrap() {
            override fun onShow() {
                SYLog.d(TAG, "获取广告成功")
                isAdFetched = true
                // Both onShow and onShowSuccess post true under the "splash_ad_on_show" tag, so
                // subscribers may receive it twice for one ad.
                EventBus.getDefault().post(true, "splash_ad_on_show")
            }

            // Skip and dismiss are both reported to the caller as SKIP.
            override fun onSkip() {
                if (!thirdAdLoadCallback.isCalled()) {
                    thirdAdLoadCallback.onResult(ThirdAdResultCode.SKIP)
                }
            }

            override fun onShowFail() {
                SYLog.d(TAG, "获取广告失败")
                if (!thirdAdLoadCallback.isCalled()) {
                    thirdAdLoadCallback.onResult(ThirdAdResultCode.FAILED)
                }
            }

            override fun onShowSuccess(adView: View?) {
                isAdFetched = true
                EventBus.getDefault().post(true, "splash_ad_on_show")
            }

            // A splash that runs its full time is reported as SHOW_TIME_OVER.
            override fun onShowComplete() {
                if (!thirdAdLoadCallback.isCalled()) {
                    thirdAdLoadCallback.onResult(ThirdAdResultCode.SHOW_TIME_OVER)
                }
            }

            override fun onDismiss() {
                if (!thirdAdLoadCallback.isCalled()) {
                    thirdAdLoadCallback.onResult(ThirdAdResultCode.SKIP)
                }
            }
        })
    }


    /**
     * 加载原始广告
     */
    fun loadOriAd(oriAdLoadCallback: OriAdLoadCallback) {
        //超時回調
        ThreadUtils.runOnUiThread({
            // After 1000 ms, TIMEOUT with a null ad is reported if getOriginAdInfo has not
            // answered yet.
            if (!oriAdLoadCallback.isCalled()) {
                oriAdLoadCallback.onResult(OriAdResultCode.TIMEOUT, null)
            }
        }, TIME_ORI_AD_LOAD_TIMEOUT)
        //获取广告
        getOriginAdInfo(oriAdLoadCallback)
    }


    /**
     * 标记自己的广告已经播放过了
     */
    fun markShowLaunchOriAd() {
        // Writes today's date first, so a count from an earlier day is kept and raised. For
        // example, count 0 becomes 1, and in group B checkShowOriAdCode then returns SHOW_DSP_AD.
        val sp = ZTSharePrefs.getInstance()
        sp.commitData(KEY_ORI_MARK_AD_DAY, DateUtil.getTodayStr())
        val count = sp.getInt(KEY_ORI_MARK_AD_COUNT, 0)
        sp.commitData(KEY_ORI_MARK_AD_COUNT, count + 1)
    }

    /**
     * 标记DSP广告已经播放过了
     */
    fun markShowLaunchDSPAd() {
        // Mirrors markShowLaunchOriAd for the DSP keys. For example, count 0 becomes 1, after
        // which isShowLaunchDSPAd returns false for group B.
        val sp = ZTSharePrefs.getInstance()
        sp.commitData(KEY_DSP_MARK_AD_DAY, DateUtil.getTodayStr())
        val count = sp.getInt(KEY_DSP_MARK_AD_COUNT, 0)
        sp.commitData(KEY_DSP_MARK_AD_COUNT, count + 1)
    }

}
