package ctrip.android.pay.bankcard.viewmodel;

import ctrip.android.pay.business.viewmodel.CreditCardViewPageModel;
import ctrip.business.ViewModel;

/** The card page that a card form's second step (phone change, ID type route) works on. */
public class CardSecondRouteModel extends ViewModel {

    public CreditCardViewPageModel cardViewPageModel;

    public CardSecondRouteModel() {
    }

    public CardSecondRouteModel(CreditCardViewPageModel cardViewPageModel) {
        this.cardViewPageModel = cardViewPageModel;
    }
}
