package com.zt.base.model.tranfer;

import com.zt.base.model.train6.Order;

import java.io.Serializable;
import java.util.List;

/**
 * A transfer trip: its legs in order.
 */
public class TransferModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<TrafficModel> lines;

    public List<TrafficModel> getLines() {
        return lines;
    }

    public void setLines(List<TrafficModel> lines) {
        this.lines = lines;
    }

    /** Whether a leg leaves before the leg before it arrives (times "yyyy-MM-dd HH:mm"). */
    public boolean isTimeConflict() {
        if (lines == null) {
            return false;
        }
        for (int i = 1; i < lines.size(); i++) {
            String arrival = lines.get(i - 1).getArrivalTime();
            String departure = lines.get(i).getDepartureTime();
            if (arrival != null && departure != null && departure.compareTo(arrival) < 0) {
                return true;
            }
        }
        return false;
    }

    /** Forgets the order of the leg it was booked for. */
    /** Puts a refreshed train order on the leg that has its number. */
    public void updateOrder(Object order) {
        if (!(order instanceof Order) || lines == null) {
            return;
        }
        Order trainOrder = (Order) order;
        for (TrafficModel line : lines) {
            if (trainOrder.getSequence_no() != null && trainOrder.getSequence_no().equals(line.getOrderNo())) {
                line.setTrainOrder(trainOrder);
            }
        }
    }

    public void cancelOrder(String orderNo) {
        if (lines == null || orderNo == null) {
            return;
        }
        for (TrafficModel line : lines) {
            if (orderNo.equals(line.getOrderNo())) {
                line.setOrderNo(null);
                line.setTrainOrder(null);
                line.setTrainOrderType(0);
            }
        }
    }
}
