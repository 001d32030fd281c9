/*
 * Wraps the list of trains that MonitorService.queryMonitorTrains gets for a grab task. trains
 * stays null until it is set.
 */
package com.zt.train6.model;

import com.zt.base.model.train6.Train;

import java.io.Serializable;
import java.util.List;

/**
 * The trains a grab task's query finds.
 */
public class MonitorResult implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<Train> trains;

    public List<Train> getTrains() {
        return trains;
    }

    public void setTrains(List<Train> trains) {
        this.trains = trains;
    }
}
