package com.zt.base.model;

import java.io.Serializable;

/**
 * An entry of a setting's code list: its code and display name.
 */
public class Note implements Serializable {

    private static final long serialVersionUID = 1L;

    private String code;
    private String name;

    public Note() {
    }

    public Note(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** The code as a number, 0 when it is none. */
    public int getInt() {
        try {
            return Integer.parseInt(code);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
