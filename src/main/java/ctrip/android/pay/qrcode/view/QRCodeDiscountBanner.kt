/*
 * Shows a list of discount rows inside a container with rounded corners, with one inflated row for
 * each QRCodeDiscountModel and a thin inset divider between neighbouring rows. The caller passes a
 * list to notifyItemChanged, which stores it, clears the children and rebuilds the rows through
 * setViewData. The click listener is looked up only when a row is tapped, so it can be set before
 * or after the rows are built.
 */
package ctrip.android.pay.qrcode.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import ctrip.android.pay.R
import ctrip.android.pay.business.utils.CardIconUtil
import ctrip.android.pay.business.viewmodel.PayLogo
import ctrip.android.pay.foundation.util.Views
import ctrip.android.pay.foundation.view.RoundLinearLayout
import ctrip.android.pay.qrcode.model.viewmodel.QRCodeDiscountModel
import ctrip.foundation.util.DeviceUtil
import java.util.Objects

/**
 * 折扣浮层
 */
class QRCodeDiscountBanner @JvmOverloads constructor(context: Context,
                                                     attrs: AttributeSet? = null,
                                                     defStyle: Int = 0)
    : RoundLinearLayout(context, attrs, defStyle) {

    /**
     * Last list rendered; new input that equals it skips the rebuild.
     */
    private var mBannerModels: List<QRCodeDiscountModel>? = null
    private var mOnItemClickListener : OnItemClickListener? = null

    init {
        orientation = LinearLayout.VERTICAL
        val radius = DeviceUtil.getPixelFromDip(5F).toFloat()
        setRadius(radius, radius, radius, radius)
    }

    private fun setViewData(itemView: View, model: QRCodeDiscountModel, index: Int) {
        val merchantLogoIv = Views.findViewById(itemView, R.id.iv_pay_qrcode_discount_merchant_logo) as ImageView?
        val merchantNameTv = Views.findViewById(itemView, R.id.tv_pay_qrcode_know_discount_merchant) as TextView
        val discountTagTv = Views.findViewById(itemView, R.id.tv_pay_qrcode_discount_tag) as TextView

        merchantNameTv?.text = model.title
        CardIconUtil.setBankCardIcon(context, PayLogo().apply { url = model.icon }, merchantLogoIv)

        // A null, empty or whitespace-only tag hides the tag view instead of leaving blank space.
        if(model.tag.isNullOrBlank()) {
            discountTagTv.visibility = View.GONE
        } else {
            discountTagTv.text = model.tag
            discountTagTv.visibility = View.VISIBLE
        }
        itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Each row's handler captures its own model and position, so the callback reports
                // which row was tapped.
                mOnItemClickListener?.onItemClick(itemView, model, index)
            }
        })
    }

    fun notifyItemChanged(bannerModels: List<QRCodeDiscountModel>? = mBannerModels) {
        // The check uses equals, so a different list with equal contents also returns early.
        // Called with no argument, the default is the current list, which equals itself, so
        // nothing is rebuilt.
        if (Objects.equals(bannerModels, mBannerModels)) {
            return
        }
        mBannerModels = bannerModels
        // All old rows and dividers are removed first, so the children come only from the new
        // list.
        removeAllViews()
        mBannerModels?.forEachIndexed { index, model ->
            val itemView = LayoutInflater.from(context)
                    .inflate(R.layout.pay_qrcode_discount_banner_layout, null)!!
            itemView.minimumHeight = DeviceUtil.getPixelFromDip(50F).toInt()
            setViewData(itemView, model, index)
            addView(itemView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))

            // A divider follows every row but the last: three models give dividers after rows 0
            // and 1, and an empty list adds nothing.
            if (index != (mBannerModels?.size ?: 0) - 1) {
                val divideView = View(context).apply {
                    // The opaque ARGB literal is above the Int range, so it is written as a Long
                    // and toInt keeps the same bits.
                    setBackgroundColor(0xFFEBEFF2L.toInt())
                }
                val divideParams = LayoutParams(LayoutParams.MATCH_PARENT, 1)
                divideParams.leftMargin = DeviceUtil.getPixelFromDip(15F).toInt()
                divideParams.rightMargin = divideParams.leftMargin
                addView(divideView, divideParams)
            }
        }
    }

    interface OnItemClickListener {
        fun onItemClick(itemView: View, model: QRCodeDiscountModel?, index: Int)
    }

    fun setOnItemClickListener(l: OnItemClickListener?) {
        mOnItemClickListener = l
    }
}
