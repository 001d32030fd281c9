/*
 * Carries a booking-check request: the cabin, search and route tokens, the vendor code, the
 * travelers to check and a sync or async mode flag. It is a plain serializable bean whose
 * accessors store and return values unchanged.
 */
package global.zt.flight.model;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * 预订校验请求
 * 
 */
public class GlobalBookingCheckRequest implements Serializable {
	
	
	private static final long serialVersionUID = 1L;
	
	// 1 异步 ; 0 同步
	public static  final int TYPE_SYNC = 0;
	public static  final int TYPE_ASYNC = 1;
	
	/**
	 * 是否异步
	 */

	private int isSynchronized;
	/**
	 * 舱位唯一标识
	 */
	private String tokenNumber;
	/**
	 * 查询唯一标识
	 */
	private String searchCriteriaToken;
	/**
	 * 航线唯一标识
	 */
	private String routeSearchToken;
	/**
	 * 供应商编码
	 */
	private String vendorCode;
	/**
	 * 出行人列表
	 */
	private List<GlobalCheckTraveler> travelerInfoList;
	
	/**
	 * Returns 0 when never set, which equals TYPE_SYNC.
	 */
	public int getIsSynchronized() {
		return isSynchronized;
	}
	/**
	 * Stores any int without a check; only TYPE_SYNC and TYPE_ASYNC are defined.
	 */
	public void setIsSynchronized(int isSynchronized) {
		this.isSynchronized = isSynchronized;
	}
	public String getTokenNumber() {
		return tokenNumber;
	}
	
	public void setTokenNumber(String tokenNumber) {
		this.tokenNumber = tokenNumber;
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
	
	public String getVendorCode() {
		return vendorCode;
	}
	
	public void setVendorCode(String vendorCode) {
		this.vendorCode = vendorCode;
	}
	
	/**
	 * Returned as stored; null when no travelers were set.
	 */
	public List<GlobalCheckTraveler> getTravelerInfoList() {
		return travelerInfoList;
	}
	
	public void setTravelerInfoList(List<GlobalCheckTraveler> travelerInfoList) {
		this.travelerInfoList = travelerInfoList;
	}
	
	
}
