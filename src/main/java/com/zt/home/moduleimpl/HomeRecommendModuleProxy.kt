/*
 * Shows nothing itself and only coordinates four sibling home modules around one VIP
 * recommendation request. On page show it looks up the VIP, destination, book-hotel and promotion
 * modules by key. It stops early when the user is logged out or AppUtil.isZXLight() is true.
 * Otherwise it loads the recommendation through VipRecommendRepository (the base class's mModel)
 * and splits the result among those modules. Every method, including the callback's, first asks
 * PatchRouter for a patch under its own index; when one exists, the arguments go to its dispatch
 * and the rest of the method is skipped.
 */
package com.zt.home.moduleimpl

import android.content.Context
import android.view.View
import app.home.vip.data.remote.HomeVipBiz
import app.hotfix.patch.PatchRouter
import com.zt.base.business.ServiceCallback
import com.zt.base.business.TZError
import com.zt.base.home.module.ModuleManager
import com.zt.base.home.module.ModuleRepository
import com.zt.base.login.ZTLoginManager
import com.zt.base.utils.AppUtil
import com.zt.base.utils.PubFun
import com.zt.base.utils.SYLog
import com.zt.union.vip.model.HomeVipRecommend

/**
 * 首页推荐模块代理，请求会员推荐后分发给各推荐模块
 */
class HomeRecommendModuleProxy : ModuleManager<View, HomeRecommendModuleProxy.VipRecommendRepository>() {

    /**
     * Supplied by providerRepository and used as mModel; it holds no state and only starts the
     * HomeVipBiz request with the caller's callback.
     */
    class VipRecommendRepository : ModuleRepository {

        fun loadVipRecommend(callback: ServiceCallback<HomeVipRecommend>) {
            if (PatchRouter.getPatch("", 1) != null) {
                PatchRouter.getPatch("", 1)!!.dispatch(1, arrayOf(callback), this)
                return
            }
            HomeVipBiz().requestVipRecommend(callback)
        }
    }

    /**
     * Returns null when no patch exists, so this proxy adds no view of its own and acts only by
     * driving the other modules.
     */
    override fun provideView(context: Context): View? {
        if (PatchRouter.getPatch("", 1) != null) {
            return PatchRouter.getPatch("", 1)!!.dispatch(1, arrayOf(context), this) as View?
        }
        return null
    }

    override fun onPageShow() {
        if (PatchRouter.getPatch("", 3) != null) {
            PatchRouter.getPatch("", 3)!!.dispatch(3, arrayOf(), this)
            return
        }
        SYLog.d("moduleConfig", HomeRecommendModuleProxy::class.java.simpleName + " onPageShow")
        // The casts are nullable and every later use is a safe call, so any module that is not
        // found under its key is simply skipped.
        val destinationModule = getModuleManger("HomeRecommendDestinationModule") as HomeRecommendDestinationModule?
        val promotionModule = getModuleManger("HomeRecommendPromotionModule") as HomeRecommendPromotionModule?
        val bookHotelModule = getModuleManger("HomeRecommendBookHotelModule") as HomeRecommendBookHotelModule?
        val vipModule = getModuleManger("HomeRecommendVipModule") as HomeRecommendVipModule?

        // 仅登录会员
        if (!ZTLoginManager.isLogined() || AppUtil.isZXLight()) {
            // In this case no request is made: VIP and destination are hidden, and the book-hotel
            // and promotion modules are left untouched.
            vipModule?.setVipVisible(false)
            destinationModule?.hide(false)
            return
        }
        // The callback is created with lifeCycleOwner's lifecycle, and its patch indices 1 and 2
        // are separate from the enclosing class's.
        mModel?.loadVipRecommend(object : ServiceCallback<HomeVipRecommend>(lifeCycleOwner.lifecycle) {
            override fun onSuccess(homeVipRecommend: HomeVipRecommend) {
                if (PatchRouter.getPatch("", 1) != null) {
                    PatchRouter.getPatch("", 1)!!.dispatch(1, arrayOf(homeVipRecommend), this)
                    return
                }
                // A destination wins: both recommendation lists are cleared before the VIP module
                // sees the data, so the promotion check below is reached with a null
                // recommendBList.
                if (homeVipRecommend.destinationDTO != null) {
                    //优先目的地，去掉接口中的推荐打包，级联逻辑
                    homeVipRecommend.recommendBList = null
                    homeVipRecommend.recommendList = null
                }
                vipModule?.setVipData(homeVipRecommend)
                // destinationDTO is passed even when null, and in exactly that case the book-hotel
                // module is shown instead.
                destinationModule?.show(homeVipRecommend.destinationDTO)     //目的地显示
                if (homeVipRecommend.destinationDTO == null) {
                    bookHotelModule?.show()    //预定推荐
                }

                // A non-empty recommendBList can only survive here when there was no destination,
                // and it hides the promotion module.
                if (!PubFun.isEmpty(homeVipRecommend.recommendBList)) {
                    promotionModule?.hidePromotion()
                }
            }

            override fun onError(error: TZError) {
                if (PatchRouter.getPatch("", 2) != null) {
                    PatchRouter.getPatch("", 2)!!.dispatch(2, arrayOf(error), this)
                    return
                }
                // On failure, the book-hotel recommendation is shown as the fallback and VIP and
                // destination are hidden, like the logged-out path.
                bookHotelModule?.show()
                vipModule?.setVipVisible(false)
                destinationModule?.hide(false)
            }
        })
        // Called right after the request is started, not from either callback.
        publishToContainer()
    }

    override fun providerRepository(): VipRecommendRepository? {
        if (PatchRouter.getPatch("", 2) != null) {
            return PatchRouter.getPatch("", 2)!!.dispatch(2, arrayOf(), this) as VipRecommendRepository?
        }
        return VipRecommendRepository()
    }
}
