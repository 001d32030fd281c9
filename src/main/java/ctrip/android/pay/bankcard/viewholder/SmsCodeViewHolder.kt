/*
 * Builds and drives the SMS verification-code input for the bank card form. initView creates an
 * SmsCodeView with a six-character limit and a right-side "obtain code" button. Tapping that
 * button sets the click flags, asks VerifyCardInfoPresenter to validate the card fields, and only
 * then sends the request through ISmsCodeCallback. The request carries an anonymous
 * SmsSendPresenter.ViewRole, which the send side calls back to clear the code, dismiss progress,
 * run the countdown, move focus to the card number or show a discount alert. Both callbacks and
 * initView must be in place before a tap can send anything.
 */
package ctrip.android.pay.bankcard.viewholder

import android.content.Context
import android.view.View
import android.widget.EditText

import ctrip.android.pay.R
import ctrip.android.pay.bankcard.callback.ISmsCodeCallback
import ctrip.android.pay.bankcard.presenter.VerifyCardInfoPresenter
import ctrip.android.pay.bankcard.view.SmsCodeView
import ctrip.android.pay.bankcard.viewmodel.PayEditableInfoModel
import ctrip.android.pay.business.viewmodel.CreditCardViewPageModel
import ctrip.android.pay.foundation.server.model.PDiscountInformationModel
import ctrip.android.pay.foundation.ubt.LogTraceViewModel
import ctrip.android.pay.foundation.util.getString
import ctrip.android.pay.presenter.SmsSendPresenter
import ctrip.base.component.dialog.CtripDialogHandleEvent

import java.util.ArrayList

/**
 * 验证码——ViewHolder
 */
class SmsCodeViewHolder : CardBaseViewHolder {
    /** 是否点击了获取短信验证码 */
    private var hasClickObtainSmsCode = false
    /** 是否需要重新获取短信验证码 */
    private var needResendObtainSmsCode = false
    /** 短信验证码输入view */
    private var mSmsCodeView: SmsCodeView? = null

    /**
     * Passed with each code request; on a discount-alert retry, its selected card's referenceID is
     * emptied before resending.
     */
    private val viewPageModel : CreditCardViewPageModel?

    private var mSmsCodeCallback : ISmsCodeCallback ? = null

    /**
     * Fired when the send side asks for focus on the card input; if it is null, nothing happens.
     */
    private val cardNoRequestFocusCallback : CtripDialogHandleEvent?

    private var mVerifyCardInfoCallbcak: VerifyCardInfoPresenter? = null

    /** 初始化短信验证码view */
    private fun initSmsCode() {
        mSmsCodeView = SmsCodeView(context, getString(R.string.pay_verify_code))
        mSmsCodeView?.isFocusable = true
        mSmsCodeView?.isFocusableInTouchMode = true
        mSmsCodeView?.setEditTextEnable(true, false)
        mSmsCodeView?.setEditTextHint(R.string.pay_input_verify_code) //输入验证码
        // Kept equal to getEditMaxLength, which also returns 6.
        mSmsCodeView?.setEditTextInputMaxLength(6)
        mSmsCodeView?.setRightText(true, ctrip.android.pay.business.R.string.pay_sms_obtain) //获取验证码
        mSmsCodeView?.setRightTextClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                onClickListener()
            }
        })
        mSmsCodeView?.updateLayoutParams()
        mSmsCodeView?.setEditTextClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                //点击短信验证码输入框
                logCode("")
            }
        })
    }

    /**
     * 获取短信验证码点击事件
     */
    private fun onClickListener() {
        logCode("")
        // Records that the user asked for a code and clears the resend flag, whether or not
        // validation then passes; callers read both flags through the getters below.
        hasClickObtainSmsCode = true
        needResendObtainSmsCode = false
        if (mVerifyCardInfoCallbcak?.verifyCardInfo(true) == true) {
            sendVerifyCode()
        }
    }

    /**
     * 验证通过后，发送获取验证码请求
     */
    fun sendVerifyCode() {
        // Progress is shown here and stays until the send side calls hideProgressCircle on the
        // view role.
        mSmsCodeView?.showProgressVersionB()
        mSmsCodeView?.setEditTextHint(R.string.pay_input_verify_code)
        // Does not re-run card validation, so the discount retry path can resend directly.
        mSmsCodeCallback?.sendGetVerifyCodeService(viewPageModel, smsCodeViewRole)
    }


    /** 初始化短信验证码view并返回 */
    override fun initView(): View? {
        // Until this runs, mSmsCodeView is null, so the other methods return null or "", or do
        // nothing.
        initSmsCode()
        return mSmsCodeView
    }

    override fun setDatas(vararg `object`: Any?) {
    }

    override fun clearContent() {
        mSmsCodeView?.clearEditText()
        // Besides emptying the text, this also marks the view as selected.
        mSmsCodeView?.isSelected = true
    }

    override fun getEditText(): EditText? {
        return mSmsCodeView?.getmEditText()
    }

    override fun getContent(): String {
        // Strips every space, so "12 34 56" becomes "123456"; with no view it returns "".
        return mSmsCodeView?.getEditTextValue()?.replace(" ", "") ?: ""
    }

    override fun getView(): View? {
        return mSmsCodeView
    }

    override fun getDefaultPayEditableInfoModel(): PayEditableInfoModel? {
        // This holder supplies no default title or hint model.
        return null
    }

    override fun getEditMaxLength(): Int {
        return 6
    }

    /**
     * Assigned once in the constructor, so every request passes the same role object.
     */
    private val smsCodeViewRole: SmsSendPresenter.ViewRole

    fun getHasClickObtainSmsCode(): Boolean {
        return hasClickObtainSmsCode
    }

    fun setHasClickObtainSmsCode(hasClickObtainSmsCode: Boolean) {
        this.hasClickObtainSmsCode = hasClickObtainSmsCode
    }

    fun getNeedResendObtainSmsCode(): Boolean {
        return needResendObtainSmsCode
    }

    fun setNeedResendObtainSmsCode(needResendObtainSmsCode: Boolean) {
        this.needResendObtainSmsCode = needResendObtainSmsCode
    }

    fun getSmsCodeViewRole(): SmsSendPresenter.ViewRole {
        return smsCodeViewRole
    }

    constructor(context: Context, logTraceViewModel: LogTraceViewModel?, viewPageModel: CreditCardViewPageModel?,
                cardNoRequestFocusCallback: CtripDialogHandleEvent?) : super(context, logTraceViewModel) {
        this.viewPageModel = viewPageModel
        this.cardNoRequestFocusCallback = cardNoRequestFocusCallback
        // Each method maps a request from the send side onto mSmsCodeView, the focus callback or
        // the discount handler.
        smsCodeViewRole = object : SmsSendPresenter.ViewRole {
            override fun getContext(): Context? {
                return context
            }

            override fun clearSmsCode() {
               clearContent()
            }

            override fun hideProgressCircle() {
              mSmsCodeView?.dissmissProgress()
            }

            override fun requestCardInputFocusIfNeeded() {
                this@SmsCodeViewHolder.cardNoRequestFocusCallback?.callBack()
            }

            override fun showDiscountAlert(msg: CharSequence?, discounts: ArrayList<PDiscountInformationModel>?) {
                // Hands over the retry callback built below, so confirming the alert resends the
                // request.
                mSmsCodeCallback?.showDiscountAlertHandler(msg, discounts, callback())
            }

            override fun resetCountdownImmediately() {
                mSmsCodeView?.resetVerifyBtnImmediately()
            }

            override fun startCountdown() {
                mSmsCodeView?.startVerifyCodeTimer()
            }

            // On confirm, clears the typed code, empties the selected card's referenceID and sends
            // again, skipping the card-info check.
            private fun callback(): CtripDialogHandleEvent {
                return object : CtripDialogHandleEvent {
                    override fun callBack() {
                        mSmsCodeView?.clearEditText()
                        this@SmsCodeViewHolder.viewPageModel?.selectCreditCard?.referenceID = ""
                        sendVerifyCode()
                    }
                }
            }
        }
    }

    fun clearEditText() {
        mSmsCodeView?.clearEditText()
    }

    fun setISmsCodeCallback(callback: ISmsCodeCallback) {
        this.mSmsCodeCallback = callback
    }

    /**
     * A null value disables sending from the obtain button.
     */
    fun setVerifyCardInfoCallbcak(callback: VerifyCardInfoPresenter?) {
        this.mVerifyCardInfoCallbcak = callback
    }
}
