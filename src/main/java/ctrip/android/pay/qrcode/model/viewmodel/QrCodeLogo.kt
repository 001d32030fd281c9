/*
 * Holds a logo Bitmap plus a width and height that both start at 0. Every accessor and every
 * overridden Any method first asks PatchDispatcher for a patch under its own index; if one is
 * returned, the call goes to its dispatch, and otherwise the plain behaviour runs.
 */
package ctrip.android.pay.qrcode.model.viewmodel

import android.graphics.Bitmap

import patch.hotfix.dispatch.PatchDispatcher

/**
 * Only logo is in the primary constructor, and the overrides below use only logo, so two instances
 * with the same logo but widths 10 and 20 compare equal and hash alike.
 */
data class QrCodeLogo(
        var logo: Bitmap
) {
    var height: Int = 0
        get() {
            if (PatchDispatcher.getPatch("", 3) != null) {
                return PatchDispatcher.getPatch("", 3).dispatch(3, arrayOf<Any?>(), this) as Int
            }
            return field
        }
        set(value) {
            // When a patch takes the call, the new value goes only to dispatch and the backing
            // field keeps its old value, so a later unpatched read still returns the old value.
            if (PatchDispatcher.getPatch("", 4) != null) {
                PatchDispatcher.getPatch("", 4).dispatch(4, arrayOf<Any?>(value), this)
                return
            }
            field = value
        }
    var width: Int = 0
        get() {
            if (PatchDispatcher.getPatch("", 1) != null) {
                return PatchDispatcher.getPatch("", 1).dispatch(1, arrayOf<Any?>(), this) as Int
            }
            return field
        }
        set(value) {
            if (PatchDispatcher.getPatch("", 2) != null) {
                PatchDispatcher.getPatch("", 2).dispatch(2, arrayOf<Any?>(value), this)
                return
            }
            field = value
        }

    override fun toString(): String {
        if (PatchDispatcher.getPatch("", 9) != null) {
            return PatchDispatcher.getPatch("", 9).dispatch(9, arrayOf<Any?>(), this) as String
        }
        return "" + logo + ""
    }
    override fun hashCode(): Int {
        if (PatchDispatcher.getPatch("", 10) != null) {
            return PatchDispatcher.getPatch("", 10).dispatch(10, arrayOf<Any?>(), this) as Int
        }
        return logo.hashCode()
    }
    override fun equals(other: Any?): Boolean {
        if (PatchDispatcher.getPatch("", 11) != null) {
            return PatchDispatcher.getPatch("", 11).dispatch(11, arrayOf<Any?>(other), this) as Boolean
        }
        if (this !== other) {
            if (other is QrCodeLogo && logo == other.logo) {
                return true
            }
            return false
        }
        return true
    }
}
