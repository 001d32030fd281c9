package com.zt.common.home.newguest

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import com.zt.common.R
import com.zt.common.home.report.HomeReportView
import com.zt.common.home.report.model.ReportContentModel

/**
 * The welfare card of the home page: the travel notices it carries and a button that obtains
 * the welfare; without notices it is hidden.
 */
class HomeWelfareCouponView(context: Context) : LinearLayout(context) {
    private var obtainListener: (() -> Unit)? = null

    init {
        orientation = VERTICAL
        View.inflate(context, R.layout.view_home_welfare_coupon, this)
        findViewById<View>(R.id.tvWelfareObtain).setOnClickListener { obtainListener?.invoke() }
    }

    fun setObtainListener(listener: () -> Unit) {
        obtainListener = listener
    }

    fun setNotifyData(data: ReportContentModel?) {
        visibility = if (data == null) View.GONE else View.VISIBLE
        findViewById<HomeReportView>(R.id.welfareReportView).setData(data)
    }
}
