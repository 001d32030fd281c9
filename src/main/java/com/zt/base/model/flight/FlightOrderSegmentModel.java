/*
 * Ties one FlightSegment of an order to its passenger tickets, its rebook records and a single
 * refund record in one serializable bean. The list setters keep the lists they are given, so later
 * changes to those lists are seen through the getters.
 */
package com.zt.base.model.flight;

import java.io.Serializable;
import java.util.List;

/**
 * A flight of an order with its passengers, changes and refund.
 */
public class FlightOrderSegmentModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private FlightSegment flightSegmentInfo;
    /**
     * May be null rather than empty until it is set, so check it before iterating.
     */
    private List<FlightPassengerTicketModel> passengerTicketInfos;
    private List<FlightResignInfoModel> rebookInfos;
    /**
     * Holds one refund record for the segment, while passengers and rebooks are lists.
     */
    private FlightRefundInfo refundInfo;

    public FlightSegment getFlightSegmentInfo() {
        return flightSegmentInfo;
    }

    public void setFlightSegmentInfo(FlightSegment flightSegmentInfo) {
        this.flightSegmentInfo = flightSegmentInfo;
    }

    public List<FlightPassengerTicketModel> getPassengerTicketInfos() {
        return passengerTicketInfos;
    }

    public void setPassengerTicketInfos(List<FlightPassengerTicketModel> passengerTicketInfos) {
        this.passengerTicketInfos = passengerTicketInfos;
    }

    public List<FlightResignInfoModel> getRebookInfos() {
        return rebookInfos;
    }

    public void setRebookInfos(List<FlightResignInfoModel> rebookInfos) {
        this.rebookInfos = rebookInfos;
    }

    public FlightRefundInfo getRefundInfo() {
        return refundInfo;
    }

    public void setRefundInfo(FlightRefundInfo refundInfo) {
        this.refundInfo = refundInfo;
    }
}
