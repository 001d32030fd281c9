package com.zt.train.personal.model;

import java.io.Serializable;

/** The user's red packet: its amount, where it opens and when it expires (epoch milliseconds). */
public class UserRedPacketInfo implements Serializable {
    public String amount;
    public String jumpUrl;
    public long expiredTime;
}
