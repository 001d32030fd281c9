package com.zt.train.model;

import java.io.Serializable;

/**
 * The answer to holding the seats of an agent order before it is paid: resultCode 1 held, 2 still
 * trying (ask again after requestRate seconds; holdSchedule steps of progress), 3 failed
 * (failReasonCode tells why), 5 the user must look at optionUrl.
 */
public class PreHoldSeatModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private int resultCode;
    private String resultMessage;
    private int failReasonCode;
    private int requestRate;
    private int holdSchedule;
    private String optionUrl;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public void setResultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
    }

    public int getFailReasonCode() {
        return failReasonCode;
    }

    public void setFailReasonCode(int failReasonCode) {
        this.failReasonCode = failReasonCode;
    }

    public int getRequestRate() {
        return requestRate;
    }

    public void setRequestRate(int requestRate) {
        this.requestRate = requestRate;
    }

    public int getHoldSchedule() {
        return holdSchedule;
    }

    public void setHoldSchedule(int holdSchedule) {
        this.holdSchedule = holdSchedule;
    }

    public String getOptionUrl() {
        return optionUrl;
    }

    public void setOptionUrl(String optionUrl) {
        this.optionUrl = optionUrl;
    }
}
