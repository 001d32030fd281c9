/*
 * Describes a page to open by title and address, with optional share data.
 */
package com.zt.base.model;

import java.io.Serializable;

/**
 * A web page to open: its title, address and what sharing it shares.
 */
public class WebDataModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String title;
    private String url;
    private ShareInfoModel shareInfo;

    /**
     * Kept because declaring any constructor drops Java's implicit no-argument one.
     */
    public WebDataModel() {
    }

    /**
     * Leaves shareInfo null; callers that need share data must call setShareInfo.
     */
    public WebDataModel(String title, String url) {
        this.title = title;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public ShareInfoModel getShareInfo() {
        return shareInfo;
    }

    public void setShareInfo(ShareInfoModel shareInfo) {
        this.shareInfo = shareInfo;
    }
}
