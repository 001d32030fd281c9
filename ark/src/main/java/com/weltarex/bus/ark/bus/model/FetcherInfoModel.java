package com.weltarex.bus.ark.bus.model;

import java.io.Serializable;

/** One line of a bus order's ticket pick-up information: a label (k) and its value (v). */
public class FetcherInfoModel implements Serializable {
    private String k;
    private String v;

    public String getK() {
        return k;
    }

    public void setK(String k) {
        this.k = k;
    }

    public String getV() {
        return v;
    }

    public void setV(String v) {
        this.v = v;
    }
}
