package ctrip.android.pay.foundation.server.model;

import ctrip.business.ViewModel;

/** A pay discount as the server gives it. */
public class PDiscountInformationModel extends ViewModel {
    public String discountTitle = "";
}
