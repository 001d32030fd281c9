package com.zt.train.model.flow;

import java.io.Serializable;
import java.util.List;

/** A hotel ranking of the home feed, with the address of its full list. */
public class HotelRankEntity implements Serializable {
    public String title;
    public String moreTxt;
    public String moreUrl;
    public List<HotelRankItemEntity> hotelList;
}
