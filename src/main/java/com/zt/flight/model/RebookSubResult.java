/*
 * Holds the result of submitting a rebooking: its order number and application id, the fee
 * disclaimer, the passenger count, the total rebooking charge, the order payment info and the
 * payment types allowed. It is a plain bean with no logic; each field is set and read on its own.
 */
package com.zt.flight.model;

import com.zt.base.model.CommonPayType;
import com.zt.base.model.ZTOrderPayInfo;

import java.io.Serializable;
import java.util.List;

/*
 * 改签提交反参
 * */

public class RebookSubResult implements Serializable {
	/**
	 * Fixed serialization id keeps the serialized form compatible while it stays unchanged.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Order number kept as a string, separate from the numeric applicationId below.
	 */
	private String rebookOrderNumber; //改签单号
	
	/*改签ID*/
	private long applicationId;
	
	/*改签手续费声明*/
	private String disclaimer;
	
	/*乘客数*/
	private int passengerCount;
	
	/*改签费用*/
	private double changedTotalPrice;
	
	/*订单支付信息*/
	private ZTOrderPayInfo orderPaymentInfo;
	
	/*改签可用支付方式*/
	private List<CommonPayType> payTypes;
	
	public String getRebookOrderNumber() {
		return rebookOrderNumber;
	}

	public void setRebookOrderNumber( String rebookOrderNumber ) {
		this.rebookOrderNumber = rebookOrderNumber;
	}

	public long getApplicationId() {
		return applicationId;
	}

	public void setApplicationId( long applicationId ) {
		this.applicationId = applicationId;
	}

	public String getDisclaimer() {
		return disclaimer;
	}

	public void setDisclaimer( String disclaimer ) {
		this.disclaimer = disclaimer;
	}

	public int getPassengerCount() {
		return passengerCount;
	}

	public void setPassengerCount( int passengerCount ) {
		this.passengerCount = passengerCount;
	}

	/**
	 * Total charge held as a double, so it carries floating-point rounding; nothing here ties it
	 * to passengerCount.
	 */
	public double getChangedTotalPrice() {
		return changedTotalPrice;
	}

	public void setChangedTotalPrice( double changedTotalPrice ) {
		this.changedTotalPrice = changedTotalPrice;
	}

	public ZTOrderPayInfo getOrderPaymentInfo() {
		return orderPaymentInfo;
	}

	public void setOrderPaymentInfo( ZTOrderPayInfo orderPaymentInfo ) {
		this.orderPaymentInfo = orderPaymentInfo;
	}

	/**
	 * The list reference is stored and returned as given, so changes through either reference show
	 * up in both.
	 */
	public List<CommonPayType> getPayTypes() {
		return payTypes;
	}

	public void setPayTypes( List<CommonPayType> payTypes ) {
		this.payTypes = payTypes;
	}

}
