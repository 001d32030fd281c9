// Stand-in for the analytics SDK's dispatcher settings: values are read from the app's local
// "ubt_dispatcher" SharedPreferences; an unset key gives the caller's default.
package com.ctrip.ubt.mobile.common;

import android.content.Context;

import ctrip.foundation.FoundationContextHolder;

public class DispatcherContext {

    private static final DispatcherContext INSTANCE = new DispatcherContext();

    public static DispatcherContext getInstance() {
        return INSTANCE;
    }

    public String getConfigString(String key, String defaultValue) {
        Context context = FoundationContextHolder.getContext();
        if (context == null) {
            return defaultValue;
        }
        return context.getSharedPreferences("ubt_dispatcher", Context.MODE_PRIVATE).getString(key, defaultValue);
    }
}
