package com.zt.base.dialog;

/** Told when a {@link ZTDialog} shows and when it goes away. */
public interface ZTDialogCallback {
    void onShow();

    void onDismiss();
}
