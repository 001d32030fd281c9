/*
 * Holds the delivery details of an order as plain fields: a numeric delivery way, the receiver's
 * name and phone, a postal address split into province, city, district and street line, and an
 * email. No field is checked or tied to another here. Which fields must be filled for a given
 * delivery way is left to the code that builds or reads this model.
 */
package com.zt.flight.model;

import java.io.Serializable;

/**
 * Where the itinerary of an order is sent: the way (post, email...), the receiver and the
 * address.
 */
public class SubDeliveryModel implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * An int, so a way that is never set reads as 0 rather than null.
     */
    private int deliveryType;
    private String contactName;
    private String contactPhone;
    private String province;
    private String city;
    private String district;
    private String address;
    private String email;

    public int getDeliveryType() {
        return deliveryType;
    }

    public void setDeliveryType(int deliveryType) {
        this.deliveryType = deliveryType;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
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

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
