/*
 * Shows the bank card list in a dialog and routes the user's choice back out. go2CardList builds a
 * QRCodeCardListView around the attached activity, fills it with the cards and shows it under the
 * tag TAG_QRCODE_BANK_LIST_DIALOG. The listener it installs removes the fragment with that same
 * tag when the user picks a card or asks to bind one. A pick is saved under CARD_RECORD_ID_KEY,
 * then reported first to the constructor's listener and then to the optional one from
 * setSelectItemListener.
 */
package ctrip.android.pay.qrcode.presenter

import ctrip.android.basebusiness.activity.CtripBaseActivity
import ctrip.android.basebusiness.fragment.CtripFragmentExchangeController
import ctrip.android.pay.foundation.server.model.QRCardInfoModel
import ctrip.android.pay.foundation.util.showCustomDialog
import ctrip.android.pay.qrcode.listener.QRCardItemClickListener
import ctrip.android.pay.qrcode.listener.SelectCardItemListener
import ctrip.android.pay.qrcode.util.saveToSharedPreferences
import ctrip.android.pay.view.commonview.QRCodeCardListView
import hotfix.patch.dispatcher.PatchDispatcher
import java.util.ArrayList

/**
 * 切卡部分Presenter
 */
abstract class GoCardListPresenter(activity: CtripBaseActivity, cardListItemListener: QRCardItemClickListener) : AbstractPresenter<CtripBaseActivity>(activity) {

    /**
     * Receives both picks and bind requests; protected so subclasses can reach it.
     */
    protected var mClickCardListItemListener: QRCardItemClickListener? = null
    /**
     * Optional second receiver for picks only; stays null until setSelectItemListener is called
     * and can be reset to null.
     */
    private var mSelectCardItemListener: SelectCardItemListener? = null

    init {
        this.mClickCardListItemListener = cardListItemListener
    }


    fun setSelectItemListener(selectCardItemListener: SelectCardItemListener?) {
        if (PatchDispatcher.getPatch("", 1) != null) {
            PatchDispatcher.getPatch("", 1).dispatch(1, arrayOf<Any?>(selectCardItemListener), this)
            return
        }
        mSelectCardItemListener = selectCardItemListener
    }

    /**
     * 去卡列表页
     */
    fun go2CardList(bankIconUrl: String, bankCardList: ArrayList<QRCardInfoModel>) {
        if (PatchDispatcher.getPatch("", 2) != null) {
            PatchDispatcher.getPatch("", 2).dispatch(2, arrayOf<Any?>(bankIconUrl, bankCardList), this)
            return
        }
        // Both this line and the dialog call need the activity still attached; a collected or
        // destroyed host makes getAttached()!! throw.
        val cardListView = QRCodeCardListView(getAttached()!!, bankIconUrl, cardListClickListener())
        cardListView.setCardsData(bankCardList)
        // This tag must match the one the listener removes, or the dialog would stay open after a
        // choice.
        showCustomDialog(null, getAttached()!!, cardListView, "TAG_QRCODE_BANK_LIST_DIALOG", true, true)
    }

    /**
     * Builds a fresh listener on each call. Its methods check patches under their own indices 1
     * and 2 with the listener object as receiver, separately from the presenter's indices.
     */
    private fun cardListClickListener(): QRCardItemClickListener {
        if (PatchDispatcher.getPatch("", 3) != null) {
            return PatchDispatcher.getPatch("", 3).dispatch(3, arrayOf<Any?>(), this) as QRCardItemClickListener
        }
        return object : QRCardItemClickListener {
            override fun onSelectItem(model: QRCardInfoModel) {
                if (PatchDispatcher.getPatch("", 1) != null) {
                    PatchDispatcher.getPatch("", 1).dispatch(1, arrayOf<Any?>(model), this)
                    return
                }
                //更新缓存中选中的卡串号
                saveToSharedPreferences("CARD_RECORD_ID_KEY", model.cardRecordID)
                //返回支付主流程时，更新所选卡
                CtripFragmentExchangeController.removeFragment(getAttached()!!.supportFragmentManager, "TAG_QRCODE_BANK_LIST_DIALOG")
                // By this point the stored card ID is updated and the dialog removed; the
                // constructor's listener hears of the pick before the one from
                // setSelectItemListener.
                mClickCardListItemListener?.onSelectItem(model);
                mSelectCardItemListener?.onSelectItem(model)
            }

            override fun onBindCard() {
                if (PatchDispatcher.getPatch("", 2) != null) {
                    PatchDispatcher.getPatch("", 2).dispatch(2, arrayOf<Any?>(), this)
                    return
                }
                // Bind notifies the constructor's listener before the dialog is removed, the
                // reverse of a pick, and the setSelectItemListener listener is not told.
                mClickCardListItemListener?.onBindCard()
                CtripFragmentExchangeController.removeFragment(getAttached()!!.supportFragmentManager, "TAG_QRCODE_BANK_LIST_DIALOG")
            }
        }
    }
}
