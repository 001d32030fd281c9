package ctrip.android.pay.foundation.activity;

/**
 * A page that handles the back key itself: true when it used it.
 */
public interface IOnKeyBackEvent {
    boolean consumeKeyBackEvent();
}
