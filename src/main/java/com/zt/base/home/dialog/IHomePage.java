package com.zt.base.home.dialog;

/**
 * The home page that HomeDialogManager shows its queued dialogs on: they wait while it is not
 * shown.
 */
public interface IHomePage {
    boolean isShow();
}
