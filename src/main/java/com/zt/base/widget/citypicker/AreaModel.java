package com.zt.base.widget.citypicker;

import java.io.Serializable;

/**
 * A delivery area picked in the city picker: its id and the names of its levels, joined by
 * commas (e.g. "广东省,深圳市,南山区").
 */
public class AreaModel implements Serializable {
    private String tid;
    private String names;

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getNames() {
        return names;
    }

    public void setNames(String names) {
        this.names = names;
    }
}
