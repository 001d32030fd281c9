package com.weltarex.bus.ark.model;

/**
 * A train as the ark's server details it for the screens that book through the server: a TrainModel with
 * its train type and the number of tickets left on the whole train.
 */
public class TrainDetail extends TrainModel {
    private String trainType;
    private String leftTicketCount;

    /** Whether a train has tickets left. */
    public static class TicketStatus {
        private final int count;

        TicketStatus(int count) {
            this.count = count;
        }

        public boolean hasTicket() {
            return count > 0;
        }
    }

    public String getTrainType() {
        return trainType;
    }

    public void setTrainType(String trainType) {
        this.trainType = trainType;
    }

    /** The departure time under its other name. */
    public String getDepartureTime() {
        return getFromTime();
    }

    public String getLeftTicketCount() {
        return leftTicketCount;
    }

    public void setLeftTicketCount(String leftTicketCount) {
        this.leftTicketCount = leftTicketCount;
    }

    /** From the count of tickets left when one was set, else from the seats. */
    public TicketStatus getTicketStatus() {
        if (leftTicketCount == null || !leftTicketCount.matches("\\d+")) {
            return new TicketStatus(hasTicket() ? 1 : 0);
        }
        return new TicketStatus(Integer.parseInt(leftTicketCount));
    }
}
