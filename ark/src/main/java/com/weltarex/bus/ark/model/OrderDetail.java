package com.weltarex.bus.ark.model;

import java.io.Serializable;

/** The train, seat (its index in the train's seats) and day text an order form is filled for. */
public class OrderDetail implements Serializable {
    private TrainModel train;
    private TrainDetail trainDetail;
    private int seatIndex;
    private String dateText;

    public void setTrain(TrainModel train) {
        this.train = train;
    }

    public void setTrainDetail(TrainDetail trainDetail) {
        this.trainDetail = trainDetail;
    }

    public void setSeatIndex(int seatIndex) {
        this.seatIndex = seatIndex;
    }

    public void setDateText(String dateText) {
        this.dateText = dateText;
    }
}
