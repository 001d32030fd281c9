/*
 * Raises the screen brightness for the QR pay page and restores it later. An AtomicBoolean records
 * whether a raise is in effect, so each action runs once per raise. setQRPayPageBrightness sets
 * the flag after raising, and recoverBrightnessValue does nothing until the flag is set and clears
 * it after restoring, so the two are meant to be called in that order. Every method defers to a
 * PatchDispatcher patch under its own index when one is registered.
 */
package ctrip.android.pay.qrcode.presenter

import android.app.Activity
import ctrip.android.pay.qrcode.presenter.IPresenter.IBrightnessPresenter
import ctrip.android.pay.view.qrcode.BrightnessUtil
import hotfix.patch.dispatcher.PatchDispatcher
import java.util.concurrent.atomic.AtomicBoolean

class BrightnessPresenterImpl : IBrightnessPresenter {

    companion object {
        /**
         * Upper bound for the raised level; it is compared directly with getSystemBrightness and
         * divided by 255 before being applied.
         */
        const val QRPAY_PAGE_BRIGHTNESS = 204
    }

    /**
     * Read and written only through its accessors; neither brightness method consults it.
     */
    private var mIsStopedAutoBrightness = false
    /**
     * True between a raise and its recovery. Both brightness methods dereference it with !!, so it
     * must be non-null whenever they run.
     */
    private var mAtomicBoolean: AtomicBoolean? = AtomicBoolean(false)

    fun getMIsStopedAutoBrightness(): Boolean {
        if (PatchDispatcher.getPatch("", 1) != null) {
            return PatchDispatcher.getPatch("", 1).dispatch(1, arrayOf<Any?>(), this) as Boolean
        }
        return mIsStopedAutoBrightness
    }

    fun setMIsStopedAutoBrightness(mIsStopedAutoBrightness: Boolean) {
        if (PatchDispatcher.getPatch("", 2) != null) {
            // the flag is handed to the patch as a byte
            PatchDispatcher.getPatch("", 2).dispatch(2, arrayOf<Any?>((if (mIsStopedAutoBrightness) 1 else 0).toByte()), this)
            return
        }
        this.mIsStopedAutoBrightness = mIsStopedAutoBrightness
    }

    fun getMAtomicBoolean(): AtomicBoolean? {
        if (PatchDispatcher.getPatch("", 3) != null) {
            return PatchDispatcher.getPatch("", 3).dispatch(3, arrayOf<Any?>(), this) as AtomicBoolean?
        }
        return mAtomicBoolean
    }

    fun setMAtomicBoolean(mAtomicBoolean: AtomicBoolean?) {
        if (PatchDispatcher.getPatch("", 4) != null) {
            PatchDispatcher.getPatch("", 4).dispatch(4, arrayOf<Any?>(mAtomicBoolean), this)
            return
        }
        this.mAtomicBoolean = mAtomicBoolean
    }

    override fun setQRPayPageBrightness(activity: Activity) {
        if (PatchDispatcher.getPatch("", 5) != null) {
            PatchDispatcher.getPatch("", 5).dispatch(5, arrayOf<Any?>(activity), this)
            return
        }
        // The target is the current level plus 51, capped at 204. For example, system 100 gives
        // min(151, 204) = 151, applied as 151/255 ≈ 0.59, and system 180 gives 204.
        val canSet = Math.min(BrightnessUtil.getSystemBrightness() + 51, QRPAY_PAGE_BRIGHTNESS)
        // Raises only when the target is above the current level; system 210 gives canSet 204, so
        // nothing changes and the flag stays false.
        if (BrightnessUtil.getSystemBrightness() < canSet) {
            // Skips a second raise while one is already in effect.
            if (!mAtomicBoolean!!.get()) {
                BrightnessUtil.setSystemBrightness(activity, canSet / 255.0f)
                mAtomicBoolean!!.set(true)
            }
        }
    }

    override fun recoverBrightnessValue(activity: Activity) {
        if (PatchDispatcher.getPatch("", 6) != null) {
            PatchDispatcher.getPatch("", 6).dispatch(6, arrayOf<Any?>(activity), this)
            return
        }
        if (!mAtomicBoolean!!.get()) return
        val ration = BrightnessUtil.getSystemBrightness() // 回复的值
        // 0.003921569 is 1/255, the same 0–1 scaling used when raising, applied here to the
        // current system level.
        val realRation = ration * 0.003921569f
        BrightnessUtil.setSystemBrightness(activity, realRation)
        // Clearing the flag lets the next setQRPayPageBrightness raise again.
        mAtomicBoolean!!.set(false)
    }

}
