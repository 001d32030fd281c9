package com.zt.base.model;

import java.io.Serializable;

/**
 * One of the app's own ads.
 */
public class AdInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean highPriorityFlag;

    public boolean isHighPriorityFlag() {
        return highPriorityFlag;
    }

    public void setHighPriorityFlag(boolean highPriorityFlag) {
        this.highPriorityFlag = highPriorityFlag;
    }
}
