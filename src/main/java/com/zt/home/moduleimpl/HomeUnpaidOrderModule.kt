/*
 * Shows the home page's unpaid-order card: each time the page shows, it asks the nested repository
 * for the signed-in user's unpaid orders, then fills and shows the view, or hides it when the list
 * is empty or the request fails. One of three view variants is chosen by experiment flags, and
 * each variant starts hidden, so the card appears only after a non-empty result.
 * UnpaidOrderManager is reset before every request and again when the page is destroyed.
 */
package com.zt.home.moduleimpl

import android.content.Context
import android.view.View
import android.view.ViewGroup

import com.zt.base.business.ServiceCallback
import com.zt.base.business.TZError
import com.zt.base.helper.ZTABHelper
import com.zt.base.helper.ZTABWrapper
import com.zt.base.home.module.ModuleManager
import com.zt.base.home.module.ModuleRepository
import com.zt.base.login.ZTLoginManager
import com.zt.base.utils.AppUtil
import com.zt.base.utils.PubFun
import com.zt.base.utils.SYLog
import com.zt.union.unpaid.UnpaidOrderBView
import com.zt.union.unpaid.UnpaidOrderManager
import com.zt.union.unpaid.UnpaidOrderNoticeView
import com.zt.union.unpaid.UnpaidOrderView
import com.zt.union.unpaid.model.UnpaidOrderResult

import ctrip.foundation.FoundationContextHolder

import app.home.module.layout.ModuleLayoutParams
import app.home.module.layout.ModuleSpacing
import feature.home.service.api.UnpaidOrderApi

class HomeUnpaidOrderModule : ModuleManager<UnpaidOrderView, HomeUnpaidOrderModule.UnpaidOrderRepository>() {


    companion object
    {
        // Worked out once, when the companion is first used, from 10.5dp with the context held by
        // FoundationContextHolder rather than the module's own context.
        val spacingDip: Int = AppUtil.dip2px(FoundationContextHolder.getContext(), 10.5)
    }

    override fun onPageShow() {
        SYLog.d("", "${javaClass.simpleName}")
        fetchUnpaidOrders()
        publishToContainer()
    }

    override fun provideView(context: Context): UnpaidOrderView? {
        return when {
            // The order-notice flag is checked first, so it wins over the HTBC variant when both
            // are on; every variant starts GONE until fetchUnpaidOrders gets orders.
            ZTABHelper.homeOrderNotice() -> UnpaidOrderNoticeView(context).apply { visibility = View.GONE }
            ZTABWrapper.isHTBC() -> UnpaidOrderBView(context).apply { visibility = View.GONE }
            else -> UnpaidOrderView(context).apply { visibility = View.GONE }
        }
    }

    override fun providerRepository(): UnpaidOrderRepository? = UnpaidOrderRepository()

    override fun generateLayoutParams(): ViewGroup.LayoutParams {
        // A non-null layout from ModuleLayoutParams is used as it is; otherwise the fallback is
        // full width and either 101dp tall with side margins for the notice variant, or 80dp tall
        // with only the top margin.
        return ModuleLayoutParams.create() ?: ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                AppUtil.dip2px(mContext, if(ZTABHelper.homeOrderNotice()) 101.0 else 80.0)).apply {
            topMargin = ModuleSpacing.topMargin()
            if (ZTABHelper.homeOrderNotice()) {
                leftMargin = ModuleSpacing.sideMargin()
                rightMargin = ModuleSpacing.sideMargin()
            }
        }
    }

    override fun onPageDestroy() {
        UnpaidOrderManager.reset()
        super.onPageDestroy()
    }


    fun fetchUnpaidOrders() {
        // Light mode and signed-out users get no request at all, so the view keeps whatever
        // visibility it already had.
        if (AppUtil.isZXLight()) return
        if (!ZTLoginManager.isLogined()) return
        // Reset happens before each request, as well as on page destroy.
        UnpaidOrderManager.reset()
        mModel?.requestOrders(object :ServiceCallback<UnpaidOrderResult>(lifeCycleOwner.lifecycle) {
            override fun onSuccess(result: UnpaidOrderResult) {
                // An empty order list hides the card and returns before setData, so the view is
                // only given results that contain orders.
                if (PubFun.isEmpty(result.waitPayOrders)) {
                    mViewer?.visibility = View.GONE
                    return
                } else {
                    mViewer?.visibility = View.VISIBLE
                }
                mViewer?.setData(result)
            }

            override fun onError(error: TZError) {

                // A failed request hides the card rather than leaving earlier data on show.
                mViewer?.visibility = View.GONE
            }
        })
    }


    class UnpaidOrderRepository : ModuleRepository {

        fun requestOrders(callback: ServiceCallback<UnpaidOrderResult>) {
            UnpaidOrderApi.requestUnpaidOrders(callback)
        }

    }
}
