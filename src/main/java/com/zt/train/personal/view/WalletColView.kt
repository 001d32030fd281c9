/*
 * Renders a wallet column: a header that opens the module's link and a row of equal-width item
 * views built from the module's service list, plus an optional benefit entry. loadView stores the
 * module and builds the items. The update methods then find items by tag and push counts or
 * red-point changes into them. Item taps go through JumpListener, which checks login, records the
 * tap and opens a route.
 */
package com.zt.train.personal.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.zt.base.business.ServiceCallback
import com.zt.base.config.ZTConfigUtils
import com.zt.base.helper.BaseActivityHelper
import com.zt.base.log.ZTUBTLogUtil
import com.zt.base.login.ZTLoginManager
import com.zt.base.model.finance.UserFinanceInfo
import com.zt.base.mvvm.lifecycle.LifecycleFrameLayout
import com.zt.base.user.UserService
import com.zt.base.utils.uri.URIUtil
import com.zt.train.R
import com.zt.train.model.UserProductSimple
import com.zt.train.personal.helper.ServiceRecorder
import com.zt.train.personal.model.BenefitInfo
import com.zt.train.personal.model.PersonalCenterModule
import com.zt.train.personal.model.PersonalCenterService
import com.zt.train.personal.model.ServiceType
import kotlinx.android.synthetic.main.layout_wallet_col.view.*

class WalletColView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyle: Int = -1
) : LifecycleFrameLayout(context, attrs, defStyle) {

    // Set by updateBenefit; when non-null, renderWallet appends it as the last item.
    private var benefitInfo: BenefitInfo? = null
    // Kept in step with ll_container's children so findItemView can search items by tag without
    // walking the layout.
    private val itemViews = ArrayList<WalletItemView>()

    init {
        // Must run before any render, since the synthetic view references used below resolve
        // inside this inflated layout.
        View.inflate(context, R.layout.layout_wallet_col, this)
    }

    private var module: PersonalCenterModule? = null

    /**
     * 加载模块内容
     */
    fun loadView(walletModule: PersonalCenterModule?) {
        // A null module is ignored, leaving whatever was rendered before.
        walletModule?.run {
            ZTUBTLogUtil.logTrace("")
            module = walletModule
            renderWallet()
        }
    }

    private fun renderWallet() {
        module?.run {
            tv_wallet.text = title
            ll_wallet.setOnClickListener {
                ZTUBTLogUtil.logTrace("")

                // Unless the module is flagged as login-free, logged-out users go to the login
                // screen instead of the link.
                if (!this.isNotNeedLogin() && ZTLoginManager.isLogined() == false) {
                    BaseActivityHelper.switchToLoginTyActivity(context)
                    return@setOnClickListener
                }

                URIUtil.openURI(context, this.jumpUrl)
            }

            // Both are cleared so that a rebuild, such as the one from updateBenefit, doesn't
            // stack duplicate items.
            itemViews.clear()
            ll_container.removeAllViews()

            // The config switch picks financialServiceList over serviceList; a null list adds
            // nothing, so only the benefit entry may remain.
            val serviceList: MutableList<PersonalCenterService> = ArrayList()
            (if (ZTConfigUtils.useNoFinancialConfig()) financialServiceList else this.serviceList)?.let { serviceList.addAll(it) }
            benefitInfo?.run { serviceList.add(toPersonalCenterService()) }

            serviceList.forEach {
                val itemView = WalletItemView(context).apply {
                    setOnJumpListener(JumpListener(it, this@WalletColView))
                    setData(it)
                }
                // Width 0 with weight 1 splits the row evenly, e.g. four items each take a quarter
                // of it.
                ll_container.addView(itemView, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT).apply { weight = 1f })
                itemViews.add(itemView)
            }
        }
    }

    fun updateUserFinanceInfo() {
        // Logged-out users get both finance counts blanked rather than keeping values from a
        // previous session.
        if (ZTLoginManager.isLogined() == false) {
            updateItemCount(null, "")
            updateItemCount(null, "")
            return
        }

        // The callback receives this view's lifecycle; a null sub-account below leaves its item's
        // count unchanged.
        UserService.getInstance().getUserFinanceInfo(object : ServiceCallback<UserFinanceInfo>(lifecycle) {
            override fun onSuccess(userFinanceInfo: UserFinanceInfo?) {
                if (userFinanceInfo == null) {
                    updateItemCount(null, "")
                    updateItemCount(null, "")
                    return
                }

                userFinanceInfo.getnQhuaAccountInfo()?.let {
                    updateItemCount(it.recommendAmount, "")
                }

                userFinanceInfo.getjQhuaAccountInfo()?.let {
                    updateItemCount(it.recommendAmount, "")
                }
            }
        })
    }

    fun updateUserProduct(data: UserProductSimple?) {
        updateCoupon(data)
        updateProductCount(data)
    }

    private fun updateCoupon(data: UserProductSimple?) {
        val num = data?.couponInfo?.num
        updateItemCount(num, "")
    }

    private fun updateProductCount(data: UserProductSimple?) {
        val numOne = data?.speedPointInfo?.num
        val numTwo = data?.goldGrabInfo?.num
        try {
            // Sums both counts when present: "3" and "4" give "7". With one missing the other is
            // used, and with both missing the count is "0".
            val total = if (numOne != null && numTwo != null) {
                Integer.parseInt(numOne) + Integer.parseInt(numTwo)
            } else if (numOne != null) {
                Integer.parseInt(numOne)
            } else if (numTwo != null) {
                Integer.parseInt(numTwo)
            } else {
                0
            }

            updateItemCount(total.toString(), "")
        } catch (e: Exception) {
            // A non-numeric count makes parseInt throw, and the item's count is blanked instead.
            updateItemCount(null, "")
        }
    }

    private fun updateItemCount(count: String?, @ServiceType type: String) {
        // Null becomes an empty count; if no item has the tag, nothing changes.
        val num = count ?: ""
        findItemView(type)?.updateCount(num)
    }

    private fun findItemView(@ServiceType type: String): WalletItemView? {
        // Returns the first item whose tag equals type, or null after checking all of them.
        itemViews.forEach {
            if (it.tag == type) {
                return it
            }
        }
        return null
    }

    fun updateBenefit(result: BenefitInfo?) {
        // No benefit hides the whole column.
        if (result == null) {
            this.benefitInfo = null
            this.visibility = View.GONE
            return
        }
        this.visibility = View.VISIBLE
        this.benefitInfo = result

        // An existing item with the matching tag is refreshed in place; otherwise the column is
        // rebuilt so renderWallet appends the benefit entry.
        val benefitItem = findItemView("")
        if (benefitItem != null && benefitInfo != null) {
            benefitItem.setData(benefitInfo!!.toPersonalCenterService())
        } else {
            renderWallet()
        }
    }

    // One instance per item, holding that item's service for the login check and the fallback
    // link.
    class JumpListener(private val jumpService: PersonalCenterService, val colView: WalletColView) :
            OnJumpListener {
        override fun onJump(service: PersonalCenterService) {
            // 未登录，拦截
            if (!jumpService.isNotNeedLogin() && ZTLoginManager.isLogined() == false) {
                BaseActivityHelper.switchToLoginTyActivity(colView.context)
                return
            }

            // Logging, recording and routing use the service passed to onJump, while the login
            // check uses jumpService.
            ZTUBTLogUtil.logTrace(service.ubtClick)

            val serviceType = service.type
            ServiceRecorder.record(serviceType)
            // After the tap is recorded, the matching item is told to update its red point.
            colView.findItemView(serviceType)?.updateRedPoint()

            when (serviceType) {
                "" -> {
                    URIUtil.openURI(colView.context, "/financial/jqhua?source=my")
                }
                "" -> {
                    URIUtil.openURI(colView.context, "/financial/nqhua")

                }
                else -> {
                    // Types without a fixed route open the held service's own jumpUrl.
                    URIUtil.openURI(colView.context, jumpService.jumpUrl)
                }
            }
        }
    }
}
