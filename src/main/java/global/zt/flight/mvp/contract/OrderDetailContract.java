package global.zt.flight.mvp.contract;

import com.zt.base.mvp.BasePresenter;

import global.zt.flight.model.GlobalFlightOrderDetail;

/** An order's detail page: the order is loaded, and an unpaid one cancelled or its insurance removed. */
public interface OrderDetailContract {

    interface View {
        void setPresenter(Object presenter);

        void showOrderDetail(GlobalFlightOrderDetail orderDetail);

        void onLoadFailed(String content);

        void onCancelOrderStart();

        void onCancelOrderSuccess();

        void onCancelOrderFailed(String content);

        void onInsuranceRemoved();
    }

    interface Presenter extends BasePresenter {
        void loadOrderDetail();

        void cancelOrder();

        void cancelInsurance();
    }
}
