package com.zt.train.model.order;

import java.io.Serializable;
import java.util.List;

/** The orders of a trip to one city; the city name opens jumpUrl when there is one. */
public class TravelOrderModel implements Serializable {
    public String cityName;
    public String jumpUrl;
    public String ubtClick;
    public List<OrderModel> orders;
}
