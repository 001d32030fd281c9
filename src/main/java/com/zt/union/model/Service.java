package com.zt.union.model;

import java.io.Serializable;

/** A service offered for the coming trip (meal, transfer, hotel...): icon, name and link. */
public class Service implements Serializable {
    public String icon;
    public String title;
    public String url;
    public String ubtClick;
}
