package ctrip.android.pay.view.viewmodel;

import ctrip.business.ViewModel;

/** A recommended pay means shown as a discount item; its text comes as HTML. */
public class RecommendViewModel extends ViewModel implements PayDiscountItemModelAdapter {
}
