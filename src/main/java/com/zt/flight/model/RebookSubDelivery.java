/*
 * Carries the receiver and the address, split into province, city, distrinct and the address line,
 * as plain strings with getters and setters.
 */
package com.zt.flight.model;

import java.io.Serializable;

/** Where the receipt of a rebook fee is mailed. */
public class RebookSubDelivery implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The delivery kind is a string code here, unlike the int codes of several other models; its
     * values are not defined here.
     */
    private String deliverType;
    private String receiver;
    /**
     * The address parts are stored separately and never joined here, so a caller that needs a full
     * address must assemble it.
     */
    private String province;
    private String city;
    private String distrinct;
    private String deliveryAddress;

    public String getDeliverType() {
        return deliverType;
    }

    public void setDeliverType(String deliverType) {
        this.deliverType = deliverType;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrinct() {
        return distrinct;
    }

    public void setDistrinct(String distrinct) {
        this.distrinct = distrinct;
    }

    public String getDeliveryAddress() {
        return deliveryAddress;
    }

    public void setDeliveryAddress(String deliveryAddress) {
        this.deliveryAddress = deliveryAddress;
    }
}
