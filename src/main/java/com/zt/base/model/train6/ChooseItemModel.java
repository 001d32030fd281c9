/*
 * Serializable bean for one seat cell the user can pick. It holds a label, the value that
 * identifies the choice, two further texts and an enable switch.
 */
package com.zt.base.model.train6;

import java.io.Serializable;

/**
 * A seat the user can choose (window, aisle...): its label, value and whether it can be chosen.
 */
public class ChooseItemModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String text;
    /**
     * Kept apart from text, so the label can change without changing what the choice identifies.
     */
    private String value;
    private String detail;
    private String description;
    /**
     * A primitive boolean, so a cell whose enable was never set is false and cannot be chosen.
     */
    private boolean enable;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
