/*
 * Describes the QR code page style, black by default, along with text color and background
 * resource IDs.
 */
package ctrip.android.pay.qrcode.model.viewmodel

import ctrip.android.pay.foundation.R
import ctrip.business.ViewModel

class QRCodeStyleModel : ViewModel() {

    companion object {
        const val QRCODE_BLACK_STYLE: Int = 1
        const val QRCODE_WHITE_STYLE: Int = 2
    }

    var style: Int = QRCODE_BLACK_STYLE

    /**
     * Stores a color resource ID, not a resolved color value.
     */
    var titleTextColor: Int = R.color.color_666666

    var bgResource: Int = R.color.pay_color_f2f4f6
}
