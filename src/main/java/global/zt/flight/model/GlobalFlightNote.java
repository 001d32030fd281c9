/*
 * Holds one note as a title and its text; GlobalFlightProductDetail keeps a list of them in
 * flightNoteList, empty by default.
 */
package global.zt.flight.model;

import java.io.Serializable;

/** A note of an international flight: title and text. */
public class GlobalFlightNote implements Serializable {

    private static final long serialVersionUID = 1L;

    private String noteTitle;
    private String noteContent;

    public String getNoteTitle() {
        return noteTitle;
    }

    public void setNoteTitle(String noteTitle) {
        this.noteTitle = noteTitle;
    }

    public String getNoteContent() {
        return noteContent;
    }

    public void setNoteContent(String noteContent) {
        this.noteContent = noteContent;
    }
}
