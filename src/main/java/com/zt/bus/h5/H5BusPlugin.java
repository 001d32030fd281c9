/*
 * Bus-ticket plugin built on H5BasePlugin; each constructor hands its Fragment, H5Fragment or
 * H5WebView straight to the matching super constructor. init and clear only forward to a
 * PatchDispatcher handler (indices 1 and 2) when one exists. TAG returns "Bus" unless handler 3
 * supplies another string.
 */
package com.zt.bus.h5;

import androidx.fragment.app.Fragment;

import com.zt.base.h5.plugin.H5BasePlugin;

import ctrip.android.view.h5.view.H5Fragment;
import ctrip.android.view.h5.view.H5WebView;

import hotfix.patch.dispatch.PatchDispatcher;

/**
 * 汽车票H5插件
 */
public class H5BusPlugin extends H5BasePlugin{
    public H5BusPlugin(Fragment pFragment) {
        super(pFragment);
    }

    /**
     * Uses H5BasePlugin's no-argument constructor and attaches no fragment or web view.
     */
    public H5BusPlugin() {

    }

    public H5BusPlugin(H5Fragment h5Fragment) {
        super(h5Fragment);
    }

    public H5BusPlugin(H5WebView h5WebView) {
        super(h5WebView);
    }

    @Override
    public void init() {
        if (PatchDispatcher.getPatch("", 1) != null) {
            PatchDispatcher.getPatch("", 1).dispatch(1, new Object[0], this);
        }
    }

    @Override
    public void clear() {
        if (PatchDispatcher.getPatch("", 2) != null) {
            PatchDispatcher.getPatch("", 2).dispatch(2, new Object[0], this);
        }
    }

    @Override
    public String TAG() {
        return PatchDispatcher.getPatch("", 3) != null ? (String) PatchDispatcher.getPatch("", 3).dispatch(3, new Object[0], this) : "Bus";
    }
}
