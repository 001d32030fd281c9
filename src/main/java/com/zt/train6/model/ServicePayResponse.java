package com.zt.train6.model;

import com.zt.base.model.DirectParmsModel;

import java.io.Serializable;
import java.util.List;

/**
 * The payment a started grab task asks for: its order number, the pay options and the monitor it
 * belongs to; payFlag "Y" when payment is due.
 */
public class ServicePayResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    private String orderNo;
    private String payFlag;
    private List<ServicePayInfo> payOptions;
    private DirectParmsModel directParameters;
    private Monitor monitor;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getPayFlag() {
        return payFlag;
    }

    public void setPayFlag(String payFlag) {
        this.payFlag = payFlag;
    }

    public List<ServicePayInfo> getPayOptions() {
        return payOptions;
    }

    public void setPayOptions(List<ServicePayInfo> payOptions) {
        this.payOptions = payOptions;
    }

    public DirectParmsModel getDirectParameters() {
        return directParameters;
    }

    public void setDirectParameters(DirectParmsModel directParameters) {
        this.directParameters = directParameters;
    }

    public Monitor getMonitor() {
        return monitor;
    }

    public void setMonitor(Monitor monitor) {
        this.monitor = monitor;
    }
}
