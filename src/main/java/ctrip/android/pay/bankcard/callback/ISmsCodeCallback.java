package ctrip.android.pay.bankcard.callback;

import java.util.List;

import ctrip.android.pay.business.viewmodel.CreditCardViewPageModel;
import ctrip.android.pay.foundation.server.model.PDiscountInformationModel;
import ctrip.android.pay.presenter.SmsSendPresenter;
import ctrip.base.component.dialog.CtripDialogHandleEvent;

/** What the SMS-code item of the card form asks of its page. */
public interface ISmsCodeCallback {

    /** Sends the request for a verification code for the card on the page; role is the item's side. */
    void sendGetVerifyCodeService(CreditCardViewPageModel viewPageModel, SmsSendPresenter.ViewRole role);

    /** Tells the user that the card's discounts changed, then goes on with callback. */
    void showDiscountAlertHandler(CharSequence message, List<PDiscountInformationModel> discounts, CtripDialogHandleEvent callback);
}
