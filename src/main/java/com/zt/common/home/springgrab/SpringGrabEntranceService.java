package com.zt.common.home.springgrab;

import com.ixvefen.jsc.ZTService;
import com.zt.base.business.ServiceCallback;
import com.zt.base.widget.monitor.model.SpringGrabEntranceModel;

/** Loads the home page's ticket-grab entrance (the sale date of the holiday tickets and its texts). */
public class SpringGrabEntranceService {

    /** @param type which entrance: 0 the spring-festival one */
    public static long loadEntrance(int type, ServiceCallback<SpringGrabEntranceModel> callback) {
        return ZTService.build("15791", "getGrabTicketEntrance").addParam("type", type).call(callback);
    }
}
