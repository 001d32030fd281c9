/*
 * Serializable pair of a tag's text and its colour string, read and written through plain
 * accessors with no checks; deserialization compares streams against the fixed serialVersionUID of
 * 1.
 */
package global.zt.flight.model;

import java.io.Serializable;

/** A tag shown on an international flight, with its colour. */
public class TagAreasetInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String tagText;
    private String color;

    public String getTagText() {
        return tagText;
    }

    public void setTagText(String tagText) {
        this.tagText = tagText;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
