package com.zt.train6.model;

/** JsonUtil's converter of {@link Monitor}. */
public class MonitorConverter extends BeanJsonConverter<Monitor> {

    public MonitorConverter() {
        super(Monitor.class);
    }
}
