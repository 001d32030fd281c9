/*
 * Builds a vertical payment-code page with a fixed title bar on top and a ScrollView below it. The
 * ScrollView holds one vertical column, rlRootView, where the tip row, the content view, the
 * discount banner, the remind layout and the bottom tip are placed. Each section except the tip
 * parent is created on its first call, then shown or hidden on later calls instead of being
 * removed. Where a section lands depends on call order: the content view keeps its slot when
 * replaced, the banner goes right after the content, and the remind and bottom-tip layouts are
 * appended at the end when first created. Every getter, setter and method first checks
 * PatchDispatcher and returns early when a patch handles the call.
 */
package ctrip.android.pay.qrcode.view

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.widget.TextViewCompat
import ctrip.android.pay.R
import ctrip.android.pay.foundation.ubt.PayLogTraceUtil
import ctrip.android.pay.foundation.util.Views
import ctrip.android.pay.foundation.util.getDimensionPixelOffset
import ctrip.android.pay.foundation.util.getString
import ctrip.android.pay.qrcode.model.viewmodel.QRCodeDiscountModel
import ctrip.android.pay.qrcode.util.jump2H5Page
import ctrip.android.pay.view.commonview.PayCustomTitleView
import ctrip.foundation.util.DeviceUtil
import hotfix.patch.dispatch.PatchDispatcher
import hotfix.patch.dispatch.PatchMethod

class QRPageView(context: Context) : LinearLayout(context) {

    // Each member first hands the call to a loaded patch, if there is one
    var mTitleView: PayCustomTitleView? = null
        get() {
            if (PatchDispatcher.getPatch("", 1) != null) {
                return PatchDispatcher.getPatch("", 1).dispatch(1, arrayOf<Any?>(), this) as PayCustomTitleView?
            }
            return field
        }
        set(value) {
            if (PatchDispatcher.getPatch("", 2) != null) {
                PatchDispatcher.getPatch("", 2).dispatch(2, arrayOf<Any?>(value), this)
                return
            }
            field = value
        }
    /**
     * Column inside the ScrollView that receives every dynamic section; being lateinit, it must be
     * assigned in init before initTip or any add method touches it.
     */
    private lateinit var rlRootView: LinearLayout
    /**
     * Tracks the current content view, so addContentView can swap a replacement into the same slot
     * and addDiscountBanner can insert the banner right after it.
     */
    var mContentView: View? = null
        get() {
            if (PatchDispatcher.getPatch("", 7) != null) {
                return PatchDispatcher.getPatch("", 7).dispatch(7, arrayOf<Any?>(), this) as View?
            }
            return field
        }
        set(value) {
            if (PatchDispatcher.getPatch("", 8) != null) {
                PatchDispatcher.getPatch("", 8).dispatch(8, arrayOf<Any?>(value), this)
                return
            }
            field = value
        }
    /**
     * Scratch layout params that several methods reassign in turn; addView keeps the object it was
     * given, so a later reassignment does not change views already added.
     */
    var mParams: LinearLayout.LayoutParams? = null
        get() {
            if (PatchDispatcher.getPatch("", 9) != null) {
                return PatchDispatcher.getPatch("", 9).dispatch(9, arrayOf<Any?>(), this) as LinearLayout.LayoutParams?
            }
            return field
        }
        set(value) {
            if (PatchDispatcher.getPatch("", 10) != null) {
                PatchDispatcher.getPatch("", 10).dispatch(10, arrayOf<Any?>(value), this)
                return
            }
            field = value
        }
    /**
     * Inflated by the first addBottomTip call with non-empty text and reused after that; empty
     * text hides it instead of removing it.
     */
    var btmTipContainer: RelativeLayout? = null
        get() {
            if (PatchDispatcher.getPatch("", 13) != null) {
                return PatchDispatcher.getPatch("", 13).dispatch(13, arrayOf<Any?>(), this) as RelativeLayout?
            }
            return field
        }
        set(value) {
            if (PatchDispatcher.getPatch("", 14) != null) {
                PatchDispatcher.getPatch("", 14).dispatch(14, arrayOf<Any?>(value), this)
                return
            }
            field = value
        }
    /**
     * Stays null until addDiscountBanner gets a non-empty list, so an empty list before then hides
     * nothing.
     */
    private var discountLayout: QRCodeDiscountBanner? = null

    /**
     * Built by the first showTipView call; later calls only toggle its visibility.
     */
    var mTipView: LinearLayout? = null
        get() {
            if (PatchDispatcher.getPatch("", 5) != null) {
                return PatchDispatcher.getPatch("", 5).dispatch(5, arrayOf<Any?>(), this) as LinearLayout?
            }
            return field
        }
        set(value) {
            if (PatchDispatcher.getPatch("", 6) != null) {
                PatchDispatcher.getPatch("", 6).dispatch(6, arrayOf<Any?>(value), this)
                return
            }
            field = value
        }
    /**
     * First child of rlRootView, created in initTip, that centres the tip row horizontally.
     */
    var mTipParentView: LinearLayout? = null
        get() {
            if (PatchDispatcher.getPatch("", 3) != null) {
                return PatchDispatcher.getPatch("", 3).dispatch(3, arrayOf<Any?>(), this) as LinearLayout?
            }
            return field
        }
        set(value) {
            if (PatchDispatcher.getPatch("", 4) != null) {
                PatchDispatcher.getPatch("", 4).dispatch(4, arrayOf<Any?>(value), this)
                return
            }
            field = value
        }
    /**
     * Inflated on the first addRemindOnRootMobile(true) call and reused after that.
     */
    private var llRootRemind: LinearLayout? = null
    var btmTipView: TextView? = null // 底部tips
        get() {
            if (PatchDispatcher.getPatch("", 11) != null) {
                return PatchDispatcher.getPatch("", 11).dispatch(11, arrayOf<Any?>(), this) as TextView?
            }
            return field
        }
        set(value) {
            if (PatchDispatcher.getPatch("", 12) != null) {
                PatchDispatcher.getPatch("", 12).dispatch(12, arrayOf<Any?>(value), this)
                return
            }
            field = value
        }

    /**
     * The order matters: the title is added before the ScrollView so it stays above it, and
     * initTip runs only after rlRootView exists.
     */
    init {
        orientation = VERTICAL
        layoutParams = ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        initTitle()

        var scrollView = ScrollView(context).apply {
            // Lets rlRootView stretch to the full viewport height when its content is shorter than
            // the screen.
            isFillViewport = true
        }

        addView(scrollView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))

        rlRootView = LinearLayout(context)
        rlRootView.orientation = LinearLayout.VERTICAL
        scrollView.addView(rlRootView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))

        initTip()
    }

    /**
     * 初始化标题
     */
    private fun initTitle() {
        if (PatchDispatcher.getPatch("", 15) != null) {
            PatchDispatcher.getPatch("", 15).dispatch(15, arrayOf<Any?>(), this)
            return
        }
        var l_icon = PayCustomTitleView.ICON_LEFT
        mTitleView = PayCustomTitleView(context)
        mParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        addView(mTitleView, mParams)
    }

    private fun initTip() {
        if (PatchDispatcher.getPatch("", 16) != null) {
            PatchDispatcher.getPatch("", 16).dispatch(16, arrayOf<Any?>(), this)
            return
        }
        // Because this runs during init, the tip parent is always the first child of rlRootView,
        // ahead of any content view.
        mTipParentView = LinearLayout(context)
        mParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        mTipParentView?.gravity = Gravity.CENTER_HORIZONTAL
        rlRootView.addView(mTipParentView, mParams)
    }

    /**
     * Shows the remind layout at the bottom of the root, or hides it
     */
    fun addRemindOnRootMobile(show: Boolean, l: OnClickListener? = null) {
        if (PatchDispatcher.getPatch("", 24) != null) {
            // The Boolean is passed to the patch as a byte, 1 for true and 0 for false.
            PatchDispatcher.getPatch("", 24).dispatch(24, arrayOf<Any?>(if (show) 1.toByte() else 0.toByte(), l), this)
            return
        }
        if (show) {
            if (llRootRemind == null) {
                llRootRemind = LayoutInflater.from(context).inflate(R.layout.pay_qrcode_layout_qrcode_root_remind, null) as? LinearLayout
                var params = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).also {
                    it.gravity = Gravity.CENTER_HORIZONTAL
                    it.topMargin = DeviceUtil.getPixelFromDip(10.0f)
                    it.bottomMargin = DeviceUtil.getPixelFromDip(12.0f);
                }
                // Appended after whatever rlRootView holds at the moment of the first show, so its
                // position depends on the earlier add calls.
                rlRootView.addView(llRootRemind, params)
            }

            (Views.findViewById(llRootRemind, R.id.fl_pay_qrcode_root_remind_close) as FrameLayout).setOnClickListener(l);

            // The close listener set above is reassigned on every show call, so the latest l wins
            // and a null l clears the previous one.
            llRootRemind?.visibility = VISIBLE
        } else {
            // Hiding leaves the layout in the hierarchy; before the first show the field is null
            // and nothing happens.
            llRootRemind?.visibility = GONE
        }
    }

    private fun getTextView(textResId: Int): TextView {
        if (PatchDispatcher.getPatch("", 25) != null) {
            return PatchDispatcher.getPatch("", 25).dispatch(25, arrayOf<Any?>(textResId), this) as TextView
        }
        // Builds a plain label from a string resource and applies the shared 13sp text style used
        // for the tip row.
        var textView = TextView(context)
        textView.text = getString(textResId)
        TextViewCompat.setTextAppearance(textView, ctrip.android.pay.foundation.R.style.pay_text_13_004889)
        return textView
    }

    fun showTipView() {
        if (PatchDispatcher.getPatch("", 20) != null) {
            PatchDispatcher.getPatch("", 20).dispatch(20, arrayOf<Any?>(), this)
            return
        }
        // The first call builds the row as text, logo, text; every later call only makes the
        // existing row visible again.
        if (mTipView != null) {
            mTipView?.visibility = VISIBLE
        } else {
            mTipView = LinearLayout(context)
            mTipView?.orientation = LinearLayout.HORIZONTAL
            mTipView?.gravity = Gravity.CENTER
            mTipView?.setBackgroundResource(R.drawable.pay_qrcode_tip_bank_bg)
            getTextView(R.string.pay_qrcode_tip_one).let {
                mParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
                mParams?.leftMargin = getDimensionPixelOffset(R.dimen.DP_12)
                mTipView?.addView(it, mParams)
            }
            // The logo is 22dp wide and DP_12 tall, with DP_4 on each side separating it from the
            // two labels.
            var tipTwo = ImageView(context)
            tipTwo.setImageResource(R.drawable.pay_icon_union_pay_logo)

            mParams = LayoutParams(DeviceUtil.getPixelFromDip(22f), getDimensionPixelOffset(R.dimen.DP_12))
            mParams?.leftMargin = getDimensionPixelOffset(R.dimen.DP_4)
            mParams?.rightMargin = getDimensionPixelOffset(R.dimen.DP_4)
            mTipView?.addView(tipTwo, mParams)

            getTextView(R.string.pay_qrcode_tip_two).let {
                mParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
                mParams?.rightMargin = getDimensionPixelOffset(R.dimen.DP_12)
                mTipView?.addView(it, mParams)
            }

            // The whole row is DP_25 tall with a DP_5 top margin inside the tip parent.
            mParams = LayoutParams(LayoutParams.WRAP_CONTENT, getDimensionPixelOffset(R.dimen.DP_25))
            mParams?.topMargin = getDimensionPixelOffset(R.dimen.DP_5)
            mTipParentView?.addView(mTipView, mParams)
        }
    }

    fun hideTipView() {
        if (PatchDispatcher.getPatch("", 21) != null) {
            PatchDispatcher.getPatch("", 21).dispatch(21, arrayOf<Any?>(), this)
            return
        }
        // Does nothing if showTipView has never been called.
        mTipView?.visibility = GONE
    }

    fun addContentView(view: View) {
        if (PatchDispatcher.getPatch("", 17) != null) {
            PatchDispatcher.getPatch("", 17).dispatch(17, arrayOf<Any?>(view), this)
            return
        }
        // With no content yet, the view is appended; otherwise it replaces the old view in the
        // same slot.
        if (mContentView == null) {
            addContent(view, -1)
        } else {
            // The index is read before removal, so with children [tipParent, old, banner] the old
            // view is at 1 and the new view goes back into slot 1.
            var index = rlRootView.indexOfChild(mContentView)
            rlRootView.removeView(mContentView)
            addContent(view, index)
        }
        mContentView = view
    }

    fun addContentView(view: View, params: LayoutParams) {
        if (PatchDispatcher.getPatch("", 18) != null) {
            PatchDispatcher.getPatch("", 18).dispatch(18, arrayOf<Any?>(view, params), this)
            return
        }
        // The caller's params object is changed in place and then kept by the view.
        params.gravity = Gravity.CENTER_HORIZONTAL
        if (mContentView == null) {
            rlRootView.addView(view, params)
        } else {
            var index = rlRootView.indexOfChild(mContentView)
            rlRootView.removeView(mContentView)
            rlRootView.addView(view, index, params)
        }
        mContentView = view
    }

    private fun addContent(view: View, index: Int) {
        if (PatchDispatcher.getPatch("", 19) != null) {
            PatchDispatcher.getPatch("", 19).dispatch(19, arrayOf<Any?>(view, index), this)
            return
        }
        // Existing layout params are reused and must be LinearLayout.LayoutParams, as the cast
        // requires; a view with none gets MATCH_PARENT in both directions.
        mParams = if (view.layoutParams == null) {
            LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        } else {
            view.layoutParams as LayoutParams
        }
        // These margins and this gravity overwrite any values already set on the view's own
        // params.
        mParams?.leftMargin = getDimensionPixelOffset(R.dimen.DP_5)
        mParams?.rightMargin = getDimensionPixelOffset(R.dimen.DP_5)
        mParams?.gravity = Gravity.CENTER_HORIZONTAL
        // An index of -1 makes addView append the view at the end.
        rlRootView.addView(view, index, mParams)
    }

    fun addDiscountBanner(discounts: List<QRCodeDiscountModel>?) {
        if (PatchDispatcher.getPatch("", 22) != null) {
            PatchDispatcher.getPatch("", 22).dispatch(22, arrayOf<Any?>(discounts), this)
            return
        }
        // A null or empty list hides the banner but keeps it in place for a later non-empty call.
        if (discounts.isNullOrEmpty()) {
            discountLayout?.visibility = View.GONE
            return
        }
        if (discountLayout == null) {
            discountLayout = QRCodeDiscountBanner(context)
            discountLayout!!.setBackgroundResource(R.drawable.pay_qrcode_bg_shape)

            // 10dp top and bottom margins and 15dp left and right margins.
            val params = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
                topMargin = DeviceUtil.getPixelFromDip(10f)
                leftMargin = DeviceUtil.getPixelFromDip(15f)
                rightMargin = leftMargin
                bottomMargin = topMargin
            }

            // With the content at index 1 the banner goes to 2; with no content, indexOfChild
            // returns -1 and the banner goes to index 0.
            val index = rlRootView.indexOfChild(mContentView)
            rlRootView.addView(discountLayout, index + 1, params)
        }

        // The listener is replaced on every call, so only the most recent one handles clicks.
        discountLayout?.setOnItemClickListener(object : QRCodeDiscountBanner.OnItemClickListener {
            override fun onItemClick(itemView: View, model: QRCodeDiscountModel?, index: Int) {
                if (PatchDispatcher.getPatch("", 1) != null) {
                    PatchDispatcher.getPatch("", 1).dispatch(1, arrayOf<Any?>(itemView, model, index), this)
                    return
                }
                // Opens the clicked model's url, which may be null, and logs the item's position
                // counting from 1, so index 0 logs "1".
                jump2H5Page(context, model?.url, null, false)
                PayLogTraceUtil.logCode((index + 1).toString())
            }
        })
        // Passes the new list to the banner, then shows it again in case an earlier empty call hid
        // it.
        discountLayout?.notifyItemChanged(discounts)
        discountLayout?.visibility = View.VISIBLE
    }

    fun addBottomTip(text: CharSequence?) {
        val patchMethod: PatchMethod? = PatchDispatcher.getPatch("", 23)
        if (patchMethod != null) {
            PatchDispatcher.getPatch("", 23).dispatch(23, arrayOf<Any?>(text), this)
            return
        }
        // A null or empty text hides the container without discarding it.
        if (text.isNullOrEmpty()) {
            btmTipContainer?.visibility = View.GONE
            return
        }
        if (btmTipContainer == null) {
            btmTipContainer = LayoutInflater.from(context).inflate(R.layout.pay_qrcode_layout_qrcode_bottom_layout, null) as RelativeLayout
            val params = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
            // Appended after the current last child of rlRootView at the time of the first call.
            rlRootView.addView(btmTipContainer, params)
            btmTipView = Views.findViewById(btmTipContainer, R.id.pay_qrcode_bottom_tip) as TextView
        }
        btmTipContainer?.visibility = View.VISIBLE
        // Reached only with non-empty text, after the container has been made visible.
        btmTipView?.text = text
    }
}
