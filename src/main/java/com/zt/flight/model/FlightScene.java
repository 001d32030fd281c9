/*
 * Wraps a list of FlightSceneInfoModel entries, each pairing content text with a URL. The list is
 * null until set.
 */
package com.zt.flight.model;

import java.io.Serializable;
import java.util.List;

public class FlightScene implements Serializable {
    private static final long serialVersionUID = 1L;
    private List<FlightSceneInfoModel> scenceInfos;
    public List<FlightSceneInfoModel> getScenceInfos() {
        return scenceInfos;
    }
    public void setScenceInfos(List<FlightSceneInfoModel> scenceInfos) {
        this.scenceInfos = scenceInfos;
    }
}
