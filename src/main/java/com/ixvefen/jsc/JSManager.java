package com.ixvefen.jsc;

import android.app.Activity;

/**
 * Keeps the app's scripts up to date. The script engine is a stand-in and the rules run on the
 * backend, so there are no scripts to check or download.
 */
public class JSManager {

    /** Checks for newer scripts and reloads them: there are none (see the class comment). */
    public static void checkAndReloadScript(Activity activity) {
    }
}
