/*
 * Holds pixel sizes for the QR code and the Code 128 barcode, read once from device density and
 * app dimension resources when the object is first used.
 */
package ctrip.android.pay.qrcode.util

import ctrip.android.pay.R
import ctrip.foundation.FoundationContextHolder
import ctrip.foundation.util.DeviceUtil

object QRCodeSize {

    val QR_CODE_SIZE = DeviceUtil.getPixelFromDip(160F)

    val BAR_CODE_128_WIDTH = FoundationContextHolder.getApplication().resources.getDimensionPixelOffset(R.dimen.DP_315)


    val BAR_CODE_128_HEIGHT = FoundationContextHolder.getApplication().resources.getDimensionPixelOffset(R.dimen.DP_80)


}
