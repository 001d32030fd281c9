/*
 * A server result that adds a business sub-code, empty by default.
 */
package ctrip.android.pay.qrcode.model.viewmodel

import ctrip.android.pay.foundation.viewmodel.PayServerResult

class QRCodeOperateResultModel : PayServerResult() {
    /**
     * 业务返回码
     */
    var subCode: String = ""
}
