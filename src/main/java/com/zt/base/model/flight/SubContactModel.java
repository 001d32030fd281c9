/*
 * Carries the contact of a flight order as three strings, name, phone and identity, read and
 * written through accessors that neither check nor format them; each is null until set.
 */
package com.zt.base.model.flight;

import java.io.Serializable;

/**
 * The contact of a flight order.
 */
public class SubContactModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String contactName;
    private String contactPhone;
    private String contactIdentity;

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

    public String getContactIdentity() {
        return contactIdentity;
    }

    public void setContactIdentity(String contactIdentity) {
        this.contactIdentity = contactIdentity;
    }
}
