/*
 * Declares the contract for the QR code payment presenter. It joins lifecycle callbacks and QR
 * generation with a mutable status, the chosen card and discount data, configuration and
 * opening-intent handling, request building, and a way to stop its repeating loops.
 */
package ctrip.android.pay.qrcode.presenter.IPresenter

import android.content.Intent
import android.content.res.Configuration

import ctrip.android.pay.qrcode.listener.IGenerateQRCode
import ctrip.android.pay.qrcode.model.viewmodel.GenerateQRRequestModel
import ctrip.android.pay.qrcode.model.viewmodel.QRCodeDiscountModel

internal interface IQRCodeManager : ILifeCyclePresenter, IGenerateQRCode {
    /**
     * 状态值
     */
    var status: Int

    val cardInfoId: String?

    val discountInfo: List<QRCodeDiscountModel>?

    fun onConfigurationChanged(newConfig: Configuration?)

    fun handleOpeningProcess(intent: Intent?): Boolean

    fun getGenerateQRRequestModel(isHasCardRecordId: Boolean = true): GenerateQRRequestModel

    /**
     * 停止所有loop
     */
    fun stopLoops()
}
