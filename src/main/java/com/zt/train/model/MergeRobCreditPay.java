package com.zt.train.model;

import java.io.Serializable;

/**
 * A credit pay way (code "alipay" or "weixin") and whether the user has signed it.
 */
public class MergeRobCreditPay implements Serializable {
    private String code;
    private String name;
    private boolean signed;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSigned() {
        return signed;
    }

    public void setSigned(boolean signed) {
        this.signed = signed;
    }
}
