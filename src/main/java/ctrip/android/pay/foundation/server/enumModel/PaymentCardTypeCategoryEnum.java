package ctrip.android.pay.foundation.server.enumModel;

/**
 * The category of a bank card: CCD domestic credit card, CCY foreign credit card, DC debit card.
 */
public enum PaymentCardTypeCategoryEnum {
    NULL, CCD, CCY, DC
}
