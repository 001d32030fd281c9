package com.zt.base.uc;

/** A fragment that handles the back key itself; its activity hands the key on. */
public interface OnBackPressed {
    void onBackPressed();
}
