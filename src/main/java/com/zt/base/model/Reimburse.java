package com.zt.base.model;

import java.io.Serializable;

/**
 * An invoice title the user keeps; defaultFlag 1 marks the default.
 */
public class Reimburse implements Serializable {

    private static final long serialVersionUID = 1L;

    private int defaultFlag;

    public int getDefaultFlag() {
        return defaultFlag;
    }

    public void setDefaultFlag(int defaultFlag) {
        this.defaultFlag = defaultFlag;
    }
}
