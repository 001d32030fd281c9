package ctrip.android.pay.qrcode.listener

import ctrip.android.pay.qrcode.model.viewmodel.GenerateQRRequestModel

/** Asks the server for a new pay code and shows it. */
interface IGenerateQRCode {

    /**
     * @param requestModel the request, or null for the page's current one
     * @param isShowLoading whether a loading cover shows while the request runs
     * @param isStartQueryResultLooper whether the pay-result polling starts once the code shows
     */
    fun generateQRCode(requestModel: GenerateQRRequestModel? = null, isShowLoading: Boolean = true, isStartQueryResultLooper: Boolean = true)
}
