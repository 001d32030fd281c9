package ctrip.android.pay.view.listener;

/** A host fragment that its content pages ask to close (remove) or hide it. */
public interface IFragmentCallback {

    void removeFragment();

    void hideFragment();
}
