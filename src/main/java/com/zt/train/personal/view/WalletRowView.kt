package com.zt.train.personal.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.LinearLayout
import com.zt.base.helper.BaseActivityHelper
import com.zt.base.login.ZTLoginManager
import com.zt.base.utils.uri.URIUtil
import com.zt.train.model.UserProductSimple
import com.zt.train.personal.model.PersonalCenterModule
import com.zt.train.personal.model.PersonalCenterService

/**
 * The wallet as one plain row of its services with their counts, shown while the user has no
 * benefit (WalletDelegateView switches between it and WalletColView).
 */
class WalletRowView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        LinearLayout(context, attrs) {

    private val itemViews = ArrayList<WalletItemView>()

    fun loadView(module: PersonalCenterModule?) {
        removeAllViews()
        itemViews.clear()
        module?.serviceList?.forEach { service ->
            val itemView = WalletItemView(context)
            itemView.setOnJumpListener(object : OnJumpListener {
                override fun onJump(service: PersonalCenterService) {
                    if (!service.isNotNeedLogin && !ZTLoginManager.isLogined()) {
                        BaseActivityHelper.switchToLoginTyActivity(context)
                    } else {
                        URIUtil.openURI(context, service.jumpUrl)
                    }
                }
            })
            itemView.setData(service)
            addView(itemView, LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            itemViews.add(itemView)
        }
    }

    /** The coupon count and the grab products (speed points and gold grabs) together. */
    fun updateUserProduct(data: UserProductSimple?) {
        setCount("coupon", data?.couponInfo?.num)
        val grabs = listOfNotNull(data?.speedPointInfo?.num, data?.goldGrabInfo?.num).mapNotNull { it.toIntOrNull() }
        setCount("grab_product", if (grabs.isEmpty()) null else grabs.sum().toString())
    }

    /** A signed-out user's wallet shows no counts. */
    fun updateUserFinanceInfo() {
        if (!ZTLoginManager.isLogined()) {
            itemViews.forEach { it.updateCount("") }
        }
    }

    private fun setCount(type: String, count: String?) {
        itemViews.firstOrNull { it.tag == type }?.updateCount(count ?: "")
    }
}
