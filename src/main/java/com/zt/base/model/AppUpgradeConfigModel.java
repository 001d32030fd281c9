/*
 * Holds what the upgrade prompt needs: the target version, the title and text to show, where to
 * get the new build, and two flags. The class only carries values.
 */
package com.zt.base.model;

import java.io.Serializable;

/**
 * What the upgrade dialog shows and whether the upgrade is forced.
 */
public class AppUpgradeConfigModel implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The integer version this config describes. versionName is the text shown for the same
     * version.
     */
    private int versionCode;
    private String versionName;
    private String upgradeTitle;
    private String upgradeDesc;
    /**
     * The address the upgrade is fetched from.
     */
    private String upgradeUrl;
    /**
     * Whether the upgrade is forced. It is false unless it is set.
     */
    private boolean forceUpdate;
    /**
     * The remind flag as received. It is false by default.
     */
    private boolean remind;

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getUpgradeTitle() {
        return upgradeTitle;
    }

    public void setUpgradeTitle(String upgradeTitle) {
        this.upgradeTitle = upgradeTitle;
    }

    public String getUpgradeDesc() {
        return upgradeDesc;
    }

    public void setUpgradeDesc(String upgradeDesc) {
        this.upgradeDesc = upgradeDesc;
    }

    public String getUpgradeUrl() {
        return upgradeUrl;
    }

    public void setUpgradeUrl(String upgradeUrl) {
        this.upgradeUrl = upgradeUrl;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public boolean isRemind() {
        return remind;
    }

    public void setRemind(boolean remind) {
        this.remind = remind;
    }
}
