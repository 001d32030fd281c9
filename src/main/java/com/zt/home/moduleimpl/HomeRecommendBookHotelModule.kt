package com.zt.home.moduleimpl

import android.content.Context
import android.view.View
import android.widget.TextView
import com.zt.base.home.module.ModuleManager
import com.zt.base.home.module.ModuleRepository
import com.zt.base.utils.uri.URIUtil
import com.zt.train.R

/**
 * 首页预订推荐模块: the hotel booking entry shown when the member has no destination to
 * recommend (HomeRecommendModuleProxy decides); a tap opens the hotel home.
 */
class HomeRecommendBookHotelModule : ModuleManager<TextView, ModuleRepository>() {

    override fun provideView(context: Context): TextView =
        (View.inflate(context, R.layout.view_home_book_hotel, null) as TextView).apply {
            visibility = View.GONE
            setOnClickListener { URIUtil.openURI(context, "/home/hotel") }
        }

    override fun providerRepository(): ModuleRepository? = null

    fun show() {
        mViewer?.visibility = View.VISIBLE
        publishToContainer()
    }
}
