/*
 * Builds the error view shown for an expired card, with two actions. Rebind runs the callback
 * given to the constructor, and change card opens the card-list dialog inherited from
 * GoCardListPresenter. Building the view needs the host activity still attached and a response
 * model with a non-null resultMsg. The error view's mOneButton is shown only when the model's
 * payTypeInfoModel has a non-empty bankCardList.
 */
package ctrip.android.pay.qrcode.presenter

import android.view.View
import ctrip.android.basebusiness.activity.CtripBaseActivity
import ctrip.android.pay.R
import ctrip.android.pay.qrcode.listener.QRCardItemClickListener
import ctrip.android.pay.qrcode.model.viewmodel.GenerateQRResponseModel
import ctrip.android.pay.qrcode.view.QRCodeErrorView
import ctrip.base.component.dialog.CtripDialogHandleEvent
import hotfix.patch.dispatcher.PatchDispatcher

/**
 * 卡过期Presenter
 */
class CardExpiredPresenter(activity: CtripBaseActivity, model: GenerateQRResponseModel,
                           clickReBindcallback: CtripDialogHandleEvent, cardListItemListener: QRCardItemClickListener)
    : GoCardListPresenter(activity, cardListItemListener) {

    /**
     * Invoked by the rebind button.
     */
    private var mClickReBindCallback: CtripDialogHandleEvent? = clickReBindcallback
    private var mGenerateQRResponseModel: GenerateQRResponseModel? = model
    private var mIsClickReBind = false

    override fun getView(): View? {
        if (PatchDispatcher.getPatch("", 1) != null) {
            return PatchDispatcher.getPatch("", 1).dispatch(1, arrayOf<Any?>(), this) as View?
        }
        //初始化变量
        mIsClickReBind = false

        // getAttached must still return the activity here; if the host has been collected or
        // onDestroy has run, !! throws a NullPointerException.
        val errorView = QRCodeErrorView(getAttached()!!, false)
        //指定图片
        errorView.setImageView(R.drawable.pay_qrcode_tip)
        //指定标题
        errorView.setTitle(R.string.pay_qrcode_card_expired_title)
        //指定内容
        errorView.setContent(mGenerateQRResponseModel?.resultMsg!!)
        // Rebind defers entirely to the caller's callback; this presenter closes nothing itself.
        errorView.setRightButton(R.string.pay_qrcode_card_expired_bind) {
            mClickReBindCallback?.callBack()
        }
        errorView.setLeftButton(R.string.pay_qrcode_card_expired_change) {
            changeCard()
        }
        // Visible when isChange finds at least one card, otherwise GONE; for example, an empty or
        // missing bankCardList hides it.
        errorView.mOneButton?.visibility = if (isChange()) View.VISIBLE else View.GONE
        return errorView
    }

    /**
     * 切卡
     */
    private fun changeCard() {
        if (PatchDispatcher.getPatch("", 3) != null) {
            PatchDispatcher.getPatch("", 3).dispatch(3, arrayOf<Any?>(), this)
            return
        }
        // Requires payTypeInfoModel and its bankCardList to be non-null, and hands the bank icon
        // URL and cards to the shared card-list dialog.
        go2CardList(mGenerateQRResponseModel?.payTypeInfoModel!!.bankIconUrl, mGenerateQRResponseModel?.payTypeInfoModel!!.bankCardList!!)
    }

    private fun isChange(): Boolean {
        if (PatchDispatcher.getPatch("", 2) != null) {
            return PatchDispatcher.getPatch("", 2).dispatch(2, arrayOf<Any?>(), this) as Boolean
        }
        // A null model, payTypeInfoModel or list falls through to false, and an empty list also
        // gives false.
        mGenerateQRResponseModel?.payTypeInfoModel?.bankCardList?.let {
            return it.size > 0
        }
        return false
    }
}
