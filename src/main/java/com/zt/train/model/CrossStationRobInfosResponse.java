/*
 * Wraps one list of longer route options as a single serializable response.
 */
package com.zt.train.model;

import java.io.Serializable;
import java.util.List;

/** The longer routes a grab task may also buy. */
public class CrossStationRobInfosResponse implements Serializable {
    private List<CrossStationGrabInfo> crossStationInfos;

    public List<CrossStationGrabInfo> getCrossStationInfos() {
        return crossStationInfos;
    }

    /**
     * Stores the reference as given, so later changes to that list show through this response.
     */
    public void setCrossStationInfos(List<CrossStationGrabInfo> crossStationInfos) {
        this.crossStationInfos = crossStationInfos;
    }
}
