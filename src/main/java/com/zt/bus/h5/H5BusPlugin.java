package com.zt.bus.h5;

import androidx.fragment.app.Fragment;

import com.zt.base.h5.plugin.H5BasePlugin;

import ctrip.android.view.h5.view.H5Fragment;
import ctrip.android.view.h5.view.H5WebView;

import f.g.a.a;

/**
 * 汽车票H5插件
 */
public class H5BusPlugin extends H5BasePlugin{
    public H5BusPlugin(Fragment pFragment) {
        super(pFragment);
    }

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
        if (a.a("", 1) != null) {
            a.a("", 1).b(1, new Object[0], this);
        }
    }

    @Override
    public void clear() {
        if (a.a("", 2) != null) {
            a.a("", 2).b(2, new Object[0], this);
        }
    }

    @Override
    public String TAG() {
        return a.a("", 3) != null ? (String) a.a("", 3).b(3, new Object[0], this) : "Bus";
    }
}
