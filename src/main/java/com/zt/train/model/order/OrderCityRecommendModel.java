package com.zt.train.model.order;

import java.io.Serializable;

/** A recommended city: its picture, name and a line, opening jumpUrl. */
public class OrderCityRecommendModel implements Serializable {
    public String cityName;
    public String desc;
    public String imageUrl;
    public String jumpUrl;
}
