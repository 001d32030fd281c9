package ctrip.android.pay.bankcard.view;

import ctrip.android.pay.business.constant.PayErrorInfo;
import ctrip.android.pay.business.viewmodel.CreditCardViewPageModel;

/** A card form: marks wrong items and puts what was entered into the page model. */
public interface IPayCardInfoView {

    void resetHighLightView();

    void hightLightView(PayErrorInfo errorInfo, boolean shouldBeRequestFocus);

    CreditCardViewPageModel savePageData(CreditCardViewPageModel cardViewPageModel);

    /** How many items the form shows. */
    int getItemCount();
}
