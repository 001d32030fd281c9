/*
 * Holds the QR-code payment type data: the default card's record ID and bank icon URL, the list of
 * bank cards, and merchant icon URLs.
 */
package ctrip.android.pay.qrcode.model.viewmodel

import ctrip.android.pay.foundation.server.model.QRCardInfoModel
import ctrip.business.ViewModel

class PayTypeInfoModel: ViewModel() {

    /**
     * 默认银行卡 recordID
     */
    var defaultCardRecordID: String = ""

    /**
     * 默认银行图标
     */
    var bankIconUrl: String = ""

    /**
     * 银行卡列表
     */
    var bankCardList: ArrayList<QRCardInfoModel>? = null

    /**
     * 商户图标列表
     */
    var merchantIcons: List<String>? = null
}
