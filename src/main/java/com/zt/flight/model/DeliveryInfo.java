/*
 * Holds the delivery details for mailing an item: a free-text address, a structured AddressInfo, a
 * detail line, and the receiver's name and mobile. It is a plain Serializable bean with no logic,
 * and each field is set and read on its own.
 */
package com.zt.flight.model;

import com.zt.base.model.flight.AddressInfo;

import java.io.Serializable;

/**
 * 物流信息
 * deliveryAddress
 * deliveryAddressInfo
 * deliveryDetailAddress
 * receiver
 * receiverMobile
 */
public class DeliveryInfo implements Serializable {
    private static final long serialVersionUID = 6205035864210315287L;
    private  String deliveryAddress;//物流信息
    public String getDeliveryAddress() {
        return deliveryAddress;
    }
    public void setDeliveryAddress(String deliveryAddress) {
        this.deliveryAddress = deliveryAddress;
    }
    /**
     * This is the structured form of the address. Nothing here keeps it consistent with the
     * deliveryAddress string or the detail line, so a caller that changes one must update the
     * others itself.
     */
    private AddressInfo deliveryAddressInfo;
    public AddressInfo getDeliveryAddressInfo() {
        return deliveryAddressInfo;
    }
    public void setDeliveryAddressInfo(AddressInfo deliveryAddressInfo) {
        this.deliveryAddressInfo = deliveryAddressInfo;
    }

    private String deliveryDetailAddress;
    public String getDeliveryDetailAddress() {
        return deliveryDetailAddress;
    }
    public void setDeliveryDetailAddress(String deliveryDetailAddress) {
        this.deliveryDetailAddress = deliveryDetailAddress;
    }

    private String receiver;
    public String getReceiver() {
        return receiver;
    }
    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    /**
     * Stored as given; this class does not check the format of the mobile number.
     */
    private String receiverMobile;
    public String getReceiverMobile() {
        return receiverMobile;
    }
    public void setReceiverMobile(String receiverMobile) {
        this.receiverMobile = receiverMobile;
    }


}
