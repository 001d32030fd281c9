/*
 * Holds one serializable record of how an order's goods and invoice reach the customer: the
 * self-pickup time and place, a delivery address as strings and as an AddressInfo, receiver
 * contacts, a price kept as text, payment info and invoice fields. The only logic is in the detail
 * list. The object creates that list itself and the setter refills it instead of replacing it, so
 * a reference taken from getDeliveryDetailInfos still matches what later sets store. Every other
 * member is a plain getter or setter with no checks, so those fields may be null or left unset.
 */
package com.zt.base.model.flight;

import com.zt.base.model.ZTOrderPayInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DeliveryInfo implements Serializable {

    /**
     * Fixed serialization id; if it changes, instances serialized before the change fail to
     * deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = -7257141817871079922L;
    /**
     * Created once here and never reassigned by any shown method, so it is never null and starts
     * empty.
     */
    private List<DeliveryDetailInfo> deliveryDetailInfos = new ArrayList<>();
    /**
     * Primitive, so it reads false until setIsSelfDelivery is called.
     */
    private boolean isSelfDelivery;
    private String suborderNumber;
    private String selfDeliveryTime;
    private String selfDeliveryAddress;
    //备注
    private String deliveryRemark;


    private String deliveryAddress;
    /**配送地址详细信息详*/
    private AddressInfo deliveryAddressInfo;


    private String deliveryDetailAddress;
    private String receiver;
    private String receiverMobile;
    private String deliveryTypeName;
    private String deliveryInfo;
    /**
     * Kept as text; nothing here parses or checks its format, so any numeric use must parse it
     * first.
     */
    private String price;
    //是否可以更改配送地址
    private boolean isAddressAlterable;
    private ZTOrderPayInfo orderPaymentInfo;


    //默认抬头
    private String defaultInvoiceTitle;
    //发票抬头
    private String invoiceTitle;

    /**
     * Integer code with no range check; it reads 0 until set.
     */
    private int invoiceType;
    //发票额外说明
    private String invoiceRemark;
    //税号
    private String taxNumber;

    //邮箱
    private String email;


    /**
     * Leaves the detail list empty, the booleans false, invoiceType 0 and every reference null.
     */
    public DeliveryInfo() {

    }

    /**
     *
     * 功能描述：默认发票抬头
     *
     * @return 默认发票抬头
     */
    public String getDefaultInvoiceTitle() {
        return defaultInvoiceTitle;
    }
    public void setDefaultInvoiceTitle(String defaultInvoiceTitle) {
        this.defaultInvoiceTitle = defaultInvoiceTitle;
    }

    /**
     * Returns the owned list itself, not a copy, so adding or removing through it changes this
     * object directly.
     */
    public List<DeliveryDetailInfo> getDeliveryDetailInfos() {
        return deliveryDetailInfos;
    }

    /**
     * Copies the given elements into the list this object owns, so later changes to the caller's
     * list are not seen. Passing the list returned by getDeliveryDetailInfos leaves it as it is.
     * A null argument throws NullPointerException after the clear, which leaves the list empty.
     */
    public void setDeliveryDetailInfos(List<DeliveryDetailInfo> deliveryDetailInfos) {
        // Handles the self-assignment case: without this check, clear() would empty the very list
        // that addAll then reads, and the details would be lost.
        if (deliveryDetailInfos == this.deliveryDetailInfos) {
            return;
        }
        this.deliveryDetailInfos.clear();
        this.deliveryDetailInfos.addAll(deliveryDetailInfos);
    }



    /**
     *
     * 功能描述： 发票额外说明
     *
     * @return 发票额外说明
     */
    public String getInvoiceRemark() {
        return invoiceRemark;
    }

    /**
     *
     * 功能描述：发票额外说明
     *
     * @param invoiceRemark 发票额外说明
     */
    public void setInvoiceRemark(String invoiceRemark) {
        this.invoiceRemark = invoiceRemark;
    }

    public boolean isSelfDelivery() {
        return isSelfDelivery;
    }

    /**
     * Changes only this flag; the self-pickup time and address keep whatever they held before.
     */
    public void setIsSelfDelivery(boolean isSelfDelivery) {
        this.isSelfDelivery = isSelfDelivery;
    }

    public String getSelfDeliveryTime() {
        return selfDeliveryTime;
    }

    public void setSelfDeliveryTime(String selfDeliveryTime) {
        this.selfDeliveryTime = selfDeliveryTime;
    }

    public String getSelfDeliveryAddress() {
        return selfDeliveryAddress;
    }

    public void setSelfDeliveryAddress(String selfDeliveryAddress) {
        this.selfDeliveryAddress = selfDeliveryAddress;
    }

    public String getDeliveryAddress() {
        return deliveryAddress;
    }

    public void setDeliveryAddress(String deliveryAddress) {
        this.deliveryAddress = deliveryAddress;
    }

    public AddressInfo getDeliveryAddressInfo() {
        return deliveryAddressInfo;
    }

    /**
     * Stored apart from the string forms deliveryAddress and deliveryDetailAddress, and nothing
     * keeps them consistent, so setting one leaves the others as they were.
     */
    public void setDeliveryAddressInfo(AddressInfo deliveryAddressInfo) {
        this.deliveryAddressInfo = deliveryAddressInfo;
    }

    public String getDeliveryDetailAddress() {
        return deliveryDetailAddress;
    }

    public void setDeliveryDetailAddress(String deliveryDetailAddress) {
        this.deliveryDetailAddress = deliveryDetailAddress;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public String getReceiverMobile() {
        return receiverMobile;
    }

    public void setReceiverMobile(String receiverMobile) {
        this.receiverMobile = receiverMobile;
    }


    public String getDeliveryTypeName() {
        return deliveryTypeName;
    }

    public void setDeliveryTypeName(String deliveryTypeName) {
        this.deliveryTypeName = deliveryTypeName;
    }
    public String getDeliveryInfo() {
        return deliveryInfo;
    }

    public void setDeliveryInfo(String deliveryInfo) {
        this.deliveryInfo = deliveryInfo;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getDeliveryRemark() {
        return deliveryRemark;
    }

    public void setDeliveryRemark(String deliveryRemark) {
        this.deliveryRemark = deliveryRemark;
    }

    public String getSuborderNumber() {
        return suborderNumber;
    }

    public void setSuborderNumber(String suborderNumber) {
        this.suborderNumber = suborderNumber;
    }



    public ZTOrderPayInfo getOrderPaymentInfo() {
        return orderPaymentInfo;
    }

    /**
     * Keeps the caller's reference, so later changes the caller makes to that ZTOrderPayInfo show
     * up here.
     */
    public void setOrderPaymentInfo(ZTOrderPayInfo orderPaymentInfo) {
        this.orderPaymentInfo = orderPaymentInfo;
    }

    public String getInvoiceTitle() {
        return invoiceTitle;
    }

    public void setInvoiceTitle(String invoiceTitle) {
        this.invoiceTitle = invoiceTitle;
    }

    public int getInvoiceType() {
        return invoiceType;
    }

    public void setInvoiceType(int invoiceType) {
        this.invoiceType = invoiceType;
    }

    public String getTaxNumber() {
        return taxNumber;
    }

    public void setTaxNumber(String taxNumber) {
        this.taxNumber = taxNumber;
    }

    public boolean isAddressAlterable() {
        return isAddressAlterable;
    }

    /**
     * Read back through isAddressAlterable(); false until set.
     */
    public void setIsAddressAlterable(boolean isAddressAlterable) {
        this.isAddressAlterable = isAddressAlterable;
    }




}
