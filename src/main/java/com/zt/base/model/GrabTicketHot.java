/*
 * Holds one hint on the ticket-grab input page: an icon, a title and a subtitle.
 */
package com.zt.base.model;

import java.io.Serializable;

/**
 * A hint shown on the ticket-grab input page.
 */
public class GrabTicketHot implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The icon is given as a String. It is null when there is none.
     */
    private String icon;
    private String title;
    private String subTitle;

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

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }
}
