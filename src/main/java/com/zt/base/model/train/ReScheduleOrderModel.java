/*
 * Serializable bean for one rescheduled order: its number, the new train and the tickets moved to
 * it. It reuses the agent order's TrainInfoModel and TicketInfoModel beans.
 */
package com.zt.base.model.train;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A rescheduled order belonging to an agent order.
 */
public class ReScheduleOrderModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String eorderNo;
    private TrainInfoModel trainInfo;
    /**
     * Declared as ArrayList, not List, so the setter accepts only that class. It is null until
     * set, not empty.
     */
    private ArrayList<TicketInfoModel> ticketInfos;

    public String getEorderNo() {
        return eorderNo;
    }

    public void setEorderNo(String eorderNo) {
        this.eorderNo = eorderNo;
    }

    public TrainInfoModel getTrainInfo() {
        return trainInfo;
    }

    public void setTrainInfo(TrainInfoModel trainInfo) {
        this.trainInfo = trainInfo;
    }

    public ArrayList<TicketInfoModel> getTicketInfos() {
        return ticketInfos;
    }

    public void setTicketInfos(ArrayList<TicketInfoModel> ticketInfos) {
        this.ticketInfos = ticketInfos;
    }
}
