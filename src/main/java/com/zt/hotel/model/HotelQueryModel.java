package com.zt.hotel.model;

import com.alibaba.fastjson.JSON;
import com.zt.hotel.filter.HotelCommonFilterData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A hotel search: the city, the stay (check-in and check-out dates, yyyy-MM-dd; the check-in shown
 * may be the day before the one asked, for a night that starts after midnight) and an optional
 * keyword (hotel name, area or address). hotelType: 1 at home, 2 abroad, 7 rooms by the hour.
 */
public class HotelQueryModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String cityName;
    private String checkInDate;
    private String checkOutDate;
    private String cityId;
    private String disPlayCheckInDate;
    private int hotelType;
    private int specialChannel;
    private int contrl;
    private String keyWord;
    private String source;
    private int cityType;
    private int groupId;
    private long queryTimeMillis;
    private int timeZone;
    private ArrayList<HotelCommonFilterData> queryFilterList;
    private boolean sameCityFlag;

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCheckInDate() {
        return checkInDate;
    }

    public void setCheckInDate(String checkInDate) {
        this.checkInDate = checkInDate;
    }

    public String getCheckOutDate() {
        return checkOutDate;
    }

    public void setCheckOutDate(String checkOutDate) {
        this.checkOutDate = checkOutDate;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getDisPlayCheckInDate() {
        return disPlayCheckInDate;
    }

    public void setDisPlayCheckInDate(String disPlayCheckInDate) {
        this.disPlayCheckInDate = disPlayCheckInDate;
    }

    public int getHotelType() {
        return hotelType;
    }

    public void setHotelType(int hotelType) {
        this.hotelType = hotelType;
    }

    public int getSpecialChannel() {
        return specialChannel;
    }

    public void setSpecialChannel(int specialChannel) {
        this.specialChannel = specialChannel;
    }

    public int getContrl() {
        return contrl;
    }

    public void setContrl(int contrl) {
        this.contrl = contrl;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public int getCityType() {
        return cityType;
    }

    public void setCityType(int cityType) {
        this.cityType = cityType;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public long getQueryTimeMillis() {
        return queryTimeMillis;
    }

    public void setQueryTimeMillis(long queryTimeMillis) {
        this.queryTimeMillis = queryTimeMillis;
    }

    public int getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(int timeZone) {
        this.timeZone = timeZone;
    }

    public ArrayList<HotelCommonFilterData> getQueryFilterList() {
        return queryFilterList;
    }

    public void setQueryFilterList(ArrayList<HotelCommonFilterData> queryFilterList) {
        this.queryFilterList = queryFilterList;
    }

    /** Whether the search is in the city the user is in (asked of the recommendations). */
    public boolean getSameCityFlag() {
        return sameCityFlag;
    }

    public void setSameCityFlag(boolean sameCityFlag) {
        this.sameCityFlag = sameCityFlag;
    }

    /** A copy of the search and all it holds, to be changed on its own. */
    public HotelQueryModel deepClone() {
        return JSON.parseObject(JSON.toJSONString(this), HotelQueryModel.class);
    }

    /* The conditions of a hotel list search (the store home of a hotel group...). */

    private List<HotelQueryTypeModel> queryHotelList = new ArrayList<>();
    private int index;
    private int districtId;
    private int orderBy;
    private int desc;
    private double lat;
    private double lon;
    private int queryBitMap;
    private int userSelect;
    private List<String> facilityList;

    /** The condition of the item type (10 the hotel group, 3 a brand...), or null. */
    public HotelQueryTypeModel getQueryTypeModel(int itemType) {
        for (HotelQueryTypeModel model : queryHotelList) {
            if (model.getItemType() == itemType) {
                return model;
            }
        }
        return null;
    }

    /** Adds the condition in place of the one of its item type. */
    public void addQueryTypeModel(HotelQueryTypeModel model) {
        removeQueryTypeModel(model.getItemType());
        queryHotelList.add(model);
    }

    public void removeQueryTypeModel(int itemType) {
        for (int i = queryHotelList.size() - 1; i >= 0; i--) {
            if (queryHotelList.get(i).getItemType() == itemType) {
                queryHotelList.remove(i);
            }
        }
    }

    public List<HotelQueryTypeModel> getQueryHotelList() {
        return queryHotelList;
    }

    public void setQueryHotelList(List<HotelQueryTypeModel> queryHotelList) {
        this.queryHotelList = queryHotelList == null ? new ArrayList<HotelQueryTypeModel>() : queryHotelList;
    }

    /** The page (from 1) of the list asked. */
    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getDistrictId() {
        return districtId;
    }

    public void setDistrictId(int districtId) {
        this.districtId = districtId;
    }

    /** The order of the list: 0 recommended, 1 price, 3 score, 4 distance; desc 1 from the highest. */
    public int getOrderBy() {
        return orderBy;
    }

    public void setOrderBy(int orderBy) {
        this.orderBy = orderBy;
    }

    public int getDesc() {
        return desc;
    }

    public void setDesc(int desc) {
        this.desc = desc;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public int getQueryBitMap() {
        return queryBitMap;
    }

    public void setQueryBitMap(int queryBitMap) {
        this.queryBitMap = queryBitMap;
    }

    public int getUserSelect() {
        return userSelect;
    }

    public void setUserSelect(int userSelect) {
        this.userSelect = userSelect;
    }

    public List<String> getFacilityList() {
        return facilityList;
    }

    public void setFacilityList(List<String> facilityList) {
        this.facilityList = facilityList;
    }
}
