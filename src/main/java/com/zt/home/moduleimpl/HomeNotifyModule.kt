/*
 * A home-page module that fetches report content when the page shows and passes it to a
 * HomeReportView. onPageShow asks the Repository to load the content, and the Repository runs the
 * request inside trainScope and hands the result, or null on failure, to a callback. The callback
 * fills the view, gives it a rounded background and publishes the module to its container.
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
import com.zt.base.home.module.ModuleManager
import com.zt.base.home.module.ModuleRepository
import com.zt.base.utils.AppViewUtil
import com.zt.base.utils.BackgroundDrawableUtils
import com.zt.base.utils.JSONObjectBuilder
import com.zt.common.home.report.HomeReportView
import com.zt.common.home.report.model.ReportContentModel

class HomeNotifyModule : ModuleManager<HomeReportView, HomeNotifyModule.Repository>() {

    /**
     * Uses the base class's layout params when ModuleLayoutParams.create() returns null.
     */
    override fun generateLayoutParams(): ViewGroup.LayoutParams {
        return ModuleLayoutParams.create() ?: super.generateLayoutParams()
    }

    override fun onPageShow() {
        super.onPageShow()

        // The callback gets null when the request throws, through the catch in
        // Repository.loadNotifyData.
        mModel?.loadNotifyData {
            if (it != null) {
                mViewer?.setData(it)
                // The background is built only when there is data; 10 is converted from dp to
                // pixels first.
                mViewer?.background = BackgroundDrawableUtils.getBgFourOvalDrawable("",
                    AppViewUtil.dp2pxFloat(10)
                )
                publishToContainer()
            } else {
                // A null result is still passed on, so the view handles the empty case itself.
                mViewer?.setData(null)
            }
        }
        // This call does not wait for the load callback, so the module is published whatever the
        // response.
        publishToContainer()
    }

    override fun provideView(context: Context): HomeReportView? = HomeReportView(context).apply {
        // Starts hidden; this module never sets it visible.
        visibility = View.GONE
    }

    override fun providerRepository(): Repository = Repository()


    class Repository : ModuleRepository {
        // Sends an empty parameter object and awaits the typed response; any exception inside
        // trainScope is caught, and callback then receives null.
        fun loadNotifyData(callback: (data: ReportContentModel?) -> Unit) {
            trainScope {
                val json = JSONObjectBuilder.get()
                    .build()
                val api = Api<ReportContentModel>(15791, "")
                val request = ZTRequest.build(api.code, api.name, ReportContentModel::class.java)
                    .config(mDefaultConfig)
                    .config(null)
                    .addParams(json)
                    .handleHttpHeader()
                callback.invoke(request.await())
            }.catch { callback.invoke(null) }
        }
    }
}
