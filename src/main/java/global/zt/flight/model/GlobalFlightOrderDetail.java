/*
 * Holds the details of one placed flight order. These are identifiers, price and state, flags for
 * which action buttons to show, remarks and messages, and the last pay time. There are also lists
 * of segments, passengers, price items, add-on products and pay types, plus contact, delivery and
 * invoice data. The class has no logic beyond accessors. The getters for segments, passengers,
 * price items and add-ons turn null into an empty list, while payTypes and the object fields are
 * returned as stored.
 */
package global.zt.flight.model;

import com.zt.base.model.CommonPayType;
import com.zt.base.model.flight.AppendProduct;
import com.zt.base.model.flight.DeliveryInfo;
import com.zt.base.model.flight.FlightInvoiceRelateModel;
import com.zt.base.model.flight.FlightPassengerTicketModel;
import com.zt.base.model.flight.FlightPriceDetail;
import com.zt.base.model.flight.SubContactModel;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java serialization computes one from the class's members.
 * Adding, removing or retyping a field changes that value, and instances serialized before the
 * change no longer read back.
 */
public class GlobalFlightOrderDetail implements Serializable {
	private FlightInvoiceRelateModel invoiceRelateInfo;
	 /**
	  * Not defaulted like the other lists; see getPayTypes.
	  */
	 private List<CommonPayType> payTypes;
	
	
	/**
	 * 订单号
	 */
	private String orderNumber;
	/**
	 * 供应商订单号
	 */
	private String vendorOrderNumber;
	/**
	 * 供应商名称
	 */
	private String vendorName;
	/**
	 * 订单金额
	 */
	private double orderPrice;
	/**
	 * 订单类型
	 */
	private int orderType;
	/**
	 * 订单状态code
	 */
	private String orderState;
	/**
	 * 订单状态描述
	 */
	private String orderStateDesc;
	/**
	 * 取消按钮显示标记 true-显示
	 */
	private boolean cancelFlag;
	/**
	 * 支付按钮显示标记 true-显示
	 */
	private boolean payFlag;
	/**
	 * 删除按钮显示标记 true-显示
	 */
	private boolean deleteFlag;
	/**
	 * 重新预订按钮显示标记 true-显示
	 */
	private boolean rebookFlag;
	/**
	 * 退票按钮显示标记 true-显示
	 */
	private boolean refundFlag;
	
	/**
	 * 开具发票按钮显示标记 true-显示
	 */
	private boolean appendInvoiceFlag;
	/**
	 * 出票时间备注
	 */
	private String ticketTimeRemark;
	/**
	 * 订单备注
	 */
	private String remark;
	/**
	 * 订单顶部提示信息
	 */
	private String topMessage;
	/**
	 * 顶部提示跳转链接
	 */
	private String topMessageUrl;
	/**
	 * 客服信息
	 */
	private String serverPhoto;
	/**
	 * 场景值
	 */
	private int sceneValue;
	/**
	 * 最晚支付时间
	 */
	private String lastPayTime;
	/**
	 * 航段详情
	 */
	private List<GlobalFlightOrderDetailSegment> flightSegmentInfo;
	/**
	 * 乘机人
	 */
	private List<FlightPassengerTicketModel> passengers;
	/**
	 * 费用详情
	 */
	private List<FlightPriceDetail> priceInfos;
	/**
	 * 附加产品
	 */
	private List<AppendProduct> appendProducts;
	/**
	 * 联系人信息
	 */
	private SubContactModel contactInfo;
	/**
	 * 配送信息
	 */
	private DeliveryInfo deliverInfo;

	public String getOrderNumber() {
		return orderNumber;
	}

	public void setOrderNumber(String orderNumber) {
		this.orderNumber = orderNumber;
	}

	public String getVendorOrderNumber() {
		return vendorOrderNumber;
	}

	public void setVendorOrderNumber(String vendorOrderNumber) {
		this.vendorOrderNumber = vendorOrderNumber;
	}

	public String getVendorName() {
		return vendorName;
	}

	public void setVendorName(String vendorName) {
		this.vendorName = vendorName;
	}

	public double getOrderPrice() {
		return orderPrice;
	}

	public void setOrderPrice(double orderPrice) {
		this.orderPrice = orderPrice;
	}

	/**
	 * orderType and sceneValue are ints that read 0 when never set.
	 */
	public int getOrderType() {
		return orderType;
	}

	public void setOrderType(int orderType) {
		this.orderType = orderType;
	}

	public String getOrderState() {
		return orderState;
	}

	public void setOrderState(String orderState) {
		this.orderState = orderState;
	}

	public String getOrderStateDesc() {
		return orderStateDesc;
	}

	public void setOrderStateDesc(String orderStateDesc) {
		this.orderStateDesc = orderStateDesc;
	}

	/**
	 * Each button flag is stored as received. Nothing here derives a flag from orderState, so a
	 * flag and the state change only when each is set.
	 */
	public boolean isCancelFlag() {
		return cancelFlag;
	}

	public void setCancelFlag(boolean cancelFlag) {
		this.cancelFlag = cancelFlag;
	}

	public boolean isPayFlag() {
		return payFlag;
	}

	public void setPayFlag(boolean payFlag) {
		this.payFlag = payFlag;
	}

	public boolean isDeleteFlag() {
		return deleteFlag;
	}

	public void setDeleteFlag(boolean deleteFlag) {
		this.deleteFlag = deleteFlag;
	}

	public boolean isRebookFlag() {
		return rebookFlag;
	}

	public void setRebookFlag(boolean rebookFlag) {
		this.rebookFlag = rebookFlag;
	}

	public boolean isRefundFlag() {
		return refundFlag;
	}

	public void setRefundFlag(boolean refundFlag) {
		this.refundFlag = refundFlag;
	}

	public boolean isAppendInvoiceFlag() {
		return appendInvoiceFlag;
	}

	public void setAppendInvoiceFlag(boolean appendInvoiceFlag) {
		this.appendInvoiceFlag = appendInvoiceFlag;
	}

	public String getTicketTimeRemark() {
		return ticketTimeRemark;
	}

	public void setTicketTimeRemark(String ticketTimeRemark) {
		this.ticketTimeRemark = ticketTimeRemark;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getTopMessage() {
		return topMessage;
	}

	public void setTopMessage(String topMessage) {
		this.topMessage = topMessage;
	}

	public String getTopMessageUrl() {
		return topMessageUrl;
	}

	public void setTopMessageUrl(String topMessageUrl) {
		this.topMessageUrl = topMessageUrl;
	}

	public String getServerPhoto() {
		return serverPhoto;
	}

	public void setServerPhoto(String serverPhoto) {
		this.serverPhoto = serverPhoto;
	}

	public int getSceneValue() {
		return sceneValue;
	}

	public void setSceneValue(int sceneValue) {
		this.sceneValue = sceneValue;
	}

	/**
	 * Kept as text; nothing here parses it or compares it as a time.
	 */
	public String getLastPayTime() {
		return lastPayTime;
	}

	public void setLastPayTime(String lastPayTime) {
		this.lastPayTime = lastPayTime;
	}

	public List<GlobalFlightOrderDetailSegment> getFlightSegmentInfo() {
		// A null list reads as the shared immutable Collections.EMPTY_LIST. Iteration works
		// without a null check, but adding to the result throws UnsupportedOperationException.
		return flightSegmentInfo== null?Collections.EMPTY_LIST :flightSegmentInfo;
	}

	/**
	 * Stores the given list, null included; the getter then substitutes the empty list.
	 */
	public void setFlightSegmentInfo(List<GlobalFlightOrderDetailSegment> flightSegmentInfo) {
		this.flightSegmentInfo = flightSegmentInfo;
	}

	public List<FlightPassengerTicketModel> getPassengers() {
		// Follows the same null-to-empty rule as getFlightSegmentInfo.
		return passengers== null?Collections.EMPTY_LIST :passengers;
	}

	public void setPassengers(List<FlightPassengerTicketModel> passengers) {
		this.passengers = passengers;
	}

	public List<FlightPriceDetail> getPriceInfos() {
		// Follows the same null-to-empty rule as getFlightSegmentInfo.
		return priceInfos== null?Collections.EMPTY_LIST :priceInfos;
	}

	public void setPriceInfos(List<FlightPriceDetail> priceInfos) {
		this.priceInfos = priceInfos;
	}

	public List<AppendProduct> getAppendProducts() {
		// Follows the same null-to-empty rule as getFlightSegmentInfo.
		return appendProducts== null?Collections.EMPTY_LIST :appendProducts;
	}

	public void setAppendProducts(List<AppendProduct> appendProducts) {
		this.appendProducts = appendProducts;
	}

	/**
	 * May return null when no contact was set; unlike the lists, it has no fallback.
	 */
	public SubContactModel getContactInfo() {
		return contactInfo;
	}

	public void setContactInfo(SubContactModel contactInfo) {
		this.contactInfo = contactInfo;
	}

	public DeliveryInfo getDeliverInfo() {
		return deliverInfo;
	}

	public void setDeliverInfo(DeliveryInfo deliverInfo) {
		this.deliverInfo = deliverInfo;
	}

	public FlightInvoiceRelateModel getInvoiceRelateInfo() {
		return invoiceRelateInfo;
	}

	public void setInvoiceRelateInfo(FlightInvoiceRelateModel invoiceRelateInfo) {
		this.invoiceRelateInfo = invoiceRelateInfo;
	}
	
	/**
	 * Returned as stored, so unlike the four lists above it can be null.
	 */
	public List<CommonPayType> getPayTypes() {
		return payTypes;
	}

	/**
	 * Stores the given list, null included.
	 */
	public void setPayTypes(List<CommonPayType> list) {
		this.payTypes =list;
	}

	

}
