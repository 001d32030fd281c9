package com.weltarex.car.model;

import java.io.Serializable;

/** An airport (terminal) a car meets or takes passengers to. */
public class AirportInfo implements Serializable {
    public String code;
    public String name;
}
