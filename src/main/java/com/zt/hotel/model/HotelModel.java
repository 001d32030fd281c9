package com.zt.hotel.model;

import java.io.Serializable;
import java.util.List;

/**
 * One hotel of a search result, priced for the searched stay: realPrice is the mean price of a
 * night, totalPrice that of all the nights; where it is (geoList), what the list adds
 * (hotelAddInfo) and whether it sells rooms by the hour (hourRoomFlag 1). bizType 2 is a hotel
 * abroad.
 */
public class HotelModel implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String zone;
    private String address;
    private String commonScore;
    private double realPrice;
    private double totalPrice;
    private String hotelId;
    private String cityId;
    private int hotelStar;
    private List<GeoItemModel> geoList;
    private int hourRoomFlag;
    private int hotelIndex;
    private String logo;
    private String bigLogo;
    private int bizType;
    private String hotelStarType;
    private List<String> commonTagList;
    private HotelAddInfoModel hotelAddInfo;
    private HotelModel.PriceInfo priceInfo;
    private String traceData;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getZone() {
        return zone;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCommonScore() {
        return commonScore;
    }

    public void setCommonScore(String commonScore) {
        this.commonScore = commonScore;
    }

    public double getRealPrice() {
        return realPrice;
    }

    public void setRealPrice(double realPrice) {
        this.realPrice = realPrice;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getHotelId() {
        return hotelId;
    }

    public void setHotelId(String hotelId) {
        this.hotelId = hotelId;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public int getHotelStar() {
        return hotelStar;
    }

    public void setHotelStar(int hotelStar) {
        this.hotelStar = hotelStar;
    }

    public List<GeoItemModel> getGeoList() {
        return geoList;
    }

    public void setGeoList(List<GeoItemModel> geoList) {
        this.geoList = geoList;
    }

    public int getHourRoomFlag() {
        return hourRoomFlag;
    }

    public void setHourRoomFlag(int hourRoomFlag) {
        this.hourRoomFlag = hourRoomFlag;
    }

    public int getHotelIndex() {
        return hotelIndex;
    }

    public void setHotelIndex(int hotelIndex) {
        this.hotelIndex = hotelIndex;
    }

    /** A room sold by the hour. */
    public boolean isHourRoom() {
        return hourRoomFlag == 1;
    }

    /** The hotel's position in map coordinates (the geo item of type 3), null when it has none. */
    public GeoItemModel gaodeGeo() {
        if (geoList != null) {
            for (GeoItemModel geo : geoList) {
                if (geo.getType() == 3) {
                    return geo;
                }
            }
        }
        return null;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getBigLogo() {
        return bigLogo;
    }

    public void setBigLogo(String bigLogo) {
        this.bigLogo = bigLogo;
    }

    public int getBizType() {
        return bizType;
    }

    public void setBizType(int bizType) {
        this.bizType = bizType;
    }

    public String getHotelStarType() {
        return hotelStarType;
    }

    public void setHotelStarType(String hotelStarType) {
        this.hotelStarType = hotelStarType;
    }

    public List<String> getCommonTagList() {
        return commonTagList;
    }

    public void setCommonTagList(List<String> commonTagList) {
        this.commonTagList = commonTagList;
    }

    /** The comment count, remark and distance of the list's hotel (its add info). */
    public int getCommentNum() {
        return hotelAddInfo == null ? 0 : hotelAddInfo.getCommentNum();
    }

    public String getCommentRemark() {
        return hotelAddInfo == null ? null : hotelAddInfo.getCommentRemark();
    }

    public String getDistanceRemak() {
        return hotelAddInfo == null ? null : hotelAddInfo.getDistanceRemark();
    }

    public HotelAddInfoModel getHotelAddInfo() {
        return hotelAddInfo;
    }

    public void setHotelAddInfo(HotelAddInfoModel hotelAddInfo) {
        this.hotelAddInfo = hotelAddInfo;
    }

    public HotelModel.PriceInfo getPriceInfo() {
        return priceInfo;
    }

    public void setPriceInfo(HotelModel.PriceInfo priceInfo) {
        this.priceInfo = priceInfo;
    }

    public String getTraceData() {
        return traceData;
    }

    public void setTraceData(String traceData) {
        this.traceData = traceData;
    }

    /** A copy of this hotel, to be changed (as an hour-room search) without changing it. */
    @Override
    public HotelModel clone() {
        try {
            return (HotelModel) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    /** The price of a hotel's night: what is paid and what it was before discounts. */
    public static class PriceInfo implements Serializable {

        private static final long serialVersionUID = 1L;

        private double salePrice;
        private double originPrice;
        private double discountPrice;

        public double getSalePrice() {
            return salePrice;
        }

        public void setSalePrice(double salePrice) {
            this.salePrice = salePrice;
        }

        public double getOriginPrice() {
            return originPrice;
        }

        public void setOriginPrice(double originPrice) {
            this.originPrice = originPrice;
        }

        /** The price before a flash sale's discount (0: none shown). */
        public double getDiscountPrice() {
            return discountPrice;
        }

        public void setDiscountPrice(double discountPrice) {
            this.discountPrice = discountPrice;
        }
    }

    /** 1: the row is a coupon tip, not a hotel. */
    private int itemType;
    private CouponTipPackage couponTipPackage;

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public CouponTipPackage getCouponTipPackage() {
        return couponTipPackage;
    }

    public void setCouponTipPackage(CouponTipPackage couponTipPackage) {
        this.couponTipPackage = couponTipPackage;
    }

    /** A coupon offered among the hotels; a tap runs its jumpUrl. */
    public static class CouponTipPackage implements Serializable {
        private String jumpUrl;

        public String getJumpUrl() {
            return jumpUrl;
        }

        public void setJumpUrl(String jumpUrl) {
            this.jumpUrl = jumpUrl;
        }
    }
}
