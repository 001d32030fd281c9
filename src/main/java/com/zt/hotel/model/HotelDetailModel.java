package com.zt.hotel.model;

import java.io.Serializable;

/**
 * The detail of one hotel.
 */
public class HotelDetailModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String hotelId;
    private int cityId;
    private String commonScore;
    private int starLevel;
    private HotelDetailModel.ExtraInfo hotelExtraInfo;

    public String getHotelId() {
        return hotelId;
    }

    public void setHotelId(String hotelId) {
        this.hotelId = hotelId;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public String getCommonScore() {
        return commonScore;
    }

    public void setCommonScore(String commonScore) {
        this.commonScore = commonScore;
    }

    public int getStarLevel() {
        return starLevel;
    }

    public void setStarLevel(int starLevel) {
        this.starLevel = starLevel;
    }

    public HotelDetailModel.ExtraInfo getHotelExtraInfo() {
        return hotelExtraInfo;
    }

    public void setHotelExtraInfo(HotelDetailModel.ExtraInfo hotelExtraInfo) {
        this.hotelExtraInfo = hotelExtraInfo;
    }

    /** What else is known of the hotel: the brand it belongs to. */
    public static class ExtraInfo implements Serializable {

        private static final long serialVersionUID = 1L;

        private int brandId;

        public int getBrandId() {
            return brandId;
        }

        public void setBrandId(int brandId) {
            this.brandId = brandId;
        }
    }
}
