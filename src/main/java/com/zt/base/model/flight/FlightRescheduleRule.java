/*
 * Holds one change-or-refund rule as two strings, the rule and its description, set and read
 * through plain accessors with no checks; both start null.
 */
package com.zt.base.model.flight;

import java.io.Serializable;

/**
 * A rule of changing or refunding a ticket.
 */
public class FlightRescheduleRule implements Serializable {

    private static final long serialVersionUID = 1L;

    private String rule;
    private String desc;

    public String getRule() {
        return rule;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
