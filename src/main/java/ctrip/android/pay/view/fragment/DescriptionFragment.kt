/*
 * Shows a block of text in a half-screen sheet, with an optional title bar and bottom button.
 * newInstance stores the title, text, margin, style and button options in fields, and the base
 * class's lifecycle hooks read them later. initContentView builds a ScrollView around one
 * TextView, initParams decides whether the bottom bar exists, and initPresenter attaches a
 * TextInfoPresenter. initView then styles the title bar, sets the scroll margins, wires the bottom
 * button and hands margin, style and text to the presenter. Every method first asks ASMUtils for a
 * handler at its own index and, when one exists, delegates to accessFunc and skips its own body.
 */
package ctrip.android.pay.view.fragment

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView

import ctrip.android.pay.R
import ctrip.android.pay.foundation.util.getString
import ctrip.android.pay.presenter.TextInfoPresenter
import ctrip.android.pay.view.iview.IDescriptionView
import ctrip.android.pay.view.utils.removeFragment
import ctrip.android.pay.foundation.util.payLogCode
import ctrip.foundation.FoundationContextHolder
import ctrip.foundation.util.DeviceUtil

import hotfix.patch.dispatch.ASMUtils

class DescriptionFragment : PayBaseHalfScreenFragment(), IDescriptionView {

    private var title: CharSequence? = null
    private var desc: CharSequence? = null
    /**
     * Set only by newInstance, and initView reads it, so a fragment built any other way fails at
     * that read.
     */
    private lateinit var margin: Rect
    private var textStyle: Int = R.style.pay_text_16_333333
    /**
     * A null value is treated like false by initView's isHome != true check.
     */
    private var isHome: Boolean? = null
    var onUsingListener: View.OnClickListener? = null
    /**
     * A null value leaves the bottom button enabled.
     */
    private var bottomButtonEnabled: Boolean? = null
    /**
     * A null value means no bottom bar.
     */
    private var showBottomButton: Boolean? = null
    /**
     * A null value makes getContentHeight fall back to the base class height.
     */
    private var contentHeight: Int? = null

    companion object {
        /**
         * Read once from the application context when the class loads, and truncated to whole
         * pixels.
         */
        @JvmField
        val MARGIN = FoundationContextHolder.context.resources.getDimension(R.dimen.DP_15).toInt()
        @JvmField
        val RECT = Rect(MARGIN, 0, MARGIN, 0)

        /**
         * Only the text and the two button flags are required. The title defaults to a string
         * resource.
         */
        fun newInstance(
            description: CharSequence,
            onUsingListener: View.OnClickListener? = null,
            showBottomButton: Boolean,
            bottomButtonEnabled: Boolean,
            title: CharSequence = getString(R.string.pay_copons_rule_title),
            margin: Rect = RECT,
            textStyle: Int = R.style.pay_text_16_333333,
            isHome: Boolean = false
        ): DescriptionFragment {
            if (ASMUtils.getInterface("", 1) != null) {
                // booleans are handed to the patch dispatcher as bytes
                return ASMUtils.getInterface("", 1).accessFunc(
                    1,
                    arrayOf(
                        description,
                        onUsingListener,
                        if (showBottomButton) 1.toByte() else 0.toByte(),
                        if (bottomButtonEnabled) 1.toByte() else 0.toByte(),
                        title,
                        margin,
                        textStyle,
                        if (isHome) 1.toByte() else 0.toByte()
                    ), this
                ) as DescriptionFragment
            }
            // The values live only in this instance's fields and are not put into an arguments
            // Bundle.
            val fragment = DescriptionFragment()
            fragment.title = title
            fragment.desc = description
            fragment.margin = margin
            fragment.textStyle = textStyle
            fragment.isHome = isHome
            fragment.showBottomButton = showBottomButton
            fragment.onUsingListener = onUsingListener
            fragment.bottomButtonEnabled = bottomButtonEnabled
            return fragment
        }
    }

    lateinit var mDescription: TextView

    lateinit var mPresenter: TextInfoPresenter

    /**
     * Has no body beyond the handler check.
     */
    override fun initData(savedInstanceState: Bundle?) {
        if (ASMUtils.getInterface("", 3) != null) {
            ASMUtils.getInterface("", 3).accessFunc(3, arrayOf(savedInstanceState), this)
            return
        }
    }

    override fun initContentView(): View {
        if (ASMUtils.getInterface("", 1) != null) {
            return ASMUtils.getInterface("", 1).accessFunc(1, arrayOf(), this) as View
        }
        val scrollView = ScrollView(context)
        mDescription = TextView(context)
        // Full width with wrapped height, so text longer than the sheet scrolls inside the
        // ScrollView.
        scrollView.addView(mDescription, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        return scrollView
    }

    override fun initParams() {
        if (ASMUtils.getInterface("", 2) != null) {
            ASMUtils.getInterface("", 2).accessFunc(2, arrayOf(), this)
            return
        }
        // mIsHaveBottom is read again in initView for the bottom margin.
        mIsHaveBottom = showBottomButton ?: false
        mBottomTopMarginDPId = R.dimen.pay_dp_minus_68
    }

    override fun initPresenter() {
        if (ASMUtils.getInterface("", 4) != null) {
            ASMUtils.getInterface("", 4).accessFunc(4, arrayOf(), this)
            return
        }
        // Must run before initView, which uses mPresenter, a lateinit property.
        mPresenter = TextInfoPresenter()
        mPresenter.attachView(this)
    }

    override fun initView() {
        if (ASMUtils.getInterface("", 5) != null) {
            ASMUtils.getInterface("", 5).accessFunc(5, arrayOf(), this)
            return
        }
        // When isHome is true, the close icon is shown and the back icon is hidden. For false or
        // null, the reverse applies.
        mRootView?.titleView?.let {
            if (isHome != true) {
                it.setCloseSvgVisibility(View.INVISIBLE)
                it.setBackSvgShow(View.VISIBLE)
            } else {
                it.setCloseSvgVisibility(View.VISIBLE)
                it.setBackSvgShow(View.INVISIBLE)
            }
            it.setTitle(title ?: "")
            it.setLineVisibility(View.GONE)
        }

        (mDescription.parent as ScrollView).layoutParams.let { layoutParams ->
            layoutParams as RelativeLayout.LayoutParams
            // Assumes the ScrollView's parent is a RelativeLayout, otherwise the cast throws. The
            // bottom margin is 108 dp with a bottom bar and 20 dp without one, and the top margin
            // is 15 dp.
            layoutParams.bottomMargin =
                DeviceUtil.getPixelFromDip(if (mIsHaveBottom) 108F else 20F)
            layoutParams.topMargin = DeviceUtil.getPixelFromDip(15F)
        }
        mRootView?.bottomView?.let { bottomView ->
            bottomView.setEnabled(bottomButtonEnabled ?: true)
            bottomView.setTextView(getString(R.string.pay_foundation_use_immediately))

            // The branch is chosen once, here. If the listener is null now, the button just
            // removes this fragment, even if onUsingListener is set later.
            if (onUsingListener == null) {
                bottomView.setBottomClickListener {
                    removeFragment(fragmentManager, this@DescriptionFragment)
                }
            } else {
                bottomView.setBottomClickListener {
                    payLogCode("")
                    // Reads the field at click time, so a listener assigned after initView still
                    // receives the click, with bottomView as the view.
                    onUsingListener?.onClick(bottomView)
                }
            }
        }
        // Relies on mDescription from initContentView being in place, since the presenter is given
        // the text, style and margin for it.
        mPresenter.apply {
            setViewMargin(margin)
            setTextStyle(textStyle)
            setText(desc)
        }
    }

    /**
     * Exposes the TextView built in initContentView to IDescriptionView callers. Calling it before
     * initContentView throws.
     */
    override fun getTextView(): TextView {
        if (ASMUtils.getInterface("", 8) != null) {
            return ASMUtils.getInterface("", 8).accessFunc(8, arrayOf(), this) as TextView
        }
        return mDescription
    }

    /**
     * Takes effect only if called before initView, which reads isHome once to choose the icons.
     */
    fun setHome(isHome: Boolean) {
        if (ASMUtils.getInterface("", 6) != null) {
            // booleans are handed to the patch dispatcher as bytes
            ASMUtils.getInterface("", 6).accessFunc(6, arrayOf(if (isHome) 1.toByte() else 0.toByte()), this)
            return
        }
        this.isHome = isHome
    }

    fun setContentHeight(contentHeight: Int?) {
        if (ASMUtils.getInterface("", 7) != null) {
            ASMUtils.getInterface("", 7).accessFunc(7, arrayOf(contentHeight), this)
            return
        }
        this.contentHeight = contentHeight
    }

    /**
     * For example, setContentHeight(600) makes this return 600, while null returns the base
     * class's height.
     */
    override fun getContentHeight(): Int {
        if (ASMUtils.getInterface("", 9) != null) {
            return ASMUtils.getInterface("", 9).accessFunc(9, arrayOf(), this) as Int
        }
        return contentHeight ?: super.getContentHeight()
    }
}
