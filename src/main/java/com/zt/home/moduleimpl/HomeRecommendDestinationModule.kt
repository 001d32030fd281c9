package com.zt.home.moduleimpl

import android.content.Context
import android.view.View
import com.zt.base.home.module.ModuleManager
import com.zt.base.home.module.ModuleRepository
import com.zt.union.vip.HomeVipDestinationRecommendView
import com.zt.union.vip.model.HomeDestinationModel

/**
 * 首页目的地推荐模块: the places of the member's destination; its data comes from
 * HomeRecommendModuleProxy.
 */
class HomeRecommendDestinationModule : ModuleManager<HomeVipDestinationRecommendView, ModuleRepository>() {

    override fun provideView(context: Context): HomeVipDestinationRecommendView =
        HomeVipDestinationRecommendView(context).apply { visibility = View.GONE }

    override fun providerRepository(): ModuleRepository? = null

    fun show(destination: HomeDestinationModel?) {
        mViewer?.setData(destination)
        publishToContainer()
    }

    /** Hides the card, keeping its space when asked to. */
    fun hide(keepSpace: Boolean) {
        mViewer?.visibility = if (keepSpace) View.INVISIBLE else View.GONE
    }
}
