package global.zt.flight.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * An international flight search: cabin grade, passengers, trip type (0 one way, 1 round trip),
 * the legs and the number of the leg being chosen.
 */
public class GlobalFlightQuery implements Serializable {

    private static final long serialVersionUID = 1L;

    private int cabinGrade;
    private int adultCount;
    private int childCount;
    private int tripType;
    private int tripSegmentNo;
    private List<GlobalQuerySegment> segmentList;
    /** The tokens the search of a later leg carries: the search, the leg chosen, its vendors, a search in parts. */
    private String searchCriteriaToken;
    private String routeSearchToken;
    private List<GlobalVendorSearch> searchInfoList;
    private String partitionSearchToken;

    public int getCabinGrade() {
        return cabinGrade;
    }

    public void setCabinGrade(int cabinGrade) {
        this.cabinGrade = cabinGrade;
    }

    public int getAdultCount() {
        return adultCount;
    }

    public void setAdultCount(int adultCount) {
        this.adultCount = adultCount;
    }

    public int getChildCount() {
        return childCount;
    }

    public void setChildCount(int childCount) {
        this.childCount = childCount;
    }

    public int getTripType() {
        return tripType;
    }

    public void setTripType(int tripType) {
        this.tripType = tripType;
    }

    public int getTripSegmentNo() {
        return tripSegmentNo;
    }

    public void setTripSegmentNo(int tripSegmentNo) {
        this.tripSegmentNo = tripSegmentNo;
    }

    public List<GlobalQuerySegment> getSegmentList() {
        return segmentList;
    }

    public void setSegmentList(List<GlobalQuerySegment> segmentList) {
        this.segmentList = segmentList;
    }

    public String getSearchCriteriaToken() {
        return searchCriteriaToken;
    }

    public void setSearchCriteriaToken(String searchCriteriaToken) {
        this.searchCriteriaToken = searchCriteriaToken;
    }

    public String getRouteSearchToken() {
        return routeSearchToken;
    }

    public void setRouteSearchToken(String routeSearchToken) {
        this.routeSearchToken = routeSearchToken;
    }

    public List<GlobalVendorSearch> getSearchInfoList() {
        return searchInfoList;
    }

    public void setSearchInfoList(List<GlobalVendorSearch> searchInfoList) {
        this.searchInfoList = searchInfoList;
    }

    public String getPartitionSearchToken() {
        return partitionSearchToken;
    }

    public void setPartitionSearchToken(String partitionSearchToken) {
        this.partitionSearchToken = partitionSearchToken;
    }

    /** The leg being chosen (tripSegmentNo counts from 1). */
    @JSONField(serialize = false)
    public GlobalQuerySegment getCurrentSegment() {
        return segmentList.get(Math.max(0, Math.min(tripSegmentNo, segmentList.size()) - 1));
    }

    /** Whether the leg being chosen is the trip's last. */
    @JSONField(serialize = false)
    public boolean isLastRouteIndex() {
        return tripSegmentNo >= segmentList.size();
    }

    /** A copy that changes without changing this search. */
    public GlobalFlightQuery deepClone() {
        return JSON.parseObject(JSON.toJSONString(this), GlobalFlightQuery.class);
    }

    /** The same trip searched again from its first leg, the tokens of this search dropped. */
    @JSONField(serialize = false)
    public GlobalFlightQuery getGlobalReQueryModel() {
        GlobalFlightQuery query = deepClone();
        query.setTripSegmentNo(1);
        query.setSearchCriteriaToken(null);
        query.setRouteSearchToken(null);
        query.setSearchInfoList(null);
        query.setPartitionSearchToken(null);
        return query;
    }
}
