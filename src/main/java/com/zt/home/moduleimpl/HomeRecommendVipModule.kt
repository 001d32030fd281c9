/*
 * Holds the VIP recommendation view without fetching anything: providerRepository returns null,
 * and the data and visibility come from HomeRecommendModuleProxy through setVipData and
 * setVipVisible. The view starts GONE, and each method can be replaced by a PatchRouter patch
 * under its own index.
 */
package com.zt.home.moduleimpl

import android.content.Context
import android.view.View
import android.view.ViewGroup
import app.home.module.layout.ModuleSpacing
import app.hotfix.patch.PatchRouter
import com.zt.base.home.module.ModuleManager
import com.zt.base.home.module.ModuleRepository
import com.zt.union.vip.HomeVipRecommendView
import com.zt.union.vip.model.HomeVipRecommend

/**
 * 首页会员推荐模块
 */
class HomeRecommendVipModule : ModuleManager<HomeVipRecommendView, ModuleRepository>() {

    /**
     * Passes the data to the view as is, including null.
     */
    fun setVipData(data: HomeVipRecommend?) {
        if (PatchRouter.getPatch("", 5) != null) {
            PatchRouter.getPatch("", 5)!!.dispatch(5, arrayOf(data), this)
            return
        }
        mViewer?.setData(data)
    }

    override fun provideView(context: Context): HomeVipRecommendView? {
        if (PatchRouter.getPatch("", 1) != null) {
            return PatchRouter.getPatch("", 1)!!.dispatch(1, arrayOf(context), this) as HomeVipRecommendView?
        }
        // Hidden until setVipVisible(true) or the view itself changes its visibility.
        return HomeVipRecommendView(context).apply {
            visibility = View.GONE
        }
    }

    /**
     * Null because this module loads nothing; its data is pushed in from outside.
     */
    override fun providerRepository(): ModuleRepository? {
        if (PatchRouter.getPatch("", 2) != null) {
            return PatchRouter.getPatch("", 2)!!.dispatch(2, arrayOf(), this) as ModuleRepository?
        }
        return null
    }

    fun setVipVisible(isVisible: Boolean) {
        if (PatchRouter.getPatch("", 4) != null) {
            // 补丁参数以 Byte 传递布尔值
            PatchRouter.getPatch("", 4)!!.dispatch(4, arrayOf((if (isVisible) 1 else 0).toByte()), this)
            return
        }
        // GONE rather than INVISIBLE, so a hidden module takes no layout space.
        mViewer?.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    override fun onPageShow() {
        if (PatchRouter.getPatch("", 6) != null) {
            PatchRouter.getPatch("", 6)!!.dispatch(6, arrayOf(), this)
            return
        }
        // The base class's show handling runs before the module is published to its container.
        super.onPageShow()
        publishToContainer()
    }

    /**
     * Full width and wrapping height, with a ModuleSpacing.getDIP_8() top margin.
     */
    override fun generateLayoutParams(): ViewGroup.LayoutParams {
        if (PatchRouter.getPatch("", 3) != null) {
            return PatchRouter.getPatch("", 3)!!.dispatch(3, arrayOf(), this) as ViewGroup.LayoutParams
        }
        val lp = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        lp.topMargin = ModuleSpacing.getDIP_8()
        lp.topMargin = ModuleSpacing.getDIP_8()
        return lp
    }

}
