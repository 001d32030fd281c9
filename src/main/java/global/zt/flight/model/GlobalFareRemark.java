/*
 * Pairs a title with its text, both plain strings that stay null until set; it has no logic beyond
 * its getters and setters.
 */
package global.zt.flight.model;

import java.io.Serializable;

/** A remark of a fare: its title and text. */
public class GlobalFareRemark implements Serializable {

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
