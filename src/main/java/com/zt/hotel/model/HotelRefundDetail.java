/*
 * One refund line item, a tag string paired with a double price; HotelRefundProgressTitle holds a
 * list of these.
 */
package com.zt.hotel.model;

import java.io.Serializable;

public class HotelRefundDetail implements Serializable{
	private static final long serialVersionUID = 1L;
	
	private String refundTag;
	private double refundPrice;
	public String getRefundTag() {
		return refundTag;
	}
	public void setRefundTag(String refundTag) {
		this.refundTag = refundTag;
	}
	public double getRefundPrice() {
		return refundPrice;
	}
	public void setRefundPrice(double refundPrice) {
		this.refundPrice = refundPrice;
	}
	
}
