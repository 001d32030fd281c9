package com.zt.bus.model.record;

/** One exposure of the bus pages to trace: what was shown (bizKey, described by bizKeyDes), where and how. */
public class BusLogShowModel {
    public String bizKey;
    public String bizKeyDes;
    public String pageId;
    public String scanId;
    public String comment;
    public String utmSource;
    public String exposureType;

    public BusLogShowModel(String bizKey, String bizKeyDes, String pageId, String scanId, String comment, String exposureType) {
        this.bizKey = bizKey;
        this.bizKeyDes = bizKeyDes;
        this.pageId = pageId;
        this.scanId = scanId;
        this.comment = comment;
        this.exposureType = exposureType;
    }
}
