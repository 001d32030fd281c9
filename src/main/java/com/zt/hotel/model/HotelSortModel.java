/*
 * One sort option for the hotel list: a display name, a type code and a direction code, in a
 * Serializable object so it can be passed along. The private constants name the type codes 0 to 5
 * listed in the field comment. The setters accept any int and do not check it against those codes.
 */
package com.zt.hotel.model;

import java.io.Serializable;

/**
 * 功能描述：酒店排序
 */
public class HotelSortModel implements Serializable{
	private static final long serialVersionUID = -5711261601912859879L;
	private static final int CTRIP = 0;
	private static final int PRICE = 1;
	private static final int STAR = 2;
	private static final int SCORE = 3;
	private static final int DISTANCE = 4;
	private static final int DISCOUNT = 5;
	/** 排序名称 */
	private String orderName;
	/** 排序类型(0推荐 1.价格 2.星级  3.点评分数  4.距离 5.打折优惠) */
	private int orderType;
	/**  升降序(1升序，2降序) */
	private int orderDesc;
	public String getOrderName() {
		return orderName;
	}
	public void setOrderName(String orderName) {
		this.orderName = orderName;
	}
	public int getOrderType() {
		return orderType;
	}
	public void setOrderType(int orderType) {
		this.orderType = orderType;
	}
	public int getOrderDesc() {
		return orderDesc;
	}
	public void setOrderDesc(int orderDesc) {
		this.orderDesc = orderDesc;
	}

	@Override
	public String toString() {
		return "HotelSotrModel{" +
				"orderName='" + orderName + '\'' +
				", orderType=" + orderType +
				", orderDesc=" + orderDesc +
				'}';
	}
}
