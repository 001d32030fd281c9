/*
 * Shows one service. setData keeps the service, tags the view with its type and fills the inflated
 * layout, and a valid tap hands the kept service to the jump listener. The red point shows only
 * while the service has one and PersonalServiceRedPointRule has not marked its type consumed.
 * updateRedPoint checks that rule again without needing new data.
 */
package com.zt.train.personal.view

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.zt.base.utils.AppViewUtil
import com.zt.base.utils.ZTClickHelper
import com.zt.train.R
import com.zt.train.personal.helper.PersonalServiceRedPointRule
import com.zt.train.personal.model.PersonalCenterService

/** One service of the service row: icon, title and red point; tagged with its service type. */
open class ServiceItemView(context: Context) : FrameLayout(context) {
    protected var service: PersonalCenterService? = null
    private var jumpListener: OnJumpListener? = null

    init {
        View.inflate(context, R.layout.item_personal_center_service, this)
        setOnClickListener {
            val data = service
            // A tap does nothing if it comes before setData, if ZTClickHelper rejects it, or if no
            // listener is set.
            if (data != null && ZTClickHelper.isValidClick(it)) {
                jumpListener?.onJump(data)
            }
        }
    }

    fun setOnJumpListener(listener: OnJumpListener?) {
        jumpListener = listener
    }

    open fun setData(data: PersonalCenterService) {
        service = data
        // WalletRowView's setCount finds a wallet item by this tag.
        tag = data.type
        findViewById<TextView>(R.id.tv_service_title).text = data.title
        findViewById<TextView>(R.id.tv_service_desc).text = data.desc
        AppViewUtil.displayImageNotHideView(findViewById<ImageView>(R.id.iv_service_icon), data.icon)
        updateRedPoint()
    }

    fun updateRedPoint() {
        val data = service ?: return
        val shown = data.isHasRedPoint && !PersonalServiceRedPointRule.isRedPointConsumed(data.type)
        findViewById<View>(R.id.red_point_view).visibility = if (shown) View.VISIBLE else View.GONE
    }
}
