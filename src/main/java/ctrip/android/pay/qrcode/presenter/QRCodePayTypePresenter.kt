/*
 * Shows the selected payment card in a QRCodePayTypeItemView and opens the card list when that
 * view is tapped. getView creates the item view, and setPayType called before that has no view to
 * update or attach a click listener to. setPayType stores the bank icon URL, shows the default
 * card, and registers a listener so that a card picked from the list is shown through setItem.
 */
package ctrip.android.pay.qrcode.presenter

import android.content.Context
import android.view.View

import ctrip.android.basebusiness.activity.CtripBaseActivity
import ctrip.android.pay.foundation.server.model.QRCardInfoModel
import ctrip.android.pay.foundation.util.payLogCode
import ctrip.android.pay.qrcode.listener.QRCardItemClickListener
import ctrip.android.pay.qrcode.listener.SelectCardItemListener
import ctrip.android.pay.qrcode.model.viewmodel.PayTypeInfoModel
import ctrip.android.pay.qrcode.util.QRData
import ctrip.android.pay.qrcode.util.findQRCardInfoModelByCardRecordID
import ctrip.android.pay.qrcode.util.setBankLogo
import ctrip.android.pay.qrcode.view.QRCodePayTypeItemView

class QRCodePayTypePresenter(activity: CtripBaseActivity, cardListItemListener: QRCardItemClickListener) :
    GoCardListPresenter(activity, cardListItemListener) {
    private var mQRCodePayTypeItemView: QRCodePayTypeItemView? = null
    private var mBankIconUrl = ""
    private fun selectCardItem(): SelectCardItemListener {
        return object : SelectCardItemListener {
            override fun onSelectItem(model: QRCardInfoModel) {
                setItem(model)
            }
        };
    }

    /**
     * Sets the bank name and logo from the model; the logo uses the icon URL stored by the last
     * setPayType and casts getAttached() to Context.
     */
    private fun setItem(model: QRCardInfoModel) {
        mQRCodePayTypeItemView?.let {
            it.setBankName(model.bankItemInfo)
        }

        setBankLogo(
            getAttached() as Context,
            model.bankId,
            QRData.cardTypeId2ResourceIdMap,
            mQRCodePayTypeItemView?.mBankIcon,
            mBankIconUrl,
            model.status
        )
    }

    override fun getView(): View? {
            mQRCodePayTypeItemView = QRCodePayTypeItemView(getAttached() as Context)
            return mQRCodePayTypeItemView
        }

    fun setPayType(model: PayTypeInfoModel) {
        mBankIconUrl = model.bankIconUrl
        // The tag holds the last default card record ID shown, so the card and select listener are
        // refreshed only when that ID changes; a repeat call with the same ID only updates the
        // icon URL and click listener.
        if (mQRCodePayTypeItemView?.getTag() != model.defaultCardRecordID) {
            findQRCardInfoModelByCardRecordID(
                model.bankCardList,
                model.defaultCardRecordID
            )?.let {
                setItem(it)
            }
            // The tag is updated even when no card in the list matches the ID.
            mQRCodePayTypeItemView?.tag = model.defaultCardRecordID
            setSelectItemListener(selectCardItem())
        }
        // The click listener is replaced on every call and reads bankCardList only when the view
        // is tapped.
        mQRCodePayTypeItemView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                payLogCode("")
                go2CardList(
                    mBankIconUrl,
                    model.bankCardList!!
                )
            }

        })
    }
}
