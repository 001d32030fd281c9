/*
 * Extends ArrayList of Note with linear lookups by code and by name, each returning the first
 * match in list order or null, so a duplicate code or name resolves to the earliest entry.
 * getLabels and getSelectArray return arrays indexed like the list itself.
 */
package com.zt.base.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A code list of a setting, looked up by code or by name.
 */
public class NoteList extends ArrayList<Note> {

    private static final long serialVersionUID = 1L;

    public Note getByCode(String code) {
        for (Note note : this) {
            if (note.getCode() != null && note.getCode().equals(code)) {
                return note;
            }
        }
        return null;
    }

    public Note getByName(String name) {
        for (Note note : this) {
            if (note.getName() != null && note.getName().equals(name)) {
                return note;
            }
        }
        return null;
    }

    public String[] getLabels() {
        // Entry i's name goes to slot i, so a chosen index maps back to get(i); a null name stays
        // null in the array.
        String[] labels = new String[size()];
        for (int i = 0; i < size(); i++) {
            labels[i] = get(i).getName();
        }
        return labels;
    }

    /** For each entry, whether an entry of the same code is in selected. */
    public boolean[] getSelectArray(List<Note> selected) {
        boolean[] result = new boolean[size()];
        if (selected == null) {
            return result;
        }
        for (int i = 0; i < size(); i++) {
            String code = get(i).getCode();
            for (Note note : selected) {
                // A null entry in selected, or a null code on either side, never matches; e.g.
                // codes [A, B, C] against selected [C] give [false, false, true].
                if (note != null && code != null && code.equals(note.getCode())) {
                    result[i] = true;
                    break;
                }
            }
        }
        return result;
    }
}
