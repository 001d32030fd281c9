/*
 * Schedules one delayed callback at a time on a main-thread Handler, using an AtomicBoolean to
 * mark that a callback is pending. Repeated startPostDelayed calls made while it is pending do
 * nothing. When the callback runs, it calls mCallBack.callBack() and clears the flag, so a caller
 * must start it again to repeat. stopPostDelayed() cancels the pending callback, while
 * stopPostDelayed(delay) schedules that cancel for later and records that it ran, which
 * isRemovedDelayStopLoopEvent reports and resets. onDestroy removes all posted work and drops the
 * handler and runnables.
 */
package ctrip.android.pay.qrcode.component

import android.os.Handler
import android.os.Looper
import ctrip.base.component.dialog.CtripDialogHandleEvent
import hotfix.patch.dispatch.PatchDispatcher
import java.util.concurrent.atomic.AtomicBoolean

class QRLooper(private val defaultMillis: Long, private val mCallBack: CtripDialogHandleEvent) {
    private var mHandler: Handler? = null
    /**
     * Zero or negative means start falls back to defaultMillis.
     */
    private var mMillis: Long = 0
    private var mStopLoopRunnable: Runnable? = null
    private var mRunnable: Runnable? = null
    /**
     * True while a callback is posted and has neither run nor been cancelled.
     */
    private var mAtomicBoolean: AtomicBoolean? = null
    /**
     * Set when the delayed stop has run; read and cleared by isRemovedDelayStopLoopEvent.
     */
    private var mIsExecuteDelayStopLoopEvent = false

    init {
        mHandler = Handler(Looper.getMainLooper())

        mStopLoopRunnable = object : Runnable {
            override fun run() {
                // As in every method here, a non-null lookup result takes over the call and the
                // body below is skipped.
                if (PatchDispatcher.lookup("", 1) != null) {
                    PatchDispatcher.lookup("", 1).dispatch(1, arrayOf<Any?>(), this)
                    return
                }
                stopPostDelayed()
                // Tells a later isRemovedDelayStopLoopEvent call that there is no pending stop
                // left to cancel.
                mIsExecuteDelayStopLoopEvent = true
            }
        }

        mRunnable = object : Runnable {
            override fun run() {
                if (PatchDispatcher.lookup("", 1) != null) {
                    PatchDispatcher.lookup("", 1).dispatch(1, arrayOf<Any?>(), this)
                    return
                }
                mCallBack.callBack()
                // Because this runs after callBack, a startPostDelayed made from inside callBack
                // still sees true and is ignored.
                mAtomicBoolean?.set(false)
            }
        }
        mAtomicBoolean = AtomicBoolean(false)
    }

    private fun start() {
        if (PatchDispatcher.lookup("", 5) != null) {
            PatchDispatcher.lookup("", 5).dispatch(5, arrayOf<Any?>(), this)
            return
        }
        // For example, mMillis 0 with defaultMillis 3000 delays 3000 ms, while mMillis 500 delays
        // 500 ms.
        mHandler!!.postDelayed(mRunnable, if (mMillis <= 0) defaultMillis else mMillis)
    }

    fun getMMillis(): Long {
        if (PatchDispatcher.lookup("", 1) != null) {
            return PatchDispatcher.lookup("", 1).dispatch(1, arrayOf<Any?>(), this) as Long
        }
        return mMillis
    }

    fun isRemovedDelayStopLoopEvent(): Boolean {
        if (PatchDispatcher.lookup("", 3) != null) {
            return PatchDispatcher.lookup("", 3).dispatch(3, arrayOf<Any?>(), this) as Boolean
        }
        // Returns false and resets the flag if the delayed stop already ran; otherwise it removes
        // any pending stop runnable and returns true, including when none was ever scheduled.
        return if (mIsExecuteDelayStopLoopEvent) {
            //  处于处于已经执行状态
            mIsExecuteDelayStopLoopEvent = false
            false
        } else {
            //  没有执行，需要取消
            mHandler!!.removeCallbacks(mStopLoopRunnable)
            true
        }
    }

    fun onDestroy() {
        if (PatchDispatcher.lookup("", 8) != null) {
            PatchDispatcher.lookup("", 8).dispatch(8, arrayOf<Any?>(), this)
            return
        }
        if (mHandler != null) {
            // A null token removes every pending callback and message, covering both the loop
            // callback and the delayed stop.
            mHandler?.removeCallbacksAndMessages(null)
            mHandler = null
        }
        mRunnable = null
        mStopLoopRunnable = null
    }

    fun setMMillis(mMillis: Long) {
        if (PatchDispatcher.lookup("", 2) != null) {
            PatchDispatcher.lookup("", 2).dispatch(2, arrayOf<Any?>(mMillis), this)
            return
        }
        this.mMillis = mMillis
    }

    fun startPostDelayed() {
        if (PatchDispatcher.lookup("", 4) != null) {
            PatchDispatcher.lookup("", 4).dispatch(4, arrayOf<Any?>(), this)
            return
        }
        // Returning here keeps at most one loop callback posted at a time.
        if (mAtomicBoolean?.get()!!) {
            return
        }
        mAtomicBoolean!!.set(true)
        start()
    }

    fun stopPostDelayed() {
        if (PatchDispatcher.lookup("", 6) != null) {
            PatchDispatcher.lookup("", 6).dispatch(6, arrayOf<Any?>(), this)
            return
        }
        // With no pending callback there is nothing to remove.
        if (!mAtomicBoolean?.get()!!) {
            return
        }
        if (mHandler != null) {
            mHandler?.removeCallbacks(mRunnable)
        }
        mAtomicBoolean?.set(false)
    }

    fun stopPostDelayed(delayMillis: Long) {
        if (PatchDispatcher.lookup("", 7) != null) {
            PatchDispatcher.lookup("", 7).dispatch(7, arrayOf<Any?>(delayMillis), this)
            return
        }
        if (mHandler != null) {
            // After delayMillis this runs stopPostDelayed(), unless isRemovedDelayStopLoopEvent
            // removes it first.
            mHandler?.postDelayed(mStopLoopRunnable, delayMillis)
        }
    }
}
