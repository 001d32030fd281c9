// Stand-in for the analytics SDK's queued message: one SubPack with its type, version, priority,
// offer time and expiry. Messages sort by offer time, earliest first.
package com.ctrip.ubt.mobile.common;

import com.ctrip.ubt.protobuf.Package.SubPack;

public class Message implements Comparable<Message> {

    private int id;
    private final String type;
    private final String version;
    private final int priority;
    private final long offerTime;
    private long expireTime;
    private SubPack subPack;

    public Message(String type, String version, int priority, long offerTime, SubPack subPack) {
        this.type = type;
        this.version = version;
        this.priority = priority;
        this.offerTime = offerTime;
        this.subPack = subPack;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public String getVersion() {
        return version;
    }

    public int getPriority() {
        return priority;
    }

    public long getOfferTime() {
        return offerTime;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public SubPack getSubPack() {
        return subPack;
    }

    public void setSubPack(SubPack subPack) {
        this.subPack = subPack;
    }

    @Override
    public int compareTo(Message other) {
        return Long.compare(offerTime, other.offerTime);
    }
}
