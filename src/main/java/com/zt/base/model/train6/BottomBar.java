package com.zt.base.model.train6;

import java.io.Serializable;

/**
 * A link shown at the bottom of the order page.
 */
public class BottomBar implements Serializable {

    private static final long serialVersionUID = 1L;

    private String title;
    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
