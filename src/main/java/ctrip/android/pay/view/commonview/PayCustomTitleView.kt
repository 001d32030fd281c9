/*
 * Builds a payment title bar by inflating a fixed layout into a vertical LinearLayout, then offers
 * setters for the title text, a left back icon with optional text and animation, a right close
 * icon, a divider line and a shortcut close button. Each setter checks PatchDispatcher for its own
 * index. Otherwise it acts on a child view read through a property getter that resolves a lazy
 * binding, and most setters return this so calls can be chained. The children exist only after
 * init has inflated the layout during construction. Showing and hiding the shortcut red dot also
 * passes 0 or 1 to saveToQRCodeSharedPreferences.
 */
package ctrip.android.pay.view.commonview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.AnimRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import ctrip.android.basebusiness.ui.svg.SVGImageView
import ctrip.android.pay.R
import ctrip.android.pay.foundation.util.getColor
import ctrip.android.pay.foundation.util.setExtendOnClickListener
import ctrip.android.pay.qrcode.util.saveToQRCodeSharedPreferences
import ctrip.android.pay.view.BubbleLayout
import ctrip.foundation.util.DeviceUtil
import patch.dispatch.core.PatchDispatcher
import viewbinder.bindView

// Every member first hands its call to a runtime patch when one is registered for its index.
class PayCustomTitleView : LinearLayout {

    // Child views, bound lazily from the inflated layout.
    private val mTitleBinding = bindView<TextView>(R.id.pay_custom_title_tv)
    private val mBackSvgBinding = bindView<SVGImageView>(R.id.pay_custom_title_back_svg)
    private val mCloseSvgBinding = bindView<SVGImageView>(R.id.pay_custom_title_close_svg)
    private val mLineBinding = bindView<View>(R.id.pay_custom_title_line)
    private val mBackTextBinding = bindView<TextView>(R.id.pay_custom_title_back_txt)
    private val mShortcutdotViewBinding = bindView<View>(R.id.pay_shortcut_reddot)
    private val mShortcutTipViewBinding = bindView<BubbleLayout>(R.id.pay_bubble_left)
    private val mShortcutCloseBinding = bindView<SVGImageView>(R.id.pay_shortcut_close)

    /**
     * Public, so callers can reach the shortcut tip bubble directly. It resolves through the
     * binding for pay_bubble_left like the private accessors below.
     */
    val mShortcutTipView : BubbleLayout
        get() = if (PatchDispatcher.getPatch("", 7) != null) {
            PatchDispatcher.getPatch("", 7).dispatch(7, arrayOfNulls<Any>(0), this) as BubbleLayout
        } else {
            // getValue takes this view and a property reference, as a Kotlin delegate would. The
            // lookup depends on the layout already being inflated by init.
            mShortcutTipViewBinding.getValue(this, PayCustomTitleView::mShortcutTipView)
        }

    val mShortcutdotView : View
        get() = if (PatchDispatcher.getPatch("", 6) != null) {
            PatchDispatcher.getPatch("", 6).dispatch(6, arrayOfNulls<Any>(0), this) as View
        } else {
            mShortcutdotViewBinding.getValue(this, PayCustomTitleView::mShortcutdotView)
        }

    private val mBackSvg: SVGImageView
        get() = if (PatchDispatcher.getPatch("", 2) != null) {
            PatchDispatcher.getPatch("", 2).dispatch(2, arrayOfNulls<Any>(0), this) as SVGImageView
        } else {
            mBackSvgBinding.getValue(this, PayCustomTitleView::mBackSvg)
        }

    private val mCloseSvg: SVGImageView
        get() = if (PatchDispatcher.getPatch("", 3) != null) {
            PatchDispatcher.getPatch("", 3).dispatch(3, arrayOfNulls<Any>(0), this) as SVGImageView
        } else {
            mCloseSvgBinding.getValue(this, PayCustomTitleView::mCloseSvg)
        }

    private val mLine: View
        get() = if (PatchDispatcher.getPatch("", 4) != null) {
            PatchDispatcher.getPatch("", 4).dispatch(4, arrayOfNulls<Any>(0), this) as View
        } else {
            mLineBinding.getValue(this, PayCustomTitleView::mLine)
        }

    private val mBackText: TextView
        get() = if (PatchDispatcher.getPatch("", 5) != null) {
            PatchDispatcher.getPatch("", 5).dispatch(5, arrayOfNulls<Any>(0), this) as TextView
        } else {
            mBackTextBinding.getValue(this, PayCustomTitleView::mBackText)
        }

    private val mShortcutClose: SVGImageView
        get() = if (PatchDispatcher.getPatch("", 8) != null) {
            PatchDispatcher.getPatch("", 8).dispatch(8, arrayOfNulls<Any>(0), this) as SVGImageView
        } else {
            mShortcutCloseBinding.getValue(this, PayCustomTitleView::mShortcutClose)
        }

    private val mTitle: TextView
        get() = if (PatchDispatcher.getPatch("", 1) != null) {
            PatchDispatcher.getPatch("", 1).dispatch(1, arrayOfNulls<Any>(0), this) as TextView
        } else {
            mTitleBinding.getValue(this, PayCustomTitleView::mTitle)
        }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        init()
    }

    /**
     * Runs once from the constructor; every child accessor relies on the inflation done here.
     */
    private fun init() {
        if (PatchDispatcher.getPatch("", 9) == null) {
            // Inflating with this as root attaches the layout's children directly to this view,
            // which is what lets the id-based bindings find them.
            LayoutInflater.from(getContext()).inflate(R.layout.pay_custom_title_layout, this)
            // Set to vertical so the inflated children stack top to bottom rather than using the
            // LinearLayout default of horizontal.
            orientation = LinearLayout.VERTICAL
        } else {
            PatchDispatcher.getPatch("", 9).dispatch(9, arrayOfNulls<Any>(0), this)
        }
    }

    fun hideShortcutdotView() {
        if (PatchDispatcher.getPatch("", 22) == null) {
            // Acts only when the dot is VISIBLE. An INVISIBLE or already GONE dot is left alone
            // and nothing is saved, so repeated calls write at most once per change.
            if (mShortcutdotView.visibility == View.VISIBLE) {
                mShortcutdotView.visibility = View.GONE
                // Records 1 after hiding; showShortcutdotView records 0, so the two calls write
                // opposite values through the same function.
                saveToQRCodeSharedPreferences("", 1)
            }
        } else {
            PatchDispatcher.getPatch("", 22).dispatch(22, arrayOfNulls<Any>(0), this)
        }
    }

    fun setBackAnim(needAnim: Boolean, @AnimRes animId: Int): PayCustomTitleView {
        if (PatchDispatcher.getPatch("", 15) == null) {
            val loadAnimation: Animation
            // If needAnim is false, this stops any running animation on the back icon and ignores
            // animId. If true, it loads animId on every call and starts it, replacing any current
            // animation.
            if (!needAnim) {
                mBackSvg.clearAnimation()
            } else {
                loadAnimation = AnimationUtils.loadAnimation(getContext(), animId)
                mBackSvg.startAnimation(loadAnimation)
            }
            return this
        }
        // The Boolean is sent as a byte, 1 for true and 0 for false, followed by animId.
        return PatchDispatcher.getPatch("", 15).dispatch(
            15, arrayOf<Any>((if (needAnim) 1 else 0).toByte(), animId),
            this
        ) as PayCustomTitleView
    }

    fun setBackImgSrc(@DrawableRes srcId: Int): PayCustomTitleView {
        if (PatchDispatcher.getPatch("", 14) == null) {
            // ContextCompat.getDrawable resolves srcId against this view's context, and the
            // drawable replaces the back icon's content.
            mBackSvg.setImageDrawable(ContextCompat.getDrawable(getContext(), srcId))
            return this
        }
        return PatchDispatcher.getPatch("", 14).dispatch(14, arrayOf<Any>(srcId), this) as PayCustomTitleView
    }

    fun setBackSvgClickListener(listener: OnClickListener): PayCustomTitleView {
        if (PatchDispatcher.getPatch("", 18) == null) {
            // The same listener goes on both the back icon and the back text, so tapping either
            // runs one handler.
            setExtendOnClickListener(this, mBackSvg, listener)
            setExtendOnClickListener(this, mBackText, listener)
            return this
        }
        return PatchDispatcher.getPatch("", 18).dispatch(18, arrayOf<Any>(listener), this) as PayCustomTitleView
    }

    fun setBackSvgShow(visibility: Int): PayCustomTitleView {
        if (PatchDispatcher.getPatch("", 11) == null) {
            // The value is applied as given to the back icon only; the back text keeps its own
            // visibility.
            mBackSvg.visibility = visibility
            return this
        }
        return PatchDispatcher.getPatch("", 11).dispatch(11, arrayOf<Any>(visibility), this) as PayCustomTitleView
    }

    fun setBackSvgSrc(colorID: Int, srcId: Int = 0): PayCustomTitleView {
        if (PatchDispatcher.getPatch("", 13) == null) {
            // The color is applied even when srcId is 0. With the default srcId, setBackSvgSrc(c)
            // only recolors the current SVG and keeps the icon.
            mBackSvg.setSvgPaintColor(getColor(colorID))
            if (srcId != 0) {
                mBackSvg.setSvgSrc(srcId, getContext())
            }
            return this
        }
        return PatchDispatcher.getPatch("", 13).dispatch(
            13, arrayOf<Any>(colorID, srcId),
            this
        ) as PayCustomTitleView
    }

    fun setBackText(text: String?): PayCustomTitleView {
        if (PatchDispatcher.getPatch("", 12) == null) {
            // Null, empty or whitespace-only text returns with no change, so the back text stays
            // as it was and the icon keeps its padding and width.
            if (!(text == null || text.isBlank())) {
                mBackText.text = text
                mBackText.visibility = View.VISIBLE
                // Padding is 15dp on the left, top and bottom, with none on the right.
                mBackSvg.setPadding(DeviceUtil.getPixelFromDip(15.0f), DeviceUtil.getPixelFromDip(15.0f), 0, DeviceUtil.getPixelFromDip(15.0f))
                // The width is changed in place on the existing layout params, which does not
                // trigger a layout pass by itself; requestLayout below makes the 27dp width take
                // effect.
                mBackSvg.layoutParams.width = DeviceUtil.getPixelFromDip(27.0f)
                requestLayout()
            }
            return this
        }
        return PatchDispatcher.getPatch("", 12).dispatch(12, arrayOf<Any?>(text), this) as PayCustomTitleView
    }

    fun setCloseSvgClickListener(listener: OnClickListener): PayCustomTitleView {
        if (PatchDispatcher.getPatch("", 19) == null) {
            // Unlike the back listener, this one is set on the close icon only.
            setExtendOnClickListener(this, mCloseSvg, listener)
            return this
        }
        return PatchDispatcher.getPatch("", 19).dispatch(19, arrayOf<Any>(listener), this) as PayCustomTitleView
    }

    fun setCloseSvgVisibility(visibility: Int): PayCustomTitleView {
        if (PatchDispatcher.getPatch("", 17) == null) {
            mCloseSvg.visibility = visibility
            return this
        }
        return PatchDispatcher.getPatch("", 17).dispatch(17, arrayOf<Any>(visibility), this) as PayCustomTitleView
    }

    fun setIconPadding(which: Int, padding: Int) {
        if (PatchDispatcher.getPatch("", 21) == null) {
            // which selects the target: ICON_LEFT for the back icon, ICON_RIGHT for the close
            // icon, ICON_ALL for both, and any other value changes nothing. The same pixel padding
            // goes on all four sides, e.g. padding 10 gives 10px around the icon.
            if (which == ICON_LEFT) {
                mBackSvg.setPadding(padding, padding, padding, padding)
            } else if (which == ICON_RIGHT) {
                mCloseSvg.setPadding(padding, padding, padding, padding)
            } else if (which == ICON_ALL) {
                mBackSvg.setPadding(padding, padding, padding, padding)
                mCloseSvg.setPadding(padding, padding, padding, padding)
            }
        } else {
            PatchDispatcher.getPatch("", 21).dispatch(21, arrayOf<Any>(which, padding), this)
        }
    }

    fun setLineVisibility(visibility: Int): PayCustomTitleView {
        if (PatchDispatcher.getPatch("", 20) == null) {
            mLine.visibility = visibility
            return this
        }
        return PatchDispatcher.getPatch("", 20).dispatch(20, arrayOf<Any>(visibility), this) as PayCustomTitleView
    }

    fun setRightSvgSrc(color: Int, srcId: Int = 0): PayCustomTitleView {
        if (PatchDispatcher.getPatch("", 16) == null) {
            // Follows the same rule as setBackSvgSrc, applied to the close icon: color always,
            // source only when srcId is non-zero.
            mCloseSvg.setSvgPaintColor(getColor(color))
            if (srcId != 0) {
                mCloseSvg.setSvgSrc(srcId, getContext())
            }
            return this
        }
        return PatchDispatcher.getPatch("", 16).dispatch(
            16, arrayOf<Any>(color, srcId),
            this
        ) as PayCustomTitleView
    }

    fun setShortcutClickListener(listener: OnClickListener): PayCustomTitleView {
        if (PatchDispatcher.getPatch("", 24) == null) {
            // The listener goes on the shortcut close button only; this method does not hide the
            // tip bubble or the dot itself.
            setExtendOnClickListener(this, mShortcutClose, listener)
            return this
        }
        return PatchDispatcher.getPatch("", 24).dispatch(24, arrayOf<Any>(listener), this) as PayCustomTitleView
    }

    fun setTitle(title: CharSequence, color: Int = 0): PayCustomTitleView {
        if (PatchDispatcher.getPatch("", 10) == null) {
            mTitle.text = title
            // A color of 0 keeps the title's current text color, so setTitle(text) changes only
            // the text.
            if (color != 0) {
                mTitle.setTextColor(getColor(color))
            }
            return this
        }
        return PatchDispatcher.getPatch("", 10).dispatch(
            10, arrayOf<Any>(title, color),
            this
        ) as PayCustomTitleView
    }

    fun showShortcutdotView() {
        if (PatchDispatcher.getPatch("", 23) == null) {
            // Only a GONE dot is shown; an INVISIBLE dot stays invisible and no value is saved.
            if (mShortcutdotView.visibility == View.GONE) {
                mShortcutdotView.visibility = View.VISIBLE
                saveToQRCodeSharedPreferences("", 0)
            }
        } else {
            PatchDispatcher.getPatch("", 23).dispatch(23, arrayOfNulls<Any>(0), this)
        }
    }

    companion object {
        /**
         * These are the which values accepted by setIconPadding. ICON_ALL and ICON_RIGHT are vars
         * with private setters, so outside code can read but not change them.
         */
        var ICON_ALL : Int = -1
            get() = if (PatchDispatcher.getPatch("", 1) != null) {
                // The companion getters dispatch with the companion object as receiver, using
                // indices 1 to 3.
                PatchDispatcher.getPatch("", 1).dispatch(1, arrayOfNulls<Any>(0), this) as Int
            } else {
                field
            }
            private set

        val ICON_LEFT : Int = 0
            get() = if (PatchDispatcher.getPatch("", 2) != null) {
                PatchDispatcher.getPatch("", 2).dispatch(2, arrayOfNulls<Any>(0), this) as Int
            } else {
                field
            }

        var ICON_RIGHT : Int = 1
            get() = if (PatchDispatcher.getPatch("", 3) != null) {
                PatchDispatcher.getPatch("", 3).dispatch(3, arrayOfNulls<Any>(0), this) as Int
            } else {
                field
            }
            private set
    }
}
