package com.ixvefen.jsc;

import android.content.Context;

import com.zt.base.BaseApplication;
import com.zt.base.config.ZTConfig;

/**
 * The context the service calls are made in. The calls no longer run through downloaded
 * scripts: {@link ZTService} posts each one to the backend whose address the app's settings give,
 * so (re)loading the context reads the settings again.
 */
public class JsFactory {

    private static volatile boolean loaded;

    public static void reloadJS(Context context) {
        ZTConfig.init(context.getApplicationContext());
        loaded = true;
    }

    /** Loads the context, once, when the app is ready to make calls. */
    public static void jsContext() {
        if (!loaded) {
            reloadJS(BaseApplication.getContext());
        }
    }

    static boolean isLoaded() {
        return loaded;
    }
}
