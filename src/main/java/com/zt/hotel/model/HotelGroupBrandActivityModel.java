/*
 * Holds one brand promotion as three text values (the content, the image address and the jump
 * address), set and read through plain accessors with no checks.
 */
package com.zt.hotel.model;

import java.io.Serializable;

/** A promotion of a hotel group's brand: its text, image and the page it opens. */
public class HotelGroupBrandActivityModel implements Serializable {

    private static final long serialVersionUID = 1L;
    private String activityContent;
    private String activityImageUrl;
    /**
     * Stored as given and null when unset. Nothing here checks that it is a usable address, so
     * callers that open it must check it first.
     */
    private String activityJumpUrl;

    public String getActivityContent() {
        return activityContent;
    }

    public void setActivityContent(String activityContent) {
        this.activityContent = activityContent;
    }

    public String getActivityImageUrl() {
        return activityImageUrl;
    }

    public void setActivityImageUrl(String activityImageUrl) {
        this.activityImageUrl = activityImageUrl;
    }

    public String getActivityJumpUrl() {
        return activityJumpUrl;
    }

    public void setActivityJumpUrl(String activityJumpUrl) {
        this.activityJumpUrl = activityJumpUrl;
    }
}
