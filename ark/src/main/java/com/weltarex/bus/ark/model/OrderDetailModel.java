package com.weltarex.bus.ark.model;

import com.weltarex.bus.ark.model.keep.LocalTicketModel;

import java.io.Serializable;
import java.util.Locale;

/**
 * An ark train order as the server details it: its state (unpaid, ticketed, cancelled, expired),
 * whether it was booked through the user's 12306 account (a T6 order: its seats are held at 12306
 * until the T6 pay deadline, yyyy-MM-dd HH:mm:ss) with that account, the key its train's stops are
 * cached under, its train and the order as the screens show it.
 */
public class OrderDetailModel implements Serializable {
    public static final int UNPAID = 0;
    public static final int TICKETED = 1;
    public static final int CANCELLED = -1;
    public static final int EXPIRED = -2;

    private String orderId;
    private String orderNumber;
    private String orderType;
    private int state;
    private boolean t6Order;
    private String t6PayDeadline;
    private String stationKey;
    private String userName12306;
    private String password12306;
    private TrainInfo trainInfo = new TrainInfo();
    private OrderModel2 order = new OrderModel2();
    private ReturnTicketOrder returnTicketOrder;

    /** The train of an order: its number, the day its run starts (yyyyMMdd), the day of the trip (yyyy-MM-dd) and the 12306 order number. */
    public static class TrainInfo implements Serializable {
        private String trainCode;
        private String startDate;
        private String departureDate;
        private String outerOrderNumber;

        public String getTrainCode() {
            return trainCode;
        }

        public void setTrainCode(String trainCode) {
            this.trainCode = trainCode;
        }

        public String getStartDate() {
            return startDate;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }

        public String getDepartureDate() {
            return departureDate;
        }

        public void setDepartureDate(String departureDate) {
            this.departureDate = departureDate;
        }

        public String getOuterOrderNumber() {
            return outerOrderNumber;
        }

        public void setOuterOrderNumber(String outerOrderNumber) {
            this.outerOrderNumber = outerOrderNumber;
        }
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public boolean isUnpaid() {
        return state == UNPAID;
    }

    public boolean isPayable() {
        return state == UNPAID;
    }

    public boolean isExpired() {
        return state == EXPIRED;
    }

    public boolean isT6Order() {
        return t6Order;
    }

    public void setT6Order(boolean t6Order) {
        this.t6Order = t6Order;
    }

    public String getT6PayDeadline() {
        return t6PayDeadline;
    }

    public void setT6PayDeadline(String t6PayDeadline) {
        this.t6PayDeadline = t6PayDeadline;
    }

    public String getStationKey() {
        return stationKey;
    }

    public void setStationKey(String stationKey) {
        this.stationKey = stationKey;
    }

    /** The 12306 account the order was booked with, or empty. */
    public String get12306UserName() {
        return userName12306;
    }

    public void setUserName12306(String userName12306) {
        this.userName12306 = userName12306;
    }

    public String get12306Password() {
        return password12306;
    }

    public void setPassword12306(String password12306) {
        this.password12306 = password12306;
    }

    public TrainInfo getTrainInfo() {
        return trainInfo;
    }

    public void setTrainInfo(TrainInfo trainInfo) {
        this.trainInfo = trainInfo;
    }

    public OrderModel2 getOrder() {
        return order;
    }

    public void setOrder(OrderModel2 order) {
        this.order = order;
    }

    /**
     * The order as the T6 refund screen lists it: its numbers, amount and tickets, each in the order's
     * status; made once, so the statuses the screen sets stay.
     */
    public ReturnTicketOrder getReturnTicketOrder() {
        if (returnTicketOrder != null) {
            return returnTicketOrder;
        }
        returnTicketOrder = new ReturnTicketOrder(orderNumber, trainInfo.getOuterOrderNumber(),
                String.format(Locale.ROOT, "%.2f元", order.getPrice()));
        for (LocalTicketModel ticket : order.getTickets()) {
            String type = ticket.getTicketType() != null && ticket.getTicketType().contains("儿童") ? "C" : "M";
            String seat = ticket.getChexiang() == null ? ticket.getSeatName() : ticket.getChexiang() + ticket.getZuoxihao();
            PassengerTicket item = new PassengerTicket(returnTicketOrder.getTickets().size(), type, ticket.getName(), ticket.getTicketType(),
                    seat, ticket.getPrice(), ticket.getTicketNo(), order.getStatus());
            item.setOrderInfo(order.getPassengerName(), order.getStartTime(), order.getTrainNo(), order.getDate(), order.getContactPhone());
            returnTicketOrder.getTickets().add(item);
        }
        return returnTicketOrder;
    }
}
