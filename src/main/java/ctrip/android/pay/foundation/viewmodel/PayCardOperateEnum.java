package ctrip.android.pay.foundation.viewmodel;

/**
 * What the user does with a bank card: add a new one, check a saved one, or update its phone.
 */
public enum PayCardOperateEnum {
    ADD, CHECK, UPDATEPHONE
}
