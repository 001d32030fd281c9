package ctrip.android.pay.business.viewmodel;

import ctrip.android.pay.foundation.viewmodel.CreditCardViewItemModel;
import ctrip.business.ViewModel;

/** The pay type the user chose, as the verification pages hand it on. */
public class PayInfoModel extends ViewModel {
    public int selectPayType;
    /** The card chosen, when the pay type is a card. */
    public CreditCardViewItemModel selectCardModel;
    /** The brand of the third-party pay way chosen. */
    public String brandId;

    public PayInfoModel(int selectPayType, CreditCardViewItemModel selectCardModel, String brandId) {
        this.selectPayType = selectPayType;
        this.selectCardModel = selectCardModel;
        this.brandId = brandId;
    }
}
