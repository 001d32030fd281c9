/*
 * Plain holder of the notice's four strings, carried by WaitTravelOrdersData as tbcOrderNotice;
 * each stays null until set.
 */
package com.zt.train.model.order;

import java.io.Serializable;

/** The notice above the unused orders, with a button that opens targetUrl. */
public class TbcOrderNotice implements Serializable {
    private String content;
    private String buttonText;
    private String icon;
    /**
     * Stored as given with no check; a null or empty targetUrl is kept as is, and what a tap does
     * then depends on the caller.
     */
    private String targetUrl;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }
}
