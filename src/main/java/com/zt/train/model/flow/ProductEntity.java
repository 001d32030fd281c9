package com.zt.train.model.flow;

import java.io.Serializable;

/**
 * One card of the home feed: a product (itemModule) or a hotel ranking (hotelRankModule), with
 * the trace events of a tap on it.
 */
public class ProductEntity implements Serializable {
    public ItemModuleEntity itemModule;
    public HotelRankEntity hotelRankModule;
    public String ubtClick;
    public String totalUbtClick;
}
