/*
 * Serializable bean holding a key, an integer grab type and a message; values pass through the
 * accessors unchanged.
 */
package com.zt.base.model.flight;

import java.io.Serializable;

/**
 * The chance a ticket grab succeeds.
 */
public class FlightGrabSuccessRate implements Serializable {

    private static final long serialVersionUID = 1L;

    private String key;
    /**
     * A plain int with no range check here, defaulting to 0 when it is never set.
     */
    private int grabType;
    private String message;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getGrabType() {
        return grabType;
    }

    public void setGrabType(int grabType) {
        this.grabType = grabType;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
