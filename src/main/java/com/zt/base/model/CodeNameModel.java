package com.zt.base.model;

import java.io.Serializable;

/**
 * A code with its display name.
 */
public class CodeNameModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String code;
    private String name;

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

    public CodeNameModel() {
    }

    public CodeNameModel(String code, String name) {
        this.code = code;
        this.name = name;
    }
}
