package com.zt.base.crn.util;

/**
 * The one place the hybrid-page bridges share for screens they start for a result.
 */
public class CRNActivityResultManager {

    private static final CRNActivityResultManager INSTANCE = new CRNActivityResultManager();

    private CRNActivityResultManager() {
    }

    public static CRNActivityResultManager getInstance() {
        return INSTANCE;
    }
}
