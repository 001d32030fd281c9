/*
 * A serializable bean for a hotel video: its play address and two poster addresses. Each is a
 * plain string, stored as given and null until set.
 */
package com.zt.hotel.model;

import java.io.Serializable;

/**
 * A video of a hotel: where it plays from and its posters.
 */
public class HotelVideoInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String url;
    private String poster;
    private String bigPoster;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPoster() {
        return poster;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public String getBigPoster() {
        return bigPoster;
    }

    public void setBigPoster(String bigPoster) {
        this.bigPoster = bigPoster;
    }
}
