package com.zt.flight.model;

import java.io.Serializable;

/**
 * A suggestion shown above the flight list, such as taking the train, with the page it opens.
 */
public class FlightSuggestionResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    private String title;
    private String subTitle;
    private String jumpUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }
}
