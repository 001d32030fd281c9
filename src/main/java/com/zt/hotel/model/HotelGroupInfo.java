/*
 * Holds one hotel group as plain values: a numeric id, a name, a logo address and a hotel count,
 * with no logic beyond getters and setters.
 */
package com.zt.hotel.model;

import java.io.Serializable;

/** A hotel group (a chain) with the number of its hotels in the city searched. */
public class HotelGroupInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * groupId and hotelCount are ints that read 0 when unset, so a count of 0 and a missing count
     * look the same.
     */
    private int groupId;
    private String groupName;
    private String logoUrl;
    private int hotelCount;

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public int getHotelCount() {
        return hotelCount;
    }

    public void setHotelCount(int hotelCount) {
        this.hotelCount = hotelCount;
    }
}
