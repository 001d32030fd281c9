/*
 * Holds the five strings of a recommendation entry (jump link, tag image, main title, subtitle,
 * button text), with a getter and a setter for each. Every accessor first asks PatchRedirect for a
 * redirect and, if one exists, hands the call to its dispatch with a per-method index instead of
 * touching the field.
 */
package com.zt.flight.main.model;

import hotfix.patch.dispatch.PatchRedirect;

import java.io.Serializable;

/**
 * Silences only IntelliJ's duplicate-code inspection, which the repeated accessor pattern would
 * trigger.
 */
@SuppressWarnings("Duplicates")
public class FlightRecommendReturnResponse implements Serializable {
    /**
     * 跳转链接
     */
    private String jumpUrl;
    /**
     * 标签图片
     */
    private String iconUrl;
    /**
     * 主标题
     */
    private String title;
    /**
     * 副标题
     */
    private String subTitle;
    /**
     * 按钮文案
     */
    private String buttonText;

    /**
     * Dispatch indices come in pairs in field order: jumpUrl 1/2, iconUrl 3/4, title 5/6, subTitle
     * 7/8, buttonText 9/10, odd for reading and even for writing.
     */
    public String getButtonText() {
        if (PatchRedirect.getRedirect("", 9) != null) {
            return (String) PatchRedirect.getRedirect("", 9).dispatch(9, new Object[0], this);
        }
        // Returns null until a setter or deserialization fills the field.
        return buttonText;
    }

    public String getIconUrl() {
        if (PatchRedirect.getRedirect("", 3) != null) {
            return (String) PatchRedirect.getRedirect("", 3).dispatch(3, new Object[0], this);
        }
        return iconUrl;
    }

    public String getJumpUrl() {
        if (PatchRedirect.getRedirect("", 1) != null) {
            return (String) PatchRedirect.getRedirect("", 1).dispatch(1, new Object[0], this);
        }
        return jumpUrl;
    }

    public String getSubTitle() {
        if (PatchRedirect.getRedirect("", 7) != null) {
            return (String) PatchRedirect.getRedirect("", 7).dispatch(7, new Object[0], this);
        }
        return subTitle;
    }

    public String getTitle() {
        if (PatchRedirect.getRedirect("", 5) != null) {
            return (String) PatchRedirect.getRedirect("", 5).dispatch(5, new Object[0], this);
        }
        return title;
    }

    /**
     * When a redirect exists the field is left untouched and only the dispatch runs, so the value
     * is stored only on the plain path.
     */
    public void setButtonText(String buttonText) {
        if (PatchRedirect.getRedirect("", 10) != null) {
            PatchRedirect.getRedirect("", 10).dispatch(10, new Object[]{buttonText}, this);
        } else {
            this.buttonText = buttonText;
        }
    }

    public void setIconUrl(String iconUrl) {
        if (PatchRedirect.getRedirect("", 4) != null) {
            PatchRedirect.getRedirect("", 4).dispatch(4, new Object[]{iconUrl}, this);
        } else {
            this.iconUrl = iconUrl;
        }
    }

    public void setJumpUrl(String jumpUrl) {
        if (PatchRedirect.getRedirect("", 2) != null) {
            PatchRedirect.getRedirect("", 2).dispatch(2, new Object[]{jumpUrl}, this);
        } else {
            this.jumpUrl = jumpUrl;
        }
    }

    public void setSubTitle(String subTitle) {
        if (PatchRedirect.getRedirect("", 8) != null) {
            PatchRedirect.getRedirect("", 8).dispatch(8, new Object[]{subTitle}, this);
        } else {
            this.subTitle = subTitle;
        }
    }

    public void setTitle(String title) {
        if (PatchRedirect.getRedirect("", 6) != null) {
            PatchRedirect.getRedirect("", 6).dispatch(6, new Object[]{title}, this);
        } else {
            this.title = title;
        }
    }
}
