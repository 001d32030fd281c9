/*
 * Carries the parameters of a request that fetches a chat session, as a Serializable bean. Most
 * fields start with preset values (version "3.1", CaseValue -1, Origin 1121, Platform 1, Channel
 * 1), so a caller only sets the fields that must differ from these. GroupCode, OrderId and Uid
 * stay null until their setters are called.
 */
package com.zt.flight.model;

import java.io.Serializable;

//获取chat请求
public class FlightChatRequest implements Serializable {
    private static final long serialVersionUID = 1L;
    private String version = "3.1";

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    private int CaseValue = -1;//不填表示默认乘机人级别

    public int getCaseValue() {
        return CaseValue;
    }

    public void setCaseValue(int caseValue) {
        CaseValue = caseValue;
    }

    private int Origin = 1121;

    public int getOrigin() {
        return Origin;
    }

    public void setOrigin(int origin) {
        Origin = origin;
    }

    private String GroupCode;

    public String getGroupCode() {
        return GroupCode;
    }

    public void setGroupCode(String groupCode) {
        GroupCode = groupCode;
    }

    private int Platform = 1;

    public int getPlatform() {
        return Platform;
    }

    public void setPlatform(int platform) {
        Platform = platform;
    }

    private String OrderId;

    public String getOrderId() {
        return OrderId;
    }

    public void setOrderId(String orderId) {
        OrderId = orderId;
    }

    private int Channel = 1;

    public int getChannel() {
        return Channel;
    }

    public void setChannel(int channel) {
        Channel = channel;
    }
    /**
     * Has no initializer, so it is 0 unless setReturnCount is called.
     */
    private int ReturnCount;

    public int getReturnCount() {
        return ReturnCount;
    }

    public void setReturnCount(int returnCount) {
        ReturnCount = returnCount;
    }
    private String Uid;

    public String getUid() {
        return Uid;
    }

    public void setUid(String uid) {
        Uid = uid;
    }
}
