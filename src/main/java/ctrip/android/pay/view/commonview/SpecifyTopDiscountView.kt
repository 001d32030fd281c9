/*
 * A discount banner built from the first item of a discount list, whose title, click handling and
 * style depend on that item's type and on showArrow. A RecommendViewModel takes its title as HTML
 * from displayText, while a DiscountSupportBrand formats its discount rule and strips newlines.
 * With a null or empty list only the background is set, and showDiscountList then reports an empty
 * list.
 */
package ctrip.android.pay.view.commonview

import android.text.Html
import android.text.Spanned
import android.view.View
import ctrip.android.pay.R
import ctrip.android.pay.view.iview.IDiscountDisplayedView
import ctrip.android.pay.view.listener.OnDiscountItemClickListener
import ctrip.android.pay.view.utils.DiscountUtils
import ctrip.android.pay.view.utils.PaymentUtil
import ctrip.android.pay.view.viewmodel.DiscountSupportBrand
import ctrip.android.pay.view.viewmodel.PayDiscountItemModelAdapter
import ctrip.android.pay.view.viewmodel.RecommendViewModel
import ctrip.base.component.CtripServiceFragment

class SpecifyTopDiscountView @JvmOverloads constructor(fragment: CtripServiceFragment, displayText: String?, showArrow: Boolean, discountList: List<PayDiscountItemModelAdapter>?, onItemClickListener: OnDiscountItemClickListener?, onExpandListener: View.OnClickListener) : PayDiscountVipLayout(fragment.context!!), IDiscountDisplayedView {

    val discountList: List<PayDiscountItemModelAdapter>? = discountList
        get() = field

    override val showDiscountList: List<PayDiscountItemModelAdapter>
        get() = discountList ?: ArrayList()

    init {

        this.discountList?.getOrNull(0)?.let {

            val discountModel = it

            if (discountModel is RecommendViewModel) {
                val htmlTitle: Spanned = Html.fromHtml(displayText ?: "")
                this.setTitle(htmlTitle)
            } else if (discountModel is DiscountSupportBrand) {
                this.setTitle(PaymentUtil.replaceString(DiscountUtils.formatDiscountRule(discountModel.pDiscountInformationModel?.discountTitle).toString(), "\n", ""))
            }
            this.setUseClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    onItemClickListener?.let {
                        // The click reports the first item, captured when the view was built,
                        // together with the hosting fragment and this view.
                        onItemClickListener.onClick(fragment, this@SpecifyTopDiscountView, discountModel)
                    }
                }
            })
            // When showArrow is true, viewStyle 5 is set and the expand listener is attached;
            // otherwise viewStyle 4 is set and onExpandListener is never used.
            if (showArrow) {
                this.viewStyle = 5
                this.setExpandClickListener(onExpandListener)
            } else {
                this.viewStyle = 4
            }

        }

        setBackgroundResource(R.drawable.pay_discount_vip_layout_selector)
    }
}
