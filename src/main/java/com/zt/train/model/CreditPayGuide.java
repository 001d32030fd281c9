package com.zt.train.model;

import java.io.Serializable;

/** The invitation to open credit pay (grab now, pay once a ticket is got): its texts and buttons. */
public class CreditPayGuide implements Serializable {
    private String title;
    private String content;
    private String openText;
    private String skipText;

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

    public String getOpenText() {
        return openText;
    }

    public void setOpenText(String openText) {
        this.openText = openText;
    }

    public String getSkipText() {
        return skipText;
    }

    public void setSkipText(String skipText) {
        this.skipText = skipText;
    }
}
