/*
 * Holds one fare policy for a flight group: its cabin grades, vendor and sale type, prices for
 * each passenger type, averaged sale price, fare and tax, remarks and limits, plus the route token
 * and penalties key. The grades list drives isEconomy and getCabinName. Both pick the grade with
 * the smallest classGrade and read it, and GlobalFlightGroup.hasHigherClass scans the same list.
 * getPriceByType searches priceList by passenger type. The other members are plain accessors over
 * fields that the deserializer or caller fills in.
 */
package global.zt.flight.model;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * 机票政策
 *
 */
public class FlightPolicy implements Serializable{
	private static final long serialVersionUID = 1L;
	
	/**
	 * 舱位列表
	 */
	private List<GlobalFlightGrade> grades;
	/**
	 * 销售类型
	 */
	private String saleType;
	/**
	 * 供应商编码
	 */
	private String vendorCode;
	/**
	 * 子销售类型
	 */
	private String subSaleType;
	/**
	 * 票面余位数
	 */
	private int quantity;
	/**
	 * 政策基础信息列表
	 */
	private List<GlobalVendorSearch> searchInfoList;
	/**
	 * 航线唯一标识
	 */
	private String routeSearchToken;
	/**
	 * 渠道名称
	 */
	private String channel;
	/**
	 * 退改签查询key
	 */
	private String penaltiesKey;
	/**
	 * 政策价格列表
	 */
	private List<GlobalFlightPrice> priceList;
	/**
	 * 平均销售价格
	 */
	private double avgSalePrice;
	/**
	 * 平均票面价格
	 */
	private double avgPrice;
	/**
	 * 平均税费
	 */
	private double avgTax;
	/**
	 * 政策附加说明
	 */
	private String policyRemark;
	/**
	 * 票价备注信息
	 */
	private List<GlobalFareRemark> fareRemarkInfo;
	/**
	 * 政策限制信息
	 */
	private GlobalSalePolicyLimit salePolicyInfo;
	/**
	 * 备注文本
	 */
	private String noteText;
	/**
	 * 是否存在退改签
	 */
	private boolean penaltySearch;
	/**
	 * 航司信息
	 */
	private List<GlobalAirline> airlineInfo;
	/**
	 * 是否是经济舱类型
	 *
	 * @return true 是经济舱 false 不是经济舱
	 */
	public boolean isEconomy() {
		// Picks the grade with the smallest classGrade, keeping the earliest on ties because the
		// test is a strict greater-than, then tests that value. Grades [2, 1, 3] give 1, so the
		// result is true; grades [2, 3] give 2, so it is false.
		boolean isE = false;
		if(null != grades && !grades.isEmpty()) {
			GlobalFlightGrade global = grades.get(0);
			// Starting at index 0 compares the first grade with itself, which changes nothing;
			// every grade is still checked once.
			for (int i = 0; i < grades.size(); i++) {
				if (global.getClassGrade() > grades.get(i).getClassGrade()) {
					global = grades.get(i);
				}
			}
			int w = global.getClassGrade();
			// 最低舱等为 0 或 1 时视为经济舱
			isE = w ==0 || w ==1;
		} else {
			// A policy with no grades, whether null or empty, counts as economy.
			isE = true;
		}
		return isE;
	}

	/**
	 * 获取舱位名称
	 *
	 * @return 舱位名称
	 */
	public String getCabinName(){
		// Uses the same smallest-classGrade pick as isEconomy but returns that grade's
		// displayClass; returns an empty string when there are no grades.
		String name = "";
		if(null != grades && !grades.isEmpty()) {
			GlobalFlightGrade global = grades.get(0);
			for (int i = 0; i < grades.size(); i++) {
				if (global.getClassGrade() > grades.get(i).getClassGrade()) {
					global = grades.get(i);
				}
			}
			name = global.getDisplayClass();
		}
		return name;
	}
	/**
	 * 获取价格
	 *
	 * @param passengerType 乘机人类型
	 * @return 机票价格
	 */
	public GlobalFlightPrice getPriceByType(int passengerType){
		// Scans the whole list without stopping, so when two prices share a passenger type the
		// last one wins. With no match the caller gets a fresh GlobalFlightPrice rather than null.
		// priceList must be set, since a null list throws here.
		GlobalFlightPrice flightPrice = new GlobalFlightPrice();
		for (int i = 0; i < priceList.size(); i++) {
			if(passengerType == priceList.get(i).getPassengerType()){
				flightPrice = priceList.get(i);
			}
		}
		return flightPrice;
	}

	// 是否隐藏，始终不隐藏
	public boolean isHidden() {
		return false;
	}
    	/**
    	 * Returned as stored and may be null; isEconomy, getCabinName and
    	 * GlobalFlightGroup.hasHigherClass all read this list.
    	 */
    	public List<GlobalFlightGrade> getGrades() {
		return grades;
	}

	public void setGrades(List<GlobalFlightGrade> grades) {
		this.grades = grades;
	}

	public String getSaleType() {
		return saleType;
	}

	public void setSaleType(String saleType) {
		this.saleType = saleType;
	}

	public String getVendorCode() {
		return vendorCode;
	}

	public void setVendorCode(String vendorCode) {
		this.vendorCode = vendorCode;
	}

	public String getSubSaleType() {
		return subSaleType;
	}

	public void setSubSaleType(String subSaleType) {
		this.subSaleType = subSaleType;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public String getClassDisplayRemark() {
		return classDisplayRemark;
	}

	public void setClassDisplayRemark(String classDisplayRemark) {
		this.classDisplayRemark = classDisplayRemark;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public List<GlobalVendorSearch> getSearchInfoList() {
		return searchInfoList;
	}

	public void setSearchInfoList(List<GlobalVendorSearch> searchInfoList) {
		this.searchInfoList = searchInfoList;
	}

	public String getRouteSearchToken() {
		return routeSearchToken;
	}

	public void setRouteSearchToken(String routeSearchToken) {
		this.routeSearchToken = routeSearchToken;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getPenaltiesKey() {
		return penaltiesKey;
	}

	public void setPenaltiesKey(String penaltiesKey) {
		this.penaltiesKey = penaltiesKey;
	}

	/**
	 * Returned as stored; getPriceByType needs it to be non-null.
	 */
	public List<GlobalFlightPrice> getPriceList() {
		return priceList;
	}

	public void setPriceList(List<GlobalFlightPrice> priceList) {
		this.priceList = priceList;
	}

	/**
	 * GlobalFlightListResponse reads this to find the lowest price, skipping values of zero or
	 * below.
	 */
	public double getAvgSalePrice() {
		return avgSalePrice;
	}

	public void setAvgSalePrice(double avgSalePrice) {
		this.avgSalePrice = avgSalePrice;
	}

	public double getAvgPrice() {
		return avgPrice;
	}

	public void setAvgPrice(double avgPrice) {
		this.avgPrice = avgPrice;
	}

	public double getAvgTax() {
		return avgTax;
	}

	public void setAvgTax(double avgTax) {
		this.avgTax = avgTax;
	}

	public List<GlobalFareRemark> getFareRemarkInfo() {
		return fareRemarkInfo;
	}

	public void setFareRemarkInfo(List<GlobalFareRemark> fareRemarkInfo) {
		this.fareRemarkInfo = fareRemarkInfo;
	}

	public GlobalSalePolicyLimit getSalePolicyInfo() {
		return salePolicyInfo;
	}

	public void setSalePolicyInfo(GlobalSalePolicyLimit salePolicyInfo) {
		this.salePolicyInfo = salePolicyInfo;
	}

	public String getNoteText() {
		return noteText;
	}

	public void setNoteText(String noteText) {
		this.noteText = noteText;
	}

	public boolean isPenaltySearch() {
		return penaltySearch;
	}

	public void setIsPenaltySearch(boolean penaltySearch) {
		this.penaltySearch = penaltySearch;
	}

	public List<GlobalAirline> getAirlineInfo() {
		return airlineInfo;
	}

	public void setAirlineInfo(List<GlobalAirline> airlineInfo) {
		this.airlineInfo = airlineInfo;
	}

	public String getPolicyRemark() {
		return policyRemark;
	}

	public void setPolicyRemark(String policyRemark) {
		this.policyRemark = policyRemark;
	}

	/**
	 * Backing fields for getClassDisplayRemark and getCurrency. They are declared after the
	 * accessors but are ordinary instance fields, so Java serialization includes them like the
	 * rest.
	 */
	private String classDisplayRemark;
	private String currency;

}
