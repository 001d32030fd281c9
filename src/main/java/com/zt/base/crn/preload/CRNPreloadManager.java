package com.zt.base.crn.preload;

import java.util.EnumSet;
import java.util.Set;

/**
 * Loads a hybrid-page bundle ahead of use, once per process. The hybrid page engine of this build
 * is a stand-in with no bundles to load, so preloading only records the request.
 */
public class CRNPreloadManager {

    private static final Set<PreloadModule> PRELOADED = EnumSet.noneOf(PreloadModule.class);

    public static synchronized void preLoad(PreloadModule module) {
        if (module != null) {
            PRELOADED.add(module);
        }
    }

    static synchronized boolean isPreloaded(PreloadModule module) {
        return PRELOADED.contains(module);
    }
}
