package com.zt.base.model;

/**
 * A code with its display name (the same model as Note).
 */
public class CodeNameModel extends Note {

    private static final long serialVersionUID = 1L;

    public CodeNameModel() {
    }

    public CodeNameModel(String code, String name) {
        super(code, name);
    }
}
