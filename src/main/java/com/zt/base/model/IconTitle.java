package com.zt.base.model;

import java.io.Serializable;

/**
 * A line of a recommendation: an icon or a text, both given as displayValue.
 */
public class IconTitle implements Serializable {

    private static final long serialVersionUID = 1L;

    private String displayValue;

    public String getDisplayValue() {
        return displayValue;
    }

    public void setDisplayValue(String displayValue) {
        this.displayValue = displayValue;
    }
}
