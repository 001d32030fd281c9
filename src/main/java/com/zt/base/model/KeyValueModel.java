/*
 * Holds a string key with a string value.
 */
package com.zt.base.model;

import java.io.Serializable;

/**
 * A key with its value.
 */
public class KeyValueModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String key;
    private String value;

    /**
     * Leaves both the key and the value null.
     */
    public KeyValueModel() {
    }

    /**
     * Sets both at once. Any null values are stored as given.
     */
    public KeyValueModel(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
