package com.zt.train.model;

import java.io.Serializable;

/** One right offered on the grab screen (the gold grab token, the membership): its texts and icon. */
public class ProductRightDesc implements Serializable {
    private String title;
    private String subTitle;
    private String desc;
    private String icon;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
