/*
 * Serializable bean with the display fields for one alternative route: icon, title, description,
 * price and tag, all strings set through setters and null until set.
 */
package com.zt.base.model;

import java.io.Serializable;

/**
 * Another route recommended beside the trains found.
 */
public class RouteRecommend implements Serializable {

    private static final long serialVersionUID = 1L;

    private String icon;
    private String title;
    private String desc;
    /**
     * Held as a string, not a number, so it is shown as given and cannot be summed or compared
     * without parsing.
     */
    private String price;
    private String tag;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
