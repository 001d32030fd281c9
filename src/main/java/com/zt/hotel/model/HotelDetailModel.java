/*
 * Holds everything shown about one hotel as plain values: its identity and star rating, its
 * location with geo points and traffic list, its comment score and tags, its phones, ranking tags,
 * promotions and policies, and the user's favorite and price-watch state. It has no logic; each
 * field is set and read through its own getter and setter, and the nested ExtraInfo adds the brand
 * id and name. Lists and nested objects are returned as stored, so changes made through a getter
 * reach this model.
 */
package com.zt.hotel.model;

import com.zt.base.model.KeyValueModel;
import com.zt.base.model.PublicNoticeModel;

import java.io.Serializable;
import java.util.List;

/**
 * The detail of one hotel: what it is (name, star, type 5 abroad), where (address, zone, geoList,
 * how to get there), what guests say, its phones, rankings and promotions, and whether the user
 * keeps it (favoriteFlag) or watches its price (monitorFlag: it can be watched, monitorState 1: it is).
 */
public class HotelDetailModel implements Serializable {

    /**
     * Fixed at 1L, so adding or retyping any of these fields leaves the number unchanged.
     * Serialized detail objects written before such a change are still accepted and may then fail
     * to read or come back with default values.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The hotel id is text, matching the hotelId that HotelCommentGroupRequest sends, while cityId
     * is an int.
     */
    private String hotelId;
    private int cityId;
    private String name;
    /**
     * The accessors keep the field's spelling, geteName and seteName, so callers must use exactly
     * those names.
     */
    private String eName;
    /**
     * A plain int with no named constants. An unset value reads 0, which is not the abroad value.
     */
    private int type;
    /**
     * The star rating as display text sits beside starLevel as a number. The two are set
     * separately, and nothing keeps them in step.
     */
    private String star;
    private int starLevel;
    /**
     * The accessors are getrStarLogo and setrStarLogo, keeping the lower-case r of the field name.
     */
    private String rStarLogo;
    private String address;
    private String zone;
    /**
     * A list rather than one point, so a hotel can carry more than one coordinate entry; it is
     * null when unset.
     */
    private List<GeoItemModel> geoList;
    private String logoUrl;
    /**
     * The score is kept as text, so its format is whatever the sender wrote. commentNum is the
     * only numeric field among the comment values.
     */
    private String commonScore;
    private String commentRemark;
    private int commentNum;
    private String commentMarketing;
    /**
     * Uses the same word-and-count type that HotelCommentGroupResultModel uses for its tagList.
     */
    private List<HotelCommentInfoModel> commentInfoList;
    private List<String> commonTagList;
    private List<HotelRecommendTagModel> recommendTagList;
    private String openYear;
    private String fitmentYear;
    private String onlineRemark;
    /**
     * topHotelFlag and the two topHotelInfo fields are independent, so the flag can be true while
     * either info object is null.
     */
    private boolean topHotelFlag;
    private HotelRecommendTagModel topHotelInfo;
    private HotelRecommendTagModel topHotelInfoV2;
    /**
     * Ways to reach the hotel, each a HotelPlaceModel, kept in the order set.
     */
    private List<HotelPlaceModel> hotelTrafficList;
    private List<HotelTelephoneModel> hotelTelePhoneList;
    /**
     * monitorFlag and monitorState are set separately, and no setter checks one against the other.
     * The flag may therefore be false while the state holds any int.
     */
    private boolean monitorFlag;
    private int monitorState;
    private boolean favoriteFlag;
    /**
     * PublicNoticeModel here and KeyValueModel in policyList come from the shared base packages,
     * not from this model package.
     */
    private PublicNoticeModel bargainInfo;
    /**
     * Kept in the order set; each entry carries its own reducePrice as a double.
     */
    private List<HotelDetailCouponActModel> actInfo;
    private String zoneIncentive;
    /**
     * Stays null until set, so getHotelExtraInfo().getBrandId() must only be called after a null
     * check.
     */
    private HotelDetailModel.ExtraInfo hotelExtraInfo;
    /**
     * The accessors are getCName and setCName with a capital C, unlike geteName. JavaBeans
     * introspection keeps two leading capitals, so tools that derive names from getters see the
     * property as CName rather than cName.
     */
    private String cName;
    private String groupTagUrl;
    private List<KeyValueModel> policyList;

    /** The name of the hotel's city. */
    public String getCName() {
        return cName;
    }

    public void setCName(String cName) {
        this.cName = cName;
    }

    /** The hotel group's official tag. */
    public String getGroupTagUrl() {
        return groupTagUrl;
    }

    public void setGroupTagUrl(String groupTagUrl) {
        this.groupTagUrl = groupTagUrl;
    }

    public List<KeyValueModel> getPolicyList() {
        return policyList;
    }

    public void setPolicyList(List<KeyValueModel> policyList) {
        this.policyList = policyList;
    }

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String geteName() {
        return eName;
    }

    public void seteName(String eName) {
        this.eName = eName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getStar() {
        return star;
    }

    public void setStar(String star) {
        this.star = star;
    }

    public int getStarLevel() {
        return starLevel;
    }

    public void setStarLevel(int starLevel) {
        this.starLevel = starLevel;
    }

    public String getrStarLogo() {
        return rStarLogo;
    }

    public void setrStarLogo(String rStarLogo) {
        this.rStarLogo = rStarLogo;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getZone() {
        return zone;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    public List<GeoItemModel> getGeoList() {
        return geoList;
    }

    public void setGeoList(List<GeoItemModel> geoList) {
        this.geoList = geoList;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getCommonScore() {
        return commonScore;
    }

    public void setCommonScore(String commonScore) {
        this.commonScore = commonScore;
    }

    public String getCommentRemark() {
        return commentRemark;
    }

    public void setCommentRemark(String commentRemark) {
        this.commentRemark = commentRemark;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public String getCommentMarketing() {
        return commentMarketing;
    }

    public void setCommentMarketing(String commentMarketing) {
        this.commentMarketing = commentMarketing;
    }

    public List<HotelCommentInfoModel> getCommentInfoList() {
        return commentInfoList;
    }

    public void setCommentInfoList(List<HotelCommentInfoModel> commentInfoList) {
        this.commentInfoList = commentInfoList;
    }

    public List<String> getCommonTagList() {
        return commonTagList;
    }

    public void setCommonTagList(List<String> commonTagList) {
        this.commonTagList = commonTagList;
    }

    public List<HotelRecommendTagModel> getRecommendTagList() {
        return recommendTagList;
    }

    public void setRecommendTagList(List<HotelRecommendTagModel> recommendTagList) {
        this.recommendTagList = recommendTagList;
    }

    public String getOpenYear() {
        return openYear;
    }

    public void setOpenYear(String openYear) {
        this.openYear = openYear;
    }

    public String getFitmentYear() {
        return fitmentYear;
    }

    public void setFitmentYear(String fitmentYear) {
        this.fitmentYear = fitmentYear;
    }

    public String getOnlineRemark() {
        return onlineRemark;
    }

    public void setOnlineRemark(String onlineRemark) {
        this.onlineRemark = onlineRemark;
    }

    public boolean isTopHotelFlag() {
        return topHotelFlag;
    }

    public void setTopHotelFlag(boolean topHotelFlag) {
        this.topHotelFlag = topHotelFlag;
    }

    public HotelRecommendTagModel getTopHotelInfo() {
        return topHotelInfo;
    }

    public void setTopHotelInfo(HotelRecommendTagModel topHotelInfo) {
        this.topHotelInfo = topHotelInfo;
    }

    public HotelRecommendTagModel getTopHotelInfoV2() {
        return topHotelInfoV2;
    }

    public void setTopHotelInfoV2(HotelRecommendTagModel topHotelInfoV2) {
        this.topHotelInfoV2 = topHotelInfoV2;
    }

    public List<HotelPlaceModel> getHotelTrafficList() {
        return hotelTrafficList;
    }

    public void setHotelTrafficList(List<HotelPlaceModel> hotelTrafficList) {
        this.hotelTrafficList = hotelTrafficList;
    }

    public List<HotelTelephoneModel> getHotelTelePhoneList() {
        return hotelTelePhoneList;
    }

    public void setHotelTelePhoneList(List<HotelTelephoneModel> hotelTelePhoneList) {
        this.hotelTelePhoneList = hotelTelePhoneList;
    }

    public boolean isMonitorFlag() {
        return monitorFlag;
    }

    public void setMonitorFlag(boolean monitorFlag) {
        this.monitorFlag = monitorFlag;
    }

    public int getMonitorState() {
        return monitorState;
    }

    public void setMonitorState(int monitorState) {
        this.monitorState = monitorState;
    }

    public boolean isFavoriteFlag() {
        return favoriteFlag;
    }

    public void setFavoriteFlag(boolean favoriteFlag) {
        this.favoriteFlag = favoriteFlag;
    }

    public PublicNoticeModel getBargainInfo() {
        return bargainInfo;
    }

    public void setBargainInfo(PublicNoticeModel bargainInfo) {
        this.bargainInfo = bargainInfo;
    }

    public List<HotelDetailCouponActModel> getActInfo() {
        return actInfo;
    }

    public void setActInfo(List<HotelDetailCouponActModel> actInfo) {
        this.actInfo = actInfo;
    }

    public String getZoneIncentive() {
        return zoneIncentive;
    }

    public void setZoneIncentive(String zoneIncentive) {
        this.zoneIncentive = zoneIncentive;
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

        /**
         * An int that reads 0 when unset, so in this class a brand id of 0 cannot be told apart
         * from a missing brand.
         */
        private int brandId;
        private String brandName;

        public String getBrandName() {
            return brandName;
        }

        public void setBrandName(String brandName) {
            this.brandName = brandName;
        }

        public int getBrandId() {
            return brandId;
        }

        public void setBrandId(int brandId) {
            this.brandId = brandId;
        }
    }
}
