package com.zt.hotel.model;

import java.io.Serializable;

/**
 * A panorama of a hotel: its poster and where it opens.
 */
public class HotelPicVRModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String poster;
    private String url;

    public String getPoster() {
        return poster;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
