package com.zt.train6.model;

import java.io.Serializable;

/**
 * A speed package of a pay option: its product code, its description and whether it is chosen.
 */
public class ServiceSpeedInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String productCode;
    private String payProductDescribe;
    private boolean isChecked;

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getPayProductDescribe() {
        return payProductDescribe;
    }

    public void setPayProductDescribe(String payProductDescribe) {
        this.payProductDescribe = payProductDescribe;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }
}
