/*
 * Holds a member task as a list of TaskInfoNode steps, stored by reference, kept in the order
 * given and null until set.
 */
package com.zt.base.model.member;

import java.io.Serializable;
import java.util.List;

/**
 * The steps of a member task.
 */
public class TaskInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<TaskInfoNode> taskNodes;

    public List<TaskInfoNode> getTaskNodes() {
        return taskNodes;
    }

    public void setTaskNodes(List<TaskInfoNode> taskNodes) {
        this.taskNodes = taskNodes;
    }
}
