/*
 * Holds an EditText reference and three integers, length, index and itemType, all starting at 0 or
 * null, plus an error model. The first four properties route through hot-patch slots 1 to 8, odd
 * for reads and even for writes. payFormatErrorModel is a plain property with no patch check. The
 * class only stores these values; nothing here acts on the EditText or compares length with index.
 */
package ctrip.android.pay.bankcard.viewmodel

import android.widget.EditText

import ctrip.android.pay.business.viewmodel.PayFormatErrorModel
import ctrip.business.ViewModel

import hotfix.patch.dispatch.PatchDispatcher

// Every accessor first hands the call to a registered hot patch, if there is one.
class CursorAutoNextModel : ViewModel() {
    var editText: EditText? = null
        get() = if (PatchDispatcher.lookup("", 1) != null) {
            // The patch result is cast to EditText?, so a patch may return null but must not
            // return another type.
            PatchDispatcher.lookup("", 1)!!.dispatch(1, arrayOf(), this) as EditText?
        } else field
        set(editText) {
            if (PatchDispatcher.lookup("", 2) != null) {
                PatchDispatcher.lookup("", 2)!!.dispatch(2, arrayOf(editText), this)
            } else field = editText
        }
    var length = 0
        get() = if (PatchDispatcher.lookup("", 3) != null) {
            // A null or non-Int result from the patch throws here, since the cast is to a non-null
            // Int.
            PatchDispatcher.lookup("", 3)!!.dispatch(3, arrayOf(), this) as Int
        } else field
        set(length) {
            if (PatchDispatcher.lookup("", 4) != null) {
                // The Int goes into the argument array boxed as it is, unlike the boolean models,
                // which pass a Byte. A patched write leaves the backing field unchanged.
                PatchDispatcher.lookup("", 4)!!.dispatch(4, arrayOf(length), this)
            } else field = length
        }
    var index = 0
        get() = if (PatchDispatcher.lookup("", 5) != null) {
            PatchDispatcher.lookup("", 5)!!.dispatch(5, arrayOf(), this) as Int
        } else field
        set(index) {
            if (PatchDispatcher.lookup("", 6) != null) {
                PatchDispatcher.lookup("", 6)!!.dispatch(6, arrayOf(index), this)
            } else field = index
        }
    var itemType = 0
        get() = if (PatchDispatcher.lookup("", 7) != null) {
            PatchDispatcher.lookup("", 7)!!.dispatch(7, arrayOf(), this) as Int
        } else field
        set(itemType) {
            if (PatchDispatcher.lookup("", 8) != null) {
                PatchDispatcher.lookup("", 8)!!.dispatch(8, arrayOf(itemType), this)
            } else field = itemType
        }
    /** Whether the item's value is shown as wrong (the bank-card form's error line). */
    var payFormatErrorModel: PayFormatErrorModel? = null
}
