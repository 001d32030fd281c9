package com.zt.hotel.model;

import java.io.Serializable;

/**
 * A promotion of the app for hotels (a member's price, a cash back).
 */
public class HotelDetailPromotionModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
