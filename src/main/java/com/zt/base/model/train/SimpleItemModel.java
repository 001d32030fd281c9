/*
 * Serializable bean for one dialog row: the image, the text, and the button's background and
 * callback. All four are strings stored exactly as set.
 */
package com.zt.base.model.train;

import java.io.Serializable;

/**
 * A line of a dialog: an image, a text and the button's look and action.
 */
public class SimpleItemModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String image;
    private String describe;
    /**
     * The underscored field names appear unchanged in the getter and setter names.
     */
    private String button_background;
    /**
     * Stored as plain text. Nothing in this class interprets or runs the callback.
     */
    private String button_callback;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getButton_background() {
        return button_background;
    }

    public void setButton_background(String button_background) {
        this.button_background = button_background;
    }

    public String getButton_callback() {
        return button_callback;
    }

    public void setButton_callback(String button_callback) {
        this.button_callback = button_callback;
    }
}
