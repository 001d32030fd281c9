/*
 * Holds the name and code of a station a train stops at, as plain serializable bean fields; the
 * setters store values without checks, so either may be null.
 */
package com.zt.base.model.train6;

import java.io.Serializable;

/**
 * A station a train stops at.
 */
public class StopStation implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String code;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
