package ctrip.android.pay.view.listener;

/** A hook run before a default action; answers true when it handled the action itself. */
public interface IPayCallback {

    boolean onCallback();
}
