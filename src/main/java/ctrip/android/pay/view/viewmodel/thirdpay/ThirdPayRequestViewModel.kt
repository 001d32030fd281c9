/*
 * Holds the data for a third-party payment request, four mutable properties and a read-only trace
 * model given at construction, each accessor running through a patch lookup before touching its
 * backing field. Getters and setters each use their own number, one through nine, passed both to
 * the lookup and to dispatch.
 */
package ctrip.android.pay.view.viewmodel.thirdpay

import ctrip.android.pay.foundation.ubt.LogTraceViewModel
import ctrip.business.ViewModel
import hotfix.runtime.patch.PatchDispatcher

// Every accessor first delegates to a registered hotfix patch, if one is present.
class ThirdPayRequestViewModel(logTrace: LogTraceViewModel) : ViewModel() {
    var jumpUrl: String = ""
        get() {
            // The lookup runs twice, once to test and once to dispatch, so a patch must be found
            // on both calls for the override to apply.
            if (PatchDispatcher.findPatch("", 1) != null) {
                // A patch's result is cast to the property type, so a patch returning another type
                // throws here.
                return PatchDispatcher.findPatch("", 1).dispatch(1, arrayOf<Any?>(), this) as String
            }
            return field
        }
        set(value) {
            // When a patch handles the write, the method returns early and the backing field keeps
            // its old value.
            if (PatchDispatcher.findPatch("", 2) != null) {
                PatchDispatcher.findPatch("", 2).dispatch(2, arrayOf<Any?>(value), this)
                return
            }
            field = value
        }
    /**
     * Starts at zero until a value is set or a patch supplies one.
     */
    var urlType: Int = 0
        get() {
            if (PatchDispatcher.findPatch("", 3) != null) {
                return PatchDispatcher.findPatch("", 3).dispatch(3, arrayOf<Any?>(), this) as Int
            }
            return field
        }
        set(value) {
            if (PatchDispatcher.findPatch("", 4) != null) {
                PatchDispatcher.findPatch("", 4).dispatch(4, arrayOf<Any?>(value), this)
                return
            }
            field = value
        }

    var referenceNo: String = ""
        get() {
            if (PatchDispatcher.findPatch("", 5) != null) {
                return PatchDispatcher.findPatch("", 5).dispatch(5, arrayOf<Any?>(), this) as String
            }
            return field
        }
        set(value) {
            if (PatchDispatcher.findPatch("", 6) != null) {
                PatchDispatcher.findPatch("", 6).dispatch(6, arrayOf<Any?>(value), this)
                return
            }
            field = value
        }
    var payToken: String = ""
        get() {
            if (PatchDispatcher.findPatch("", 7) != null) {
                return PatchDispatcher.findPatch("", 7).dispatch(7, arrayOf<Any?>(), this) as String
            }
            return field
        }
        set(value) {
            if (PatchDispatcher.findPatch("", 8) != null) {
                PatchDispatcher.findPatch("", 8).dispatch(8, arrayOf<Any?>(value), this)
                return
            }
            field = value
        }
    /**
     * It has only a getter, number nine, so the trace model passed to the constructor can't be
     * replaced, though a patch can return a different one.
     */
    val logTrace: LogTraceViewModel = logTrace
        get() {
            if (PatchDispatcher.findPatch("", 9) != null) {
                return PatchDispatcher.findPatch("", 9).dispatch(9, arrayOf<Any?>(), this) as LogTraceViewModel
            }
            return field
        }

}
