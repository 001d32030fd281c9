/*
 * Shows one page of flight results for a monitored route on a single date, acting as the view half
 * of a presenter contract. newInstance packs the monitor and date into arguments, and onCreateView
 * reads them back, builds the list and asks the presenter to load flights. The presenter answers
 * through showLoading, showEmpty, showError or showFlightList, which switch the StateLayout. A
 * tapped flight either opens its detail page directly or, for coupon flights, goes through
 * presenter.showDetail, then onDetailLoaded, queryCabins, and finally jumpToBooking or
 * showCabinQueryFailed. setPresenter has to be called before the view is created, because
 * onCreateView uses the presenter right away.
 */
package com.zt.flight.fragment;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zt.base.BaseFragment;
import com.zt.base.model.flight.CabinDetailListModel;
import com.zt.base.model.flight.FlightDetailModel;
import com.zt.base.model.flight.FlightModel;
import com.zt.base.model.flight.FlightMonitor;
import com.zt.base.model.flight.FlightQueryModel;
import com.zt.base.model.flight.FlightUserCouponInfo;
import com.zt.base.utils.AppViewUtil;
import com.zt.base.utils.BaseBusinessUtil;
import com.zt.base.widget.StateLayout;
import com.zt.flight.R;
import com.zt.flight.adapter.common.ItemClickListener;
import com.zt.flight.adapter.FlightMonitorDetailAdapter;
import com.zt.flight.helper.FlightNavigator;
import com.zt.flight.helper.CouponUtil;
import com.zt.flight.mvp.contract.FlightDetailContract;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

public class FlightMonitorDetailPageFragment extends BaseFragment implements View.OnClickListener, FlightDetailContract.DetailView {

    private View contentView;
    private StateLayout stateLayout;
    private RecyclerView recyclerView;
    private FlightMonitorDetailAdapter adapter;
    /**
     * Rows in the click listener are looked up by position in this list; showFlightList replaces
     * it with the same list it hands to the adapter, so positions line up. It starts empty and
     * that empty list is what onCreateView passes to loadFlights.
     */
    private List<FlightModel> flightModels = new ArrayList<>();
    private FlightDetailContract.Presenter presenter;
    private FlightMonitor monitor;
    private String currentDate;
    /**
     * Coupon info from the most recent showFlightList, forwarded to the detail and booking
     * screens; null until the first list arrives.
     */
    private FlightUserCouponInfo couponInfo;

    /**
     * The keys "monitor" and "currentDate" must match the ones readArguments reads back, and the
     * monitor travels as a Serializable.
     */
    public static FlightMonitorDetailPageFragment newInstance(FlightMonitor monitor, String currentDate) {

        Bundle args = new Bundle();
        args.putSerializable("monitor", monitor);
        args.putString("currentDate", currentDate);
        FlightMonitorDetailPageFragment fragment = new FlightMonitorDetailPageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_flight_monitor_detail_item, container, false);
        readArguments();
        initViews();
        presenter.initDate(currentDate);
        presenter.loadFlights(flightModels, couponInfo);
        return contentView;
    }

    private void readArguments() {
        monitor = (FlightMonitor) getArguments().getSerializable("monitor");
        currentDate = (String) getArguments().getSerializable("currentDate");
    }

    private void initViews() {
        AppViewUtil.setClickListener(contentView, R.id.flight_monitor_detail_item_more_text, this);

        stateLayout = (StateLayout) AppViewUtil.findViewById(contentView, R.id.flight_monitor_detail_item_state_layout);
        recyclerView = (RecyclerView) AppViewUtil.findViewById(contentView, R.id.flight_monitor_detail_item_recycler_view);

        // itemClickListener is a field set at construction, so it already exists when the adapter
        // receives it.
        adapter = new FlightMonitorDetailAdapter(activity, monitor, itemClickListener);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // Error-view clicks reach onClick, which retries only when the clicked view's id is
        // R.id.state_error.
        stateLayout.getErrorView().setOnClickListener(this);
    }

    @Override
    public void setPresenter(FlightDetailContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showProgress(String message) {
        showProgressDialog(message);
    }

    @Override
    public void showError() {
        stateLayout.showErrorView();
    }

    @Override
    public void showEmpty() {
        stateLayout.showEmptyView();
    }

    @Override
    public void showLoading() {
        stateLayout.showLoadingView();
    }

    @Override
    public void showFlightList(List<FlightModel> flightLists, FlightUserCouponInfo couponInfo) {
        stateLayout.showContentView();
        adapter.setCouponInfo(couponInfo);
        adapter.setData(flightLists);
        this.couponInfo = couponInfo;
        this.flightModels = flightLists;
        // Broadcasts true on the "FLIGHT_MONITOR_DETAIL_SHOW_RECOMMEND" tag each time a list is
        // shown, so subscribers learn that content is visible.
        EventBus.getDefault().post(true,"FLIGHT_MONITOR_DETAIL_SHOW_RECOMMEND");
    }

    @Override
    public void onMoreClick(FlightQueryModel query) {
        addUmentEventWatch("flt_jk_xy_more");
        FlightNavigator.toMoreFlights(activity, query, null);
    }

    @Override
    public void onDetailLoaded(FlightDetailModel detail) {
        presenter.queryCabins(detail);
    }

    @Override
    public void showRequestFailed() {
        dissmissDialog();
        showToast("请求失败，请重试");
    }

    @Override
    public void jumpToBooking(FlightQueryModel query, CabinDetailListModel cabinDetail, FlightDetailModel detail) {
        dissmissDialog();
        FlightNavigator.toBooking(activity, query, cabinDetail, detail, couponInfo, null,null);
    }

    @Override
    public void showCabinQueryFailed() {
        dissmissDialog();
        // Confirming the warning calls presenter.retry, which repeats the failed step.
        BaseBusinessUtil.showWaringDialog(activity, "温馨提示", "查询舱位失败，请重新查询", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.retry();
            }
        });
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.flight_monitor_detail_item_more_text) {
            presenter.moreFlights();
        } else if (id == R.id.state_error) {
            presenter.retry();
        }
    }

    /**
     * Null rows are ignored. A non-coupon flight is written onto the presenter's query object and
     * opened in detail straight away; a coupon flight goes through presenter.showDetail first. The
     * click event is logged on both branches.
     */
    ItemClickListener itemClickListener = new ItemClickListener() {
        @Override
        public void onItemClick(int position) {
            FlightModel flightModel = flightModels.get(position);
            if (flightModel != null) {
                if (!CouponUtil.isCouponFlight(flightModel)) {
                    FlightQueryModel queryModel = presenter.getQuery();
                    queryModel.setFromFlight(flightModel);
                    FlightNavigator.toFlightDetail(getActivity(), queryModel, flightModel, couponInfo, null);
                }else{
                    presenter.showDetail(flightModel);
                }
                addUmentEventWatch("flt_jk_xy_flight");
            }
        }
    };
}
