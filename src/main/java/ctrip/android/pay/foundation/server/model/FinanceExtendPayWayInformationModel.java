package ctrip.android.pay.foundation.server.model;

import ctrip.business.ViewModel;
import ctrip.business.handle.PriceType;

/** A finance pay way (take-spend) of the payment: the balance it can still pay. */
public class FinanceExtendPayWayInformationModel extends ViewModel {
    public PriceType canUsedBalance = new PriceType();
}
