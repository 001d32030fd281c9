package com.weltarex.bus.ark.model;

import java.util.HashMap;

/** The tickets 12306 has left on a train, per seat class code. */
public class TrainLeftTicket {
    private final String trainNumber;
    private final HashMap<String, Integer> counts = new HashMap<String, Integer>();

    public TrainLeftTicket(String trainNumber) {
        this.trainNumber = trainNumber;
    }

    public String getTrainNumber() {
        return trainNumber;
    }

    public void setLeftCount(String seatType, int count) {
        counts.put(seatType, count);
    }

    /** The tickets left of the seat class seatType; 0 when 12306 lists none. */
    public int getLeftCount(String seatType) {
        Integer count = counts.get(seatType);
        return count == null ? 0 : count;
    }
}
