package com.zt.bus.model.car.record;

/** One click of the car pages to trace. */
public class CarLogClickModel {
    public String bizKey;
    public String scanId;
    public String comment;
    public String utmSource;
    public String clickType;
    public String typeSndAttr;
}
