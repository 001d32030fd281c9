/*
 * Collects everything a flight order submission carries: price and order type, invoice choice and
 * details, coupon and product codes, several tokens, segments, passengers, add-on products,
 * contact and delivery info, vendor and booking details, and special-price data. It is a plain
 * bean with no validation or cross-field logic. For example, invoiceFlag can be true while
 * invoiceInfo is null, and it is still accepted.
 */
package com.zt.flight.model;

import com.zt.base.model.flight.FlightRadarSpecialPriceInfo;
import com.zt.base.model.flight.QunarBookingInfo;
import com.zt.base.model.flight.SubContactModel;

import java.io.Serializable;
import java.util.List;

public class SubmitFlightOrderModel implements Serializable {
	/**
	 * Fixed serialization id; keep it unchanged for serialized compatibility.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Total price held as a string, so any number parsing or format check happens wherever it is
	 * consumed.
	 */
	private String orderPrice; // 订单总价

	/**
	 * Primitive int flag; unset reads as 0.
	 */
	private int orderType; // 订单标识

	private boolean invoiceFlag; // 是否开发票

	/**
	 * Bill type is stored whatever invoiceFlag is; nothing here requires one to go with the other.
	 */
	private int billType; // 发票类型

	private String couponNo; // 优惠码

	private String flightProductCode;

	/**
	 * The token strings are opaque values carried through without inspection or checks here.
	 */
	private String favToken;

	private String pataToken;

	private String riskToken;

	private String riskVersion;

	private String fromPage;

	/**
	 * Segments, passengers and add-on products are held as list references exactly as set, and may
	 * be null.
	 */
	private List<FlightSegmentModel> flightSegments;

	private List<SubPassengerModel> passengers;

	private List<SubProductModel> appendProducts;

	private SubContactModel contactInfo;

	/**
	 * Delivery and invoice sections are separate models with no checks for whether each is
	 * present.
	 */
	private SubDeliveryModel deliveryInfo;

	private SubInvoiceModel invoiceInfo;

	/**
	 * Vendor name is stored alongside the booking info and not matched to it here.
	 */
	private String vendorName;
	// 去哪儿预定信息
	private QunarBookingInfo qunarBookingInfo;

	/**
	 * Primitive int; an unset value reads as 0.
	 */
	private int source;

	// 特价机票的提交参数
	private FlightRadarSpecialPriceInfo specialPriceInfo;

	/**
	 * Another primitive int flag with no range check; unset reads as 0.
	 */
	private int grabType;

	/**
	 * Opaque string key carried with the order, not read anywhere in this class.
	 */
	private String successRateKey;

	public String getOrderPrice() {
		return orderPrice;
	}

	public void setOrderPrice(String orderPrice) {
		this.orderPrice = orderPrice;
	}

	public int getOrderType() {
		return orderType;
	}

	public void setOrderType(int orderType) {
		this.orderType = orderType;
	}

	public boolean isInvoiceFlag() {
		return invoiceFlag;
	}

	public void setInvoiceFlag(boolean invoiceFlag) {
		this.invoiceFlag = invoiceFlag;
	}

	public int getBillType() {
		return billType;
	}

	public void setBillType(int billType) {
		this.billType = billType;
	}

	public String getCouponNo() {
		return couponNo;
	}

	public void setCouponNo(String couponNo) {
		this.couponNo = couponNo;
	}

	public String getFlightProductCode() {
		return flightProductCode;
	}

	public void setFlightProductCode(String flightProductCode) {
		this.flightProductCode = flightProductCode;
	}

	public String getFavToken() {
		return favToken;
	}

	public void setFavToken(String favToken) {
		this.favToken = favToken;
	}

	public String getPataToken() {
		return pataToken;
	}

	public void setPataToken(String pataToken) {
		this.pataToken = pataToken;
	}

	public String getRiskToken() {
		return riskToken;
	}

	public void setRiskToken(String riskToken) {
		this.riskToken = riskToken;
	}

	public String getRiskVersion() {
		return riskVersion;
	}

	public void setRiskVersion(String riskVersion) {
		this.riskVersion = riskVersion;
	}

	public String getFromPage() {
		return fromPage;
	}

	public void setFromPage(String fromPage) {
		this.fromPage = fromPage;
	}

	public List<FlightSegmentModel> getFlightSegments() {
		return flightSegments;
	}

	public void setFlightSegments(List<FlightSegmentModel> flightSegments) {
		this.flightSegments = flightSegments;
	}

	public List<SubPassengerModel> getPassengers() {
		return passengers;
	}

	public void setPassengers(List<SubPassengerModel> passengers) {
		this.passengers = passengers;
	}

	public List<SubProductModel> getAppendProducts() {
		return appendProducts;
	}

	public void setAppendProducts(List<SubProductModel> appendProducts) {
		this.appendProducts = appendProducts;
	}

	public SubContactModel getContactInfo() {
		return contactInfo;
	}

	public void setContactInfo(SubContactModel contactInfo) {
		this.contactInfo = contactInfo;
	}

	public SubDeliveryModel getDeliveryInfo() {
		return deliveryInfo;
	}

	public void setDeliveryInfo(SubDeliveryModel deliveryInfo) {
		this.deliveryInfo = deliveryInfo;
	}

	public SubInvoiceModel getInvoiceInfo() {
		return invoiceInfo;
	}

	public void setInvoiceInfo(SubInvoiceModel invoiceInfo) {
		this.invoiceInfo = invoiceInfo;
	}

	public String getVendorName() {
		return vendorName;
	}

	public void setVendorName(String vendorName) {
		this.vendorName = vendorName;
	}

	public QunarBookingInfo getQunarBookingInfo() {
		return qunarBookingInfo;
	}

	public void setQunarBookingInfo(QunarBookingInfo qunarBookingInfo) {
		this.qunarBookingInfo = qunarBookingInfo;
	}

	public int getSource() {
		return source;
	}

	public void setSource(int source) {
		this.source = source;
	}

	public FlightRadarSpecialPriceInfo getSpecialPriceInfo() {
		return specialPriceInfo;
	}

	public void setSpecialPriceInfo(FlightRadarSpecialPriceInfo specialPriceInfo) {
		this.specialPriceInfo = specialPriceInfo;
	}

	public int getGrabType() {
		return grabType;
	}

	public void setGrabType(int grabType) {
		this.grabType = grabType;
	}

	public String getSuccessRateKey() {
		return successRateKey;
	}

	public void setSuccessRateKey(String successRateKey) {
		this.successRateKey = successRateKey;
	}
}
