/*
 * Serializable response holding a card count and a list of user cards; both are set independently,
 * so nothing here keeps count equal to the list's size.
 */
package com.zt.hotel.model;

import java.io.Serializable;
import java.util.List;

public class HotelCardResponseModel implements Serializable {
    private static final long serialVersionUID = -8739426105740151210L;
    private int count;
    private List<HotelCardModel> userCardList;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<HotelCardModel> getUserCardList() {
        return userCardList;
    }

    public void setUserCardList(List<HotelCardModel> userCardList) {
        this.userCardList = userCardList;
    }
}
