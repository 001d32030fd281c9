/*
 * Groups the discounts available to a hotel order (activities, coupons and a VIP card) and derives
 * counts and the default summary text from them. getDefaultDisplayContent picks its text from the
 * default discount object and a count that the caller supplies.
 */
package com.zt.hotel.model;

import com.zt.base.interfaces.IPreferentialStrategy;
import com.zt.base.model.coupon.CouponModelV2;

import java.io.Serializable;
import java.util.List;

public class HotelPreferentialListModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private static final String DEFAULT_PREFERENTIAL_NOTHING = "无可用";
	private List<HotelPreferentialActivityModel> activityList;
	private List<CouponModelV2> couponList;
	private HotelVipCardModel cardInfo;
	public List<HotelPreferentialActivityModel> getActivityList() {
		return activityList;
	}
	public void setActivityList(List<HotelPreferentialActivityModel> activityList) {
		this.activityList = activityList;
	}
	public List<CouponModelV2> getCouponList() {
		return couponList;
	}
	public void setCouponList(List<CouponModelV2> couponList) {
		this.couponList = couponList;
	}
	public HotelVipCardModel getCardInfo() {
		return cardInfo;
	}
	public void setCardInfo(HotelVipCardModel cardInfo) {
		this.cardInfo = cardInfo;
	}

	/**
	 * Counts the coupons with state 0; a null list or a list with no such coupon gives 0.
	 */
	public int getAvailableCouponCount() {
		int availableCount = 0;
		if(couponList != null) {
			for(CouponModelV2 coupon : couponList){
				//state 为 0 代表可用
				if(coupon.getCouponState() == 0){
					availableCount++;
				}
			}
		}
		return availableCount;
	}

	public int getAvailableSalesActivities() {
		// Every activity counts as available; no state is checked.
		return activityList == null ? 0 : activityList.size();
	}

	public String getDefaultDisplayContent(IPreferentialStrategy defaultObject, int availableCount) {
		// A VIP card default shows the name from this model's cardInfo, not from the argument, and
		// ignores the count.
		if(defaultObject instanceof HotelVipCardModel){
			//默认显示会员卡信息
			return getCardInfo().getCardName();
		}else {
			// Otherwise a zero count shows the fixed "nothing available" text, and a count of 3
			// with an activity default reads "3个可用".
			if(availableCount == 0){
				return DEFAULT_PREFERENTIAL_NOTHING;
			}else {

				return availableCount+defaultObject.getIPreferentialUnit()+"可用";
			}
		}
	}
}
