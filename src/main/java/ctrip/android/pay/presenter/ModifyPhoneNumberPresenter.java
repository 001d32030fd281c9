package ctrip.android.pay.presenter;

import ctrip.android.pay.bankcard.viewmodel.CardSecondRouteModel;
import ctrip.android.pay.foundation.viewmodel.CreditCardViewItemModel;
import ctrip.android.pay.view.iview.ModifyPhoneNumberView;

/** Decides whether the user may give another phone for a card: not for a card whose phone is fixed. */
public class ModifyPhoneNumberPresenter {
    private final ModifyPhoneNumberView mView;

    public ModifyPhoneNumberPresenter(ModifyPhoneNumberView view) {
        mView = view;
    }

    public void getCardInfo(CardSecondRouteModel routeModel, CreditCardViewItemModel card) {
        if (card == null || card.isPhoneUnModify) {
            mView.loadModifyNumberFail();
            return;
        }
        // the user enters the phone kept at the bank
        card.inputCtrl_UpdatePhone.cardPolicySubBitMap = 1;
        if (routeModel != null && routeModel.cardViewPageModel != null && routeModel.cardViewPageModel.selectCreditCard != null) {
            routeModel.cardViewPageModel.selectCreditCard.inputCtrl_UpdatePhone.cardPolicySubBitMap = 1;
        }
        mView.loadModifyNumberSuccess(card);
    }
}
