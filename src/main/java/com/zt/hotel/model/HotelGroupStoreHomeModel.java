/*
 * Serializable data holder for a group store home page: the group name, the icon, home, tag and
 * banner image URLs, a banner jump URL, and a list of brand activities. It has plain accessors
 * only, with no checks or defaults, so every field is null until set. The list is kept by
 * reference, so changes the caller makes later show through the getter.
 */
package com.zt.hotel.model;

import java.io.Serializable;
import java.util.List;

public class HotelGroupStoreHomeModel implements Serializable {
    /**
     * A fixed serialVersionUID lets saved instances still deserialize after compatible field
     * changes, such as adding a field.
     */
    private static final long serialVersionUID = 1L;

    private String groupName;

    private String groupIconUrl;

    private String homeImageUrl;

    /**
     * Stored and returned as given; no copy is made and null is allowed.
     */
    private List<HotelGroupBrandActivityModel> brandActivityList;

    private String groupTagUrl;

    private String bannerUrl;

    private String bannerJumpUrl;


    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupIconUrl() {
        return groupIconUrl;
    }

    public void setGroupIconUrl(String groupIconUrl) {
        this.groupIconUrl = groupIconUrl;
    }

    public String getHomeImageUrl() {
        return homeImageUrl;
    }

    public void setHomeImageUrl(String homeImageUrl) {
        this.homeImageUrl = homeImageUrl;
    }

    public List<HotelGroupBrandActivityModel> getBrandActivityList() {
        return brandActivityList;
    }

    public void setBrandActivityList(List<HotelGroupBrandActivityModel> brandActivityList) {
        this.brandActivityList = brandActivityList;
    }

    public String getGroupTagUrl() {
        return groupTagUrl;
    }

    public void setGroupTagUrl(String groupTagUrl) {
        this.groupTagUrl = groupTagUrl;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public String getBannerJumpUrl() {
        return bannerJumpUrl;
    }

    public void setBannerJumpUrl(String bannerJumpUrl) {
        this.bannerJumpUrl = bannerJumpUrl;
    }
}
