/*
 * A location search item that reuses everything from HotelKeyWordItem and adds one settable
 * string, userSelection, with no further logic.
 */
package com.zt.hotel.model;

/**
 * ================================================
 * 功能/作用：定位/位置搜索 ItemModel
 * ================================================
 */
public class HotelLocationItemModel extends HotelKeyWordItem {

    private static final long serialVersionUID = -8641616865924216639L;

    private String userSelection;

    public String getUserSelection() {
        return userSelection;
    }

    public void setUserSelection(String userSelection) {
        this.userSelection = userSelection;
    }

}
