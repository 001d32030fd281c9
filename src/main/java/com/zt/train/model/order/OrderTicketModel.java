package com.zt.train.model.order;

import java.io.Serializable;

/** A ticket line of an order: what, when and its state; a tap opens jumpUrl. */
public class OrderTicketModel implements Serializable {
    public String title;
    public String subTitle;
    public String status;
    public String jumpUrl;
}
