/*
 * Holds one scene entry that pairs display text with a URL. The fields start with capitals but are
 * reached through ordinary getters and setters, and both are null until set.
 */
package com.zt.flight.model;

import java.io.Serializable;

public class FlightSceneInfoModel implements Serializable {
    private static final long serialVersionUID = 1L;
    private String ScenceContent;
    public String getScenceContent() {
        return ScenceContent;
    }
    public void setScenceContent(String scenceContent) {
        ScenceContent = scenceContent;
    }
    private String ScenceUrl;
    public String getScenceUrl() {
        return ScenceUrl;
    }
    public void setScenceUrl(String scenceUrl) {
        ScenceUrl = scenceUrl;
    }
}
