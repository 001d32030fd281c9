package com.zt.base.search;

import java.io.Serializable;

/**
 * One entry of a top-searches list: the words shown and where a tap on them goes.
 */
public class TopSearchResult implements Serializable {

    private static final long serialVersionUID = 1L;

    private String title;
    private String jumpUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }
}
