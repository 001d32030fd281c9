/*
 * Shows one bank card help tip in a dialog: the card's expiry date, a three-digit CVV or a
 * four-digit CVV. The tip is chosen by an int read from the arguments under VIEW_TYPE. onCreate
 * sets a frameless style, reads the type and makes the dialog non-cancelable, so the tip's own
 * close button is the way out. onCreateView sets the window animation and builds the content
 * through initView. Closing removes the fragment and then calls onClose when it is set.
 */
package ctrip.android.pay.bankcard.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.fragment.app.DialogFragment

import ctrip.android.basebusiness.fragment.CtripFragmentExchangeController
import ctrip.android.pay.R
import ctrip.android.pay.bankcard.view.PayCardInfoTipView
import ctrip.business.util.DeviceInfoUtil
import ctrip.foundation.FoundationContextHolder

import hotfix.patch.dispatch.ASMUtils

class PayBankCardHelpFragment : DialogFragment() {
    companion object {
        const val VIEW_TYPE = ""

        /**
         * Values stored in the arguments under VIEW_TYPE; any other value, including the default
         * 0, leaves the tip view without any content.
         */
        const val Type_CardExpireDate = 1
        const val Type_CVVThree = 2
        const val Type_CVVFour = 3
    }

    /**
     * Set only in onCreate from the arguments; it stays 0 when no arguments were given.
     */
    private var view_type: Int = 0

    /**
     * Optional callback run after the dialog has removed itself through the close button.
     */
    var onClose: View.OnClickListener? = null
        set(value) {
            // When ASMUtils returns a dispatcher, the setter, the getter and each method below
            // hand the call to accessFunc with their index and skip their own body.
            if (ASMUtils.getInterface("", 2) != null) {
                 ASMUtils.getInterface("", 2).accessFunc(2, arrayOf<Any?>(value), this)
                 return
            }
            field = value
        }
        get() {
            if (ASMUtils.getInterface("", 1) != null) {
                return ASMUtils.getInterface("", 1).accessFunc(1, arrayOf<Any?>(), this) as View.OnClickListener?
            }
            return field
        }

    fun initView(): View {
        if (ASMUtils.getInterface("", 5) != null) {
            return ASMUtils.getInterface("", 5).accessFunc(5, arrayOf<Any?>(), this) as View
        }
        val layout = LinearLayout(activity)
        val cardInfoTipView = PayCardInfoTipView(activity)
        //显示内容
        when (view_type) {
        //有效期的提示
            Type_CardExpireDate -> {
                cardInfoTipView.initializeInfo(R.drawable.pay_card_date, FoundationContextHolder.context.getString(R.string.pay_bank_card_date),
                        FoundationContextHolder.context.getString(R.string.pay_bank_card_date_example), FoundationContextHolder.context.getString(R.string.pay_bank_card_date_desc))
            }
        //cvv 3位数
            Type_CVVThree -> {
                // The CVV tips pass no example text; only the image, the title and the description
                // are given by name.
                cardInfoTipView.initializeInfo(R.drawable.pay_card_cvv_three, FoundationContextHolder.context.getString(R.string.pay_bank_card_cvv),
                        des = FoundationContextHolder.context.getString(R.string.pay_bank_card_cvv_desc))
            }
        //cvv 4位数
            Type_CVVFour -> {
                cardInfoTipView.initializeInfo(R.drawable.pay_card_cvv_four, FoundationContextHolder.context.getString(R.string.pay_bank_card_cvv),
                        des = FoundationContextHolder.context.getString(R.string.pay_bank_card_cvv_desc))
            }
        }

        //设置关闭按钮
        cardInfoTipView.closeClick = (object: View.OnClickListener{
            override fun onClick(v: View?) {
                if (ASMUtils.getInterface("", 1) != null) {
                     ASMUtils.getInterface("", 1).accessFunc(1, arrayOf<Any?>(v), this)
                     return
                }
                // Removes this fragment first, then calls onClose with the fragment's own view,
                // not with the clicked view v.
                CtripFragmentExchangeController.removeFragment(fragmentManager, this@PayBankCardHelpFragment)
                onClose?.onClick(view)

            }

        })
        //设置层布局参数
        val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        // 38dp side margins keep the tip card away from the screen edges, and the card is centered
        // in a layout that fills the dialog.
        params.leftMargin = DeviceInfoUtil.getPixelFromDip(38f)
        params.rightMargin = DeviceInfoUtil.getPixelFromDip(38f)

        layout.addView(cardInfoTipView, params)
        layout.gravity = Gravity.CENTER
        layout.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT)
        return layout
    }

    /************************************以下为模板方法*******************************************/
    override fun onCreate(savedInstanceState: Bundle?) {
        if (ASMUtils.getInterface("", 3) != null) {
            ASMUtils.getInterface("", 3).accessFunc(3, arrayOf<Any?>(savedInstanceState), this)
            return
        }
        super.onCreate(savedInstanceState)

        // Frameless dialog using the help fragment style; it must be set in onCreate, before the
        // dialog is built.
        setStyle(STYLE_NO_FRAME, R.style.help_fragment_style)
        val bundle = arguments
        if (bundle != null) {
            view_type = bundle.getInt(VIEW_TYPE, 0)
        }
        // Back presses and outside touches do not dismiss the dialog; only the tip's close button
        // does.
        isCancelable = false

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        if (ASMUtils.getInterface("", 4) != null) {
            return ASMUtils.getInterface("", 4).accessFunc(4, arrayOf<Any?>(inflater, container, savedInstanceState), this) as View
        }
        // The dialog is expected to exist here; the !! throws if it is null.
        val window = dialog!!.window
        window.setWindowAnimations(R.style.help_fragment_animate)
        return initView()
    }

}
