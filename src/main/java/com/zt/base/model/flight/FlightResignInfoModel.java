/*
 * Holds one rebooking record: order number, total price, status, active flag, application id, two
 * segment models, and lists of progress steps, passengers and price details. The three lists are
 * final and created once. Their setters clear and refill them instead of replacing the reference,
 * and the getters return those same lists, so anything a caller holds sees later updates.
 * getPassengerName builds one string from the passenger list.
 */
package com.zt.base.model.flight;

import com.zt.base.model.KeyValueModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FlightResignInfoModel implements Serializable{
    private static final long serialVersionUID = -6642000809945120755L;
    private String rebookOrderNumber;
    private double rebookTotalPrice;
    private String rebookStatus;
    private boolean isActive = false;
    private long applicationId;
    /**
     * flightSegmentInfoV2 and flightSegmentInfo are set independently; nothing here copies one
     * into the other.
     */
    private FlightOrderSegmentModel flightSegmentInfoV2;
    private FlightOrderSegmentModel flightSegmentInfo;

    /**
     * Being final, these lists are never null. Each setter copies the given elements in, and
     * passing null leaves the list empty.
     */
    private final List<KeyValueModel> rebookProgress = new ArrayList<>();
    private final List<FlightPassengerTicketModel> rebookPassengers = new ArrayList<>();
    private final List<FlightPriceDetail> rebookDetails = new ArrayList<>();

    /**
     * Appends each name followed by a space, so the result keeps a trailing space. Passengers A
     * and B give "A B ", and an empty list gives "".
     */
    public String getPassengerName() {
        StringBuilder sb = new StringBuilder();
        for (FlightPassengerTicketModel model : rebookPassengers) {
            sb.append(model.getPassengerName()).append(" ");
        }
        return sb.toString();
    }

    public FlightOrderSegmentModel getFlightSegmentInfo() {
        return flightSegmentInfo;
    }

    public void setFlightSegmentInfo(FlightOrderSegmentModel flightSegmentInfo) {
        this.flightSegmentInfo = flightSegmentInfo;
    }

    public void setRebookProgress(List<KeyValueModel> rebookProgress) {
        // Clearing comes before the null check, so a null argument still empties the list instead
        // of keeping the old entries.
        this.rebookProgress.clear();
        if(rebookProgress != null){
            this.rebookProgress.addAll(rebookProgress);
        }
    }

    public List<KeyValueModel> getRebookProgress() {
        return rebookProgress;
    }

    public double getRebookTotalPrice() {
        return rebookTotalPrice;
    }

    public void setRebookTotalPrice(double rebookTotalPrice) {
        this.rebookTotalPrice = rebookTotalPrice;
    }

    public String getRebookStatus() {
        return rebookStatus;
    }

    public void setRebookStatus(String rebookStatus) {
        this.rebookStatus = rebookStatus;
    }

    /**
     * Named differently from getRebookPassengers, but it follows the same clear-then-copy rule as
     * setRebookProgress.
     */
    public void setRebookPassengersList(List<FlightPassengerTicketModel> rebookPassengers) {
        this.rebookPassengers.clear();
        if(rebookPassengers != null){
            this.rebookPassengers.addAll(rebookPassengers);
        }
    }

    public List<FlightPassengerTicketModel> getRebookPassengers() {
        return rebookPassengers;
    }

    public void setRebookDetails(List<FlightPriceDetail> rebookDetails) {
        this.rebookDetails.clear();
        if(rebookDetails != null){
            this.rebookDetails.addAll(rebookDetails);
        }
    }

    public List<FlightPriceDetail> getRebookDetails() {
        return rebookDetails;
    }

    public boolean getIsActive() {
        return isActive;
    }

    public void setIsActive(boolean isActive) {
        this.isActive = isActive;
    }

    public long getApplicationId() {
        return applicationId;
    }

    public void setApplicationId(long applicationId) {
        this.applicationId = applicationId;
    }

    public String getRebookOrderNumber() {
        return rebookOrderNumber;
    }

    public void setRebookOrderNumber(String rebookOrderNumber) {
        this.rebookOrderNumber = rebookOrderNumber;
    }

    public FlightOrderSegmentModel getFlightSegmentInfoV2() {
        return flightSegmentInfoV2;
    }

    public void setFlightSegmentInfoV2(FlightOrderSegmentModel flightSegmentInfoV2) {
        this.flightSegmentInfoV2 = flightSegmentInfoV2;
    }
}
