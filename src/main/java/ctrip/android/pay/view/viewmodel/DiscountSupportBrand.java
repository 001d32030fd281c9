package ctrip.android.pay.view.viewmodel;

import ctrip.android.pay.foundation.server.model.PDiscountInformationModel;
import ctrip.business.ViewModel;

/** A discount that a card brand offers. */
public class DiscountSupportBrand extends ViewModel implements PayDiscountItemModelAdapter {

    public PDiscountInformationModel pDiscountInformationModel;
}
