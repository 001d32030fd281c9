package com.zt.train.model.order;

import java.io.Serializable;

/** The texts shown when there is no unused order. */
public class OrderEmptyModel implements Serializable {
    public String title;
    public String subtitle;
}
