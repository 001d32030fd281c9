/*
 * Base presenter that keeps its view object of type T twice: as the plain field t and through a
 * WeakReference in mRef created at construction. getAttached and isAttached read the weak
 * reference, and onDestroy clears and drops it, after which getAttached returns null and
 * isAttached false, while getT still returns t. Each method first asks PatchDispatcher for a
 * handler under its own number and, when one exists, runs it instead and returns its result;
 * otherwise onResume, onPause and onStop do nothing.
 */
package ctrip.android.pay.bankcard.presenter

import ctrip.android.pay.qrcode.presenter.IPresenter.ILifeCyclePresenter

import hotfix.patch.core.PatchDispatcher

import java.lang.ref.Reference
import java.lang.ref.WeakReference

abstract class PayCommonPresenter<T>(@JvmField val t: T?) : ILifeCyclePresenter {
    @JvmField
    var mRef : Reference<T>? = null

    public fun getAttached(): T? {
        val patchManager = PatchDispatcher.findPatch("", 1)
        if (patchManager != null) {
            return patchManager.dispatch(1, arrayOfNulls<Any>(0), this) as T
        }

        if (mRef == null) {
            return null
        }
        return mRef!!.get()
    }

    public fun isAttached(): Boolean {
        val patchManager = PatchDispatcher.findPatch("", 2)
        if (patchManager != null) {
            return patchManager.dispatch(2, arrayOfNulls<Any>(0), this) as Boolean
        }

        // Both the reference and its referent must be present, so a view already collected counts
        // as detached.
        return mRef != null && mRef!!.get() != null
    }

    init {
        mRef = WeakReference<T>(t)
    }

    override fun onResume() {
        val patchManager = PatchDispatcher.findPatch("", 3)
        if (patchManager != null) {
            patchManager.dispatch(3, arrayOfNulls<Any>(0), this)
            return
        }
    }

    override fun onPause() {
        val patchManager = PatchDispatcher.findPatch("", 4)
        if (patchManager != null) {
            patchManager.dispatch(4, arrayOfNulls<Any>(0), this)
            return
        }
    }

    override fun onStop() {
        val patchManager = PatchDispatcher.findPatch("", 5)
        if (patchManager != null) {
            patchManager.dispatch(5, arrayOfNulls<Any>(0), this)
            return
        }
    }

    override fun onDestroy() {
        val patchManager = PatchDispatcher.findPatch("", 6)
        if (patchManager != null) {
            patchManager.dispatch(6, arrayOfNulls<Any>(0), this)
            return
        }

        if (mRef != null) {
            mRef!!.clear()
        }
        mRef = null
    }

    public fun getT(): T? {
        val patchManager = PatchDispatcher.findPatch("", 7)
        if (patchManager != null) {
            return patchManager.dispatch(7, arrayOfNulls<Any>(0), this) as T
        }

        return t
    }
}
