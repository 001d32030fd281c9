/*
 * Renders a hotel card with three separately toggled sections: a tips banner, a strip of up to
 * three coupons and the hotel row. setData hides the whole card for a null hotel and otherwise
 * runs bindTipsTag, bindCoupons and bindHotel, each recomputing its own visibility from the same
 * Hotel, so rebinding a reused view leaves nothing stale. The two spacer views depend on whether
 * tips exist and whether the coupon strip shows. Every method first offers its call to
 * PatchRouter.find under its own index and skips its body when a handler takes it.
 */
package com.zt.union.newrecenttrip

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.zt.base.log.ZTUBTLogUtil
import com.zt.base.utils.AppViewUtil
import com.zt.base.utils.ImageLoader
import com.zt.base.utils.StringUtil
import com.zt.base.utils.uri.URIUtil
import com.zt.common.R
import com.zt.union.model.CouponInfoEntity
import com.zt.union.model.Hotel
import ctrip.business.imageloader.DisplayImageOptions
import ctrip.foundation.util.DeviceUtil
import hotfix.patch.router.PatchRouter
import kotlinx.android.synthetic.main.layout_recent_trip_service_card.view.*

class RecentTripRecoHotelCard : FrameLayout {


    constructor(context: Context) : super(context) {
        init(context, null, -1)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs, -1)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context, attrs, defStyleAttr)
    }

    fun init(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        if (PatchRouter.find("", 1) != null) {
            PatchRouter.find("", 1).dispatch(1, arrayOf<Any?>(context, attrs, defStyleAttr), this)
            return
        }
        View.inflate(context, R.layout.layout_recent_trip_service_card, this)
    }

    fun setData(hotel: Hotel?) {
        if (PatchRouter.find("", 2) != null) {
            PatchRouter.find("", 2).dispatch(2, arrayOf<Any?>(hotel), this)
            return
        }
        // A null hotel collapses the whole card and no binder runs; a non-null one sets it visible
        // again, since an earlier call on the same view may have hidden it.
        if (hotel == null) {
            visibility = View.GONE
            return
        } else {
            visibility = View.VISIBLE
        }
        bindTipsTag(hotel)
        bindCoupons(hotel.couponInfo, hotel)
        bindHotel(hotel)

    }

    private fun bindCoupons(couponList: List<CouponInfoEntity>?, data: Hotel?) {
        if (PatchRouter.find("", 4) != null) {
            PatchRouter.find("", 4).dispatch(4, arrayOf<Any?>(couponList, data), this)
            return
        }
        coupon_top_padding.visibility = View.GONE
        // isCouponListInsufficient counts null or fewer than three coupons as too few, so with 2
        // coupons the strip is hidden, while with 5 it is shown and only indexes 0 to 2 get item
        // views.
        if (data == null || isCouponListInsufficient(couponList)) {
            container_hotel_coupon.visibility = View.GONE
        } else {
            container_hotel_coupon.visibility = View.VISIBLE
            // The spacer above the coupons is needed only when no tips banner sits above them.
            if (hasNoTips(data)) {
                coupon_top_padding.visibility = View.VISIBLE
            }
            ImageLoader.getInstance().display(im_hotel_coupon, BG_URL)
            ll_hotel_coupon.removeAllViews()
            // at most three coupons are shown
            couponList?.forEachIndexed { index, item ->
                if (index < 3) {
                    val view = CouponItemVIew(context)
                    view.setData(item)
                    // Each item is a third of the card wide and itemHeight tall, truncated to
                    // whole pixels by toInt.
                    val params = LinearLayout.LayoutParams(itemWidth, itemHeight.toInt())
                    ll_hotel_coupon.addView(view, params)
                }
            }


        }
    }

    private fun isCouponListInsufficient(couponList: List<CouponInfoEntity>?): Boolean {
        if (PatchRouter.find("", 3) != null) {
            return PatchRouter.find("", 3).dispatch(3, arrayOf<Any?>(couponList), this) as Boolean
        }
        return (couponList == null) || couponList.size < 3
    }

    private fun bindHotel(data: Hotel?) {
        if (PatchRouter.find("", 7) != null) {
            PatchRouter.find("", 7).dispatch(7, arrayOf<Any?>(data), this)
            return
        }
        hotel_top_padding.visibility = View.GONE
        if (data == null) {
            container_reco_hotel.visibility = View.GONE
            return
        } else {
            container_reco_hotel.visibility = View.VISIBLE
        }
        // The view trace is logged on every bind of a non-null hotel, not only the first.
        ZTUBTLogUtil.logTrace(data.ubtView)
        // This spacer shows only when neither the tips banner nor the coupon strip sits above the
        // hotel row, so when tips are absent exactly one of the two spacers is visible.
        if (isCouponListInsufficient(data.couponInfo) && hasNoTips(data)) {
            hotel_top_padding.visibility = View.VISIBLE
        }

        if (StringUtil.strIsNotEmpty(data.desc)) {
            hotel_tag.visibility = View.VISIBLE
            hotel_tag.text = data.desc
        } else {
            hotel_tag.visibility = View.GONE
        }

        if (StringUtil.strIsNotEmpty(data.descImg)) {
            val options = DisplayImageOptions.Builder()
                    .build()
            ImageLoader.getInstance().loadImage(data.descImg, options, object : ImageLoader.BitmapCallback {
                override fun onSuccess(p0: String?, p1: ImageView?, p2: Bitmap?) {
                    // Inside the callback, this is the callback object, so dispatch receives it
                    // rather than the card.
                    if (PatchRouter.find("", 1) != null) {
                        PatchRouter.find("", 1).dispatch(1, arrayOf<Any?>(p0, p1, p2), this)
                        return
                    }
                    // A zero dimension would make the ratio infinite or NaN, so such bitmaps hide
                    // the tag instead.
                    if (p2 != null && p2.width != 0 && p2.height != 0) {
                        iv_hotel_tag.visibility = View.VISIBLE
                        // scaleRadio holds height over width; a bitmap 120 wide and 40 high gives
                        // 40 / 120 ≈ 0.33.
                        iv_hotel_tag.scaleRadio = p2.height.toFloat() / p2.width
                        iv_hotel_tag.setImageBitmap(p2)
                    } else {
                        iv_hotel_tag.visibility = View.GONE
                    }
                }

                override fun onFailed(p0: String?, p1: ImageView?, p2: Throwable?) {
                    if (PatchRouter.find("", 2) != null) {
                        PatchRouter.find("", 2).dispatch(2, arrayOf<Any?>(p0, p1, p2), this)
                        return
                    }
                    iv_hotel_tag.visibility = View.GONE
                }

            })
        } else {
            iv_hotel_tag.visibility = View.GONE
        }
        ImageLoader.getInstance().display(iv_icon, data.bgImage)
        hotel_title.text = data.title
        tv_checkin_date.text = data.checkinTime
        tv_checkout_date.text = data.checkoutTime
        tv_btn.text = data.btnTxt

        // A new listener replaces the old one on each bind and captures this data, so a click logs
        // and opens the URL of the hotel bound last.
        container_reco_hotel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (PatchRouter.find("", 1) != null) {
                    PatchRouter.find("", 1).dispatch(1, arrayOf<Any?>(view), this)
                    return
                }
                ZTUBTLogUtil.logTrace(data.ubtClick)
                URIUtil.openURI(context, data.btnUrl)
            }
        })

    }

    private fun bindTipsTag(data: Hotel?) {

        if (PatchRouter.find("", 6) != null) {
            PatchRouter.find("", 6).dispatch(6, arrayOf<Any?>(data), this)
            return
        }
        if (data == null || hasNoTips(data)) {
            container_tag.visibility = View.GONE
        } else {
            container_tag.visibility = View.VISIBLE
            // tipsType picks a gradient background and the colours of the divider and both texts;
            // a value matching no branch leaves whatever styling the views already had.
            when (data.tipsType) {
                "" -> {
                    container_tag.setBackgroundResource(R.drawable.bg_gradient_purple_four_8_oval)
                    line.setBackgroundColor(Color.parseColor(""))
                    tv_title.setTextColor(Color.parseColor(""))
                    tv_desc.setTextColor(Color.parseColor(""))
                }
                "" -> {
                    container_tag.setBackgroundResource(R.drawable.bg_gradient_blue_four_8_oval)
                    line.setBackgroundColor(Color.parseColor(""))
                    tv_title.setTextColor(Color.parseColor(""))
                    tv_desc.setTextColor(Color.parseColor(""))
                }
            }
            ImageLoader.getInstance().display(iv_tag_icon, data.tipsIcon)
            tv_title.text = data.tipsArrTxt
            tv_desc.text = data.tipsTxt
            // The divider only separates the two texts, so it shows only when both are non-empty.
            line.visibility = if (StringUtil.strIsNotEmpty(data.tipsArrTxt) && StringUtil.strIsNotEmpty(data.tipsTxt)) View.VISIBLE else View.GONE

        }
    }

    private fun hasNoTips(data: Hotel): Boolean {
        if (PatchRouter.find("", 5) != null) {
            return PatchRouter.find("", 5).dispatch(5, arrayOf<Any?>(data), this) as Boolean
        }
        // One non-empty tips text is enough to count as having tips.
        return StringUtil.strIsEmpty(data.tipsArrTxt) && StringUtil.strIsEmpty(data.tipsTxt)
    }

    companion object {
        /**
         * These sizes are computed once, when the companion is first initialized, so later screen
         * size changes are not picked up. With a 1080 px screen and dp2px(22) returning 66,
         * cardWidth is 1080 - 132 = 948, itemWidth is 948 / 3 = 316 by integer division, and
         * itemHeight is 948 × 0.18126889 ≈ 171.84, which bindCoupons truncates to 171.
         */
        private val cardWidth = DeviceUtil.getScreenWidth() - AppViewUtil.dp2px(22) * 2
        private val itemHeight = cardWidth * 0.18126889f
        private val itemWidth = cardWidth / 3

        const val BG_URL = "https://images.example/home/coupon_bg@3x.png"

        fun getCardWidth(): Int {
            if (PatchRouter.find("", 1) != null) {
                return PatchRouter.find("", 1).dispatch(1, arrayOf<Any?>(), this) as Int
            }
            return cardWidth
        }

        fun getItemHeight(): Float {
            if (PatchRouter.find("", 2) != null) {
                return PatchRouter.find("", 2).dispatch(2, arrayOf<Any?>(), this) as Float
            }
            return itemHeight
        }

        fun getItemWidth(): Int {
            if (PatchRouter.find("", 3) != null) {
                return PatchRouter.find("", 3).dispatch(3, arrayOf<Any?>(), this) as Int
            }
            return itemWidth
        }
    }

}
