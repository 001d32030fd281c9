/*
 * Shows a self-looping discount promotion view for logged-in users. The view is built hidden with
 * needAutoLoop on. The data is requested once, on the page's first show, through
 * PromotionRepository and HomeDiscountService. The page show, hide and destroy events map to the
 * view's startLoop, pauseLoop and stopLoop. HomeRecommendModuleProxy calls hidePromotion when the
 * VIP response carries a recommendBList. Each method can be replaced by a PatchRouter patch under
 * its own index, which skips the rest of the method.
 */
package com.zt.home.moduleimpl

import android.content.Context
import android.view.View
import android.view.ViewGroup
import app.home.module.layout.ModuleSpacing
import app.hotfix.patch.PatchRouter
import com.zt.base.business.ServiceCallback
import com.zt.base.home.module.ModuleManager
import com.zt.base.home.module.ModuleRepository
import com.zt.base.login.ZTLoginManager
import com.zt.base.model.home.HomeDiscountPromotion
import com.zt.base.utils.AppUtil
import com.zt.base.utils.SYLog
import com.zt.common.home.services.HomeDiscountService
import com.zt.train.uc.HomeDiscountPromotionView

/**
 * 首页优惠信息模块
 */
class HomeRecommendPromotionModule : ModuleManager<HomeDiscountPromotionView, HomeRecommendPromotionModule.PromotionRepository>() {

    /**
     * Stateless; it passes the callback straight to HomeDiscountService.getDiscountPromotion.
     */
    class PromotionRepository : ModuleRepository {

        fun loadPromotionData(callback: ServiceCallback<HomeDiscountPromotion>) {
            if (PatchRouter.getPatch("", 1) != null) {
                PatchRouter.getPatch("", 1)!!.dispatch(1, arrayOf(callback), this)
                return
            }
            HomeDiscountService.getDiscountPromotion(callback)
        }
    }

    override fun provideView(context: Context): HomeDiscountPromotionView? {
        if (PatchRouter.getPatch("", 1) != null) {
            return PatchRouter.getPatch("", 1)!!.dispatch(1, arrayOf(context), this) as HomeDiscountPromotionView?
        }
        // Starts GONE, and this class never sets it visible, so the view's handling of setData
        // decides whether it appears.
        return HomeDiscountPromotionView(context).apply {
            needAutoLoop = true
            visibility = View.GONE
        }
    }

    override fun providerRepository(): PromotionRepository? {
        if (PatchRouter.getPatch("", 2) != null) {
            return PatchRouter.getPatch("", 2)!!.dispatch(2, arrayOf(), this) as PromotionRepository?
        }
        return PromotionRepository()
    }

    /**
     * Data is loaded only here, so later page shows reuse the last data and just resume the loop.
     */
    override fun onPageFirstShow() {
        if (PatchRouter.getPatch("", 4) != null) {
            PatchRouter.getPatch("", 4)!!.dispatch(4, arrayOf(), this)
            return
        }
        SYLog.d("", HomeRecommendPromotionModule::class.java.simpleName + "")
        showPromotion()
    }

    /**
     * Restarts the loop and republishes on every show, pairing with pauseLoop on hide and stopLoop
     * on destroy.
     */
    override fun onPageShow() {
        if (PatchRouter.getPatch("", 6) != null) {
            PatchRouter.getPatch("", 6)!!.dispatch(6, arrayOf(), this)
            return
        }
        SYLog.d("", HomeRecommendPromotionModule::class.java.simpleName + "")
        mViewer?.startLoop()
        publishToContainer()
    }

    override fun onPageHide() {
        if (PatchRouter.getPatch("", 7) != null) {
            PatchRouter.getPatch("", 7)!!.dispatch(7, arrayOf(), this)
            return
        }
        SYLog.d("", HomeRecommendPromotionModule::class.java.simpleName + "")
        mViewer?.pauseLoop()
    }

    override fun onPageDestroy() {
        if (PatchRouter.getPatch("", 5) != null) {
            PatchRouter.getPatch("", 5)!!.dispatch(5, arrayOf(), this)
            return
        }
        SYLog.d("", HomeRecommendPromotionModule::class.java.simpleName + "")
        mViewer?.stopLoop()
    }

    /**
     * Full width, wrapping height, with a ModuleSpacing.getDIP_8() margin above and below.
     */
    override fun generateLayoutParams(): ViewGroup.LayoutParams {
        if (PatchRouter.getPatch("", 3) != null) {
            return PatchRouter.getPatch("", 3)!!.dispatch(3, arrayOf(), this) as ViewGroup.LayoutParams
        }
        val lp = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        lp.topMargin = ModuleSpacing.getDIP_8()
        lp.bottomMargin = ModuleSpacing.getDIP_8()
        return lp
    }

    /**
     * There are three outcomes. If isZXLight is true, it returns and the view is not touched at
     * all. If the user is logged out, the view gets null. Otherwise, a request is made and its
     * result is set on the view.
     */
    fun showPromotion() {
        if (PatchRouter.getPatch("", 9) != null) {
            PatchRouter.getPatch("", 9)!!.dispatch(9, arrayOf(), this)
            return
        }
        if (AppUtil.isZXLight()) {
            return
        }
        if (!ZTLoginManager.isLogined()) {
            mViewer?.setData(null)
            return
        }
        // Only onSuccess is overridden, so a failed request falls to ServiceCallback's own onError
        // and the view keeps whatever it had.
        mModel?.loadPromotionData(object : ServiceCallback<HomeDiscountPromotion>(lifeCycleOwner.lifecycle) {
            override fun onSuccess(promotion: HomeDiscountPromotion?) {
                if (PatchRouter.getPatch("", 1) != null) {
                    PatchRouter.getPatch("", 1)!!.dispatch(1, arrayOf(promotion), this)
                    return
                }
                // A null promotion is passed through unchanged.
                mViewer?.setData(promotion)
            }
        })
    }

    /**
     * Public because HomeRecommendModuleProxy calls it; it only hides the view and cancels no
     * pending request.
     */
    fun hidePromotion() {
        if (PatchRouter.getPatch("", 8) != null) {
            PatchRouter.getPatch("", 8)!!.dispatch(8, arrayOf(), this)
            return
        }
        mViewer?.hide()
    }
}
