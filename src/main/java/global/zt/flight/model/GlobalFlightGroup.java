/*
 * Models one bookable itinerary option: the ordered flights of a segment, the fare policy that
 * prices them, travel time, transfer cities and tags. The derived getters read the first flight
 * for airline, departure airport and date, and the last flight for arrival. They fall back to
 * empty strings or new empty airports. @JSONField(serialize = false) keeps these derived values
 * out of fastjson output. The change and shared checks walk the whole flight list, and
 * hasHigherClass reads the policy's grades.
 */
package global.zt.flight.model;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.zt.base.utils.DateUtil;
import com.zt.base.utils.PubFun;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

/**
 * 
 * 航班组
 * 
 *
 */
public class GlobalFlightGroup implements Serializable{
	private static final long serialVersionUID = 1L;
    /***
	 * 航段序号
	 */
	private int segmentNo;
	/**
	 * 分组政策信息
	 */
	private FlightPolicy policyInfo;
	/**
	 * 航班信息
	 */
	private List<GlobalFlight> flightList;
	/**
	 * 旅程时间信息
	 */
	private GlobalTravelTime travelTime;
	/**
	 * 换乘城市
	 */
	private List<GlobalChangeCity> changeCityList;
	/**
	 * 该商品所含有的tag信息
	 */
	private List<TagAreasetInfo> areasetInfos;

	/**
	 * 标签
	 */
	private String tag;
	/**
	 * 标签链接
	 */
	private String tagUrl;

	/**
	 * 获取航空公司名字
	 *
	 * @return 航空公司名
	 */
	@JSONField(serialize = false)
    public String getAirlineName(){
        // Reads the first flight only; an empty list or a missing basicInfo gives an empty string.
        return !PubFun.isEmpty(flightList) ? flightList.get(0).getBasicInfo()!=null ? flightList.get(0).getBasicInfo().getAirlineShortName() : "":"";
    }

	/**
	 * 获取出发机场
	 *
	 * @return 出发机场
	 */
    @JSONField(serialize = false)
    public GlobalAirport getDepartAirport() {
        // Never returns null: with no flights, or no airport info on the first flight, it returns
        // a new empty GlobalAirport.
        return PubFun.isEmpty(flightList) ? new GlobalAirport() : (flightList.get(0).getDepartAirportInfo()!= null ? flightList.get(0).getDepartAirportInfo() : new GlobalAirport());
    }

	/**
	 * 获取抵达机场
	 *
	 * @return 抵达机场
	 */
    @JSONField(serialize = false)
    public GlobalAirport getArriveAirport() {
        // Uses the same fallback as getDepartAirport but reads the last flight, so a connecting
        // trip ends at its final airport.
        return PubFun.isEmpty(flightList) ? new GlobalAirport() : (flightList.get(flightList.size()-1).getArriveAirportInfo()!= null ? flightList.get(flightList.size()-1).getArriveAirportInfo() : new GlobalAirport());
    }

	/**
	 * 获取出发时间
	 *
	 * @return 出发时间
	 */
    @JSONField(serialize = false)
    public String getDepartDate() {
        return !PubFun.isEmpty(flightList) ? flightList.get(0).getDateInfo()!=null ? flightList.get(0).getDateInfo().getDepartDate() : "":"";
    }

	/**
	 * 获取抵达时间
	 *
	 * @return 抵达时间
	 */
    @JSONField(serialize = false)
    public String getArriveDate() {
        // Returns the last flight's arrive date, or an empty string when there are no flights or
        // no dateInfo.
        return !PubFun.isEmpty(flightList) ? flightList.get(flightList.size()-1).getDateInfo() !=null ? flightList.get(flightList.size()-1).getDateInfo().getArriveDate() :"" : "";
    }

	/**
	 * 获取飞行时间
	 *
	 * @return 飞行时间
	 */
    @JSONField(serialize = false)
    public String getCostTime(){
		// Formats the trip's duration through DateUtil; returns an empty string when travelTime is
		// null.
		return travelTime!=null ? DateUtil.getTimeDesCHByMins2(travelTime.getDuration()) : "";
    }

	/**
	 * 是否需要更换航司
	 *
	 * @return 是否需要更换航司
	 */

	@JSONField(serialize = false)
	public boolean isNeedChangeAirline(){
		// Compares each later flight's airline short name with the first flight's and stops at the
		// first difference, so CA, CA, MU gives true. A single flight gives false. Unlike
		// getAirlineName, this needs basicInfo on every flight.
		boolean isNeed = false;
		if(!PubFun.isEmpty(flightList)){
			String code = flightList.get(0).getBasicInfo().getAirlineShortName();
			for (int i = 1; i < flightList.size(); i++) {
				if(!TextUtils.equals(code,flightList.get(i).getBasicInfo().getAirlineShortName())){
					isNeed = true;
					break;
				}
			}
		}
		return isNeed;
	}

	/**
	 * 是否需要更换机型
	 *
	 * @return 是否需要更换机型
	 */
	@JSONField(serialize = false)
	public boolean isNeedChangeCraft(){
		// Walks the flights the same way as isNeedChangeAirline, over craft display strings; every
		// flight needs craftInfo.
		boolean isNeed = false;
		if(!PubFun.isEmpty(flightList)){
			String code = flightList.get(0).getCraftInfo().getCraftDisplayStr();
			for (int i = 1; i < flightList.size(); i++) {
				if(!TextUtils.equals(code,flightList.get(i).getCraftInfo().getCraftDisplayStr())){
					isNeed = true;
					break;
				}
			}
		}
		return isNeed;
	}

	/**
	 * 是否是共享航班
	 *
	 * @return  是否是共享航班
	 */
	@JSONField(serialize = false)
	public boolean isSharedFlight(){
		// Returns true as soon as any flight is marked shared; every flight needs basicInfo.
		boolean isShared = false;
		if(!PubFun.isEmpty(flightList)){
			for (int i = 0; i < flightList.size(); i++) {
				if(flightList.get(i).getBasicInfo().getIsShared()){
					isShared = true;
					break;
				}
			}
		}
		return isShared;
	}

	/**
	 * 是否有更高舱位
	 *
	 * @return 是否有更高舱位
	 */
	public boolean hasHigherClass() {
		// Returns true when any grade is above 1. Grades [1, 2] therefore count as economy in
		// FlightPolicy.isEconomy and as higher class here. policyInfo must be non-null.
		boolean isHigher = false;
		if(!PubFun.isEmpty(policyInfo.getGrades())){
			for (int i = 0; i < policyInfo.getGrades().size(); i++) {
				if(policyInfo.getGrades().get(i).getClassGrade()>1){
					isHigher = true;
				}
			}
		}
		return isHigher;
	}
	public int getSegmentNo() {
		return segmentNo;
	}
	public void setSegmentNo(int segmentNo) {
		this.segmentNo = segmentNo;
	}
	public FlightPolicy getPolicyInfo() {
		return policyInfo;
	}
	public void setPolicyInfo(FlightPolicy policyInfo) {
		this.policyInfo = policyInfo;
	}
	public List<GlobalFlight> getFlightList() {
		// A null list reads as the shared immutable Collections.EMPTY_LIST. Callers can iterate
		// without a null check but cannot add to it. The derived getters above read the field
		// directly.
		return flightList==null? Collections.EMPTY_LIST:flightList;
	}
	public void setFlightList(List<GlobalFlight> flightList) {
		this.flightList = flightList;
	}
	public GlobalTravelTime getTravelTime() {
		return travelTime;
	}
	public void setTravelTime(GlobalTravelTime travelTime) {
		this.travelTime = travelTime;
	}
	public List<GlobalChangeCity> getChangeCityList() {
		return changeCityList;
	}
	public void setChangeCityList(List<GlobalChangeCity> changeCityList) {
		this.changeCityList = changeCityList;
	}

	public List<TagAreasetInfo> getAreasetInfos() {
		return areasetInfos;
	}

	public void setAreasetInfos(List<TagAreasetInfo> areasetInfos) {
		this.areasetInfos = areasetInfos;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getTagUrl() {
		return tagUrl;
	}

	public void setTagUrl(String tagUrl) {
		this.tagUrl = tagUrl;
	}

}
