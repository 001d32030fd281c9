/*
 * Holds the cloud grab service's settings as a plain fastjson bean: the speed package's name,
 * price and counts, the texts for the chosen and unchosen states, a reminder message and a
 * description link. The setters store any value they are given, so a range such as minPackageNum
 * up to MAX_PACKAGE_NUM holds only where callers check it.
 */
package com.zt.train6.model;

import java.io.Serializable;

/**
 * The cloud grab service as the settings describe it: the speed package's name, price and counts,
 * and the texts shown when it is chosen or not.
 */
public class CloudMonitor implements Serializable {

    private static final long serialVersionUID = 1L;

    /** The most speed packages one task can take. */
    public static final int MAX_PACKAGE_NUM = 99;

    private String packageName;
    /**
     * A double, so sums of several packages can carry binary rounding; for example, adding a price
     * of 0.1 three times gives 0.30000000000000004 rather than 0.3.
     */
    private double packagePrice;
    private int packageNum;
    private int minPackageNum;
    /**
     * Shown when the service is chosen; uncheckedContent takes its place when it is not.
     */
    private String checkedContent;
    private String uncheckedContent;
    private String messageRemind;
    private String descUrl;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public double getPackagePrice() {
        return packagePrice;
    }

    public void setPackagePrice(double packagePrice) {
        this.packagePrice = packagePrice;
    }

    public int getPackageNum() {
        return packageNum;
    }

    public void setPackageNum(int packageNum) {
        this.packageNum = packageNum;
    }

    public int getMinPackageNum() {
        return minPackageNum;
    }

    public void setMinPackageNum(int minPackageNum) {
        this.minPackageNum = minPackageNum;
    }

    public String getCheckedContent() {
        return checkedContent;
    }

    public void setCheckedContent(String checkedContent) {
        this.checkedContent = checkedContent;
    }

    public String getUncheckedContent() {
        return uncheckedContent;
    }

    public void setUncheckedContent(String uncheckedContent) {
        this.uncheckedContent = uncheckedContent;
    }

    public String getMessageRemind() {
        return messageRemind;
    }

    public void setMessageRemind(String messageRemind) {
        this.messageRemind = messageRemind;
    }

    public String getDescUrl() {
        return descUrl;
    }

    public void setDescUrl(String descUrl) {
        this.descUrl = descUrl;
    }
}
