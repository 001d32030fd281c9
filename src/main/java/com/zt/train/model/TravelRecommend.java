/*
 * Holds the texts and icon addresses of the member recommendation plus an optional TaskInfo, set
 * and read through plain accessors; hasTaskInfo is the one method with logic.
 */
package com.zt.train.model;

import com.zt.base.model.member.TaskInfo;

import java.io.Serializable;

/** The member service recommended on the home page: texts, icons and the member's trip task. */
public class TravelRecommend implements Serializable {
    private String title;
    private String desc;
    private String actionTitle;
    private String iconUrl;
    private String vipDayIcon;
    private TaskInfo taskInfo;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getActionTitle() {
        return actionTitle;
    }

    public void setActionTitle(String actionTitle) {
        this.actionTitle = actionTitle;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getVipDayIcon() {
        return vipDayIcon;
    }

    public void setVipDayIcon(String vipDayIcon) {
        this.vipDayIcon = vipDayIcon;
    }

    public TaskInfo getTaskInfo() {
        return taskInfo;
    }

    public void setTaskInfo(TaskInfo taskInfo) {
        this.taskInfo = taskInfo;
    }

    /**
     * True only when taskInfo is set and its task nodes are non-null and non-empty; the && chain
     * stops at the first failing check, so a null taskInfo or null node list returns false without
     * a NullPointerException, and an empty node list also gives false.
     */
    public boolean hasTaskInfo() {
        return taskInfo != null && taskInfo.getTaskNodes() != null && !taskInfo.getTaskNodes().isEmpty();
    }
}
