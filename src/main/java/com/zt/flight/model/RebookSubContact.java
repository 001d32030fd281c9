/*
 * Holds a name and a phone as plain strings with getters and setters; both are null until set, and
 * neither is checked here.
 */
package com.zt.flight.model;

import java.io.Serializable;

/** The contact of a rebook submission. */
public class RebookSubContact implements Serializable {

    private static final long serialVersionUID = 1L;

    private String contactName;
    private String contactPhone;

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
}
