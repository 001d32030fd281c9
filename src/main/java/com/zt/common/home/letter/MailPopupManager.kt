/*
 * Shows a mail popup over an activity after a delay, with a daily cap and a one-per-process cap.
 * delayShowMailPop checks login, activity state, other dialogs and isMailAllowed, then fetches
 * mail data and passes it to showMailView. showMailView rechecks and increments the daily count
 * before attaching a GlobalMailView. The count is stored under one preference key as the server
 * date, COUNT_PREFIX and a number. firstShowPending blocks further popups once one has shown while
 * the limit switch is on.
 */
package com.zt.common.home.letter

import android.app.Activity
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.zt.base.business.ServiceCallback
import com.zt.base.config.OtherConfig
import com.zt.base.dialog.manager.SortDialogCenter
import com.zt.base.helper.ZTSharePrefs
import com.zt.base.log.ZTUBTLogUtil
import com.zt.base.login.ZTLoginManager
import com.zt.base.utils.DateUtil
import com.zt.base.utils.PubFun
import com.zt.base.utils.StringUtil
import com.zt.base.utils.SYLog
import com.zt.base.utils.uri.URIUtil
import com.zt.common.home.letter.model.HomeMailData
import ctrip.foundation.util.threadUtils.ThreadUtils

object MailPopupManager {

    /**
     * Separates the date from the count in the stored value, as in "<yyyy-MM-dd>count=1".
     */
    private const val COUNT_PREFIX = "count="
    /**
     * Upper bound for counts; a larger stored count is read back as this value.
     */
    private const val MAX_DAILY_POPUPS = 2


    // 弹窗展示过一次后置为 false
    private var firstShowPending: Boolean = true

    /**
     * 延时弹窗
     */
    fun delayShowMailPop(activity: FragmentActivity?, delay: Long) {
        // The checks run when the delayed task executes, so login and activity state are read
        // then, not when it is scheduled.
        ThreadUtils.postDelayed(object : Runnable {
            override fun run() {
                if (!ZTLoginManager.isLogined()) return
                if (activity == null || activity.isFinishing || activity.isDestroyed) return

                // The count is only read here; it is recorded later in showMailView, after the
                // data arrives.
                var shouldShowPop = SortDialogCenter.isShowing.not() && isMailAllowed()
                SYLog.d("GlobalMailView", "showMailPop $shouldShowPop")
                if (shouldShowPop ) {
                    MailService.fetchMailData(object : ServiceCallback<HomeMailData>(activity.lifecycle) {
                        override fun onSuccess(data: HomeMailData?) {
                            SYLog.d("", data.toString())

                            if (data?.message != null) {
                                showMailView(activity, data) {
                                    URIUtil.openURI(activity, data?.message?.jumpUrl)
                                }
                            }
                        }
                    })
                }
            }
        }, delay)
    }

    /**
     * 重置弹窗次数
     */
    private fun resetShownCount() {
        // Writes 1, not 0, because it is called for the popup about to be shown on a new day.
        saveShownCount(1)
    }

    /**
     * 保存弹窗次数
     */
    private fun saveShownCount(count: Int) {
        ZTSharePrefs.getInstance().commitData("key_homepage_global_mail", buildCountValue(count))
    }

    /**
     * 是否已达到每日弹窗最大次数，未达到时记录本次弹窗
     */
    private fun isDailyLimitReached(): Boolean {
        // With the limit switch off, nothing is read or stored.
        if (OtherConfig.switchMailPopLimit.not()) return false

        /**
         * 记录由日期和当日弹窗次数组成，没有当天的记录表示今天第一次弹窗
         */
        val currentCount = getTodayShownCount()
        when {
            // Example: with no record for today, -1 is read, the stored value becomes today with
            // count 1, and the popup shows.
            currentCount < 0 -> resetShownCount()
            // Example: a stored 2 stops showMailView, while a stored 1 is saved as 2 and the popup
            // is allowed.
            currentCount >= MAX_DAILY_POPUPS -> return true
            else -> saveShownCount(currentCount + 1)
        }
        return false
    }

    /**
     * 获得当前日期弹窗次数，没有当天的记录时返回 -1
     */
    private fun getTodayShownCount(): Int {
        val data = ZTSharePrefs.getInstance().getString("key_homepage_global_mail")
        // The date part is whatever comes before the first COUNT_PREFIX, and the count is what
        // comes between the first and second.
        if (StringUtil.strIsNotEmpty(data)
                && data!!.contains(COUNT_PREFIX)
                && data.split(COUNT_PREFIX).size >= 2) {
            val dataArray = data.split(COUNT_PREFIX)
            val today = DateUtil.DateToStr(PubFun.getServerTime(), "yyyy-MM-dd")
            // A record from another day falls through to -1, which callers treat as the first
            // popup of today; a non-numeric count also gives -1.
            if (dataArray[0] == today) {
                val count = try {
                    dataArray[1].toInt()
                } catch (e: Exception) {
                    -1
                }
                // 超过上限时按上限计
                when {
                    count in 0 until MAX_DAILY_POPUPS -> return count
                    // Example: a stored 5 returns 2, so the limit counts as reached.
                    count > 0 -> return MAX_DAILY_POPUPS
                    else -> return -1
                }
            }
        }
        return -1
    }

    /**
     * 按照规定的格式生成要保存的数据
     */
    private fun buildCountValue(count: Int): String {
        val today = DateUtil.DateToStr(PubFun.getServerTime(), "yyyy-MM-dd")
        return when {
            // An empty server date stores an empty string, which later reads back as no record.
            StringUtil.strIsEmpty(today) -> return ""
            else -> today + COUNT_PREFIX + if (count < 0) 0 else count
        }
    }

    /**
     * 是否允许展示弹窗
     */
    private fun isMailAllowed(): Boolean {
        // 未开启次数限制时总是允许
        val result = when {
            OtherConfig.switchMailPopLimit.not() -> true
            // Under the limit, a popup is allowed only while no popup has been shown since this
            // object was created, because showMailView clears the flag.
            getTodayShownCount() < MAX_DAILY_POPUPS -> firstShowPending
            else -> false
        }
        return result
    }

    /**
     * 展示弹窗
     * @param activity Activity?
     * @param data HomeMailData?
     * @param function Function0<Unit>?
     */
    private fun showMailView(activity: Activity?, data: HomeMailData?, function: Function0<Unit>? = null) {
        // 检查是否达到每日弹窗次数限制
        if (isDailyLimitReached()) return
        if (activity == null || data?.message == null) return

        val mailView = GlobalMailView(activity)
        // 设置3秒就自动消失
        mailView.setDismissDuration(3 * 1000L)
        // 设置弹窗的数据
        mailView.setMailData(data.message)
        // 消息点击回调
        mailView.setOnClickListener { view: View? ->
            ZTUBTLogUtil.logTrace(data.ubtClick)
            // A click logs the click trace first, then runs the caller's action, which in
            // delayShowMailPop opens the message's jump URL.
            function?.invoke()
        }
        // show view
        val decorView: View = activity.window.decorView
        mailView.show(decorView)
        ZTUBTLogUtil.logTrace(data.ubtView)
        // Once cleared, isMailAllowed rejects later popups while the limit switch is on.
        firstShowPending = false
    }
}
