package ctrip.android.pay.bankcard.presenter;

import ctrip.android.pay.business.viewmodel.CreditCardViewPageModel;
import ctrip.business.ViewModel;

/** Decides which items a card form asks for, and checks what the user entered. */
public interface IPayCardPresenter {

    /** The model of the items to show (a CardInputItemModel or a BillAddressInputItemModel). */
    ViewModel getCardInputItemModel();

    /** Whether the entered items are incomplete or wrong (a message then shows); false when all is well. */
    boolean checkInputItems(CreditCardViewPageModel pageModel, boolean isEmpty, boolean isGetVerifyCode);
}
