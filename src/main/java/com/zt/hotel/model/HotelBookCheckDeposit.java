package com.zt.hotel.model;

import java.io.Serializable;

/**
 * The guarantee an online-guaranteed booking takes: its amount, how it is charged and how it
 * comes back on cancelling.
 */
public class HotelBookCheckDeposit implements Serializable {

    private static final long serialVersionUID = 1L;

    private double guaranteeAmount;
    private String guaranteeRemark;
    private String cancelRemark;

    public double getGuaranteeAmount() {
        return guaranteeAmount;
    }

    public void setGuaranteeAmount(double guaranteeAmount) {
        this.guaranteeAmount = guaranteeAmount;
    }

    public String getGuaranteeRemark() {
        return guaranteeRemark;
    }

    public void setGuaranteeRemark(String guaranteeRemark) {
        this.guaranteeRemark = guaranteeRemark;
    }

    public String getCancelRemark() {
        return cancelRemark;
    }

    public void setCancelRemark(String cancelRemark) {
        this.cancelRemark = cancelRemark;
    }
}
