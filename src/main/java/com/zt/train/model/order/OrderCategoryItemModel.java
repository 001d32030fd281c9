package com.zt.train.model.order;

import java.io.Serializable;

/** An order entrance of the order centre: icon and name, opening jumpUrl. */
public class OrderCategoryItemModel implements Serializable {
    public String name;
    public String icon;
    public String jumpUrl;
    public String umengClickEvent;
}
