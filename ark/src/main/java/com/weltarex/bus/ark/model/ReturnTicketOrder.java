/*
 * The number, the 12306 number and the amount are fixed when the order is built. The ticket list
 * starts empty and is filled through the list that getTickets returns. The amount is kept as text
 * and never parsed.
 */
package com.weltarex.bus.ark.model;

import java.io.Serializable;
import java.util.ArrayList;

/** A T6 order as its refund screen shows it: its number, 12306 order number, tickets and amount. */
public class ReturnTicketOrder implements Serializable {
    private final String orderNumber;
    private final String outerOrderNumber;
    private final String amount;
    /**
     * Final only as a reference. Its contents change when callers add PassengerTicket entries to
     * the list returned by getTickets.
     */
    private final ArrayList<PassengerTicket> tickets = new ArrayList<PassengerTicket>();

    public ReturnTicketOrder(String orderNumber, String outerOrderNumber, String amount) {
        this.orderNumber = orderNumber;
        this.outerOrderNumber = outerOrderNumber;
        this.amount = amount;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public String getOuterOrderNumber() {
        return outerOrderNumber;
    }

    public ArrayList<PassengerTicket> getTickets() {
        return tickets;
    }

    public String getAmount() {
        return amount;
    }
}
