/*
 * Describes a schedule change on a booking by pairing the segment before the change with the
 * segment after it, plus display texts and four flags. Each setter stores its argument as given
 * and each getter returns it, with no cross-checks between fields. The boolean fields default to
 * false, so an instance whose flags are never set reports none of the options.
 */
package com.zt.base.model.flight;

import java.io.Serializable;

/**
 * A schedule change of a booked flight and what the user may do about it.
 */
public class FlightChangeInfoModel implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Holds the segment as booked before the change. The setter keeps the same reference, so later
     * edits to that FlightSegment object show through here.
     */
    private FlightSegment originalSegmentInfo;
    /**
     * Holds the segment after the change; it is null until set, and nothing requires it to differ
     * from originalSegmentInfo.
     */
    private FlightSegment afterSegmentInfo;
    /**
     * The four texts are independent strings shown as given; none is derived from the segments
     * above.
     */
    private String changeInfoMessage;
    private String changeTipRemark;
    private String changeRefundBtnRemark;
    private String changeRescheduleBtnRemark;
    /**
     * The four flags are independent; nothing stops refund and rebook from both being true, or all
     * four from being false.
     */
    private boolean changeOrderRefund;
    private boolean changeOrderRebook;
    private boolean agreeProtectFlight;
    private boolean automaticFlight;

    public FlightSegment getOriginalSegmentInfo() {
        return originalSegmentInfo;
    }

    public void setOriginalSegmentInfo(FlightSegment originalSegmentInfo) {
        this.originalSegmentInfo = originalSegmentInfo;
    }

    public FlightSegment getAfterSegmentInfo() {
        return afterSegmentInfo;
    }

    public void setAfterSegmentInfo(FlightSegment afterSegmentInfo) {
        this.afterSegmentInfo = afterSegmentInfo;
    }

    public String getChangeInfoMessage() {
        return changeInfoMessage;
    }

    public void setChangeInfoMessage(String changeInfoMessage) {
        this.changeInfoMessage = changeInfoMessage;
    }

    public String getChangeTipRemark() {
        return changeTipRemark;
    }

    public void setChangeTipRemark(String changeTipRemark) {
        this.changeTipRemark = changeTipRemark;
    }

    public String getChangeRefundBtnRemark() {
        return changeRefundBtnRemark;
    }

    public void setChangeRefundBtnRemark(String changeRefundBtnRemark) {
        this.changeRefundBtnRemark = changeRefundBtnRemark;
    }

    public String getChangeRescheduleBtnRemark() {
        return changeRescheduleBtnRemark;
    }

    public void setChangeRescheduleBtnRemark(String changeRescheduleBtnRemark) {
        this.changeRescheduleBtnRemark = changeRescheduleBtnRemark;
    }

    public boolean isChangeOrderRefund() {
        return changeOrderRefund;
    }

    public void setChangeOrderRefund(boolean changeOrderRefund) {
        this.changeOrderRefund = changeOrderRefund;
    }

    public boolean isChangeOrderRebook() {
        return changeOrderRebook;
    }

    public void setChangeOrderRebook(boolean changeOrderRebook) {
        this.changeOrderRebook = changeOrderRebook;
    }

    public boolean isAgreeProtectFlight() {
        return agreeProtectFlight;
    }

    public void setAgreeProtectFlight(boolean agreeProtectFlight) {
        this.agreeProtectFlight = agreeProtectFlight;
    }

    public boolean isAutomaticFlight() {
        return automaticFlight;
    }

    public void setAutomaticFlight(boolean automaticFlight) {
        this.automaticFlight = automaticFlight;
    }
}
