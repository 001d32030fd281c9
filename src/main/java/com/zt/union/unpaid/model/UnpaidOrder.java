package com.zt.union.unpaid.model;

import java.io.Serializable;

/** An order of the user that waits for payment, as the home page shows it. */
public class UnpaidOrder implements Serializable {
    public String orderNumber;
    public String icon;
    public String title;
    public String desc;
    /** When the order is cancelled unless paid (a date text or epoch milliseconds). */
    public String lastPayTime;
    public String btnText;
    public String jumpUrl;
    public String ubtShowName;
    public String ubtClickName;
}
