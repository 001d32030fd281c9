/*
 * Holds the province, city and district of an address as three unchecked strings.
 */
package com.zt.base.model.flight;

import java.io.Serializable;

/**
 * The area of a delivery address.
 */
public class AddressInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Nothing here checks that the city or district belongs to this province.
     */
    private String province;
    private String city;
    private String district;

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
}
