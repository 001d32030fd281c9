package com.zt.train6.model;

import com.zt.base.model.KeyValueModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The progress of a train order, read from the order-progress reply and handed on by
 * TrainNavigator.openOrderProgress: the order's state and its steps (time, event).
 */
public class T6OrderProgressModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String orderStatus;
    private List<KeyValueModel> progressList = new ArrayList<>();

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public List<KeyValueModel> getProgressList() {
        return progressList;
    }

    public void setProgressList(List<KeyValueModel> progressList) {
        this.progressList = progressList;
    }
}
