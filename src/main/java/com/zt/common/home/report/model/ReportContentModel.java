package com.zt.common.home.report.model;

import com.zt.base.core.api.res.ZTBaseResponse;

import java.util.List;

/** The home report (travel news lines under a title), as the whole reply of its request. */
public class ReportContentModel extends ZTBaseResponse {
    public String title;
    public List<ContEntity> contList;
}
