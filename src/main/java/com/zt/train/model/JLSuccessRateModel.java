package com.zt.train.model;

import java.io.Serializable;

/** The success rate of a cloud grab (0 to 1), its report, and whether the choices raised it. */
public class JLSuccessRateModel implements Serializable {

    private float successRate;
    private String successRateReport;
    private boolean isUpRate;

    public float getSuccessRate() {
        return successRate;
    }

    public void setSuccessRate(float successRate) {
        this.successRate = successRate;
    }

    public String getSuccessRateReport() {
        return successRateReport;
    }

    public void setSuccessRateReport(String successRateReport) {
        this.successRateReport = successRateReport;
    }

    public boolean isIsUpRate() {
        return isUpRate;
    }

    public void setIsUpRate(boolean isUpRate) {
        this.isUpRate = isUpRate;
    }
}
