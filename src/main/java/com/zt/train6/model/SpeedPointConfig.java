/*
 * Holds the speed-pack counts a grab task starts from and the action code for buying more packs.
 * MonitorService.queryImprovementRate sends the whole object as its speedPoint parameter.
 */
package com.zt.train6.model;

import java.io.Serializable;

/**
 * The speed-pack counts a grab task starts with, and the action code of buying more.
 */
public class SpeedPointConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    private int minCount;
    private int defaultCount;
    private int defaultAddCount;
    private int pActionCode;

    public int getMinCount() {
        return minCount;
    }

    public void setMinCount(int minCount) {
        this.minCount = minCount;
    }

    public int getDefaultCount() {
        return defaultCount;
    }

    public void setDefaultCount(int defaultCount) {
        this.defaultCount = defaultCount;
    }

    public int getDefaultAddCount() {
        return defaultAddCount;
    }

    public void setDefaultAddCount(int defaultAddCount) {
        this.defaultAddCount = defaultAddCount;
    }

    /**
     * The lower-case p after get and set keeps these accessor names matching the field
     * pActionCode. Renaming them changes the key under which the value is bound.
     */
    public int getpActionCode() {
        return pActionCode;
    }

    public void setpActionCode(int pActionCode) {
        this.pActionCode = pActionCode;
    }
}
