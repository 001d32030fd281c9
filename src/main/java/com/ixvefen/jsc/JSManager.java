package com.ixvefen.jsc;

import android.content.Context;

/**
 * Makes sure the context of the service calls ({@link JsFactory}) has been loaded.
 */
public class JSManager {

    public static void checkAndReloadScript(Context context) {
        if (!JsFactory.isLoaded()) {
            JsFactory.reloadJS(context);
        }
    }
}
