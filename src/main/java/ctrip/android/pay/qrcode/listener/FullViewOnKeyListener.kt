/*
 * Makes the Back key dismiss the full-screen QR view with animation; other keys pass through
 * unhandled.
 */
package ctrip.android.pay.qrcode.listener

import android.view.KeyEvent
import android.view.View

import ctrip.android.pay.qrcode.view.QRCodeFullView

class FullViewOnKeyListener(val mQRCodeFullView: QRCodeFullView) : View.OnKeyListener {

    override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            mQRCodeFullView.dismiss(true)
            return true
        }
        // Returning false leaves non-Back keys to default handling.
        return false
    }
}
