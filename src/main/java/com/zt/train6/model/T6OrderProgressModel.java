package com.zt.train6.model;

import java.io.Serializable;

/**
 * The progress of a train order, read from the order-progress reply and handed on by
 * TrainNavigator.openOrderProgress; no caller reads its values, so none are named here.
 */
public class T6OrderProgressModel implements Serializable {

    private static final long serialVersionUID = 1L;
}
