package com.zt.base.model;

import java.io.Serializable;

/**
 * The "third_ad_config" setting: the rotation for the splash and the banner slot.
 */
public class AdConfigModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private AdConfigItemModel splash;
    private AdConfigItemModel banner;

    public AdConfigItemModel getSplash() {
        return splash;
    }

    public void setSplash(AdConfigItemModel splash) {
        this.splash = splash;
    }

    public AdConfigItemModel getBanner() {
        return banner;
    }

    public void setBanner(AdConfigItemModel banner) {
        this.banner = banner;
    }
}
