package ctrip.android.pay.presenter;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import ctrip.android.pay.business.personinfo.idcard.IDCardChildModel;
import ctrip.android.pay.business.utils.IDCardUtil;
import ctrip.android.pay.foundation.viewmodel.CreditCardViewItemModel;
import ctrip.android.pay.sender.cachebean.PaymentCacheBean;
import ctrip.android.pay.view.IDSecondRouteView;

/** Changes the card's channel when the user picks another ID type: the card must take that ID type. */
public class IDSecondRoutePresenter {
    /** The card bin list as it was before the change, to go back to. */
    public ArrayList<CreditCardViewItemModel> oldCreditCardModelList;
    private final Context mContext;
    private final IDSecondRouteView mView;
    private IDSecondRouteView mFragmentHost;

    public IDSecondRoutePresenter(Context context, IDSecondRouteView view) {
        mContext = context;
        mView = view;
    }

    public void setFragementManager(IDSecondRouteView host) {
        mFragmentHost = host;
    }

    public void routeIDCardChannel(PaymentCacheBean cacheBean, IDCardChildModel idCard) {
        if (cacheBean == null || idCard == null) {
            mView.onFailedChangeChannel();
            return;
        }
        oldCreditCardModelList = cacheBean.cardBinCreditCardList;
        CreditCardViewItemModel card = mView.getCardInfo();
        if (card == null) {
            mView.onFailedChangeChannel();
            return;
        }
        List<IDCardChildModel> accepted = IDCardUtil.getIdCardChildModels(card.mIdCardTypeList, null);
        for (IDCardChildModel type : accepted) {
            if (type.iDCardType == idCard.iDCardType) {
                mView.dissmissIDCardList(idCard);
                mView.onChangeChannel(idCard);
                return;
            }
        }
        mView.unSupportIdType(cacheBean.getMessageByKey());
    }

    /** Whether the view's card is one of the used cards. */
    public boolean checkIsUsedCard(ArrayList<CreditCardViewItemModel> usedCards) {
        return getSelectedCreditCardViewItemModel(usedCards) != null;
    }

    /** The used card with the view's card number, or null. */
    public CreditCardViewItemModel getSelectedCreditCardViewItemModel(ArrayList<CreditCardViewItemModel> usedCards) {
        String number = mView.getCardNumber();
        if (usedCards == null || number == null) {
            return null;
        }
        for (CreditCardViewItemModel card : usedCards) {
            if (number.replace(" ", "").equals(card.getCardNum())) {
                return card;
            }
        }
        return null;
    }

    /** The bin list's card of the view's card kind, else its first card. */
    public CreditCardViewItemModel getSelectedCardModel(ArrayList<CreditCardViewItemModel> cards) {
        if (cards == null || cards.isEmpty()) {
            return null;
        }
        CreditCardViewItemModel current = mView.getCardInfo();
        for (CreditCardViewItemModel card : cards) {
            if (current != null && card.cardTypeId == current.cardTypeId) {
                return card;
            }
        }
        return cards.get(0);
    }
}
