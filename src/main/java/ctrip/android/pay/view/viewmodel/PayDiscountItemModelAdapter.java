package ctrip.android.pay.view.viewmodel;

/** An item of a discount list: a recommendation or a discount a card brand offers. */
public interface PayDiscountItemModelAdapter {
}
