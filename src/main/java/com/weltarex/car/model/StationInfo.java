package com.weltarex.car.model;

import java.io.Serializable;

/** A railway station a car meets or takes passengers to. */
public class StationInfo implements Serializable {
    public String code;
    public String name;
}
