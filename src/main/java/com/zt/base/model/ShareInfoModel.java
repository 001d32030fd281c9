/*
 * Carries what a share action needs as a plain serializable bean: a share flag, text, two links
 * and a mini program path, with no checks on any value.
 */
package com.zt.base.model;

import java.io.Serializable;

/**
 * What is shared: title, text, link, icon and a mini program path; canShare 1 allows it.
 */
public class ShareInfoModel implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * A plain int, not a boolean; it reads 0 until set, and no value is checked here.
     */
    private int canShare;
    private String title;
    private String content;
    private String shareUrl;
    private String iconUrl;
    /**
     * Stored as given; nothing here ties it to shareUrl.
     */
    private String weChatMinPath;

    public int getCanShare() {
        return canShare;
    }

    public void setCanShare(int canShare) {
        this.canShare = canShare;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getWeChatMinPath() {
        return weChatMinPath;
    }

    public void setWeChatMinPath(String weChatMinPath) {
        this.weChatMinPath = weChatMinPath;
    }
}
