/*
 * A serializable question and answer pair with an optional url, stored as given through plain
 * accessors.
 */
package com.zt.flight.model;

import java.io.Serializable;

/** A question about monitors with its answer. */
public class FlightGrabQAItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private String question;
    private String answer;
    /**
     * Null until it is set; the class does not check that it holds a valid address.
     */
    private String url;

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
