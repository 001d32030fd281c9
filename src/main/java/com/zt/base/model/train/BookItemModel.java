/*
 * Lists the booking options of one seat class as SimpleItemModel entries in an ArrayList, stored
 * and returned by reference and null until set.
 */
package com.zt.base.model.train;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The ways a seat class can be booked.
 */
public class BookItemModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private ArrayList<SimpleItemModel> bookItems;

    public ArrayList<SimpleItemModel> getBookItems() {
        return bookItems;
    }

    public void setBookItems(ArrayList<SimpleItemModel> bookItems) {
        this.bookItems = bookItems;
    }
}
