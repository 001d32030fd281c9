package com.zt.train6.model;

import java.io.Serializable;

/**
 * The reply to starting or saving a grab task: the monitor as kept by the server and the payment
 * it asks for.
 */
public class MonitorStartResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    private Monitor monitor;
    private ServicePayResponse servicePay;

    public Monitor getMonitor() {
        return monitor;
    }

    public void setMonitor(Monitor monitor) {
        this.monitor = monitor;
    }

    public ServicePayResponse getServicePay() {
        return servicePay;
    }

    public void setServicePay(ServicePayResponse servicePay) {
        this.servicePay = servicePay;
    }
}
