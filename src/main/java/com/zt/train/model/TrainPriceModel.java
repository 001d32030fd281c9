package com.zt.train.model;

import java.io.Serializable;

/** The prices of a train type. */
public class TrainPriceModel implements Serializable {
}
