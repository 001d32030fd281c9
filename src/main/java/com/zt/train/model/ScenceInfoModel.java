package com.zt.train.model;

import java.io.Serializable;

/** A question about an order that the online service answers: its text and the service page. */
public class ScenceInfoModel implements Serializable {
    private String scenceContent;
    private String scenceUrl;

    public String getScenceContent() {
        return scenceContent;
    }

    public void setScenceContent(String scenceContent) {
        this.scenceContent = scenceContent;
    }

    public String getScenceUrl() {
        return scenceUrl;
    }

    public void setScenceUrl(String scenceUrl) {
        this.scenceUrl = scenceUrl;
    }
}
