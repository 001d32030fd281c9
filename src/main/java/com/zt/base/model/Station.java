/*
 * Holds a station's name and code and can copy itself through clone.
 */
package com.zt.base.model;

import java.io.Serializable;

/**
 * A railway station: its name and ticket office code.
 */
public class Station implements Serializable, Cloneable {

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

    /**
     * Object.clone makes a shallow copy; since both fields are immutable Strings, the copy and the
     * original can be changed apart.
     */
    @Override
    public Station clone() {
        try {
            return (Station) super.clone();
        } catch (CloneNotSupportedException e) {
            // The class implements Cloneable, so this exception cannot arise; the AssertionError
            // marks that path as unreachable.
            throw new AssertionError(e);
        }
    }
}
