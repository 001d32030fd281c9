/*
 * Describes a promotion on an order page: its text, its image and the share data it passes on,
 * each held as given.
 */
package com.zt.base.model.train;

import com.zt.base.model.ShareInfoModel;

import java.io.Serializable;

/**
 * A promotion shown on an order page, with what sharing it shares.
 */
public class ActivityModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String desc;
    private String imgUrl;
    /**
     * Held by reference and null until set, so a promotion without sharing simply has no
     * ShareInfoModel.
     */
    private ShareInfoModel shareInfos;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public ShareInfoModel getShareInfos() {
        return shareInfos;
    }

    public void setShareInfos(ShareInfoModel shareInfos) {
        this.shareInfos = shareInfos;
    }
}
