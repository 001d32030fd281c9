package ctrip.android.pay.view.viewmodel;

import ctrip.android.pay.business.component.PayEditText;
import ctrip.android.pay.business.viewmodel.PayFormatErrorModel;
import ctrip.android.pay.view.commonview.PayErrorView;

/** A card item checked when its field loses the focus: its key, field and error view. */
public class PayOnFocusCheckErrorModel {
    public int cardItem;
    public PayErrorView errorView;
    public PayFormatErrorModel payFormatErrorModel;
    public PayEditText payEditText;
}
