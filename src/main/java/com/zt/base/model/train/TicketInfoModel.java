/*
 * Serializable bean for one ticket of an agent order: passenger, seat, status and share link. Each
 * of the two actions, return and reschedule, has its own int flag, a label and a button colour
 * code. The class only stores these values and never checks them against each other. For example,
 * a flag of 1 with a null label is kept exactly as given.
 */
package com.zt.base.model.train;

import java.io.Serializable;

/**
 * A ticket of an agent order and what may be done with it (flags 1 allow).
 */
public class TicketInfoModel implements Serializable {

    /**
     * Fixed at 1, so serialized tickets still read back after compatible field changes. Change it
     * only when old serialized copies must be rejected.
     */
    private static final long serialVersionUID = 1L;

    /**
     * A primitive long, so a ticket whose id was never set reports 0 rather than null.
     */
    private long ticketId;
    private String passengerName;
    private String passengerType;
    private String orderStatus;
    private String seatNo;
    private String seatType;
    private String shareUrl;
    /**
     * An int that defaults to 0. A ticket whose flag was never set therefore does not count as
     * allowing a return.
     */
    private int returnFlag;
    private String returnDesc;
    /**
     * Colour code of the return button. It belongs with returnFlag and returnDesc despite the
     * shorter name.
     */
    private int reBtnColorType;
    /**
     * Like returnFlag, this defaults to 0, so rescheduling is not allowed until the value 1 is
     * set.
     */
    private int reScheduleFlag;
    private String reScheduleDesc;
    /**
     * Colour code of the reschedule button, independent of reBtnColorType.
     */
    private int reScheduleBtnColorType;
    /**
     * Null when the ticket has no such order number.
     */
    private String reScheduleGrabOrderNo;

    public long getTicketId() {
        return ticketId;
    }

    public void setTicketId(long ticketId) {
        this.ticketId = ticketId;
    }

    public String getPassengerName() {
        return passengerName;
    }

    public void setPassengerName(String passengerName) {
        this.passengerName = passengerName;
    }

    public String getPassengerType() {
        return passengerType;
    }

    public void setPassengerType(String passengerType) {
        this.passengerType = passengerType;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getSeatNo() {
        return seatNo;
    }

    public void setSeatNo(String seatNo) {
        this.seatNo = seatNo;
    }

    public String getSeatType() {
        return seatType;
    }

    public void setSeatType(String seatType) {
        this.seatType = seatType;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public int getReturnFlag() {
        return returnFlag;
    }

    public void setReturnFlag(int returnFlag) {
        this.returnFlag = returnFlag;
    }

    public String getReturnDesc() {
        return returnDesc;
    }

    public void setReturnDesc(String returnDesc) {
        this.returnDesc = returnDesc;
    }

    public int getReBtnColorType() {
        return reBtnColorType;
    }

    public void setReBtnColorType(int reBtnColorType) {
        this.reBtnColorType = reBtnColorType;
    }

    public int getReScheduleFlag() {
        return reScheduleFlag;
    }

    public void setReScheduleFlag(int reScheduleFlag) {
        this.reScheduleFlag = reScheduleFlag;
    }

    public String getReScheduleDesc() {
        return reScheduleDesc;
    }

    public void setReScheduleDesc(String reScheduleDesc) {
        this.reScheduleDesc = reScheduleDesc;
    }

    public int getReScheduleBtnColorType() {
        return reScheduleBtnColorType;
    }

    public void setReScheduleBtnColorType(int reScheduleBtnColorType) {
        this.reScheduleBtnColorType = reScheduleBtnColorType;
    }

    public String getReScheduleGrabOrderNo() {
        return reScheduleGrabOrderNo;
    }

    public void setReScheduleGrabOrderNo(String reScheduleGrabOrderNo) {
        this.reScheduleGrabOrderNo = reScheduleGrabOrderNo;
    }
}
