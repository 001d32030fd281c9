package com.zt.train6.model;

import java.io.Serializable;

/**
 * The switch offering trains near the chosen ones: its texts and whether it starts on (1).
 */
public class NearTrainInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String title;
    private String subTitle;
    private int defaultOpen;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public int getDefaultOpen() {
        return defaultOpen;
    }

    public void setDefaultOpen(int defaultOpen) {
        this.defaultOpen = defaultOpen;
    }
}
