package com.zt.base.h5.plugin;

import androidx.fragment.app.Fragment;

import ctrip.android.view.h5.view.H5Fragment;
import ctrip.android.view.h5.view.H5WebView;

/**
 * A product line's bridge between a web page and the app: it serves the page of the fragment or
 * web view it is made for, is set up with init() and torn down with clear(), and answers to the
 * JavaScript name TAG().
 */
public abstract class H5BasePlugin {

    protected Fragment fragment;
    protected H5Fragment h5Fragment;
    protected H5WebView h5WebView;

    public H5BasePlugin() {
    }

    public H5BasePlugin(Fragment fragment) {
        this.fragment = fragment;
    }

    public H5BasePlugin(H5Fragment h5Fragment) {
        this.h5Fragment = h5Fragment;
    }

    public H5BasePlugin(H5WebView h5WebView) {
        this.h5WebView = h5WebView;
    }

    public abstract void init();

    public abstract void clear();

    public abstract String TAG();
}
