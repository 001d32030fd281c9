package com.zt.bus.model.record;

/** One click of the bus pages to trace: what was clicked (bizKey, described by bizKeyDes) and its details. */
public class BusLogClickModel {
    public String bizKey;
    public String bizKeyDes;
    public String scanId;
    public String comment;
    public String utmSource;
    public String clickType;
    public String typeSndAttr;

    public BusLogClickModel(String bizKey, String bizKeyDes, String scanId, String comment, String clickType, String typeSndAttr) {
        this.bizKey = bizKey;
        this.bizKeyDes = bizKeyDes;
        this.scanId = scanId;
        this.comment = comment;
        this.clickType = clickType;
        this.typeSndAttr = typeSndAttr;
    }
}
