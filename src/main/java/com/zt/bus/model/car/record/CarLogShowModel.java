package com.zt.bus.model.car.record;

/** One exposure of the car pages to trace. */
public class CarLogShowModel {
    public String bizKey;
    public String scanId;
    public String comment;
    public String utmSource;
    public String exposureType;
}
