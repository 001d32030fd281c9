package com.weltarex.bus.ark.agent;

import com.weltarex.bus.ark.model.Addressee;
import com.weltarex.bus.ark.model.Insurance;
import com.weltarex.bus.ark.model.OrderList;
import com.weltarex.bus.ark.model.OrderRequest;
import com.weltarex.bus.ark.model.keep.PassengerModel;

import java.util.ArrayList;

/** Builds the order the ark's server records from a 12306 order waiting to be paid. */
public class OrderRequestFactory {

    /**
     * The 12306 order's number, train, trip and tickets, with the passengers booked for, the insurance
     * (charged per ticket when its charge type is "ticket", else once) and the addressee, either may be null.
     */
    public OrderRequest create(OrderList order, ArrayList<PassengerModel> passengers, Insurance insurance, Addressee addressee) {
        OrderRequest request = new OrderRequest();
        request.setShortOrderNo12306(order.getOrderNo());
        request.setTrainNo(order.getTrainCode());
        request.setTrainId(order.getTrainId());
        request.setTrainDate(order.getTrainDate());
        request.setFromStation(order.getFromStation());
        request.setToStation(order.getToStation());
        request.setStartTime(order.getStartTime());
        request.setArriveTime(order.getArriveTime());
        request.setSeatName(order.getSeatName());
        request.setTicketPrice(order.getTotalPrice());
        request.setTickets(order.getTickets());
        request.setMobile(order.getMobile());
        if (passengers != null) {
            request.setPassengers(passengers);
        }
        if (insurance != null) {
            double fee = insurance.getFee() + insurance.getExtraFee();
            request.setInsuranceName(insurance.getName());
            request.setInsuranceFee("ticket".equals(insurance.getChargeType()) ? fee * order.getTickets().size() : fee);
        }
        if (addressee != null) {
            request.setAddresseeName(addressee.getName());
            request.setAddresseePhone(addressee.getPhone());
            request.setAddresseeAddress(addressee.getAddress());
            request.setAddresseeZipCode(addressee.getZipCode());
        }
        return request;
    }
}
