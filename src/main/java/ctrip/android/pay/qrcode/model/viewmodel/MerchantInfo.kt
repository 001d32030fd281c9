/*
 * Holds merchant data as strings, all empty by default: open ID, source, request serial number,
 * timestamp and sign. Each getter and setter only reads or stores its backing field.
 */
package ctrip.android.pay.qrcode.model.viewmodel

import ctrip.business.ViewModel

class MerchantInfo : ViewModel() {

    var openId = ""
        set(value) {
            field = value
        }
        get() = field

    var source = ""
        set(value) {
            field = value
        }
        get() = field

    /**
     * 交易流水号
     */
    var requestId = ""
        set(value) {
            field = value
        }
        get() = field

    /**
     * 时间戳
     */
    var timeStamp = ""
        set(value) {
            field = value
        }
        get() = field

    /**
     * sign
     */
    var sign = ""
        set(value) {
            field = value
        }
        get() = field
}
