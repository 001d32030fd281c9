/*
 * Carries one QR payment result query's fields as mutable properties with non-null defaults, so an
 * unfilled instance reads as zero codes and empty strings.
 */
package ctrip.android.pay.qrcode.model.viewmodel

import ctrip.android.pay.foundation.server.model.TouchPayInformationModel
import ctrip.business.ViewModel

class QueryQRResultModel : ViewModel() {

    /**
     * 支付结果
     */
    var resultCode: Int = 0

    /**
     * 文案
     */
    var resultMsg: String = ""

    /**
     * 轮询间隔
     */
    var pollingInterval: Int = 0

    /**
     * 风险码
     */
    var riskType: Int = 0

    /**
     * 支付结果详情
     */
    var payDetail: String = ""

    /**
     * Starts as a fresh instance, so readers never get null here.
     */
    var touchPayInfoModel: TouchPayInformationModel = TouchPayInformationModel()

    var cardInfoId: String = ""
}
