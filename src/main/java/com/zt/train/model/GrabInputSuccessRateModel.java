/*
 * Serializable holder for a double success rate and an int timeRangeGrabShow value. Each getter
 * and setter first asks PatchDispatcher for a patch under its own index (getSuccessRate 1,
 * setSuccessRate 2, getTimeRangeGrabShow 3, setTimeRangeGrabShow 4). When a patch exists, the
 * method returns or stores through it instead of using the field.
 */
package com.zt.train.model;

import hotfix.patch.runtime.PatchDispatcher;

import java.io.Serializable;

/**
 * 任务填写页成功率数据展现
 */
public class GrabInputSuccessRateModel implements Serializable {
    /**
     * 成功率
     */
    public double successRate;
    /**
     * 时间段可展示成功率
     */
    public int timeRangeGrabShow;

    public double getSuccessRate() {
        if (PatchDispatcher.getPatch("", 1) != null){
            // The dispatched Object is cast to double, so the patch must return a Double; anything
            // else throws ClassCastException, and null throws NullPointerException.
            return (double)PatchDispatcher.getPatch("", 1).dispatch(1, new Object[0], this);
        }
        return successRate;
    }

    public int getTimeRangeGrabShow() {
        if (PatchDispatcher.getPatch("", 3) != null){
            return (int)PatchDispatcher.getPatch("", 3).dispatch(3, new Object[0], this);
        }
        return timeRangeGrabShow;
    }

    public void setSuccessRate(double successRate) {
        if (PatchDispatcher.getPatch("", 2) != null) {
            PatchDispatcher.getPatch("", 2).dispatch(2, new Object[]{successRate}, this);
            // Returning here means the patch fully replaces the assignment, so the field stays as
            // it was unless the patch writes it.
            return;
        }
        this.successRate = successRate;
    }

    public void setTimeRangeGrabShow(int timeRangeGrabShow) {
        if (PatchDispatcher.getPatch("", 4) != null) {
            PatchDispatcher.getPatch("", 4).dispatch(4, new Object[]{timeRangeGrabShow}, this);
            return;
        }
        this.timeRangeGrabShow = timeRangeGrabShow;
    }
}
