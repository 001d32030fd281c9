/*
 * Holds the four strings a rebook check answers with, as plain getters and setters.
 */
package com.zt.flight.model;

import java.io.Serializable;

/** The answer of a rebook check: its number and the new booking (PNR) the submission names. */
public class RebookCheckResult implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * RebookSubModel has checkNo, pnr, theNewPnrTime and officeNo String fields, so a caller can
     * carry these values across one by one; nothing here copies them.
     */
    private String checkNo;
    private String pnr;
    private String pnrTime;
    private String officeNo;

    public String getCheckNo() {
        return checkNo;
    }

    public void setCheckNo(String checkNo) {
        this.checkNo = checkNo;
    }

    public String getPnr() {
        return pnr;
    }

    public void setPnr(String pnr) {
        this.pnr = pnr;
    }

    public String getPnrTime() {
        return pnrTime;
    }

    public void setPnrTime(String pnrTime) {
        this.pnrTime = pnrTime;
    }

    public String getOfficeNo() {
        return officeNo;
    }

    public void setOfficeNo(String officeNo) {
        this.officeNo = officeNo;
    }
}
