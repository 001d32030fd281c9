package com.weltarex.bus.model;

import java.io.Serializable;

/**
 * The badge text the server gives one entry of the side menu (menu: personal, order, coupon,
 * mileage, message, about or feedback).
 */
public class MenuTagModel implements Serializable {
    private static final long serialVersionUID = 1L;

    public String menu;
    public String tag;
}
