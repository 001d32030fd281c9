/*
 * Serializable holder for a list of HotelGroupInfo entries. The setter stores the given list
 * reference and the getter returns it unchanged.
 */
package com.zt.hotel.model;

import java.io.Serializable;
import java.util.List;

/**
 * 通用集团信息
 */
public class HotelGroupInfoResult implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<HotelGroupInfo> groupInfoList;

    public List<HotelGroupInfo> getGroupInfoList() {
        return groupInfoList;
    }

    public void setGroupInfoList(List<HotelGroupInfo> groupInfoList) {
        this.groupInfoList = groupInfoList;
    }
}
