/*
 * A serializable bean holding one gallery picture as three strings: the full-size address, the
 * thumbnail address and the title. The plain accessors neither check nor change these values, and
 * each stays null until its setter runs.
 */
package com.zt.hotel.model;

import java.io.Serializable;

/**
 * A picture as the gallery shows it: the picture, its thumbnail and its title.
 */
public class HotelRoomImageItemModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String imageUrl;
    private String smallImageUrl;
    private String picTitle;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getSmallImageUrl() {
        return smallImageUrl;
    }

    public void setSmallImageUrl(String smallImageUrl) {
        this.smallImageUrl = smallImageUrl;
    }

    public String getPicTitle() {
        return picTitle;
    }

    public void setPicTitle(String picTitle) {
        this.picTitle = picTitle;
    }
}
