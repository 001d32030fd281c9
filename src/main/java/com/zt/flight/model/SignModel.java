package com.zt.flight.model;

import java.io.Serializable;

/** Whether the user signed the agreement asked for before booking. */
public class SignModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean sign;

    public boolean isSign() {
        return sign;
    }

    public void setSign(boolean sign) {
        this.sign = sign;
    }
}
