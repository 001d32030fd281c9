/*
 * Base for presenters that hold their host only weakly: the object passed to the constructor sits
 * in a WeakReference, so getAttached returns it only while it is still reachable, and isAttached
 * reports the same. Each method first asks PatchDispatcher for a patch under its own index; when
 * one exists, that patch handles the call and the code below is skipped. onDestroy drops the
 * reference, after which getAttached gives null and isAttached false.
 */
package ctrip.android.pay.qrcode.presenter

import android.view.View
import ctrip.android.pay.qrcode.presenter.IPresenter.ILifeCyclePresenter
import hotfix.patch.dispatcher.PatchDispatcher
import java.lang.ref.Reference
import java.lang.ref.WeakReference

/**
 * presenter抽象类
 */
abstract class AbstractPresenter<T>(ref: T) : ILifeCyclePresenter {

    /**
     * Nullable so onDestroy can discard it; subclasses reach the host only through getAttached.
     */
    private var mRef: Reference<T>? = WeakReference(ref)

    /**
     * Subclasses build and return the view this presenter shows.
     */
    abstract fun getView(): View?

    @Suppress("UNCHECKED_CAST")
    fun getAttached(): T? {
        if (PatchDispatcher.getPatch("", 1) != null) {
            return PatchDispatcher.getPatch("", 1).dispatch(1, arrayOf<Any?>(), this) as T?
        }
        return mRef?.get()
    }

    fun isAttached(): Boolean {
        if (PatchDispatcher.getPatch("", 2) != null) {
            return PatchDispatcher.getPatch("", 2).dispatch(2, arrayOf<Any?>(), this) as Boolean
        }
        return mRef?.get() != null
    }

    override fun onResume() {
        if (PatchDispatcher.getPatch("", 3) != null) {
            PatchDispatcher.getPatch("", 3).dispatch(3, arrayOf<Any?>(), this)
        }
    }

    override fun onPause() {
        if (PatchDispatcher.getPatch("", 4) != null) {
            PatchDispatcher.getPatch("", 4).dispatch(4, arrayOf<Any?>(), this)
        }
    }

    override fun onStop() {
        if (PatchDispatcher.getPatch("", 5) != null) {
            PatchDispatcher.getPatch("", 5).dispatch(5, arrayOf<Any?>(), this)
        }
    }

    override fun onDestroy() {
        if (PatchDispatcher.getPatch("", 6) != null) {
            PatchDispatcher.getPatch("", 6).dispatch(6, arrayOf<Any?>(), this)
            return
        }
        mRef?.clear()
        mRef = null
    }
}
