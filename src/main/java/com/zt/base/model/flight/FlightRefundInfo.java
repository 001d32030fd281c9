/*
 * Serializable bean for one passenger's refund, holding a status string, a total, a progress list
 * of KeyValueModel entries and a list of FlightPriceDetail breakdowns.
 */
package com.zt.base.model.flight;

import com.zt.base.model.KeyValueModel;

import java.io.Serializable;
import java.util.List;

/**
 * The refund of a passenger's ticket: state, progress and amounts.
 */
public class FlightRefundInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String passengerName;
    /**
     * The status is free text; nothing here limits it to a fixed set of values.
     */
    private String refundStatus;
    /**
     * Stored as given rather than summed from refundDetails, so the caller must keep it consistent
     * with the totals of those details.
     */
    private double refundTotalPrice;
    /**
     * Both lists keep the reference passed to their setter and are null until set.
     */
    private List<KeyValueModel> refundProgress;
    private List<FlightPriceDetail> refundDetails;

    public String getPassengerName() {
        return passengerName;
    }

    public void setPassengerName(String passengerName) {
        this.passengerName = passengerName;
    }

    public String getRefundStatus() {
        return refundStatus;
    }

    public void setRefundStatus(String refundStatus) {
        this.refundStatus = refundStatus;
    }

    public double getRefundTotalPrice() {
        return refundTotalPrice;
    }

    public void setRefundTotalPrice(double refundTotalPrice) {
        this.refundTotalPrice = refundTotalPrice;
    }

    public List<KeyValueModel> getRefundProgress() {
        return refundProgress;
    }

    public void setRefundProgress(List<KeyValueModel> refundProgress) {
        this.refundProgress = refundProgress;
    }

    public List<FlightPriceDetail> getRefundDetails() {
        return refundDetails;
    }

    public void setRefundDetails(List<FlightPriceDetail> refundDetails) {
        this.refundDetails = refundDetails;
    }
}
