/*
 * Groups one flight's overview, its cabin list and a price-change tip, and picks cabins out of
 * that list. The list is final and created once, and setCabinList refills it, so it is never null.
 * The pickers sort cabins by grabType: 0 counts as an ordinary cabin and any other value as a grab
 * cabin. When nothing matches, each picker returns a fresh empty CabinSimpleModel rather than
 * null.
 */
package com.zt.base.model.flight;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FlightDetailModel implements Serializable{

	private static final long serialVersionUID = -710655723996276134L;
	private FlightModel flightOverview;
	/**
	 * getCabinList exposes this list directly, so changes made through that reference affect every
	 * picker below.
	 */
	private final List<CabinSimpleModel> cabinList = new ArrayList<CabinSimpleModel>();
	private FlightPriceChangeInfoModel priceChangeTipInfo;
	
	public FlightModel getFlightOverview() {
		return flightOverview;
	}

	public void setFlightOverview(FlightModel flightOverview) {
		this.flightOverview = flightOverview;
	}

	public FlightPriceChangeInfoModel getPriceChangeTipInfo() {
		return priceChangeTipInfo;
	}

	public void setPriceChangeTipInfo(FlightPriceChangeInfoModel priceChangeTipInfo) {
		this.priceChangeTipInfo = priceChangeTipInfo;
	}

	/**
	 * 获取全部的非立即抢购cabin
	 * @return 非抢购舱位列表
	 */
	public List<CabinSimpleModel> getNonGrabCabinList(){
		// Builds a new list on each call, so changing the result never touches cabinList; the
		// order follows cabinList.
		List<CabinSimpleModel> list=new ArrayList<CabinSimpleModel>();
		for (CabinSimpleModel cabinSimpleModel : cabinList) {
			if (cabinSimpleModel.getGrabType()==0) {
				list.add(cabinSimpleModel);
			}
		}
		return list;
	}

	public List<CabinSimpleModel> getCabinList() {
		return cabinList;
	}

	public void setCabinList(List<CabinSimpleModel> cabinList) {
		// Clears before copying, so passing null empties the list instead of keeping the old
		// cabins.
		this.cabinList.clear();
		if (cabinList != null) {
			this.cabinList.addAll(cabinList);
		}
	}

	/**
	 * 从舱位中删除禁止操作的舱位
	 * @param forbidCabinModel 要删除的舱位
	 */
	public void removeForbidCabin(CabinSimpleModel forbidCabinModel){
		if(cabinList != null){
			// List.remove(Object) drops only the first element equal to the argument; if nothing
			// matches, the list is unchanged.
			cabinList.remove(forbidCabinModel);
		}
	}

	/**
	 * @Description: 获取适合抢购的舱位（最后一个抢购类型不为0的舱位）
	 * 
	 * @return 抢购舱位，没有时为空舱位
	 */
	public CabinSimpleModel getGrabCabin() {
		CabinSimpleModel selectedCabin = new CabinSimpleModel(); // 默认为空舱位
		// Overwrites on every grab cabin, so the last one in list order wins; with grabTypes [0,
		// 1, 2] the third cabin is returned.
		for (CabinSimpleModel cabin : cabinList) {
			if (cabin.getGrabType() != 0) { // 支持抢购的舱位
				selectedCabin = cabin;
			}
		}
		return selectedCabin;
	}
	
	/**
	 * 获取适合立即预订的舱位
	 *
	 * @param extraIntentVendorType 额外的筛选方式
	 *
	 * @return 选中的舱位
	 */
	public CabinSimpleModel getCabinByVendorType(int extraIntentVendorType) {
		CabinSimpleModel selectedCabin = new CabinSimpleModel(); // 默认为空舱位
		switch (extraIntentVendorType) {
		// Takes the first cabin with vendorType 1; if there is none, the empty default comes back,
		// not the lowest-priced cabin.
		case 1:
			// 第一个供应商类型为1的舱位
			for (CabinSimpleModel cabin : cabinList) {
				if (cabin.getVendorType() == 1) {
					selectedCabin = cabin;
					break;
				}
			}
			break;
		case 2:
		// Type 2 and any unknown value both go to the lowest-price pick.
		default:
			selectedCabin = getLowestPriceCabin();
			break;
		}
		return selectedCabin;
	}

	/**
	 * @return 最低价格舱位，没有时为空舱位
	 * @Description: 获取非抢购舱位中价格最低的舱位
	 */
	public CabinSimpleModel getLowestPriceCabin() {
		CabinSimpleModel selectedCabin = new CabinSimpleModel(); // 默认为空舱位
		for (CabinSimpleModel cabin : cabinList) {
			if (cabin.getGrabType() == 0) { // 非抢购舱位
				// A held price of 0 counts as nothing chosen yet, so the next ordinary cabin
				// replaces it. Because the comparison below is strict, ties keep the earlier
				// cabin: once a 300 cabin is held, prices 200 and 200 end on the first 200.
				if (selectedCabin.getPrice() == 0) {
					selectedCabin = cabin;
				}
				if (cabin.getPrice() < selectedCabin.getPrice()) {
					selectedCabin = cabin;
				}
			}

		}
		return selectedCabin;
	}
	
	@Override
	public String toString() {
		return "FlightDetailModel [flightOverview=" + flightOverview
				+ ", cabinList=" + cabinList + "]";
	}
	
	
	

}
