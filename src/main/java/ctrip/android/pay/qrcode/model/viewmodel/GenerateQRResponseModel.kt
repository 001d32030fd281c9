/*
 * Holds the result of a QR code generation request: result code and message, scan code ID, QR
 * content, status, discount tip and payment type. clean() resets every field so the instance can
 * be reused.
 */
package ctrip.android.pay.qrcode.model.viewmodel

import ctrip.business.ViewModel

class GenerateQRResponseModel :ViewModel() {

    var resultCode = 0
        set(value) {
            field = value
        }
        get() = field

    var resultMsg = ""
        set(value) {
            field = value
        }
        get() = field

    /**
     * 条形码id
     */
    var scanCodeId = ""
        set(value) {
            field = value
        }
        get() = field

    /**
     * 二维码
     */
    var qrcode = ""
        set(value) {
            field = value
        }
        get() = field

    /**
     * 获取该二维码结果 枚举值
     */
    var status = 0
        set(value) {
            field = value
        }
        get() = field



    /**
     * 优惠提示
     */
    var discountTip: String? = null
        set(value) {
            field = value
        }
        get() = field

    /**
     * 支付方式
     */
    var payTypeInfoModel : PayTypeInfoModel? = PayTypeInfoModel()
        set(value) {
            field = value
        }
        get() = field

    override fun clean() {
        // The base class resets its own state first, then this class's fields are reset.
        super.clean()
        resultCode = 0
        resultMsg = ""
        scanCodeId = ""
        qrcode = ""
        status = 0
        // Resets to an empty string, not the initial null, so the tip is non-null after clean().
        discountTip = ""
        // A new PayTypeInfoModel replaces any null assigned earlier, so this field is non-null
        // after clean().
        payTypeInfoModel = PayTypeInfoModel()
    }
}
