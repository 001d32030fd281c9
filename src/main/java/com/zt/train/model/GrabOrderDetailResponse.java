package com.zt.train.model;

import java.io.Serializable;

/** A grab order's detail as the seckill screen gets it: the order it runs for. */
public class GrabOrderDetailResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    private OrderInfo orderInfo;

    public OrderInfo getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(OrderInfo orderInfo) {
        this.orderInfo = orderInfo;
    }
}
