package com.weltarex.bus.ark.model;

import java.io.Serializable;

/** Where a paper ticket is sent: the addressee's id, name, phone, zip code, district and address, and the delivery price. */
public class Addressee implements Serializable {
    private int id;
    private String name;
    private String phone;
    private String zipCode;
    private String district;
    private String address;
    private String price;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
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

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /** The same addressee: an addressee that came back through an intent equals the stored one with its id. */
    @Override
    public boolean equals(Object other) {
        return other instanceof Addressee && ((Addressee) other).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
