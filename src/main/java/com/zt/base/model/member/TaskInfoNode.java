/*
 * Describes one step of a member task: a title, an int status where 1 means done, and a status
 * text.
 */
package com.zt.base.model.member;

import java.io.Serializable;

/**
 * A step of a member task; status 1 is done.
 */
public class TaskInfoNode implements Serializable {

    private static final long serialVersionUID = 1L;

    private String title;
    /**
     * 0 by default, so a step whose status was never set counts as not done; statusDesc is
     * separate text, not derived from it.
     */
    private int status;
    private String statusDesc;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }
}
