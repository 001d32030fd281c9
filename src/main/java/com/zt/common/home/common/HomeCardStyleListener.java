package com.zt.common.home.common;

/** A home card that lays itself out by the home page's card style (margins); told when it changes. */
public interface HomeCardStyleListener {
    void onStyleChanged();
}
