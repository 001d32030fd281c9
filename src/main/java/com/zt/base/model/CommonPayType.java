/*
 * Holds one payment type for the pay screen: its code, name, tips and whether it is supported. A
 * type can carry its own list of sub types of the same class, so the types form a tree.
 */
package com.zt.base.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A payment type the pay screen offers; a type with sub types (banks) opens a chooser.
 */
public class CommonPayType implements Serializable {

    private static final long serialVersionUID = 1L;

    private String code;
    private String name;
    private String tips;
    /**
     * The getter is getIsSupport rather than isSupport. The false default means a type counts as
     * unsupported until it is set.
     */
    private boolean isSupport;
    /**
     * The nested sub types, such as banks. The field is null until it is set.
     */
    private ArrayList<CommonPayType> subTypes;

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

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public boolean getIsSupport() {
        return isSupport;
    }

    public void setIsSupport(boolean isSupport) {
        this.isSupport = isSupport;
    }

    public ArrayList<CommonPayType> getSubTypes() {
        return subTypes;
    }

    public void setSubTypes(ArrayList<CommonPayType> subTypes) {
        this.subTypes = subTypes;
    }
}
