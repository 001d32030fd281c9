/*
 * Holds one name string paired with one value string, set through the two-argument constructor or
 * through the setters after the no-argument one; both fields start null and nothing checks them.
 */
package com.zt.base.model;

import java.io.Serializable;

/**
 * A name with its value.
 */
public class NameValue implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String value;

    public NameValue() {
    }

    public NameValue(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
