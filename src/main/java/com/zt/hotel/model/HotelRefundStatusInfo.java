/*
 * The root of the refund progress data, pairing one HotelRefundProgressTitle summary with the
 * HotelRefundInfo steps of the status history. A getter returns null for any part that was never
 * set.
 */
package com.zt.hotel.model;

import java.io.Serializable;
import java.util.List;

public class HotelRefundStatusInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private HotelRefundProgressTitle refundsStatus;
    private List<HotelRefundInfo> refundStatusList;

    public HotelRefundProgressTitle getRefundsStatus() {
        return refundsStatus;
    }

    public void setRefundsStatus(
            HotelRefundProgressTitle refundsStatus) {
        this.refundsStatus = refundsStatus;
    }

    public List<HotelRefundInfo> getRefundStatusList() {
        return refundStatusList;
    }

    public void setRefundStatusList(List<HotelRefundInfo> refundStatusList) {
        this.refundStatusList = refundStatusList;
    }
}
