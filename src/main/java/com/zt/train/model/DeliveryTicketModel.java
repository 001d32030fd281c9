/*
 * Five public strings (receiver name, mobile, area id, address, remark) with getter/setter pairs
 * on dispatcher indexes 1 to 10, getter odd and setter even, in the order the methods appear. That
 * order puts address at 5 and 6 before areaId at 7 and 8, although areaId is declared first. A
 * non-null PatchDispatcher.getInterface result for an index takes the call over; otherwise the
 * field is read or written.
 */
package com.zt.train.model;

import hotfix.patch.dispatch.PatchDispatcher;

import java.io.Serializable;

/**
 * 配送纸质票信息类
 */
public class DeliveryTicketModel implements Serializable{

	/**
	 * A fixed serialVersionUID keeps earlier serialized instances readable after compatible class
	 * changes. Changing the value makes data written before the change fail to deserialize with
	 * InvalidClassException.
	 */
	public static final long serialVersionUID = 1L;
	public String receiverName;
	public String receiveMobile;
	public String areaId;
	public String address;
	public String remark;
	
	public String getReceiverName() {
		if (PatchDispatcher.getInterface("", 1) != null) {
			return (String) PatchDispatcher.getInterface("", 1).accessFunc(1, new Object[0], this);
		}
		return receiverName;
	}
	public void setReceiverName(String receiverName) {
		if (PatchDispatcher.getInterface("", 2) != null) {
			PatchDispatcher.getInterface("", 2).accessFunc(2, new Object[]{receiverName}, this);
		} else {
			this.receiverName = receiverName;
		}
	}
	public String getReceiveMobile() {
		if (PatchDispatcher.getInterface("", 3) != null) {
			return (String) PatchDispatcher.getInterface("", 3).accessFunc(3, new Object[0], this);
		}
		return receiveMobile;
	}
	public void setReceiveMobile(String receiveMobile) {
		// Under a dispatcher for index 4 the forwarded call replaces the assignment, so
		// receiveMobile keeps its previous value unless accessFunc sets it.
		if (PatchDispatcher.getInterface("", 4) != null) {
			PatchDispatcher.getInterface("", 4).accessFunc(4, new Object[]{receiveMobile}, this);
		} else {
			this.receiveMobile = receiveMobile;
		}
	}
	public String getAddress() {
		if (PatchDispatcher.getInterface("", 5) != null) {
			return (String) PatchDispatcher.getInterface("", 5).accessFunc(5, new Object[0], this);
		}
		return address;
	}
	public void setAddress(String address) {
		if (PatchDispatcher.getInterface("", 6) != null) {
			PatchDispatcher.getInterface("", 6).accessFunc(6, new Object[]{address}, this);
		} else {
			this.address = address;
		}
	}
	public String getAreaId() {
		if (PatchDispatcher.getInterface("", 7) != null) {
			return (String) PatchDispatcher.getInterface("", 7).accessFunc(7, new Object[0], this);
		}
		return areaId;
	}
	public void setAreaId(String areaId) {
		if (PatchDispatcher.getInterface("", 8) != null) {
			PatchDispatcher.getInterface("", 8).accessFunc(8, new Object[]{areaId}, this);
		} else {
			this.areaId = areaId;
		}
	}
	public String getRemark() {
		if (PatchDispatcher.getInterface("", 9) != null) {
			return (String) PatchDispatcher.getInterface("", 9).accessFunc(9, new Object[0], this);
		}
		return remark;
	}
	public void setRemark(String remark) {
		if (PatchDispatcher.getInterface("", 10) != null) {
			PatchDispatcher.getInterface("", 10).accessFunc(10, new Object[]{remark}, this);
		} else {
			this.remark = remark;
		}
	}
	
}
