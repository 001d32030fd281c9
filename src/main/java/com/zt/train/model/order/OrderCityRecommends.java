package com.zt.train.model.order;

import java.io.Serializable;
import java.util.List;

/** Cities near the user's city, recommended below the orders. */
public class OrderCityRecommends implements Serializable {
    public List<OrderCityRecommendModel> surroundingCityRecommends;
}
