/*
 * Holds one passenger's ticket within a refund segment: identity and type, a state code and
 * description, whether it can be refunded, whether it is selected, the claimed refund amount, the
 * vendor order number and two price breakdowns. It is a plain bean whose instances sit in
 * RefundSegmentModel's tickets list; the canRefund and selected flags are independent and not
 * checked against each other here.
 */
package com.zt.flight.model;

import com.zt.base.model.flight.FlightPriceItem;

import java.io.Serializable;
import java.util.List;

public class RefundTicketModel implements Serializable{
	/**
	 * Fixed serialization id; keep it unchanged for serialized compatibility.
	 */
	private static final long serialVersionUID = 3075525137005377484L;

	/*乘机人姓名*/
	private String passengerName;
	
	/*乘机人类型*/
	private String passengerType;
	
	/*乘机人ID*/
	private long passengerId;
	
	/*状态描述*/
	private String stateDesc;
	
	/*是否可退*/
	private boolean canRefund;
	
	/*票价价格明细 */
	private List<FlightPriceItem> priceDetails;
	
	/*退款金额 */
	private double claimPrice;
	
	/*供应商订单号 */
	private String vendorOrderNumber;
	
	/* 机票状态码 */
	private int stateCode;

	/*是否选中*/
	private boolean seledcted;
	
	/**
	 * Primitive int with no check on its range; unset reads as 0.
	 */
	private int conditionPosition;

	/**
	 * Second price breakdown kept apart from priceDetails; the two lists are set separately and
	 * never reconciled here.
	 */
	private List<FlightPriceItem> refundPriceDetails;
	
	public String getVendorOrderNumber() {
		return vendorOrderNumber;
	}

	public void setVendorOrderNumber(String vendorOrderNumber) {
		this.vendorOrderNumber = vendorOrderNumber;
	}

	public String getPassengerName() {
		return passengerName;
	}

	public void setPassengerName( String passengerName ) {
		this.passengerName = passengerName;
	}

	public String getPassengerType() {
		return passengerType;
	}

	public void setPassengerType( String passengerType ) {
		this.passengerType = passengerType;
	}

	public long getPassengerId() {
		return passengerId;
	}

	public void setPassengerId( long passengerId ) {
		this.passengerId = passengerId;
	}

	public String getStateDesc() {
		return stateDesc;
	}

	public void setStateDesc( String stateDesc ) {
		this.stateDesc = stateDesc;
	}

	/**
	 * The boolean uses the is-prefix getter, so the bean property is canRefund.
	 */
	public boolean isCanRefund() {
		return canRefund;
	}

	public void setCanRefund( boolean canRefund ) {
		this.canRefund = canRefund;
	}

	public List<FlightPriceItem> getPriceDetails() {
		return priceDetails;
	}

	public void setPriceDetails( List<FlightPriceItem> priceDetails ) {
		this.priceDetails = priceDetails;
	}

	public List<FlightPriceItem> getRefundPriceDetails() {
		return refundPriceDetails;
	}

	public void setRefundPriceDetails( List<FlightPriceItem> refundPriceDetails ) {
		this.refundPriceDetails = refundPriceDetails;
	}

	/**
	 * Refund amount as a double, independent of both price lists; nothing here sums them.
	 */
	public double getClaimPrice() {
		return claimPrice;
	}

	public void setClaimPrice( double claimPrice ) {
		this.claimPrice = claimPrice;
	}

	/**
	 * Numeric state kept beside the stateDesc text; the two are set separately.
	 */
	public int getStateCode() {
		return stateCode;
	}

	public void setStateCode( int stateCode ) {
		this.stateCode = stateCode;
	}

	/**
	 * The accessor names repeat the field spelling, which fixes the bean property name as
	 * seledcted.
	 */
	public boolean isSeledcted() {
		return seledcted;
	}

	public void setSeledcted( boolean seledcted ) {
		this.seledcted = seledcted;
	}

	public int getConditionPosition() {
		return conditionPosition;
	}

	public void setConditionPosition( int conditionPosition ) {
		this.conditionPosition = conditionPosition;
	}
	
	
}
