package com.zt.common.home.rightgift.model;

import java.io.Serializable;

/** A marketing popup: its picture and button, and where the button leads. */
public class AlertModule implements Serializable {
    public String imgUrl;
    public String btnText;
    public String action;
    public String url;
}
