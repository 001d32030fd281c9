package com.weltarex.bus.ark.model;

import java.io.Serializable;

/**
 * One item of the server's settings that has a title, a text and a value: a home banner, the
 * notice under the bus order form, or the time of day after which booking closes (value in
 * minutes after midnight, content the message shown then).
 */
public class BannerItem implements Serializable {
    private String title;
    private String content;
    private String value;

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

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /** The value of a booking time limit: minutes after midnight. */
    public String getLimitMinutes() {
        return value;
    }

    /** The content of a booking time limit: why booking is closed. */
    public String getMessage() {
        return content;
    }
}
