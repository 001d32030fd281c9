// Stand-in for an outside home-page service (feature.home.service.api.UnpaidOrderApi): asks the
// backend, through the app's API layer, for the signed-in user's orders that wait for payment.
package feature.home.service.api;

import com.ixvefen.jsc.ZTService;
import com.zt.base.business.ServiceCallback;
import com.zt.union.unpaid.model.UnpaidOrderResult;

public class UnpaidOrderApi {
    public static void requestUnpaidOrders(ServiceCallback<UnpaidOrderResult> callback) {
        ZTService.build("15791", "GetWaitPayOrders").call(callback);
    }
}
