/*
 * Builds a full-screen prompt from a layout inflated at construction and routes clicks on its back
 * button, detail button, outer container, content panel and checkbox through one onClick. Back and
 * outer-container taps call the listener's goShortcutBack, the detail button calls
 * seeShortcutDetail, and the checkbox toggles a flag that is mirrored into a stored preference
 * value of 1 or 0. The init block must set layout params, then run init before initListener,
 * because the listeners are attached to the fields that init fills. Each method here first asks
 * PatchDispatcher for a patch under its own index and, if one exists, hands the call to it and
 * returns.
 */
package ctrip.android.pay.qrcode.view

import android.content.Context
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import ctrip.android.basebusiness.ui.svg.SVGImageView
import ctrip.android.basebusiness.utils.ResoucesUtils
import ctrip.android.pay.R
import ctrip.android.pay.qrcode.util.saveToQRCodeSharedPreferences
import ctrip.foundation.FoundationContextHolder
import hotfix.patch.dispatch.PatchDispatcher

/**
 * @Description: 快捷方式提示弹窗
 */
class QRCodeShortcutView(context: Context, val mQRCodeShortcutListener: QRCodeShortcutListener?) : View.OnClickListener {
    var mBtnBack: TextView? = null
    var mBtnMore: TextView? = null
    var mSVGShortcutCheckbox: SVGImageView? = null
    var mRlShortcutDialog: RelativeLayout? = null
    var mLlContent: LinearLayout? = null
    /**
     * Starts false and is never read from preferences, so a new instance always shows unchecked
     * and the first checkbox tap stores 1.
     */
    var mIsChecked = false

    /**
     * Inflated with a null parent, so the root's XML layout params are not applied; the init block
     * assigns MATCH_PARENT params right after construction.
     */
    val view: View = LayoutInflater.from(context).inflate(R.layout.pay_custom_shortcut_layout, null)
        get() {
            // 存在热修复补丁时交由补丁处理
            if (PatchDispatcher.getPatch("", 1) != null) {
                return PatchDispatcher.getPatch("", 1).dispatch(1, arrayOf<Any?>(), this) as View
            }
            return field
        }

    init {
        view.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        init()
        initListener()
    }

    private fun init() {
        if (PatchDispatcher.getPatch("", 2) != null) {
            PatchDispatcher.getPatch("", 2).dispatch(2, arrayOf<Any?>(), this)
            return
        }

        mSVGShortcutCheckbox = view.findViewById<View>(R.id.pay_shortcut_checkbox) as SVGImageView
        mBtnBack = view.findViewById<View>(R.id.pay_shortcut_dialog_back) as TextView
        mBtnMore = view.findViewById<View>(R.id.pay_shortcut_dialog_detail) as TextView
        mRlShortcutDialog = view.findViewById<View>(R.id.pay_rl_shortcut_dialog) as RelativeLayout
        mLlContent = view.findViewById<View>(R.id.pay_ll_shortcut) as LinearLayout

        // On API level 25 and above the content panel is moved to the top centre with a 150 dp top
        // margin; below 25 the layout's own placement is kept. The cast requires the panel's
        // params to be RelativeLayout.LayoutParams.
        if (Build.VERSION.SDK_INT >= 25) {
            mRlShortcutDialog?.gravity = Gravity.CENTER_HORIZONTAL or Gravity.TOP
            val layoutParams = mLlContent?.layoutParams as RelativeLayout.LayoutParams
            layoutParams.topMargin = ResoucesUtils.dipToPixels(150f)
            mLlContent?.layoutParams = layoutParams
        }
    }

    private fun initListener() {
        if (PatchDispatcher.getPatch("", 3) != null) {
            PatchDispatcher.getPatch("", 3).dispatch(3, arrayOf<Any?>(), this)
            return
        }

        mBtnBack?.setOnClickListener(this)
        mBtnMore?.setOnClickListener(this)
        mRlShortcutDialog?.setOnClickListener(this)
        mLlContent?.setOnClickListener(this)
        mSVGShortcutCheckbox?.setOnClickListener(this)
    }

    private fun updateCheckBox() {
        if (PatchDispatcher.getPatch("", 5) != null) {
            PatchDispatcher.getPatch("", 5).dispatch(5, arrayOf<Any?>(), this)
            return
        }

        // Flips icon, flag and stored value together: checked becomes unchecked and stores 0,
        // unchecked becomes checked and stores 1.
        if (mIsChecked) {
            mSVGShortcutCheckbox?.setSvgSrc(R.raw.pay_shortcut_unchecked, FoundationContextHolder.context)
            mIsChecked = false
            saveToQRCodeSharedPreferences("QRCODESHORTCUT_DIALOG_ISSHOW", 0)
        } else {
            mSVGShortcutCheckbox?.setSvgSrc(R.raw.pay_shortcut_checked, FoundationContextHolder.context)
            mIsChecked = true
            saveToQRCodeSharedPreferences("QRCODESHORTCUT_DIALOG_ISSHOW", 1)
        }
    }


    override fun onClick(view: View?) {
        if (PatchDispatcher.getPatch("", 4) != null) {
            PatchDispatcher.getPatch("", 4).dispatch(4, arrayOf<Any?>(view), this)
            return
        }

        // A null view is ignored, so no listener call is made.
        if (view == null) {
            return
        }
        when (view.id) {
            R.id.pay_shortcut_dialog_back -> mQRCodeShortcutListener?.goShortcutBack()
            R.id.pay_shortcut_dialog_detail -> mQRCodeShortcutListener?.seeShortcutDetail()
            // Registering a listener on the content panel makes it clickable, so taps inside it
            // are consumed here and do not reach the outer container, whose tap would call
            // goShortcutBack.
            R.id.pay_ll_shortcut -> return
            R.id.pay_rl_shortcut_dialog -> mQRCodeShortcutListener?.goShortcutBack()
            R.id.pay_shortcut_checkbox -> updateCheckBox()
        }
    }


    /**
     * Both callbacks come only from onClick and are skipped when no listener was passed.
     */
    interface QRCodeShortcutListener {
        /**
         * 返回
         */
        fun goShortcutBack()

        /**
         * 查看详情
         */
        fun seeShortcutDetail()
    }


}
