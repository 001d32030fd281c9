package ctrip.android.pay.view.listener;

/** Told each step of a view's height animation. */
public interface UpdateHeightListener {

    /** @param isLifting whether the view grows (true) or shrinks */
    void updateViewHeight(int currentHeight, boolean isLifting);
}
