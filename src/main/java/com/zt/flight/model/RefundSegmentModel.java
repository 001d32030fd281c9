/*
 * Describes one flight segment offered for refund: its cities, departure time, flight number,
 * vendor and sub-order ids, the per-passenger tickets, the refund reasons and remarks, and the
 * refund policy in plain text, itemised and structured form. It has no logic. The tickets list
 * nests RefundTicketModel entries, so one segment carries every passenger's refund state for that
 * flight.
 */
package com.zt.flight.model;

import com.zt.base.model.flight.FlightRescheduleRule;
import com.zt.base.model.flight.RescheduleRefundRemarkItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 退票航程
 */
public class RefundSegmentModel implements Serializable {
	/**
	 * Explicit serialization id; changing it makes earlier serialized instances unreadable.
	 */
	private static final long serialVersionUID = -7629307640015928888L;

	/** 航班的城市名称 */
	private String departCityName;
	/**
	 * Only city names are kept here, with no codes, unlike the rebooking flight model.
	 */
	private String arriveCityName;

	/** 航程起飞时间 */
	private String departDateTime;

	/** 航班号 */
	private String filghtNumber;

	/** 航程编号 */
	private String segmentNo;

	/** 供应商下单号 */
	private String vendorOrderNumber;

	/** 航程标识 */
	private int segmentTag;

	/** 序列 */
	private String sequence;

	/** 子单号码 */
	private String subId;

	/** 单个航程下的所有乘机人车票信息 */
	private ArrayList<RefundTicketModel> tickets;

	/** 退票原因 */
	private List<FlightRefundReasonModel> refundReasons;

	/** 退票说明 */
	private List<String> refundRemark;

	/** 退票政策 */
	private String refundPolicy;

	/**
	 * Primitive long, so an unset value reads as 0 rather than null.
	 */
	private long changeOrderId;

	/** 特情预约提醒 */
	private String specialEvent;

	/** 退票政策 */
	private RescheduleRefundRemarkItem refundPolicyV2;

	/**
	 * Structured refund rule kept beside refundPolicy (plain text) and refundPolicyV2 (itemised);
	 * the three are set independently.
	 */
	private FlightRescheduleRule refundRule;

	/**
	 * Accessor names follow the field name exactly; renaming either would change the bean property
	 * name.
	 */
	public String getFilghtNumber() {
		return filghtNumber;
	}

	public void setFilghtNumber(String filghtNumber) {
		this.filghtNumber = filghtNumber;
	}

	public String getSegmentNo() {
		return segmentNo;
	}

	public void setSegmentNo(String segmentNo) {
		this.segmentNo = segmentNo;
	}

	public String getVendorOrderNumber() {
		return vendorOrderNumber;
	}

	public void setVendorOrderNumber(String vendorOrderNumber) {
		this.vendorOrderNumber = vendorOrderNumber;
	}

	/**
	 * Primitive int tag; unset reads as 0.
	 */
	public int getSegmentTag() {
		return segmentTag;
	}

	public void setSegmentTag(int segmentTag) {
		this.segmentTag = segmentTag;
	}

	public String getDepartCityName() {
		return departCityName;
	}

	public void setDepartCityName(String departCityName) {
		this.departCityName = departCityName;
	}

	public String getArriveCityName() {
		return arriveCityName;
	}

	public void setArriveCityName(String arriveCityName) {
		this.arriveCityName = arriveCityName;
	}

	public String getDepartDateTime() {
		return departDateTime;
	}

	public void setDepartDateTime(String departDateTime) {
		this.departDateTime = departDateTime;
	}

	/**
	 * Typed as ArrayList rather than List, so the setter only takes an ArrayList and a caller
	 * holding another List type has to copy it first.
	 */
	public ArrayList<RefundTicketModel> getTickets() {
		return tickets;
	}

	public void setTickets(ArrayList<RefundTicketModel> tickets) {
		this.tickets = tickets;
	}

	/**
	 * Reasons the user can pick from, kept as models rather than strings.
	 */
	public List<FlightRefundReasonModel> getRefundReasons() {
		return refundReasons;
	}

	public void setRefundReasons(List<FlightRefundReasonModel> refundReasons) {
		this.refundReasons = refundReasons;
	}

	/**
	 * Refund notes held as a list of separate strings.
	 */
	public List<String> getRefundRemark() {
		return refundRemark;
	}

	public void setRefundRemark(List<String> refundRemark) {
		this.refundRemark = refundRemark;
	}

	public String getSequence() {
		return sequence;
	}

	public void setSequence(String sequence) {
		this.sequence = sequence;
	}

	public String getSubId() {
		return subId;
	}

	public void setSubId(String subId) {
		this.subId = subId;
	}

	public String getRefundPolicy() {
		return refundPolicy;
	}

	public void setRefundPolicy(String refundPolicy) {
		this.refundPolicy = refundPolicy;
	}

	public long getChangeOrderId() {
		return changeOrderId;
	}

	public void setChangeOrderId(long changeOrderId) {
		this.changeOrderId = changeOrderId;
	}

	public String getSpecialEvent() {
		return specialEvent;
	}

	public void setSpecialEvent(String specialEvent) {
		this.specialEvent = specialEvent;
	}

	public RescheduleRefundRemarkItem getRefundPolicyV2() {
		return refundPolicyV2;
	}

	public void setRefundPolicyV2(RescheduleRefundRemarkItem refundPolicyV2) {
		this.refundPolicyV2 = refundPolicyV2;
	}

	public FlightRescheduleRule getRefundRule() {
		return refundRule;
	}

	public void setRefundRule(FlightRescheduleRule refundRule) {
		this.refundRule = refundRule;
	}
}
