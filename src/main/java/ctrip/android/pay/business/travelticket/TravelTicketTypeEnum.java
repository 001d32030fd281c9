package ctrip.android.pay.business.travelticket;

/**
 * The kinds of travel ticket that pay part of an order: I points, X train and Y flight tickets.
 */
public enum TravelTicketTypeEnum {
    I, X, Y
}
