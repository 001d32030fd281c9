/*
 * Runs the SMS verification-code button for the QR payment risk check. The sendSms method calls
 * QRCodeSOTPClient, and SendSmsInterface reads the PayServerResult filled by the call to decide
 * between starting a countdown and resetting the button. The countdown runs on a main-looper
 * Handler that reposts mRunnable every second until mCountDownTime reaches zero. Calling onDestroy
 * drops pending ticks and the handler.
 */
package ctrip.android.pay.qrcode.presenter

import android.os.Handler
import android.os.Looper
import android.widget.TextView
import androidx.core.widget.TextViewCompat
import ctrip.android.basebusiness.activity.CtripBaseActivity
import ctrip.android.basebusiness.utils.CommonUtil
import ctrip.android.pay.R
import ctrip.android.pay.foundation.server.enumModel.PaymentCardTypeCategoryEnum
import ctrip.android.pay.foundation.server.service.SendVerificationCodeResponse
import ctrip.android.pay.foundation.server.sotp.PaySOTPCallback
import ctrip.android.pay.foundation.util.getString
import ctrip.android.pay.foundation.viewmodel.PayServerResult
import ctrip.android.pay.qrcode.service.QRCodeSOTPClient
import ctrip.base.component.dialog.CtripDialogHandleEvent
import ctrip.business.comm.SOTPClient

class QRCodeRiskPresenter(private val activity: CtripBaseActivity,
                          private val smsBtn: TextView,
                          private val clearCallback: CtripDialogHandleEvent) {

    private var mHandler: Handler? = Handler(Looper.getMainLooper())

    /**
     * Seconds left in the countdown; it is restored to 59 once a countdown finishes.
     */
    private var mCountDownTime: Long = 59

    private val mRunnable = Runnable { refreshView() }


    /**
     * Each tick shows the current count, decrements it and schedules the next tick one second
     * later. Starting from 59, the button shows 59 down to 1, and the tick at 0 re-enables it.
     */
    private fun refreshView() {

        if (mCountDownTime > 0){

            if (smsBtn.isEnabled){
                smsBtn.isEnabled = false
            }
            smsBtn.text = "$mCountDownTime" + "${getString(R.string.pay_qrcode_sms_send)}" + ""
            TextViewCompat.setTextAppearance(smsBtn, R.style.pay_12_999999)
            mCountDownTime--
            mHandler?.postDelayed(mRunnable,1000L)
        }else{
            mHandler?.removeCallbacks(mRunnable)
            reset()
            mCountDownTime = 59
        }
    }

    private fun reset(){
        smsBtn.isEnabled = true
        smsBtn.text = getString(R.string.pay_qrcode_sms_send)
        TextViewCompat.setTextAppearance(smsBtn, R.style.pay_text_12_4c9ff0)
    }


    fun onDestroy(){
        mHandler?.removeCallbacksAndMessages(null)
        // With the handler nulled, any later refreshView can no longer post, so a countdown cannot
        // restart after destruction.
        mHandler = null
    }

    fun sendSms(cardTypeCategory: PaymentCardTypeCategoryEnum, cardInfoId: String){
        val result = PayServerResult()
        QRCodeSOTPClient.sendSmsService(
            cardTypeCategory,
            cardInfoId,
            result,
            SendSmsInterface(result),
            activity.supportFragmentManager
        )
    }

    inner class SendSmsInterface(val resultModel: PayServerResult) :
        PaySOTPCallback<SendVerificationCodeResponse> {

        override fun onFailed(error: SOTPClient.SOTPError?) {
            reset()
            CommonUtil.showToast(error?.errorInfo)
        }

        override fun onSucceed(response: SendVerificationCodeResponse) {
            // A result of 0 starts the countdown. A result of 4 starts it as well but also shows
            // the server message. Any other value re-enables the button and shows the message.
            when(resultModel.result){
                0 -> {
                    refreshView()
                }
                4 -> {
                    refreshView()
                    CommonUtil.showToast(resultModel.reulstMessage)
                }
                else -> {
                    reset()
                    CommonUtil.showToast(resultModel.reulstMessage)
                }
            }
        }
    }



    companion object{
        const val SEND_SMS_SESSION = "SEND_SMS_SESSION"
    }
}
