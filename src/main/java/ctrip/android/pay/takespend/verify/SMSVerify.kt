/*
 * Runs the SMS-code step of a take-spend payment: it builds a view with the phone number, a code
 * input and a fetch button, sends a code request, and later checks the entered code. A tap on the
 * fetch button logs the click and starts loading. The request itself is sent from onStartLoading,
 * with phoneNumber and orderCommModel, while a spinner runs. SMSRequestListener stops the spinner,
 * starts the countdown, marks the code as fetched and handles the result code. verify() passes
 * only after a successful fetch and a 6-character input.
 */
package ctrip.android.pay.takespend.verify

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import ctrip.android.basebusiness.utils.CommonUtil
import ctrip.android.pay.R
import ctrip.android.pay.business.anim.RightRotateActor
import ctrip.android.pay.business.anim.RotateActor
import ctrip.android.pay.business.viewmodel.PayOrderCommModel
import ctrip.android.pay.business.viewmodel.PhoneVerifyCodeResultModel
import ctrip.android.pay.foundation.server.service.SendVerificationCodeResponse
import ctrip.android.pay.foundation.server.sotp.PaySOTPCallback
import ctrip.android.pay.foundation.util.getColor
import ctrip.android.pay.sender.sender.PaymentGetVerificationCodeRequest
import ctrip.android.pay.view.commonview.SmsButton
import ctrip.android.pay.view.commonview.SmsFetchView
import ctrip.business.comm.SOTPClient

import hotfix.patch.runtime.PatchDispatcher

/**
 * The constructor is private, so instances come only from newInstance; the three arguments are
 * kept for inflating, building the request and logging clicks.
 */
class SMSVerify private constructor(val mContext: Context, val orderCommModel: PayOrderCommModel, val logCodeClick: View.OnClickListener) : IVerify {
    /**
     * Before getVerifyLayout runs, verifyCode is null and Kotlin's nullable toString yields the
     * string "null".
     */
    override fun getVerifiedText(): String {
        // Hotfix hook: a patched implementation, when installed, replaces the body
        return if (PatchDispatcher.getPatch("", 4) != null) PatchDispatcher.getPatch("", 4).dispatch(4, emptyArray<Any>(), this) as String else verifyCode?.text.toString()
    }

    /**
     * The view fields stay null until getVerifyLayout inflates the layout and assigns them.
     */
    var rootView: ViewGroup? = null
    var phoneNumber = ""
    var verifyPhone: TextView? = null
    var verifyCode: EditText? = null
    var getVerifyCodeView: SmsFetchView? = null
    var verifyParent: View? = null
    /**
     * Spinner drawn on the fetch button while a request is in flight; started in onStartLoading
     * and ended by either listener callback.
     */
    private val smsActor: RotateActor = RightRotateActor()
    /**
     * Becomes true on the first onSucceed, whatever the result code, and is never reset.
     */
    private var isGotVerifyCode = false


    override fun getVerifyLayout(): View {
        if (PatchDispatcher.getPatch("", 1) != null) {
            return PatchDispatcher.getPatch("", 1).dispatch(1, emptyArray<Any>(), this) as View
        }
        // Inflated without a parent, so the caller must attach rootView; isAdded reports whether
        // it has.
        rootView = LayoutInflater.from(mContext).inflate(R.layout.pay_layout_take_spend_verify, null) as ViewGroup
        verifyPhone = rootView?.findViewById<View>(R.id.pay_take_spend_verify_phone) as TextView
        verifyCode = rootView?.findViewById<View>(R.id.pay_take_spend_verify_code) as EditText
        getVerifyCodeView = rootView?.findViewById<View>(R.id.pay_take_spend_get_verify_code) as SmsFetchView
        verifyParent = rootView?.findViewById<View>(R.id.pay_take_spend_verify_code_parent) as View
        // initParams may run before or after this, since it sets both the field and, if present,
        // the view.
        verifyPhone?.text = phoneNumber
        smsActor.setRotateSvg(R.raw.pay_front_icon_loading, Color.parseColor(""))
        smsActor.attach(getVerifyCodeView)
        smsActor.isShowBG = true
        getVerifyCodeView?.setTextViewStyled()
        getVerifyCodeView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (PatchDispatcher.getPatch("", 1) != null) {
                    PatchDispatcher.getPatch("", 1).dispatch(1, arrayOf<Any?>(view), this)
                    return
                }
                // Logging comes first, then loading; the request is sent from onStartLoading
                // below, not here.
                logCodeClick.onClick(view)
                getVerifyCodeView?.startLoading()
            }
        })
        getVerifyCodeView?.setCallback(object : SmsButton.SmsSendCallback {
            override fun onCancel(smsButton: SmsButton?) {
                if (PatchDispatcher.getPatch("", 3) != null) {
                    PatchDispatcher.getPatch("", 3).dispatch(3, arrayOf<Any?>(smsButton), this)
                    return
                }
                smsButton?.setTextAppearance(R.style.pay_text_14_34B0F2)
                smsButton?.setText(mContext.getString(R.string.pay_get_verify_code))
            }

            override fun onCountdown(smsButton: SmsButton?, second: Int) {
                if (PatchDispatcher.getPatch("", 2) != null) {
                    PatchDispatcher.getPatch("", 2).dispatch(2, arrayOf<Any?>(smsButton, second), this)
                    return
                }
                // Zero ends the countdown, so the label switches to the re-get text; other values
                // show the seconds left in a smaller style.
                if (second == 0) {
                    smsButton?.setTextAppearance(R.style.pay_text_14_34B0F2)
                    smsButton?.setText(mContext.getString(R.string.pay_re_get_verify_code))
                } else {
                    smsButton?.setTextAppearance(R.style.pay_text_11_34B0F2)
                    smsButton?.setText(String.format("", second))
                }
            }

            override fun onStartLoading(smsButton: SmsButton?) {
                if (PatchDispatcher.getPatch("", 1) != null) {
                    PatchDispatcher.getPatch("", 1).dispatch(1, arrayOf<Any?>(smsButton), this)
                    return
                }
                smsActor.start()
                // The same resultModel goes to the request and to the listener, which reads result
                // and reulstMessage from it; getReferenceID reads it too.
                PaymentGetVerificationCodeRequest.getInstance(mContext, resultModel).buildRequestToTakeSpend(phoneNumber, 0L, orderCommModel).sendVerificationCodeService(SMSRequestListener(resultModel))
            }
        })
        // Safe to force here, as rootView was assigned a few lines above.
        return rootView!!
    }

    override fun isAdded(): Boolean {
        if (PatchDispatcher.getPatch("", 5) != null) {
            return PatchDispatcher.getPatch("", 5).dispatch(5, emptyArray<Any>(), this) as Boolean
        }
        // True only after inflation and once a parent holds the view.
        return rootView != null && rootView?.parent != null
    }


    val resultModel: PhoneVerifyCodeResultModel = PhoneVerifyCodeResultModel()
    fun getReferenceID(): String {
        if (PatchDispatcher.getPatch("", 6) != null) {
            return PatchDispatcher.getPatch("", 6).dispatch(6, emptyArray<Any>(), this) as String
        }
        // Returns whatever the last response left in resultModel.
        return resultModel.referenceID
    }


    /**
     * Inner, so it reaches smsActor, the views and isGotVerifyCode; its resultModel is the same
     * object as the outer field.
     */
    inner class SMSRequestListener(val resultModel: PhoneVerifyCodeResultModel) : PaySOTPCallback<SendVerificationCodeResponse> {
        override fun onSucceed(t: SendVerificationCodeResponse) {

            if (PatchDispatcher.getPatch("", 1) != null) {
                PatchDispatcher.getPatch("", 1).dispatch(1, arrayOf<Any?>(t), this)
                return
            }
            // These three steps run before the result is checked, so even a non-zero result counts
            // as fetched.
            smsActor.end()
            getVerifyCodeView?.startCountdown()
            isGotVerifyCode = true
            // Any non-zero result shows its message; 4 also clears the entered code
            when (resultModel.result) {
                0 -> {
                }
                // Result 4 keeps the countdown running but clears the input; any other non-zero
                // result resets the button instead.
                4 -> {
                    verifyCode?.setText("")
                    CommonUtil.showToast(resultModel.reulstMessage)
                }
                else -> {
                    getVerifyCodeView?.reset()
                    CommonUtil.showToast(resultModel.reulstMessage)
                }
            }
        }

        /**
         * isGotVerifyCode is left as it was, so a failed request counts only if an earlier one
         * succeeded.
         */
        override fun onFailed(error: SOTPClient.SOTPError?) {
            if (PatchDispatcher.getPatch("", 2) != null) {
                PatchDispatcher.getPatch("", 2).dispatch(2, arrayOf<Any?>(error), this)
                return
            }
            smsActor.end()
            getVerifyCodeView?.reset()
        }

    }


    override fun initParams(vararg arg: Any): Boolean {
        if (PatchDispatcher.getPatch("", 2) != null) {
            return PatchDispatcher.getPatch("", 2).dispatch(2, arrayOf<Any?>(arg), this) as Boolean
        }

        // Exactly one argument is accepted; with zero or two, nothing changes and false is
        // returned.
        if (arg.size == 1) {
            phoneNumber = arg[0].toString()
            verifyPhone?.text = phoneNumber
            return true
        }
        return false
    }

    override fun verify(): Boolean {
        if (PatchDispatcher.getPatch("", 3) != null) {
            return PatchDispatcher.getPatch("", 3).dispatch(3, emptyArray<Any>(), this) as Boolean
        }
        // With a code fetched, "123456" passes and "12345" fails; length counts characters, not
        // digits.
        val success = isGotVerifyCode && verifyCode?.text.toString().length == 6
        if (!success) {
            // On failure the row is highlighted and the fetch button is selected, but only while
            // no countdown runs; success clears both.
            verifyParent?.setBackgroundColor(getColor(R.color.pay_color_fff9e6))
            getVerifyCodeView?.run {
                if (!isCountdown()) isSelected = true
            }
        } else {
            verifyParent?.setBackgroundColor(getColor(R.color.transparent))
            getVerifyCodeView?.isSelected = false
        }
        return success
    }

    companion object {
        /**
         * The only way to build an instance, since the constructor is private.
         */
        fun newInstance(context: Context, orderCommModel: PayOrderCommModel, logCodeClick: View.OnClickListener): SMSVerify {
            if (PatchDispatcher.getPatch("", 1) != null) {
                return PatchDispatcher.getPatch("", 1).dispatch(1, arrayOf<Any?>(context, orderCommModel, logCodeClick), this) as SMSVerify
            }
            return SMSVerify(context, orderCommModel, logCodeClick)
        }
    }
}
