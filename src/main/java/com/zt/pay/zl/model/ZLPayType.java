package com.zt.pay.zl.model;

import java.io.Serializable;

/** A pay means the pay-type list offers (its code and the name shown). */
public class ZLPayType implements Serializable {

    public String code = "";
    public String name = "";

    public ZLPayType() {
    }

    public ZLPayType(String code, String name) {
        this.code = code;
        this.name = name;
    }
}
