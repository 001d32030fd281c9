package com.zt.train6.model;

/** JsonUtil's converter of {@link MonitorResult}. */
public class MonitorResultConverter extends BeanJsonConverter<MonitorResult> {

    public MonitorResultConverter() {
        super(MonitorResult.class);
    }
}
