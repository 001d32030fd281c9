/*
 * Drives a risk-control SMS verification screen: when attached to an IMultiVerifyView, it sets up
 * the title, the statement text showing the phone number, the SMS button and the code input, then
 * posts a click on the SMS button so the first code is requested automatically. A send goes
 * through GetVerificationCodeRequest, and FetchSmsCodeInterface starts the countdown and copies
 * the referenceID into subType. A finished input flows through submit, checkData and
 * requestCheckSmsCode, and CheckSmsCodeInterface either marks subType as passed and hands it to
 * the view's callback or clears the input and shows the error. riskRequestInfo, subType and
 * logModel are shared by every step, and isHome must be set before attach because only onAttach
 * reads it.
 */
package ctrip.android.pay.presenter

import android.view.View
import ctrip.android.basebusiness.utils.CommonUtil
import ctrip.android.pay.R
import ctrip.android.pay.business.common.CommonPresenter
import ctrip.android.pay.business.risk.GetVerificationCodeRequest
import ctrip.android.pay.business.risk.RiskSubmitRequestInfo
import ctrip.android.pay.business.server.PayBusinessSOTPClient
import ctrip.android.pay.business.viewmodel.PhoneVerifyCodeResultModel
import ctrip.android.pay.business.viewmodel.RiskSubtypeInfo
import ctrip.android.pay.foundation.listener.LoadingProgressListener
import ctrip.android.pay.foundation.server.enumModel.BasicPayTypeEnum
import ctrip.android.pay.foundation.server.service.CheckVerificationCodeResponse
import ctrip.android.pay.foundation.server.service.SendVerificationCodeResponse
import ctrip.android.pay.foundation.server.sotp.PaySOTPCallback
import ctrip.android.pay.foundation.ubt.LogTraceViewModel
import ctrip.android.pay.foundation.ubt.PayLogTraceUtil
import ctrip.android.pay.foundation.util.CharsHelper
import ctrip.android.pay.foundation.util.getString
import ctrip.android.pay.view.SecondaryVerifyInputView
import ctrip.android.pay.view.commonview.SmsButton
import ctrip.android.pay.view.iview.IMultiVerifyView
import ctrip.business.comm.SOTPClient
import ctrip.foundation.util.NetworkStateUtil
import ctrip.foundation.util.StringUtil
import hotfix.patch.dispatch.PatchDispatcher
import hotfix.patch.dispatch.PatchMethod

/**
 * Both constructor arguments may be null; with a null request info no log model is built and the
 * requests receive null request info.
 */
class RiskVerifyPresenter(requestInfo: RiskSubmitRequestInfo?, subType: RiskSubtypeInfo?) : CommonPresenter<IMultiVerifyView>() {
    /**
     * Feeds the phone number text and both network requests; logModel is built from it only once
     * in init, so reassigning this later does not change what is logged.
     */
    var riskRequestInfo = requestInfo
    /**
     * Acts as the result object: it receives the referenceID after a send, and the pass flag and
     * entered code after a check, and is then passed to the view's callback.
     */
    var subType = subType

    var logModel: LogTraceViewModel? = null
    /**
     * Read only in onAttach to choose which title icons show, so changing it after attach has no
     * visible effect.
     */
    var isHome = false
    set(value) {
        // When PatchDispatcher finds a patch for this entry, the new value goes to it as byte 1 or
        // 0 and the field is left unchanged; the same check-and-return guard opens every method
        // below and skips the rest of that body.
        if (PatchDispatcher.find("", 2) != null) {
            PatchDispatcher.find("", 2).dispatch(2, arrayOf<Any?>(if (value) 1.toByte() else 0.toByte()), this)
            return
        }
        field = value
    }

    /**
     * Read only when a code check succeeds; view.remove receives its negation, so setting it true
     * makes remove get false.
     */
    private var mRemoveAllHalfFragment = false

    init {
        if(riskRequestInfo!=null){
            logModel = LogTraceViewModel(riskRequestInfo!!.orderID, riskRequestInfo!!.requestID, riskRequestInfo!!.buzTypeEnum)
        }
    }

    override fun onAttach() {
        if (PatchDispatcher.find("", 1) != null) {
            PatchDispatcher.find("", 1).dispatch(1, arrayOf<Any?>(), this)
            return
        }
        super.onAttach()
        // The page is logged once per attach, right after the base presenter has attached.
        trackPage()

        view?.contentView?.setInputStyle(2)
        view?.rootView?.titleView?.setTitle(getString(R.string.pay_riskctrl_title))
        // On the home screen the back icon is hidden; otherwise back shows and the close icon is
        // hidden, but the close listener below is installed in both cases.
        if(isHome){
            view?.rootView?.titleView?.setBackSvgShow(View.INVISIBLE)
        }else{
            view?.rootView?.titleView?.setBackSvgShow(View.VISIBLE)
            view?.rootView?.titleView?.setCloseSvgVisibility(View.INVISIBLE)
        }
        view?.rootView?.titleView?.setCloseSvgClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                if (PatchDispatcher.find("", 1) != null) {
                    PatchDispatcher.find("", 1).dispatch(1, arrayOf<Any?>(p0), this)
                    return
                }
                // Closing is left to the fragment, and the click is logged afterwards.
                view?.fragment?.clickCloseIcon()
                PayLogTraceUtil.logCode(logModel,"")
            }
        })

        // The statement is three coloured spans: a lead-in sentence, the phone number from the
        // request info in a darker colour, and a closing sentence.
        view?.contentView?.setStatement(
                CharsHelper.MultiSpanBuilder()
                        .appendForegroundColor(getString(R.string.pay_verify_risk_with_sending_sms_code_1), R.color.pay_color_666666)
                        .appendSpace()
                        .appendForegroundColor("${riskRequestInfo?.showPhoneNumber}", R.color.pay_color_333333)
                        .appendSpace()
                        .appendForegroundColor(getString(R.string.pay_verify_phone_number_with_sending_sms_code_2), R.color.pay_color_666666)
                        .build())

        view?.contentView?.flSmsView?.setCallback(object: SmsButton.SmsSendCallback {
            override fun onCancel(smsButton: SmsButton?) {
                if (PatchDispatcher.find("", 3) != null) {
                    PatchDispatcher.find("", 3).dispatch(3, arrayOf<Any?>(smsButton), this)
                    return
                }
                cancel()
            }

            override fun onCountdown(smsButton: SmsButton?, countdown: Int) {
                if (PatchDispatcher.find("", 2) != null) {
                    PatchDispatcher.find("", 2).dispatch(2, arrayOf<Any?>(smsButton, countdown), this)
                    return
                }
                // A countdown of 0 is treated as a cancel, which restores the label and clears
                // loading; any other tick uses the resource string as a format with the count as
                // its argument, so a tick of 45 puts 45 into the label.
                if (countdown == 0) {
                    onCancel(smsButton)
                } else {
                    view?.contentView?.flSmsView?.let {
                        val msg: String = getString(R.string.pay_re_get_verify_code) + ""
                        val buffer = String.format(msg, countdown)
                        it.setText(buffer)
                    }
                }
            }

            override fun onStartLoading(smsButton: SmsButton?) {
                if (PatchDispatcher.find("", 1) != null) {
                    PatchDispatcher.find("", 1).dispatch(1, arrayOf<Any?>(smsButton), this)
                    return
                }
                // Order matters: the request goes out before the loading state shows, and that
                // loading is cleared by startCountdown on a reply or by resetSms on failure.
                recordLogCode("")
                requestVerifyCode()
                view?.smsLoading(true)
            }
        })
        view?.contentView?.setOnInputFinishListener(object: SecondaryVerifyInputView.OnInputFinishListener {
            override fun onFinish(inputMsg: String?) {
                if (PatchDispatcher.find("", 1) != null) {
                    PatchDispatcher.find("", 1).dispatch(1, arrayOf<Any?>(inputMsg), this)
                    return
                }
                // Every finished input goes through submit, which validates before any network
                // call.
                submit(inputMsg)
            }
        })

        view?.contentView?.flSmsView?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                if (PatchDispatcher.find("", 1) != null) {
                    PatchDispatcher.find("", 1).dispatch(1, arrayOf<Any?>(p0), this)
                    return
                }
                // Offline taps only show a toast and never reach the button's loading state;
                // online taps call startLoading, and the code is sent from the onStartLoading
                // callback above.
                if(!NetworkStateUtil.checkNetworkState()){
                    CommonUtil.showToast(getString(R.string.pay_network_not_available_sms))
                } else {
                    view?.contentView?.flSmsView?.startLoading()
                }
                // The click is logged whether or not the network check passed.
                PayLogTraceUtil.logCode(logModel,"")
            }
        })

        // Trigger the first SMS request once the input view is laid out
        view?.contentView?.run {
            post(object:Runnable{
                override fun run() {
                    if (PatchDispatcher.find("", 1) != null) {
                        PatchDispatcher.find("", 1).dispatch(1, arrayOf<Any?>(), this)
                        return
                    }
                    // Going through callOnClick means the automatic first request gets the same
                    // network check and logging as a manual tap.
                    flSmsView.callOnClick()
                }
            })
        }
    }

    private fun trackPage(){
        if (PatchDispatcher.find("", 6) != null) {
            PatchDispatcher.find("", 6).dispatch(6, arrayOf<Any?>(), this)
            return
        }
        // logModel is null here when no request info was given at construction.
        PayLogTraceUtil.logPage(logModel, "")
    }

    private fun requestVerifyCode(){
        if (PatchDispatcher.find("", 11) != null) {
            PatchDispatcher.find("", 11).dispatch(11, arrayOf<Any?>(), this)
            return
        }
        // A new result model is made for each send; the request builder fills it, and the same
        // instance goes to FetchSmsCodeInterface so the callback can read the outcome from it.
        val resultModel = PhoneVerifyCodeResultModel()
        // The number 8 passed here is also passed to the check request in requestCheckSmsCode.
        GetVerificationCodeRequest.getInstance(resultModel,true)
                .buildRequestToRisk(riskRequestInfo, 8,
                        riskRequestInfo?.payToken)
                .sendVerificationCodeService(FetchSmsCodeInterface(resultModel))
    }

    private fun cancel(){
        if (PatchDispatcher.find("", 4) != null) {
            PatchDispatcher.find("", 4).dispatch(4, arrayOf<Any?>(), this)
            return
        }
        // Only the label and loading state are reset here; resetSms also calls reset on the button
        // itself.
        view?.contentView?.flSmsView?.setText(getString(R.string.pay_re_get_verify_code))
        view?.smsLoading(false)
    }

    private fun resetSms() {
        if (PatchDispatcher.find("", 5) != null) {
            PatchDispatcher.find("", 5).dispatch(5, arrayOf<Any?>(), this)
            return
        }
        // Used when a send fails or returns an error other than 4, so the user can request a new
        // code.
        cancel()
        view?.contentView?.flSmsView?.reset()
    }

    /**
     * 开始倒计时
     */
    private fun startCountdown() {
        if (PatchDispatcher.find("", 9) != null) {
            PatchDispatcher.find("", 9).dispatch(9, arrayOf<Any?>(), this)
            return
        }
        // Loading is cleared before the countdown starts, and this runs on every successful reply,
        // even one whose result turns out to be an error.
        view?.smsLoading(false)
        view?.contentView?.flSmsView?.startCountdown()
    }


    /**
     * The result values are read from mResult, the model given to the request builder, not from
     * the response object passed to onSucceed.
     */
    private inner class FetchSmsCodeInterface internal constructor(//自定义回调 接口
            val mResult: PhoneVerifyCodeResultModel) : PaySOTPCallback<SendVerificationCodeResponse> {

        override fun onSucceed(vo: SendVerificationCodeResponse) {
            if (PatchDispatcher.find("", 1) != null) {
                PatchDispatcher.find("", 1).dispatch(1, arrayOf<Any?>(vo), this)
                return
            }
            // With result 0 the countdown runs and nothing else happens; with 4 the countdown
            // keeps running, the input is cleared and the message is shown; with any other value
            // such as 1 the button is reset and the message is shown.
            startCountdown()
            subType?.referenceID = mResult.referenceID
            val result = mResult.result
            if (result != 0) {
                if (result == 4) {
                    clearSmsCode()
                } else {
                    resetSms()
                }
                CommonUtil.showToast(mResult.reulstMessage)
            }
        }

        override fun onFailed(error: SOTPClient.SOTPError?) {
            if (PatchDispatcher.find("", 2) != null) {
                PatchDispatcher.find("", 2).dispatch(2, arrayOf<Any?>(error), this)
                return
            }
            // A null error or null errorInfo gives an empty toast, and the referenceID is still
            // copied so subType reflects this latest send.
            val str = error?.errorInfo ?: ""
            CommonUtil.showToast(str)
            resetSms()
            subType?.referenceID = mResult.referenceID
        }
    }

    private fun clearSmsCode() {
        if (PatchDispatcher.find("", 13) != null) {
            PatchDispatcher.find("", 13).dispatch(13, arrayOf<Any?>(), this)
            return
        }
        // Clears the entered code through the input view's text field.
        view?.contentView?.getInputAgency()?.setText("")
    }

    private fun requestCheckSmsCode(verifyCode: String) {
        if (PatchDispatcher.find("", 12) != null) {
            PatchDispatcher.find("", 12).dispatch(12, arrayOf<Any?>(verifyCode), this)
            return
        }
        // The loading listener toggles the view's common loading state around the check, and the
        // code is kept in the callback so a success can store it.
        PayBusinessSOTPClient.verifyRiskCtrlCodeV2(verifyCode, riskRequestInfo,
                8, CheckSmsCodeInterface(verifyCode), object : LoadingProgressListener {
            override fun dismissProgress() {
                if (PatchDispatcher.find("", 2) != null) {
                    PatchDispatcher.find("", 2).dispatch(2, arrayOf<Any?>(), this)
                    return
                }
                view?.commonLoading(false)
            }

            override fun showProgress() {
                if (PatchDispatcher.find("", 1) != null) {
                    PatchDispatcher.find("", 1).dispatch(1, arrayOf<Any?>(), this)
                    return
                }
                view?.commonLoading(true)
            }
        }, null)
    }


    private inner class CheckSmsCodeInterface : PaySOTPCallback<CheckVerificationCodeResponse> {

        private val smsCode: String

        internal constructor(smsCode: String) {
            this.smsCode = smsCode
        }

        override fun onSucceed(vo: CheckVerificationCodeResponse) {
            if (PatchDispatcher.find("", 1) != null) {
                PatchDispatcher.find("", 1).dispatch(1, arrayOf<Any?>(vo), this)
                return
            }
            // The pass flag and the accepted code are written before the view is removed, so the
            // callback receives a filled subType.
            subType?.riskCtrlPassed = true
            subType?.verifyCodeFromInput = smsCode
            // The callback is captured before view.remove and invoked after it, so the result is
            // delivered once the screen has been removed.
            val callback = view?.callback()
            view?.remove(!mRemoveAllHalfFragment)
            callback?.onResult(subType)
        }

        override fun onFailed(error: SOTPClient.SOTPError?) {
            if (PatchDispatcher.find("", 2) != null) {
                PatchDispatcher.find("", 2).dispatch(2, arrayOf<Any?>(error), this)
                return
            }
            // A failure clears both the pass flag and any stored code, so an earlier success is
            // not carried over.
            subType?.riskCtrlPassed = false
            subType?.verifyCodeFromInput = ""
            recordLogCode("")
            // The input is cleared only for codes of six or more characters, such as 123456;
            // shorter ones are left for the user to edit.
            if (smsCode.length >= 6) {
                clearSmsCode()
            }
            // A toast appears only when an error object was supplied.
            error?.let { CommonUtil.showToast(it.errorInfo) }
        }

    }

    private fun submit(verifyCode: String?) {
        if (PatchDispatcher.find("", 8) != null) {
            PatchDispatcher.find("", 8).dispatch(8, arrayOf<Any?>(verifyCode), this)
            return
        }
        // The attempt is logged before validation, so rejected inputs are logged too.
        recordLogCode("")
        val checkResult: String = checkData(verifyCode)
        if (!StringUtil.emptyOrNull(checkResult)) {
            CommonUtil.showToast(checkResult)
        } else if (!NetworkStateUtil.checkNetworkState()) {
            CommonUtil.showToast(getString(R.string.pay_network_not_available))
        } else {
            // Reached only after checkData found no problem and the device is online.
            requestCheckSmsCode(verifyCode!!)
        }
    }

    private fun checkData(verifyCode: String?): String {
        val patch: PatchMethod? = PatchDispatcher.find("", 10)
        if (patch != null) {
            return PatchDispatcher.find("", 10).dispatch(10, arrayOf<Any?>(verifyCode), this) as String
        }
        // Returns an error message or an empty string: a null or empty code gives the empty-code
        // message, 1234 gives the format error, and 123456 or 1234567 pass with an empty result.
        return if (StringUtil.emptyOrNull(verifyCode)) {
            getString(R.string.empty_verify_code)
        } else {
            if (null == verifyCode || verifyCode.length < 6) getString(R.string.pay_verify_code_error) else ""
        }
    }

    private fun recordLogCode(etrace: String) {
        if (PatchDispatcher.find("", 7) != null) {
            PatchDispatcher.find("", 7).dispatch(7, arrayOf<Any?>(etrace), this)
            return
        }
        var result = ""
        // For each listed pay type the result is the etrace text; any other type, or a null pay
        // type, leaves the result empty.
        val basicPayTypeEnumGetCode = subType?.risk_PayType
        if(basicPayTypeEnumGetCode!=null){
            when(basicPayTypeEnumGetCode){
                BasicPayTypeEnum.Integral,
                BasicPayTypeEnum.Wallet,
                BasicPayTypeEnum.Traval -> {
                    result = "" + etrace

                }
                BasicPayTypeEnum.Credit -> {
                    result = "" + etrace
                }
                BasicPayTypeEnum.Cash -> {
                    result = "" + etrace

                }
                BasicPayTypeEnum.Third -> {
                    result = "" + etrace

                }
                BasicPayTypeEnum.Guarantee -> {
                    result = "" + etrace
                }
                BasicPayTypeEnum.OtherFncExPayway -> {
                    result = "" + etrace

                }
                else -> {
                    result = ""
                }
            }
        }

        // An empty etrace logs a page event, and any other value logs a code event, both with the
        // result chosen above.
        if(StringUtil.isEmpty(etrace)) {
            PayLogTraceUtil.logPage(logModel, result)
        }else{
            PayLogTraceUtil.logCode(logModel, result)
        }
    }

    fun setRemoveAllHalfFragment(removeAllHalfFragment: Boolean) {
        if (PatchDispatcher.find("", 3) != null) {
            PatchDispatcher.find("", 3).dispatch(3, arrayOf<Any?>(if (removeAllHalfFragment) 1.toByte() else 0.toByte()), this)
            return
        }
        // Can be set at any time before a successful check, because only
        // CheckSmsCodeInterface.onSucceed reads it.
        this.mRemoveAllHalfFragment = removeAllHalfFragment
    }
}
