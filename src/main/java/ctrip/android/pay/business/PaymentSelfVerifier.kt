/*
 * Chooses between fingerprint and password verification for a payment and leaves each check to a
 * subclass. Construction stores the activity and the user's fingerprint switch, then computes
 * whether fingerprint will be used from device support and that switch. verify() reads only that
 * computed flag. After setFingerprintModified(true), updateVerificationStatus() refreshes the
 * fingerprint ids and recomputes the flag. The setters change single fields without recomputing,
 * so setting device support or the switch alone does not alter verify()'s choice.
 */
package ctrip.android.pay.business

import androidx.fragment.app.FragmentActivity

import ctrip.android.pay.business.verify.fingeridentify.FingerprintFacade
import ctrip.android.pay.business.verify.fingeridentify.isDeviceSupportFinger
import ctrip.android.pay.foundation.util.payFileWritePaymentLog

abstract class PaymentSelfVerifier(activity: FragmentActivity?, hasOpenedFinger: Boolean) {

    // 是否使用指纹
    private var mWillUseFingerPay = false
    // 指纹是否更改
    private var mIsFingerprintModified: Boolean = false
    // native确定当前设备是否支持使用指纹
    private var mIsNativeSupportFinger: Boolean = false
    // Activity
    private var mActivity: FragmentActivity? = null
    // 用户是否开启了指纹开关
    private var mHasOpenedFinger: Boolean = false

    init {
        mActivity = activity
        mHasOpenedFinger = hasOpenedFinger
        // 初始化指纹values
        initFingerStatus()
    }

    /**
     * With a null activity, device support keeps its previous value, false on the first run, so
     * fingerprint is then not chosen.
     */
    private fun initFingerStatus() {
        mActivity?.let {
            mIsNativeSupportFinger = isDeviceSupportFinger(it)
        }
        // Example: a supported device with the switch off gives false, so verify() goes to
        // password.
        mWillUseFingerPay = mIsNativeSupportFinger && mHasOpenedFinger
        payFileWritePaymentLog("$mIsNativeSupportFinger" + "$mHasOpenedFinger")
    }


    /**
     * 更新指纹相关内容
     */
    fun updateVerificationStatus() {
        if (mIsFingerprintModified) {
            //  需要更新指纹开关和fingerIds
            FingerprintFacade.updateFingerprintIds()
            // The flag is cleared before recomputing, so later calls skip the refresh until it is
            // set again.
            mIsFingerprintModified = false
            initFingerStatus()
        }
    }

    /**
     * 调用验证，判断是密码还是指纹
     */
    fun verify() {
        if (!mWillUseFingerPay) {
            verifyPassword(false)
        } else {
            verifyFingerprint()
        }
    }

    /**
     * 验证指纹（子类实现）
     */
    abstract fun verifyFingerprint()

    /**
     * 验证密码（子类实现）
     */
    abstract fun verifyPassword(fingerprintModified: Boolean)


    fun setNativeSupportFinger(isNativeSupportFinger: Boolean) {
        this.mIsNativeSupportFinger = isNativeSupportFinger
    }


    fun setActivity(activity: FragmentActivity?) {
        this.mActivity = activity
    }


    fun setWillUseFingerPay(willUseFingerPay: Boolean) {
        this.mWillUseFingerPay = willUseFingerPay
    }


    fun setHasOpenedFinger(hasOpenedFinger: Boolean) {
        this.mHasOpenedFinger = hasOpenedFinger
    }


    fun getHasOpenedFinger(): Boolean {
        return mHasOpenedFinger
    }


    fun getFingerprintModified(): Boolean {
        return mIsFingerprintModified
    }


    fun setFingerprintModified(fingerprintModified: Boolean) {
        this.mIsFingerprintModified = fingerprintModified
    }


    fun getWillUseFingerPay(): Boolean {
        return mWillUseFingerPay
    }


    fun isNativeSupportFinger(): Boolean {
        return mIsNativeSupportFinger
    }


    fun getActivity(): FragmentActivity? {
        return mActivity
    }

}
