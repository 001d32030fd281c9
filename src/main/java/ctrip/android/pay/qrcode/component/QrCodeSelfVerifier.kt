/*
 * Runs the QR-code payment check, first by fingerprint and then by password as a fallback, in one
 * QrCodeVerifyFragment at a time. The caller sets style, price, merchant and the two listeners
 * before calling verifyFingerprint or verifyPassword. Confirming the fingerprint panel checks for
 * changed fingerprints through FingerprintFacade, then either shows the password panel with a
 * remind or calls the FingerPass sensor. A sensor success calls the caller's onConfirmListener.
 * Failures, cancels and password errors go through alert dialogs that reopen the password panel,
 * while the willUseFingerPay and fingerprintModified flags of the base class record which path is
 * active.
 */
package ctrip.android.pay.qrcode.component

import androidx.fragment.app.FragmentActivity
import ctrip.android.basebusiness.fragment.CtripFragmentExchangeController
import ctrip.android.pay.R
import ctrip.android.pay.business.PaymentSelfVerifier
import ctrip.android.pay.business.h5.PayJumpUtil
import ctrip.android.pay.business.verify.fingeridentify.FingerPass
import ctrip.android.pay.business.verify.fingeridentify.FingerprintFacade
import ctrip.android.pay.business.verify.fingeridentify.isDeviceSupportFinger
import ctrip.android.pay.foundation.util.AlertUtils
import ctrip.android.pay.foundation.util.getString
import ctrip.android.pay.qrcode.fragment.QrCodeVerifyFragment
import ctrip.android.pay.qrcode.model.viewmodel.QrCodeVerifyData
import ctrip.base.component.dialog.CtripDialogHandleEvent

// PaymentSelfVerifier gives these as get/set functions
private var PaymentSelfVerifier.willUseFingerPay: Boolean get() = getWillUseFingerPay(); set(value) = setWillUseFingerPay(value)
private var PaymentSelfVerifier.fingerprintModified: Boolean get() = getFingerprintModified(); set(value) = setFingerprintModified(value)
private var PaymentSelfVerifier.isNativeSupportFinger: Boolean get() = isNativeSupportFinger(); set(value) = setNativeSupportFinger(value)
/**
 * May return null, so every show and alert path below checks it with a safe call and does nothing
 * when there is no activity.
 */
private val PaymentSelfVerifier.activity: FragmentActivity? get() = getActivity()

/**
 * 支付自验证类
 *
 */
class QrCodeSelfVerifier(activity: FragmentActivity?, hasOpenedFingerprintPayFree: Boolean) : PaymentSelfVerifier(activity, hasOpenedFingerprintPayFree) {
    // The confirm button of this panel does not report success. It starts
    // verifyFingerprintInternal, so the caller's onConfirmListener only runs after the sensor
    // accepts a finger.
    override fun verifyFingerprint() {
        // Returns early when a panel is already showing, because onIdentifyCancel can call this
        // method again.
        if (verifyFragment?.isVisible == true) {
            return
        }

        // fingerprint verification view style of QrCodeVerifyFragment
        val builder = when (style) {
            // Only the payment style passes price and merchant. The other styles ignore them even
            // when they are set.
            STYLE_PAYMENT -> QrCodeVerifyFragment.Builder(1).apply {
                setPrice(price)
                setMerchant(merchant)
            }
            STYLE_OPEN_QR_CODE -> QrCodeVerifyFragment.Builder(4)
            STYLE_OPEN_FREE_VERIFICATION_PAYMENT -> QrCodeVerifyFragment.Builder(7)
            else -> QrCodeVerifyFragment.Builder(255)
        }
        builder.setOnCancelListener(onCancelListener)
        builder.setOnConfirmListener(object : QrCodeVerifyData.OnConfirmListener {
            override fun onConfirm(fragment: QrCodeVerifyFragment?, data: String?): Boolean {
                verifyFingerprintInternal()
                return true
            }
        })

        // Each call replaces the stored fragment. If the activity is null, the new fragment is
        // kept but never shown.
        verifyFragment = QrCodeVerifyFragment()
        verifyFragment?.setViewData(builder.build())
        activity?.apply {
            verifyFragment?.show(supportFragmentManager, QrCodeVerifyFragment.TAG)
        }
    }

    override fun verifyPassword(fingerprintModified: Boolean) {
        if (verifyFragment?.isVisible == true) {
            return
        }

        // Cleared before the panel opens, so the payment now counts as a password payment whatever
        // path led here.
        willUseFingerPay = false
        // mFingerPass stays null until callFingerprintPanel has run. Until then the safe call
        // skips this reset of the cancel-on-stop flag that onIdentifyCancel reads.
        mFingerPass?.setCallCancelOnStopDefalutValue()
        // password verification view style of QrCodeVerifyFragment
        val builder = when (style) {
            STYLE_PAYMENT -> QrCodeVerifyFragment.PasswordVerifyBuilder(3).apply {
                setPrice(price)
                setMerchant(merchant)
            }
            STYLE_OPEN_QR_CODE -> QrCodeVerifyFragment.PasswordVerifyBuilder(5)
            STYLE_OPEN_FREE_VERIFICATION_PAYMENT -> QrCodeVerifyFragment.PasswordVerifyBuilder(6).apply {
                setRemind(getString(R.string.default_password_hint))
            }
            else -> QrCodeVerifyFragment.PasswordVerifyBuilder(255)
        }

        // Set after the style's builder, so for STYLE_OPEN_FREE_VERIFICATION_PAYMENT this remind
        // is applied after the default hint.
        if(fingerprintModified){
            builder.setRemind(getString(R.string.pay_qrcode_fingerprint_modify_remind))
        }
        builder.setOnForgotPasswordListener(object: QrCodeVerifyData.OnForgotPasswordListener{
            override fun onForgotPassword(fragment: QrCodeVerifyFragment): Boolean {
                activity?.let {
                    // Clears the typed digits before leaving for the set-password page.
                    verifyFragment?.clearInput()
                    PayJumpUtil.jumpToSetTradingPasswordPage(it)
                }
                return false
            }
        })
        builder.setOnCancelListener(onCancelListener)
        builder.setOnConfirmListener(onConfirmListener)

        verifyFragment = QrCodeVerifyFragment()
        verifyFragment?.setViewData(builder.build())
        activity?.apply {
            verifyFragment?.show(supportFragmentManager, QrCodeVerifyFragment.TAG)
        }
    }

    // Only stores what FingerprintFacade reports. handlePwdLocked and handlePwdError pass this
    // stored value to verifyPassword, so it decides whether their reopened panel shows the
    // modified-fingerprint remind.
    fun updateFingerprintModifiedStatus() {
        FingerprintFacade.fingerprintModified(object : FingerprintFacade.CallResult {
            override fun onResult(modified: Boolean) {
                fingerprintModified = modified
            }
        })
    }

    fun handleVerifyFail() {
        alertAndPwd(getFingerErrorRemind())
    }

    // Removes the current panel by its tag before the alert, so the dialog does not sit over a
    // stale input field, then reopens the password panel when the dialog is dismissed.
    fun handlePwdLocked(errorInfo: String) {
        errorInfo?.let {
            activity?.let { activity ->
                val mFragmentTran = activity?.supportFragmentManager
                CtripFragmentExchangeController.removeFragment(mFragmentTran, QrCodeVerifyFragment.TAG)
                AlertUtils.showErrorInfo(getActivity(), it, getString(R.string.pay_determine), "", object : CtripDialogHandleEvent {
                    override fun callBack() {
                        verifyPassword(fingerprintModified)
                    }
                })
            }
        }
    }

    fun handlePwdError(errorInfo: String) {
        errorInfo?.let {
            activity?.let { activity ->
                val mFragmentTran = activity?.supportFragmentManager
                CtripFragmentExchangeController.removeFragment(mFragmentTran, QrCodeVerifyFragment.TAG)
                // Both callbacks reopen the password panel. The first one also opens the
                // set-trading-password page.
                AlertUtils.showExcute(getActivity(), "", errorInfo, activity.getString(R.string.pay_str_reset_password),
                        activity.getString(R.string.pay_qrcode_pwd_reinput),
                        "", false, false, object : CtripDialogHandleEvent {
                    override fun callBack() {
                        verifyPassword(fingerprintModified)
                        PayJumpUtil.jumpToSetTradingPasswordPage(getActivity())
                    }
                }, object : CtripDialogHandleEvent {
                    override fun callBack() {
                        verifyPassword(fingerprintModified)
                    }
                })
            }
        }
    }

    companion object {
        /**
         * Values for style. Any other value falls to the else branches, which use the 255 builders
         * and the generic fingerprint error text.
         */
        const val STYLE_PAYMENT = 1
        const val STYLE_OPEN_QR_CODE = 2
        const val STYLE_OPEN_FREE_VERIFICATION_PAYMENT = 3
    }

    // Public, and read as the only guard against showing a second panel.
    var verifyFragment: QrCodeVerifyFragment? = null
    var style = STYLE_PAYMENT
    private var price: CharSequence? = null
    private var merchant: CharSequence? = null
    private var onCancelListener: QrCodeVerifyData.OnCancelListener? = null
    // Used for password confirmation and also called with null fragment and data when the
    // fingerprint succeeds.
    private var onConfirmListener: QrCodeVerifyData.OnConfirmListener? = null
    var mFingerPass: FingerPass? = null

    fun setPrice(value: CharSequence) {
        price = value
    }

    fun setMerchant(value: CharSequence) {
        merchant = value
    }

    fun setOnCancelListener(listener: QrCodeVerifyData.OnCancelListener) {
        onCancelListener = listener
    }

    fun setOnConfirmListener(listener: QrCodeVerifyData.OnConfirmListener) {
        onConfirmListener = listener
    }

    // Example: with style 2 or 3 the text is the fail-and-use-password hint, while with style 1 or
    // any other value it is the generic fingerprint error.
    private fun getFingerErrorRemind(): String {
        return when (style) {
            STYLE_OPEN_QR_CODE, STYLE_OPEN_FREE_VERIFICATION_PAYMENT -> {
                getString(R.string.pay_finger_identify_fail_and_call_password_hint)
            }
            else -> {
                getString(R.string.pay_verify_finger_error)
            }
        }
    }

    // Dismissing the alert opens the password panel with false, so no modified-fingerprint remind
    // appears after a plain sensor failure.
    private fun alertAndPwd(errorInfo: String) {
        AlertUtils.showErrorInfo(activity, errorInfo, getString(R.string.pay_btn_confirm),
                "", object : CtripDialogHandleEvent {
            override fun callBack() {
                willUseFingerPay = false
                verifyPassword(false)
            }
        })
    }

    private fun callFingerprintPanel() {
        activity?.run {
            // Checked again on each call, so a device that lost fingerprint support goes straight
            // to the alert-and-password path.
            isNativeSupportFinger = isDeviceSupportFinger(this)
            mFingerPass = FingerPass.getInstance(activity)
            var fingerIdentifySuccess = false
            if (isNativeSupportFinger) {
                // Stays false when the device is not supported or when identifyFinger returns
                // false. Either case ends in the alert below.
                fingerIdentifySuccess = mFingerPass!!.identifyFinger(activity!!, true, null, object : FingerPass.FingerIdentifyListener {
                    override fun onIdentifySuccess(resultCode: Int) {
                        onConfirmListener?.onConfirm(null, null)
                    }

                    override fun onIdentifyCancel(resultCode: Int) {
                        willUseFingerPay = false
                        // 1004: identification cancelled, fall back to password
                        if (resultCode == 1004) {
                            verifyPassword(false)
                        } else {
                            // Any other cancel reopens the fingerprint panel, unless FingerPass
                            // reports cancel-on-stop. That flag is what verifyPassword resets.
                            if(!mFingerPass!!.isCallCancelOnStop()) {
                                verifyFingerprint()
                            }
                        }
                    }

                    override fun onIdentifyFail(resultCode: Int) {
                        alertAndPwd(getFingerErrorRemind())
                    }

                    // Switching to password here skips the alert, because the user asked for it.
                    override fun onCallPasswordOrFingerDialog() {
                        willUseFingerPay = false
                        verifyPassword(false)
                    }

                })
            }
            if (!fingerIdentifySuccess) {
                alertAndPwd(getFingerErrorRemind())
            }
        }
    }

    // Runs after the user confirms the fingerprint panel. If fingerprints changed, the sensor is
    // never called: the flag is saved and the password panel opens with the modified remind.
    private fun verifyFingerprintInternal() {
        FingerprintFacade.fingerprintModified(object : FingerprintFacade.CallResult {
            override fun onResult(modified: Boolean) {
                if (modified) {
                    fingerprintModified = true
                    willUseFingerPay = false
                    verifyPassword(true)
                }else{
                    // Stores the current fingerprint ids when none are saved yet, so the next
                    // modified check has something to compare against.
                    FingerprintFacade.updateFingerprintIdsIfNotExist()
                    callFingerprintPanel()
                }
            }
        })
    }
}
