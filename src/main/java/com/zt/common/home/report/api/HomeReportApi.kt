package com.zt.common.home.report.api

import com.zt.base.core.api2.extension.awaitNullable
import com.zt.base.core.api2.request.ZTRequest
import com.zt.common.home.report.model.ReportContentModel

/** The home report's request. */
object HomeReportApi {

    /** The current report lines, or null when the server has none. */
    @JvmStatic
    suspend fun getReportContent(): ReportContentModel? =
        ZTRequest.build(15791, "getHomeReportContent", ReportContentModel::class.java)
            .handleHttpHeader()
            .awaitNullable()
}
