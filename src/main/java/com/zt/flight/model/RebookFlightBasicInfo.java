/*
 * Carries one rebooking candidate flight: its cities, airports, flight number, airline, times and
 * duration, cabin grade, and the rebooking rules in plain text, itemised and structured form. It
 * is filled through setters and read through getters. The two cabin getters are the only logic:
 * they derive a cabin code and a cabin name from the stored classGrade instead of keeping separate
 * fields, so setting classGrade is enough to change both.
 */
package com.zt.flight.model;

import com.zt.base.model.flight.FlightRescheduleRule;
import com.zt.base.model.flight.RescheduleRefundRemarkItem;

import java.io.Serializable;

/**
 * 改签回参：改签航班信息
 */
public class RebookFlightBasicInfo implements Serializable {
	/**
	 * Fixed serialization id, so serialized instances stay readable while it is unchanged.
	 */
	private static final long serialVersionUID = 1L;

	/** 航班及舱位基本信息 */
	private String departCityCode;
	/**
	 * City and airport pairs are independent fields; nothing here checks that a port belongs to
	 * its city.
	 */
	private String departCityName;
	private String arriveCityCode;
	private String arriveCityName;
	private String departPortCode;
	private String departPortName;
	private String arrivePortCode;
	private String arrivePortName;

	private String flightNo;

	private String airLineCode;
	private String airLineName;
	private String airlineLogoUrl;
	/**
	 * Takeoff, arrival and cost times are kept as display strings and are not parsed or checked
	 * against each other here.
	 */
	private String takeoffTime;
	private String arrivalTime;
	private String costTime;
	/**
	 * Numeric duration kept beside the costTime string; the two are set separately and are not
	 * kept in step by this class.
	 */
	private int costTimeInMinutes;

	/** 舱位信息 */
	private int classGrade; // 0：经济舱，1：超级经济舱，2：公务舱，3：头等舱，9：公务/头等舱

	/** 改签规则 */
	private String rescheduleRefundRemark;
	/**
	 * Itemised form of the rebooking remark, set and read separately from the plain
	 * rescheduleRefundRemark string.
	 */
	private RescheduleRefundRemarkItem rescheduleRefundRemarkV2;

	/** 结构化的改签规则 */
	private FlightRescheduleRule rebookRule;

	/**
	 * Maps classGrade to a one- or two-letter cabin code. For example grade 2 gives "C" and grade
	 * 9 gives "CF". Any grade outside 0, 1, 2, 3 and 9, including an unset field that defaults to
	 * 0, falls back to "Y", the same code as grade 0.
	 */
	public String getCabinCode( ) {
        switch (classGrade) {
            case 0:
                return "Y";
            case 1:
                return "S";
            case 2:
                return "C";
            case 3:
                return "F";
            case 9:
                return "CF";
            default:
                return "Y";
        }
    }

    /**
     * Uses the same grade switch as getCabinCode but returns "" for unknown grades. So grade 5
     * yields code "Y" with an empty name, while grade 0 yields "Y" with the economy name; callers
     * can tell the two apart only by the name.
     */
    public String getCabinName( ) {
        switch (classGrade) {
            case 0:
                return "经济舱";
            case 1:
                return "超级经济舱";
            case 2:
                return "公务舱";
            case 3:
                return "头等舱";
            case 9:
                return "公务舱/头等舱";
            default:
                return "";
        }
    }

	public String getArriveCityName() {
		return arriveCityName;
	}

	public void setArriveCityName( String arriveCityName ) {
		this.arriveCityName = arriveCityName;
	}

	public String getDepartCityName() {
		return departCityName;
	}

	public void setDepartCityName( String departCityName ) {
		this.departCityName = departCityName;
	}

	public String getDepartCityCode() {
		return departCityCode;
	}

	public void setDepartCityCode( String departCityCode ) {
		this.departCityCode = departCityCode;
	}

	public String getArriveCityCode() {
		return arriveCityCode;
	}

	public void setArriveCityCode( String arriveCityCode ) {
		this.arriveCityCode = arriveCityCode;
	}

	public String getArrivePortCode() {
		return arrivePortCode;
	}

	public void setArrivePortCode( String arrivePortCode ) {
		this.arrivePortCode = arrivePortCode;
	}

	public String getDepartPortCode() {
		return departPortCode;
	}

	public void setDepartPortCode( String departPortCode ) {
		this.departPortCode = departPortCode;
	}

	public String getDepartPortName() {
		return departPortName;
	}

	public void setDepartPortName( String departPortName ) {
		this.departPortName = departPortName;
	}

	public String getArrivePortName() {
		return arrivePortName;
	}

	public void setArrivePortName( String arrivePortName ) {
		this.arrivePortName = arrivePortName;
	}

	public String getFlightNo() {
		return this.flightNo;
	}

	public void setFlightNo( String flightNo ) {
		this.flightNo = flightNo;
	}

	public String getAirLineCode() {
		return this.airLineCode;
	}

	public void setAirLineCode( String airLineCode ) {
		this.airLineCode = airLineCode;
	}

	public String getAirlineLogoUrl() {
		return this.airlineLogoUrl;
	}

	public void setAirlineLogoUrl( String airlineLogoUrl ) {
		this.airlineLogoUrl = airlineLogoUrl;
	}

	public String getAirLineName() {
		return this.airLineName;
	}

	public void setAirLineName( String airLineName ) {
		this.airLineName = airLineName;
	}

	public String getTakeoffTime() {
		return this.takeoffTime;
	}

	public void setTakeoffTime( String takeoffTime ) {
		this.takeoffTime = takeoffTime;
	}

	public String getArrivalTime() {
		return this.arrivalTime;
	}

	public void setArrivalTime( String arrivalTime ) {
		this.arrivalTime = arrivalTime;
	}

	public int getClassGrade() {
		return this.classGrade;
	}

	/**
	 * Accepts any int without checks; values outside the switch cases only show up as defaults in
	 * the two cabin getters.
	 */
	public void setClassGrade( int classGrade ) {
		this.classGrade = classGrade;
	}

	public String getCostTime() {
		return this.costTime;
	}

	public void setCostTime( String costTime ) {
		this.costTime = costTime;
	}

	public int getCostTimeInMinutes() {
		return this.costTimeInMinutes;
	}

	public void setCostTimeInMinutes( int costTimeInMinutes ) {
		this.costTimeInMinutes = costTimeInMinutes;
	}

	public String getRescheduleRefundRemark() {
		return rescheduleRefundRemark;
	}

	public void setRescheduleRefundRemark( String rescheduleRefundRemark ) {
		this.rescheduleRefundRemark = rescheduleRefundRemark;
	}

	public RescheduleRefundRemarkItem getRescheduleRefundRemarkV2() {
		return rescheduleRefundRemarkV2;
	}

	public void setRescheduleRefundRemarkV2( RescheduleRefundRemarkItem rescheduleRefundRemarkV2 ) {
		this.rescheduleRefundRemarkV2 = rescheduleRefundRemarkV2;
	}

	public FlightRescheduleRule getRebookRule() {
		return rebookRule;
	}

    /**
     * Structured rebooking rule, stored beside the two remark forms and set independently of them.
     */
    public void setRebookRule(FlightRescheduleRule rebookRule) {
        this.rebookRule = rebookRule;
    }
}
