/*
 * Holds the member card's display data: its texts, resource ids for the theme colour, task text
 * colour and background, a trip task and a list of rights. It also holds the layout flag for the
 * rights and optional trace event names. The resource ids are plain ints that stay 0 until set.
 * hasTraceLogs tells whether the card carries any of its own trace names.
 */
package com.zt.train.personal.model;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import android.text.TextUtils;

import com.zt.base.model.member.TaskInfo;

import java.io.Serializable;
import java.util.List;

/**
 * The member card of the personal centre: texts, theme colour and background, and either its
 * rights or its trip task.
 */
public class VipCardInfo implements Serializable {
    private String title;
    private String subTitle;
    private String hint;
    private String rightHint;
    /**
     * A colour resource id, not a colour; it must be resolved to a colour int before it reaches
     * VipRightAdapter.setThemeColor.
     */
    @ColorRes
    private int themeColorRes;
    @ColorRes
    private int taskTextColorRes;
    /**
     * A drawable resource id; 0 means none has been set.
     */
    @DrawableRes
    private int backgroundRes;
    private TaskInfo taskInfo;
    /**
     * Passed as the list for VipRightAdapter, which accepts null and then shows no rights.
     */
    private List<VipCardRight> rights;
    /**
     * The value to pass as VipRightAdapter's expand flag, which widens each right to its cell.
     */
    private boolean expandRights;
    /**
     * Trace event names for the card being shown and left; either may be null or empty.
     */
    private String inTrace;
    private String outTrace;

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

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public String getRightHint() {
        return rightHint;
    }

    public void setRightHint(String rightHint) {
        this.rightHint = rightHint;
    }

    public int getThemeColorRes() {
        return themeColorRes;
    }

    /**
     * Takes a colour resource id, although the parameter carries no annotation.
     */
    public void setThemeColorRes(int themeColorRes) {
        this.themeColorRes = themeColorRes;
    }

    public int getTaskTextColorRes() {
        return taskTextColorRes;
    }

    public void setTaskTextColorRes(int taskTextColorRes) {
        this.taskTextColorRes = taskTextColorRes;
    }

    public int getBackgroundRes() {
        return backgroundRes;
    }

    public void setBackgroundRes(int backgroundRes) {
        this.backgroundRes = backgroundRes;
    }

    public TaskInfo getTaskInfo() {
        return taskInfo;
    }

    public void setTaskInfo(TaskInfo taskInfo) {
        this.taskInfo = taskInfo;
    }

    public List<VipCardRight> getRights() {
        return rights;
    }

    public void setRights(List<VipCardRight> rights) {
        this.rights = rights;
    }

    /** The rights spread over one row instead of a six-column grid. */
    public boolean isExpandRights() {
        return expandRights;
    }

    public void setExpandRights(boolean expandRights) {
        this.expandRights = expandRights;
    }

    public String getInTrace() {
        return inTrace;
    }

    public void setInTrace(String inTrace) {
        this.inTrace = inTrace;
    }

    public String getOutTrace() {
        return outTrace;
    }

    public void setOutTrace(String outTrace) {
        this.outTrace = outTrace;
    }

    /** The card names its own trace events for showing and leaving. */
    public boolean hasTraceLogs() {
        // True when either name is non-empty: inTrace null with outTrace "a" gives true, and both
        // null or empty give false.
        return !TextUtils.isEmpty(inTrace) || !TextUtils.isEmpty(outTrace);
    }
}
