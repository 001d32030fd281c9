package com.zt.union.model;

import java.io.Serializable;

/** A traveller of the coming trip and the seat they hold. */
public class PassengerItem implements Serializable {
    public String name;
    public String seat;
}
