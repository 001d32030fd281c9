package com.weltarex.bus.model;

import java.io.Serializable;

/**
 * The customer service the about page shows: phone and working hours, and the WeChat account's
 * name and id.
 */
public class CustomerServiceModel implements Serializable {
    private static final long serialVersionUID = 1L;

    public String phone;
    public String workTime;
    public String wechatName;
    public String wechatId;
}
