/*
 * Drives a home-page welfare coupon block. The repository fetches coupon data and then report
 * notification content. postData then decides whether that notification is shown inside the coupon
 * view or handed to the container through dispatchRequest. Fetches run on page show and again
 * after the benefit dialog is dismissed. Only the coupon fetch's scope is kept in the scope field,
 * so each new fetch cancels the previous one and page destroy cancels the latest.
 */
package com.zt.home.moduleimpl

import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import app.home.base.common.ui.HomeModuleRVPool
import com.zt.base.core.api2.scope.AndroidScope
import com.zt.base.core.api2.scope.business.trainScope
import com.zt.base.home.module.ModuleManager
import com.zt.base.home.module.ModuleRepository
import com.zt.base.home.module.ModuleRequest
import com.zt.common.home.dialog.HomeBenefitDialog
import com.zt.common.home.newguest.HomeWelfareCouponView
import com.zt.common.home.newguest.api.HomeWelfareCouponApi
import com.zt.common.home.newguest.model.HomeWelfareCouponModel
import com.zt.common.home.report.api.HomeReportApi
import com.zt.common.home.report.model.ReportContentModel
import kotlinx.coroutines.cancel

/**
 * 首页新手专享模块
 */
class HomeWelfareCouponsModule : ModuleManager<HomeWelfareCouponView, HomeWelfareCouponsModule.Repository>() {

    private var scope : AndroidScope? = null

    override fun providerRepository(): Repository = Repository()

    override fun provideView(context: Context): HomeWelfareCouponView {
        val view = HomeWelfareCouponView(context)
        view.visibility = View.GONE
        view.setObtainListener {
            // The coupon data is fetched again whenever the dialog is dismissed, whatever closed
            // it.
            showBenefitDialog(context, listener = DialogInterface.OnDismissListener {
                mModel?.fetchData()
            })
        }
        return view
    }

    override fun onPageShow() {
        super.onPageShow()
        mModel?.fetchData()
        publishToContainer()
    }

    override fun onPageDestroy() {
        super.onPageDestroy()

        // This cancels only the stored coupon-fetch scope.
        scope?.cancel()
    }

    /**
     * 显示权益弹窗
     */
    fun showBenefitDialog(context: Context, title: String = "", subtitle: String = "", listener: DialogInterface.OnDismissListener) {
        // The dismiss listener is attached inside the creation callback, before show, so it covers
        // the dialog's whole lifetime.
        HomeBenefitDialog.newInstance(title, subtitle) { dialog ->
            dialog.setOnDismissListener(listener)
            dialog.show(context, subtitle)
        }
    }

    override fun generateLayoutParams(): ViewGroup.LayoutParams {
        return ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            bottomMargin = HomeModuleRVPool.padding()
            topMargin = HomeModuleRVPool.padding()
        }
    }

    /**
     * 数据请求
     */
    fun postData(result: HomeWelfareCouponModel?) {
        // The coupon result is captured here and checked only after the notify content arrives; if
        // that request fails, the content is null.
        mModel?.getNotifyData {
            // 至少两张券时才展示福利券，否则只下发通知数据
            if (result?.welfare == null || result.coupon == null || result.coupon!!.couponList.size < 2) {
                mViewer?.setNotifyData(null)
                dispatchRequest("", ModuleRequest(notify = it))
            }else {
                mViewer?.setNotifyData(it)
                dispatchRequest("", ModuleRequest(notify = null))
            }
        }
    }

    fun getScope(): AndroidScope? = scope

    fun setScope(scope: AndroidScope?) {
        this.scope = scope
    }

    /**
     * 对应的业务逻辑层
     */
    inner class Repository : ModuleRepository {

        fun fetchData() {
            // Cancelling first stops overlapping fetches, such as page show and dialog dismiss,
            // from both posting results.
            getScope()?.cancel()
            setScope(trainScope {
                postData(HomeWelfareCouponApi.getWelfareCoupon())
            }.catch {
                // A failed coupon request still posts null, so notify content is fetched and
                // dispatched to the container.
                postData(null)
            })
        }

        fun getNotifyData(block: (ReportContentModel?) -> Unit) {
            // This scope is not stored, so fetchData and onPageDestroy do not cancel it.
            trainScope {
                block(HomeReportApi.getReportContent())
            }.catch {
                block(null)
            }
        }
    }
}
