package com.zt.train.util;

import com.zt.base.model.ServiceItemModel;

import java.util.Comparator;

/** Orders service items by their price, the cheapest first. */
public class ServicePriceComparator implements Comparator<ServiceItemModel> {

    @Override
    public int compare(ServiceItemModel a, ServiceItemModel b) {
        return Double.compare(a.getPackagePrice(), b.getPackagePrice());
    }
}
