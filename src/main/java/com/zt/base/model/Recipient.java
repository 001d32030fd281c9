package com.zt.base.model;

import java.io.Serializable;

/**
 * An address invoices are sent to; defaultFlag 1 marks the default.
 */
public class Recipient implements Serializable {

    private static final long serialVersionUID = 1L;

    private int defaultFlag;

    public int getDefaultFlag() {
        return defaultFlag;
    }

    public void setDefaultFlag(int defaultFlag) {
        this.defaultFlag = defaultFlag;
    }
}
