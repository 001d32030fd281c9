/*
 * Holds one of the app's own ads: its image, the address it leads to, and a priority flag. The
 * model itself does nothing with these values.
 */
package com.zt.base.model;

import java.io.Serializable;

/**
 * One of the app's own ads.
 */
public class AdInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The priority flag as it was received. It is read through isHighPriorityFlag and is false by
     * default.
     */
    private boolean highPriorityFlag;
    private String imgUrl;
    private String landingURL;

    public boolean isHighPriorityFlag() {
        return highPriorityFlag;
    }

    public void setHighPriorityFlag(boolean highPriorityFlag) {
        this.highPriorityFlag = highPriorityFlag;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getLandingURL() {
        return landingURL;
    }

    public void setLandingURL(String landingURL) {
        this.landingURL = landingURL;
    }
}
