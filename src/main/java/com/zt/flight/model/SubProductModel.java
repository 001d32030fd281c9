package com.zt.flight.model;

import java.io.Serializable;

/** An extra product (insurance...) bought with an order. */
public class SubProductModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String productId;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }
}
