/*
 * Extends QRCodeRequestModel with a vcode string that starts empty; its getter and setter check
 * PatchDispatcher indices 1 and 2 and forward to dispatch when a patch is returned.
 */
package ctrip.android.pay.qrcode.model.viewmodel

import patch.hotfix.dispatch.PatchDispatcher

class QueryQRRequestModel : QRCodeRequestModel() {
    var vcode: String = ""
        get() {
            if (PatchDispatcher.getPatch("", 1) != null) {
                return PatchDispatcher.getPatch("", 1).dispatch(1, arrayOf<Any?>(), this) as String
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
}
