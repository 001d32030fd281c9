package com.weltarex.car.model;

import java.io.Serializable;

/** The other end of a transfer: a place by name and address. */
public class AddressInfo implements Serializable {
    public String name;
    public String address;
}
