package com.zt.union.unpaid.model;

import java.io.Serializable;
import java.util.List;

/** The signed-in user's orders waiting for payment, with the notice lines shown beside them. */
public class UnpaidOrderResult implements Serializable {
    public List<UnpaidOrder> waitPayOrders;
    public String actionTitle;
    public List<String> noticeList;
}
