package com.zt.train.model;

import com.zt.base.model.train6.TrainQuery;

import java.io.Serializable;

/** The fare-difference offer of a train: its text, and the query of the longer ride it offers. */
public class ExcessFareResponse implements Serializable {

    private String content;
    private TrainQuery trainQuery;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public TrainQuery getTrainQuery() {
        return trainQuery;
    }

    public void setTrainQuery(TrainQuery trainQuery) {
        this.trainQuery = trainQuery;
    }
}
