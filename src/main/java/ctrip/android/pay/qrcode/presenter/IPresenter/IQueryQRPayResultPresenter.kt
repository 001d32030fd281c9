package ctrip.android.pay.qrcode.presenter.IPresenter

import ctrip.android.pay.qrcode.model.viewmodel.QueryQRRequestModel

/** Polls the server for the result of a payment made with the shown code. */
interface IQueryQRPayResultPresenter {

    fun queryQRPayResult(requestModel: QueryQRRequestModel? = null, isShowLoading: Boolean = false)
}
