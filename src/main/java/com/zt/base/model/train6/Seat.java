package com.zt.base.model.train6;

import java.io.Serializable;

/**
 * A seat class of a train: codes, name, price and how many tickets are left.
 */
public class Seat implements Serializable {

    private static final long serialVersionUID = 1L;

    private String code;
    private String ztcode;
    private String name;
    private double price;
    private int amount;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getZtcode() {
        return ztcode;
    }

    public void setZtcode(String ztcode) {
        this.ztcode = ztcode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    /** Whether tickets of this seat class are left. */
    public boolean isBookable() {
        return amount > 0;
    }

    /** The price without trailing zeros: 553.5 gives "553.5", 100.0 gives "100". */
    public String getPriceStr() {
        return new java.math.BigDecimal(String.valueOf(price)).stripTrailingZeros().toPlainString();
    }
}
