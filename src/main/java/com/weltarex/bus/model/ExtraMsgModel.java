package com.weltarex.bus.model;

import java.io.Serializable;

/** What a search form passes on besides its cities and dates. */
public class ExtraMsgModel implements Serializable {
    private String pageId = "";

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }
}
