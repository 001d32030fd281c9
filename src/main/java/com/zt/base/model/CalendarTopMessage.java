package com.zt.base.model;

import java.io.Serializable;

/**
 * The tip shown above the date picker, one per kind of trip (the "selectDateTopMessage" setting).
 */
public class CalendarTopMessage implements Serializable {

    private static final long serialVersionUID = 1L;

    public String train;
    public String train_ps;
    public String train_rob;
    public String bus;
    public String flight;
}
