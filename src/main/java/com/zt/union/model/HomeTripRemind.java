package com.zt.union.model;

import java.io.Serializable;
import java.util.List;

/** The coming trips the home reminds the user of. */
public class HomeTripRemind implements Serializable {
    private List<RemindTrip> remindingList;

    public List<RemindTrip> getRemindingList() {
        return remindingList;
    }

    public void setRemindingList(List<RemindTrip> remindingList) {
        this.remindingList = remindingList;
    }
}
