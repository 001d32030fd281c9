/*
 * Holds one ad from the ad network for a banner page as plain fields with getters and setters. The
 * class has no logic of its own and is Serializable.
 */
package com.zt.base.model;

import java.io.Serializable;

/**
 * An ad served by the ad network for a banner page.
 */
public class AdInMobiModel implements Serializable {

    /**
     * Java serialization checks this value. Changing it makes instances saved under the old value
     * unreadable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The banner page this ad belongs to. It is 0 until it is set.
     */
    private int pageId;
    private String title;
    /**
     * Two image addresses kept side by side: the normal image here and a larger one in bigImgUrl.
     * Either may be null.
     */
    private String imgUrl;
    private String bigImgUrl;
    /**
     * The address the ad leads to.
     */
    private String landingURL;
    private String c1;
    private String c2;
    /**
     * Share data that goes with the ad. It is null when the reply carries none.
     */
    private ShareInfoModel shareInfos;

    public int getPageId() {
        return pageId;
    }

    public void setPageId(int pageId) {
        this.pageId = pageId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getBigImgUrl() {
        return bigImgUrl;
    }

    public void setBigImgUrl(String bigImgUrl) {
        this.bigImgUrl = bigImgUrl;
    }

    public String getLandingURL() {
        return landingURL;
    }

    public void setLandingURL(String landingURL) {
        this.landingURL = landingURL;
    }

    public String getC1() {
        return c1;
    }

    public void setC1(String c1) {
        this.c1 = c1;
    }

    public String getC2() {
        return c2;
    }

    public void setC2(String c2) {
        this.c2 = c2;
    }

    public ShareInfoModel getShareInfos() {
        return shareInfos;
    }

    public void setShareInfos(ShareInfoModel shareInfos) {
        this.shareInfos = shareInfos;
    }
}
