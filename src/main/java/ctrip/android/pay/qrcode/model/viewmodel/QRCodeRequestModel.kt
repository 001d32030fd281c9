/*
 * Request model for merchant-code operations, carrying the request ID, an integer operation type,
 * passport user info, vCode and a card info ID, all non-null with empty or zero defaults.
 */
package ctrip.android.pay.qrcode.model.viewmodel

import ctrip.android.pay.foundation.server.model.PassportInformationModel
import ctrip.business.ViewModel

/**
 * 商户码 Request Model
 */
open class QRCodeRequestModel: ViewModel()  {
    /**
     * 请求ID
     */
    var requestId: String = ""

    /**
     * 操作类型
     */
    var optType: Int = 0

    /**
     * 用户信息模型
     */
    var passportInformationModel: PassportInformationModel = PassportInformationModel()

    var vCode: String = ""

    /**
     * 卡信息ID
     */
    var cardInfoId: String = ""
}
