package com.zt.base.interfaces;

/**
 * A fragment that handles the back key its activity forwards to it.
 */
public interface OnBackPress {

    void onBackPressed();
}
