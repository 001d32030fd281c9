/*
 * Binds MonitorStartResponse through BeanJsonConverter, including its nested monitor and
 * servicePay.
 */
package com.zt.train6.model;

/** JsonUtil's converter of {@link MonitorStartResponse}. */
public class MonitorStartResponseConverter extends BeanJsonConverter<MonitorStartResponse> {

    public MonitorStartResponseConverter() {
        super(MonitorStartResponse.class);
    }
}
