package global.zt.flight.model;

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
}
