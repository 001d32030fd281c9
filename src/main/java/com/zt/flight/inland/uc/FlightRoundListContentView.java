/*
 * Round-trip flight list view that switches between skeleton, empty, error and content states. It
 * also keeps a pinned header that repeats the times and flight number of the flight at
 * currentPosition. The presenter drives it through the contract methods: showSkeletonView runs
 * during construction, followed by showLoadDataSuccess, showLoadDataEmpty or showLoadDataError.
 * Row taps go through the adapter callback to the presenter's selectFlight. Scroll events decide
 * whether the header is shown and are relayed to the activity's listener when one is set.
 */
package com.zt.flight.inland.uc;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zt.base.uc.ToastView;
import com.zt.base.utils.AppViewUtil;
import com.zt.base.utils.DateUtil;
import com.zt.base.utils.PubFun;
import com.zt.base.widget.state.StateContainer;
import com.zt.base.widget.state.StateViewEmpty;
import com.zt.base.widget.state.StateViewError;
import com.zt.base.widget.state.StateViewSkeleton;
import com.zt.flight.R;
import com.zt.flight.core.mvp.contract.FlightRoundListContract;
import com.zt.flight.inland.activity.FlightRoundTripListActivity;
import com.zt.flight.inland.adapter.FlightRoundListAdapter;
import com.zt.flight.inland.model.Flight;
import com.zt.flight.main.helper.ViewPageHelper;

import java.util.List;

/**
 * 功能：往返航班列表内容视图
 */

public class FlightRoundListContentView extends LinearLayout implements FlightRoundListContract.FlightRoundListView {
    private Context context;
    private RecyclerView recyclerView;
    private FlightRoundListAdapter adapter;
    private StateContainer stateContainer;
    /**
     * Set only by showLoadDataSuccess, and read by the row tap callback and by updateHeader.
     */
    private List<Flight> flights;
    private FlightRoundListContract.FlightRoundListPresenter presenter;
    /**
     * Index of the flight the header describes: the tapped row after a selection, or 0 after a
     * fresh load.
     */
    private int currentPosition;
    private FlightRoundTripListActivity.ListScrollListener scrollListener;

    public FlightRoundListContentView(Context context) {
        this(context, null);
    }

    public FlightRoundListContentView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlightRoundListContentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_flight_round_list_content, this);
        initViews();
    }

    private void initViews() {
        stateContainer = (StateContainer) findViewById(R.id.state_layout_flight_round_list_content);
        // The skeleton is shown before the list is wired, so placeholders appear while the first
        // load runs.
        showSkeletonView();
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_flight_round_list_content);
        adapter = new FlightRoundListAdapter(context, position -> {
            // Positions past the end of the current list are ignored rather than indexed.
            if (position > flights.size() - 1) {
                return;
            }
            Flight flight = flights.get(position);
            adapter.setSelectedFlight(flight);
            presenter.selectFlight(flight);
            // The tapped row is on screen, so the header is hidden; it reappears when scrolling
            // moves that row out of view.
            updateHeader(position, GONE);
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Every row, including the first, gets a 5 dp gap above it.
                outRect.top = PubFun.dip2px(context, 5);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (null != scrollListener) {
                    scrollListener.onScrollStateChanged(recyclerView, newState);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) FlightRoundListContentView.this.recyclerView.getLayoutManager();
                int firstPosition = layoutManager.findFirstVisibleItemPosition();
                int lastPosition = layoutManager.findLastVisibleItemPosition();
                // The header is shown only when the tracked row is outside the visible range. For
                // example, with rows 3 to 8 visible, currentPosition 1 shows the header and
                // currentPosition 5 hides it.
                if (currentPosition >= firstPosition && currentPosition <= lastPosition) {
                    updateHeader(currentPosition, GONE);
                } else {
                    updateHeader(currentPosition, VISIBLE);
                }
                if (null != scrollListener) {
                    scrollListener.onScrolled(recyclerView, dx, dy);
                }
            }
        });
    }

    public FlightRoundTripListActivity.ListScrollListener getOnListScrollListener() {
        return scrollListener;
    }

    public void setOnListScrollListener(FlightRoundTripListActivity.ListScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    public void showLoadDataEmpty() {
        StateViewEmpty emptyView = new StateViewEmpty(context);
        emptyView.setMessage(getResources().getText(R.string.text_flight_empty).toString());
        stateContainer.showStateView(emptyView);
    }

    @Override
    public void showLoadDataError() {
        StateViewError errorView = new StateViewError(context);
        // Tapping the error view asks the presenter to load again.
        errorView.setOnClickListener(v -> presenter.reloadData());
        errorView.setMessage(getResources().getText(R.string.text_reload).toString());
        stateContainer.showStateView(errorView);
    }

    @Override
    public void showLoadDataSuccess(List<Flight> data, Flight selectedFlight) {
        stateContainer.showContentView();
        this.flights = data;
        // The adapter receives the selected flight's getApr value (or 0 when there is no
        // selection) along with the first flight of the list.
        adapter.setData(data, null != selectedFlight ? selectedFlight.getApr() : 0, data.get(0));
        // Scrolling to the top matches the header reset to index 0; that row is visible, so the
        // header starts hidden.
        recyclerView.scrollToPosition(0);
        updateHeader(0, GONE);
    }

    @Override
    public void setPresenter(FlightRoundListContract.FlightRoundListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showSkeletonView() {
        stateContainer.setVisibility(View.VISIBLE);
        // Seven placeholder rows built from the round-list skeleton item layout.
        StateViewSkeleton stateViewSkeleton = new StateViewSkeleton(context, 7, R.layout.layout_skeleton_flight_round_list_item);
        stateContainer.showStateView(stateViewSkeleton);
    }

    private void updateHeader(int position, int visibility) {
        // The position is recorded even when the list is empty, so later scroll checks reuse it.
        currentPosition = position;
        if (PubFun.isEmpty(flights)) {
            AppViewUtil.setVisibility(this, R.id.round_list_item_head, GONE);
            return;
        } else {
            AppViewUtil.setVisibility(this, R.id.round_list_item_head, visibility);
        }
        // Full timestamps are cut to hours and minutes, so a departure at 08:30:00 and an arrival
        // at 10:45:00 show as 08:30-10:45. The flight number comes from the first sequence entry.
        Flight flight = flights.get(currentPosition);
        //起降时间
        AppViewUtil.setText(this, R.id.txt_round_list_head_from_to_time, DateUtil.formatDate(flight.getDptTime(), "yyyy-MM-dd HH:mm:ss", "HH:mm") + "-" + DateUtil.formatDate(flight.getArrTime(), "yyyy-MM-dd HH:mm:ss", "HH:mm"));

        //航班号
        AppViewUtil.setText(this, R.id.txt_round_list_head_flight_number, flight.getSequences().get(0).flightNo);
    }

    @Override
    public void showToastMessage(String msg) {
        ToastView.showToast(msg, context);
    }

    @Override
    public void showViewPageUsers(String users) {

        // Shows the users text as a tip next to the eye icon.
        ViewPageHelper.showIconTip(context, R.drawable.icon_eye, users);
    }
}
