package ctrip.android.pay.qrcode.listener

import android.view.View
import ctrip.android.basebusiness.activity.CtripBaseActivity
import ctrip.android.pay.foundation.server.model.QRCardInfoModel
import ctrip.android.pay.qrcode.model.viewmodel.QRCodeStyleModel

/** What the QR-code page's presenters ask of the page's manager. */
interface IQRCodeCallback : IGenerateQRCode {

    fun getHostActivity(): CtripBaseActivity?

    /** The user's bank card of that card info id, if the last answer listed it. */
    fun getCurrentQRCardInfoModel(cardInfoId: String): QRCardInfoModel?

    /** Shows the no-network page. */
    fun noNetwork()

    fun stopRefreshLoop()

    /** Shows view as the page's content. */
    fun updateView(view: View, titleRightBtnShow: Boolean, styleModel: QRCodeStyleModel = QRCodeStyleModel())
}
