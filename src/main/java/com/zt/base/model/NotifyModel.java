/*
 * Carries a notice's title, summary and content strings as a serializable bean; each field is set
 * on its own through a setter, with no constructor arguments and no checks, so any unset one reads
 * null.
 */
package com.zt.base.model;

import java.io.Serializable;

/**
 * A notice opened from the home page.
 */
public class NotifyModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String title;
    private String summary;
    private String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
