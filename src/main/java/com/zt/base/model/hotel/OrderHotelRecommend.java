/*
 * Groups recommended hotels for an order page under a title and tag, with the zones held as a list
 * of BusinessZone entries that each carry their own search filter.
 */
package com.zt.base.model.hotel;

import java.io.Serializable;
import java.util.List;

/**
 * Hotels recommended on an order page, grouped by business zone.
 */
public class OrderHotelRecommend implements Serializable {

    private static final long serialVersionUID = 1L;

    private String title;
    private String tag;
    /**
     * Stored by reference and null until set, and a null list is distinct from an empty one.
     */
    private List<BusinessZone> zoneList;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public List<BusinessZone> getZoneList() {
        return zoneList;
    }

    public void setZoneList(List<BusinessZone> zoneList) {
        this.zoneList = zoneList;
    }
}
