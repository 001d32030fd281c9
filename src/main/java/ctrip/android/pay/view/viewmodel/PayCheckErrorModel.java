package ctrip.android.pay.view.viewmodel;

import ctrip.android.pay.business.component.PayEditText;
import ctrip.android.pay.business.viewmodel.PayFormatErrorModel;
import ctrip.android.pay.view.commonview.PayErrorView;

/** Where a card item's error shows, and its field. */
public class PayCheckErrorModel {
    public PayErrorView errorView;
    public PayFormatErrorModel payFormatErrorModel;
    public PayEditText payEditText;
}
