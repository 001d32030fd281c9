/*
 * A serializable holder of one right's title and icon, both null until set, read and written only
 * through the getters and setters.
 */
package com.zt.train.personal.model;

import java.io.Serializable;

/** One right shown on the member card. */
public class VipCardRight implements Serializable {
    private String title;
    private String icon;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
