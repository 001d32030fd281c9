/*
 * Presenter bound to one order number at construction. loadOrderDetail, cancelOrder and
 * cancelInsurance each send one DeliveryRequestManager call for that number and report the outcome
 * to the view. The view stays held until detachView clears it, and every callback tests it, so
 * replies after the page leaves are dropped. Errors reach the view as their message, or as null
 * when no error object arrives, so the view must accept null text.
 */
package global.zt.flight.order.presenter;

import com.zt.base.business.TZError;
import com.zt.base.business.ZTCallbackBase;
import com.zt.flight.api.DeliveryRequestManager;

import global.zt.flight.model.GlobalFlightOrderDetail;
import global.zt.flight.mvp.contract.OrderDetailContract;

/** Loads the order of the detail page and carries out its cancel and the removal of its insurance. */
public class GlobalOrderPayState implements OrderDetailContract.Presenter {

    private final String orderNumber;
    private OrderDetailContract.View view;

    public GlobalOrderPayState(String orderNumber, OrderDetailContract.View view) {
        this.orderNumber = orderNumber;
        this.view = view;
    }

    @Override
    public void detachView() {
        view = null;
    }

    @Override
    public void loadOrderDetail() {
        DeliveryRequestManager.getInstance().getOrderDetail(orderNumber, new ZTCallbackBase<GlobalFlightOrderDetail>() {
            @Override
            public void onSuccess(GlobalFlightOrderDetail detail) {
                if (view != null) {
                    view.showOrderDetail(detail);
                }
            }

            @Override
            public void onError(TZError error) {
                if (view != null) {
                    view.onLoadFailed(error == null ? null : error.getMessage());
                }
            }
        });
    }

    @Override
    public void cancelOrder() {
        // onCancelOrderStart runs synchronously before the request goes out, so the page can show
        // its progress first; the reply then ends in either onCancelOrderSuccess or
        // onCancelOrderFailed.
        if (view != null) {
            view.onCancelOrderStart();
        }
        DeliveryRequestManager.getInstance().cancelOrder(orderNumber, "", new ZTCallbackBase<Object>() {
            @Override
            public void onSuccess(Object result) {
                if (view != null) {
                    view.onCancelOrderSuccess();
                }
            }

            @Override
            public void onError(TZError error) {
                if (view != null) {
                    view.onCancelOrderFailed(error == null ? null : error.getMessage());
                }
            }
        });
    }

    @Override
    public void cancelInsurance() {
        // Unlike cancelOrder there is no start callback. Success goes to onInsuranceRemoved, and a
        // failure reuses onCancelOrderFailed because the view contract has no separate insurance
        // failure method.
        DeliveryRequestManager.getInstance().removeInsurance(orderNumber, new ZTCallbackBase<Object>() {
            @Override
            public void onSuccess(Object result) {
                if (view != null) {
                    view.onInsuranceRemoved();
                }
            }

            @Override
            public void onError(TZError error) {
                if (view != null) {
                    // the page closes its progress, reloads the order and shows why
                    view.onCancelOrderFailed(error == null ? null : error.getMessage());
                }
            }
        });
    }
}
