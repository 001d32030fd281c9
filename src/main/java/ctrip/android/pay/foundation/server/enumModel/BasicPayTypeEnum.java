package ctrip.android.pay.foundation.server.enumModel;

/**
 * The kinds of payment an order can be paid with.
 */
public enum BasicPayTypeEnum {
    Integral, Wallet, Traval, Credit, Cash, Third, Guarantee, OtherFncExPayway
}
