package com.zt.base.advert.data;

import com.zt.base.model.AdInfo;

import java.io.Serializable;
import java.util.List;

/**
 * The ads the ad service returns for one page or slot, best first.
 */
public class AdDataResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    public List<AdInfo> adInfos;

    public List<AdInfo> getAdInfos() {
        return adInfos;
    }

    public void setAdInfos(List<AdInfo> adInfos) {
        this.adInfos = adInfos;
    }
}
