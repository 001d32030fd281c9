package com.zt.train6.model;

import java.io.Serializable;

/**
 * How a train can be booked through the agent: the type, whether the service is at work now and
 * its tip.
 */
public class BookTypeX implements Serializable {

    private static final long serialVersionUID = 1L;

    private int type;
    private boolean inWork;
    private String tips;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isInWork() {
        return inWork;
    }

    public void setInWork(boolean inWork) {
        this.inWork = inWork;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }
}
