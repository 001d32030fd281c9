/*
 * Pairs an agent order's price lines, each a KeyValueModel, with a total held as a double.
 */
package com.zt.base.model.train;

import com.zt.base.model.KeyValueModel;

import java.io.Serializable;
import java.util.List;

/**
 * The price lines and the total of an agent order.
 */
public class DgPriceDetailModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<KeyValueModel> detail;
    /**
     * The total is not computed from detail. Whatever was set is returned, or 0.0 if it was never
     * set.
     */
    private double totalPrice;

    public List<KeyValueModel> getDetail() {
        return detail;
    }

    public void setDetail(List<KeyValueModel> detail) {
        this.detail = detail;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }
}
