package app.home.vip.data.remote;

import com.ixvefen.jsc.ZTService;
import com.zt.base.business.ServiceCallback;
import com.zt.union.vip.model.HomeVipRecommend;

/** The home page's member requests. */
public class HomeVipBiz {

    /** What to recommend to the signed-in member (destinations or offers). */
    public long requestVipRecommend(ServiceCallback<HomeVipRecommend> callback) {
        return ZTService.build("15791", "getVipRecommend").call(callback);
    }
}
