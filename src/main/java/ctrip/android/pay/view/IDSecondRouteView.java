package ctrip.android.pay.view;

import androidx.fragment.app.Fragment;

import ctrip.android.pay.business.personinfo.idcard.IDCardChildModel;
import ctrip.android.pay.foundation.viewmodel.CreditCardViewItemModel;

/** The ID-type item as the presenter that changes the card's channel for another ID type sees it. */
public interface IDSecondRouteView {

    CreditCardViewItemModel getCardInfo();

    String getCardNumber();

    Fragment getFragment();

    void dissmissIDCardList(IDCardChildModel iDCard);

    void onChangeChannel(IDCardChildModel iDCard);

    void onFailedChangeChannel();

    /** The card does not take the ID type; content says why. */
    void unSupportIdType(String content);
}
