package com.zt.hotel.model;

import java.io.Serializable;

/** An advertisement of the hotel list: its picture, title and the page it opens. */
public class HotelQueryCustomConfigModel implements Serializable {

    private static final long serialVersionUID = 1L;
    private String picUrl;
    private String jumpUrl;
    private String title;

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
