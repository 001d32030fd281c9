/*
 * Holds a single line of text in a serializable bean; the field stays null until setText is
 * called.
 */
package com.zt.base.model.flight;

import java.io.Serializable;

/**
 * A line of the delivery's tracking.
 */
public class DeliveryDetailInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
