/*
 * A serializable bean that groups a hotel's picture items, its panorama entries and one video with
 * a string of the picture ids to show first. Each accessor stores or returns the reference it is
 * given as is, so a list passed in is the same list handed back.
 */
package com.zt.hotel.model;

import java.io.Serializable;
import java.util.List;

/**
 * The pictures of a hotel, its panoramas and video; baseFigures names the pictures to show
 * first (ids, comma separated).
 */
public class HotelRoomPictureGroup implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<HotelRoomPictureItem> hotelImageList;
    private List<HotelPicVRModel> hotelPicVrInfoList;
    /**
     * This group-level video is a separate field from the video a picture item may carry, and
     * nothing here keeps the two in step.
     */
    private HotelVideoInfo hotelVideoInfo;
    /**
     * Stored as the single string given; nothing here splits or checks it, so parsing the ids is
     * left to whoever reads it.
     */
    private String baseFigures;

    public List<HotelRoomPictureItem> getHotelImageList() {
        return hotelImageList;
    }

    public void setHotelImageList(List<HotelRoomPictureItem> hotelImageList) {
        this.hotelImageList = hotelImageList;
    }

    public List<HotelPicVRModel> getHotelPicVrInfoList() {
        return hotelPicVrInfoList;
    }

    public void setHotelPicVrInfoList(List<HotelPicVRModel> hotelPicVrInfoList) {
        this.hotelPicVrInfoList = hotelPicVrInfoList;
    }

    public HotelVideoInfo getHotelVideoInfo() {
        return hotelVideoInfo;
    }

    public void setHotelVideoInfo(HotelVideoInfo hotelVideoInfo) {
        this.hotelVideoInfo = hotelVideoInfo;
    }

    public String getBaseFigures() {
        return baseFigures;
    }

    public void setBaseFigures(String baseFigures) {
        this.baseFigures = baseFigures;
    }
}
