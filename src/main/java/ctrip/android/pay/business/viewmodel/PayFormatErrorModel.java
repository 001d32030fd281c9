package ctrip.android.pay.business.viewmodel;

/** Whether a card item's value is shown as wrong. */
public class PayFormatErrorModel {
    public boolean isFormatError = false;
}
