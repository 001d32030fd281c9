/*
 * A home-page module that loads rank-list data with hotel and flight parts when the page shows,
 * and shows its container only when at least one part is present. checkAndPostAnim plays an entry
 * animation once the view is laid out, visible and fully on screen. A boolean in ZTSharePrefs
 * records that the animation has played, so it plays no more than once across app sessions.
 * animPending caches that flag in memory, so once it is false the check returns at once.
 */
package com.zt.home.moduleimpl

import android.content.Context
import android.view.View
import android.view.ViewGroup
import app.home.module.layout.ModuleLayoutParams
import com.zt.base.core.api2.api.Api
import com.zt.base.core.api2.extension.await
import com.zt.base.core.api2.request.ZTRequest
import com.zt.base.core.api2.scope.business.trainScope
import com.zt.base.helper.ZTSharePrefs
import com.zt.base.home.module.ModuleManager
import com.zt.base.home.module.ModuleRepository
import com.zt.base.utils.JSONObjectBuilder
import com.zt.base.utils.SYLog
import com.zt.common.home.ranklist.HomeRankListContainerView
import com.zt.common.home.ranklist.model.RankListModel
import ctrip.android.imkit.utils.DensityUtils

class HomeRankListModule : ModuleManager<HomeRankListContainerView, HomeRankListModule.Repository>() {

    /**
     * Stays true until a call reads false from the preference; after that, checkAndPostAnim does
     * nothing.
     */
    private var animPending = true
    private var hasContent = true
    /**
     * Key of the played-once flag; a missing value reads as true, meaning the animation has not
     * played yet.
     */
    private val prefKey = ""


    override fun generateLayoutParams(): ViewGroup.LayoutParams {
        return ModuleLayoutParams.create() ?: super.generateLayoutParams()
    }

    override fun onPageShow() {
        super.onPageShow()

        mModel?.loadRankListData {
            // Also true when the whole result is null, because both safe calls then yield null.
            if (it?.hotel == null && it?.flight == null) {
                mViewer?.visibility = View.GONE
            } else {
                mViewer?.visibility = View.VISIBLE

                hasContent = true
                publishToContainer()
            }
            // Runs on both branches, so the view also receives null or empty data.
            mViewer?.setData(it)
        }
    }

    // Plays the entry animation once, as soon as the whole list fits on screen.
    fun checkAndPostAnim() {
        if (!animPending) return
        // Re-reads the stored flag on every call, so a value written in an earlier session takes
        // effect.
        animPending =
            ZTSharePrefs.getInstance().getBoolean(prefKey, true)
        // A measured height of 0 means the view has not been laid out yet, so its position cannot
        // be trusted.
        if (mViewer?.visibility == View.VISIBLE && mViewer?.measuredHeight != 0 && hasContent && animPending) {
            val location = IntArray(2)
            mViewer?.getLocationOnScreen(location)
            SYLog.d(
                "",
                "" + DensityUtils.getScreenHeight() + "" + location[1] + "" + (DensityUtils.getScreenHeight() - location[1]) + " " + mViewer!!.measuredHeight
            )
            // Space from the view's top to the screen bottom; with a screen of 2000 px and a top
            // at 1500 px, 500 px is free, so a 400 px view animates and a 600 px view waits for a
            // later call.
            if (DensityUtils.getScreenHeight() - location[1] > mViewer!!.measuredHeight) {
                mViewer?.postAnim()
                // animPending stays true in memory until the next call reads this false value.
                ZTSharePrefs.getInstance().putBoolean(prefKey, false)
            }
        }
    }

    override fun provideView(context: Context): HomeRankListContainerView? = HomeRankListContainerView(context).apply {
        visibility = View.GONE

    }

    override fun providerRepository(): Repository? = Repository()


    class Repository : ModuleRepository {
        // Same flow as Repository.loadNotifyData: an empty parameter object is sent, and callback
        // receives null on any exception.
        fun loadRankListData(callback: (data: RankListModel?) -> Unit) {
            trainScope {
                val json = JSONObjectBuilder.get()
                    .build()
                val api = Api<RankListModel>(15792, "")
                val request = ZTRequest.build(api.code, api.name, RankListModel::class.java)
                    .config(mDefaultConfig)
                    .config(null)
                    .addParams(json)
                    .handleHttpHeader()
                callback.invoke(request.await())
            }.catch { callback.invoke(null) }
        }
    }


}
