package com.zt.base.model;

import java.io.Serializable;

/**
 * The notice shown on the home page; content is the page to open.
 */
public class PublicNoticeModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
