/*
 * Request model adding a card record ID, empty by default.
 */
package ctrip.android.pay.qrcode.model.viewmodel

class GenerateQRRequestModel : QRCodeRequestModel() {

    var cardRecordID = ""
        set(value) {
            field = value
        }
        get() = field

}
