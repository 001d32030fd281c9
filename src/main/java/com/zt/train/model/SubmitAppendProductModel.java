package com.zt.train.model;

import java.io.Serializable;
import java.util.List;

/** The extras of a submitted order: the service package and the added products. */
public class SubmitAppendProductModel implements Serializable {
    private String packageId;
    private List<String> productId;

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public List<String> getProductId() {
        return productId;
    }

    public void setProductId(List<String> productId) {
        this.productId = productId;
    }
}
