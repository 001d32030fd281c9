/*
 * Holds order state change data: a list of title strings, an int current index and a list of
 * HotelOrderStateModel. Both list getters substitute an empty list when the field is null, so
 * callers can iterate without a null check.
 */
package com.zt.hotel.model;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public class HotelOrderStateChangeInfo implements Serializable{
	private static final long serialVersionUID = 3376568040125626764L;
	private List<String> titleList;
	private int currentIndex;
	private List<HotelOrderStateModel> orderStateList;
	
	public List<String> getTitleList() {
		// Collections.EMPTY_LIST is shared and immutable, so adding to the returned list fails
		// while the field is unset.
		return null == titleList?Collections. EMPTY_LIST:titleList;
	}
	public void setTitleList(List<String> titleList) {
		this.titleList = titleList;
	}
	public int getCurrentIndex() {
		return currentIndex;
	}
	public void setCurrentIndex(int currentIndex) {
		this.currentIndex = currentIndex;
	}
	public List<HotelOrderStateModel> getOrderStateList() {
		return null == orderStateList?Collections. EMPTY_LIST:orderStateList ;
	}
	public void setOrderStateList(List<HotelOrderStateModel> orderStateList) {
		this.orderStateList = orderStateList;
	}
	
	
}
