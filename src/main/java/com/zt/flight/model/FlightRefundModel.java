/*
 * Carries what a refund needs to know about one flight order: contact and reason, the order type
 * and the segments, and flags about delivery and invoices. It is a Serializable bean with no logic
 * of its own; every value is set and read unchanged.
 */
package com.zt.flight.model;

import com.zt.base.model.flight.FlightInvoiceRelateModel;

import java.io.Serializable;
import java.util.List;

/**
 * 机票退票
 * refundDes
 * contactMobile
 */
public class FlightRefundModel implements Serializable {
    private static final long serialVersionUID = -1234908809713105195L;

    /**订单类型-单程*/
    public static final int ORDER_TYPE_SINGLE = 1;
    /**订单类型-往返*/
    public static final int ORDER_TYPE_ROUND = 2;
    /**订单类型-多程*/
    public static final int ORDER_TYPE_SEVERAL = 3;
    /**订单类型-中转联程*/
    public static final int ORDER_TYPE_TRANSFER = 4;

    private String contactMobile;

    public String getContactMobile() {
        return contactMobile;
    }

    public void setContactMobile(String contactMobile) {
        this.contactMobile = contactMobile;
    }

    /**
     * 退款原因
     */
    private String refundDes;
    public String getRefundDes() {
        return refundDes;
    }

    public void setRefundDes(String refundDes) {
        this.refundDes = refundDes;
    }

    /**
     * The getter and setter names differ (isSplitOrder and setIsSplitOrder). Code that finds bean
     * properties by name therefore sees one name for reading and another for writing.
     */
    private boolean isSplitOrder;

    public boolean isSplitOrder() {
        return  isSplitOrder;
    }

    public void setIsSplitOrder(boolean isSplitOrder) {
        this.isSplitOrder = isSplitOrder;
    }

    private String unrefundableMessage;

    //不可退票的描述
    public String getUnrefundableMessage() {
        return unrefundableMessage;
    }

    public void setUnrefundableMessage(String unrefundableMessage) {
        this.unrefundableMessage = unrefundableMessage;
    }

    /**订单类型*/
    private int orderType;

    /**
     * Holds one of the ORDER_TYPE constants 1 to 4 defined here. There is no constant for the
     * round-trip transfer type, which FlightOrderListModel numbers 5.
     */
    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    /**
     * Null until set; callers that iterate the segments must handle that.
     */
    private List<RefundSegmentModel> segmentList;

    public List<RefundSegmentModel> getSegmentList() {
        return segmentList;
    }

    public void setSegmentList(List<RefundSegmentModel> segmentList) {
        this.segmentList = segmentList;
    }

    /**
     * 订单是否支持邮寄行程单配送
     */
    private boolean deliveryHasPaid;
    private FlightInvoiceRelateModel invoiceRelateInfo;

    public FlightInvoiceRelateModel getInvoiceRelateInfo() {
        return invoiceRelateInfo;
    }

    public void setInvoiceRelateInfo(FlightInvoiceRelateModel invoiceRelateInfo) {
        this.invoiceRelateInfo = invoiceRelateInfo;
    }

    public boolean isDeliveryHasPaid() {
        return deliveryHasPaid;
    }

    public void setDeliveryHasPaid(boolean deliveryHasPaid) {
        this.deliveryHasPaid = deliveryHasPaid;
    }

    //退票成功后是否可以申请退票差价发票
    private boolean hasRefundPriceInvoice ;

    public boolean isHasRefundPriceInvoice() {
        return hasRefundPriceInvoice;
    }

    public void setHasRefundPriceInvoice(boolean hasRefundPriceInvoice) {
        this.hasRefundPriceInvoice = hasRefundPriceInvoice;
    }
    /**
     * Read through getIsShowRefundInvoice rather than an is-prefixed getter, unlike
     * hasRefundPriceInvoice, so property lookup by name gives "isShowRefundInvoice".
     */
    private boolean isShowRefundInvoice;

    public boolean getIsShowRefundInvoice() {
        return isShowRefundInvoice;
    }

    public void setIsShowRefundInvoice(boolean isShowRefundInvoice) {
        this.isShowRefundInvoice = isShowRefundInvoice;
    }



}
