package ctrip.android.pay.view.iview;

import ctrip.android.pay.foundation.viewmodel.CreditCardViewItemModel;

/** The phone item, told whether the card's phone may be changed (the card info for it loaded). */
public interface ModifyPhoneNumberView {

    void loadModifyNumberSuccess(CreditCardViewItemModel viewItemModel);

    void loadModifyNumberFail();
}
