/*
 * Runs the round-trip flight list screen, which shows an outbound list and a return list, each
 * driven by its own presenter over one shared FlightQuery. At onCreate the query is read from
 * script data or the intent, the views and listeners are built, and outbound flights load while
 * the return list is cleared. Picking an outbound flight loads the return list from a clone of the
 * query, and the chosen return flight fills the bottom price bar; the book button sends both to
 * booking. The shared query is also changed by date picks, event-centre messages and coupon
 * events. The needRefreshRouter flag lets a message that arrives while the screen is hidden
 * trigger a reload on the next onResume.
 */
package com.zt.flight.inland.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.facebook.react.bridge.UiThreadUtil;
import com.zt.base.AppManager;
import com.zt.base.ZTBaseActivity;
import com.zt.base.db.TrainDBUtil;
import com.zt.base.helper.BaseActivityHelper;
import com.zt.base.log.ZTUBTLogUtil;
import com.zt.base.model.flight.FlightSearchHistoryModel;
import com.zt.base.uc.UITopPopupView;
import com.zt.base.utils.AppViewUtil;
import com.zt.base.utils.BaseBusinessUtil;
import com.zt.base.utils.DateUtil;
import com.zt.base.utils.PubFun;
import com.zt.base.utils.StatusBarUtil;
import com.zt.base.utils.StringUtil;
import com.zt.base.utils.UmengEventUtil;
import com.zt.base.widget.state.StateContainer;
import com.zt.base.widget.state.StateViewEmpty;
import com.zt.base.widget.state.StateViewError;
import com.zt.flight.R;
import com.zt.flight.base.callback.FlightPageCallback;
import com.zt.flight.base.state.FlightGlobalState;
import com.zt.flight.common.utils.FlightUrlBuilder;
import com.zt.flight.common.widget.FlightEntranceDialog;
import com.zt.flight.common.widget.FlightHistoryListView;
import com.zt.flight.common.widget.FlightLoginDialog;
import com.zt.flight.common.widget.FlightRoundListItemTabLayout;
import com.zt.flight.common.widget.coupon.FlightCouponManager;
import com.zt.flight.core.util.FlightQueryParser;
import com.zt.flight.core.util.FlightSearchTimeUtil;
import com.zt.flight.core.mvp.contract.FlightRoundListContract;
import com.zt.flight.core.mvp.contract.FlightRoundListContract2;
import com.zt.flight.inland.model.Flight;
import com.zt.flight.inland.model.FlightAnnouncement;
import com.zt.flight.inland.model.FlightQuery;
import com.zt.flight.inland.model.FlightSurpriseCoupon;
import com.zt.flight.inland.mvp.presenter.FlightRoundListItemPresenterKT;
import com.zt.flight.inland.uc.FlightCouponGiftView;
import com.zt.flight.inland.uc.FlightRoundFilterDialog;
import com.zt.flight.inland.uc.FlightRoundListContentView;
import com.zt.flight.inland.uc.FlightRoundNoticeView;
import com.zt.flight.inland.uc.FlightStateLoginView;
import com.zt.flight.inland.uc.dialog.redpackage.FlightRedPackageListener;
import com.zt.flight.inland.uc.dialog.redpackage.FlightSurpriseCouponHelper;
import com.zt.flight.main.helper.FlightNavigationHelper;
import com.zt.flight.main.helper.FlightPriceHelper;
import com.zt.flight.main.helper.FlightRouteRecorder;
import com.zt.flight.main.helper.ViewPageHelper;
import com.zt.flight.model.FlightLowestPriceQuery;

import ctrip.android.basebusiness.eventbus.CtripEventCenter;
import ctrip.android.bus.Bus;
import ctrip.android.service.clientinfo.ClientID;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.simple.eventbus.Subcriber;

/**
 * 机票往返航班列表页
 */
@Route(path = "/flight/flightRoundListPage")
public class FlightRoundTripListActivity extends ZTBaseActivity implements FlightRoundListContract2.FlightRoundListView,
        View.OnClickListener, FlightRoundFilterDialog.Builder.FilterResultListener, FlightPageCallback {

    /**
     * The single search state for the screen: it is read by the title and date labels, changed by
     * date picks and refresh events, and handed to the outbound presenter on every load.
     */
    private FlightQuery flightQuery;
    /**
     * Sort tabs above each list; each one forwards its sort choice only to the presenter of its
     * own list.
     */
    private FlightRoundListItemTabLayout fromSortTab;
    private FlightRoundListItemTabLayout toSortTab;
    /**
     * List views for the outbound and return flights; each one is wrapped by one of the presenters
     * below.
     */
    private FlightRoundListContentView fromContent;
    private FlightRoundListContentView toContent;
    /**
     * Floating coupon badge; the shared scroll listener slides it out while either list moves.
     */
    private FlightCouponGiftView couponGiftView;

    private StateContainer stateContainer;
    /**
     * Loads the outbound list; toPresenter loads the return list only after an outbound flight is
     * chosen in onFromFlightSelected.
     */
    private FlightRoundListContract.FlightRoundListPresenter fromPresenter;
    private FlightRoundListContract.FlightRoundListPresenter toPresenter;
    /**
     * Holds the filter dialog and its active-filter state, which showFilterBar reads to highlight
     * the filter entry.
     */
    private FlightRoundFilterDialog.Builder filterBuilder;
    private UITopPopupView historyPopup;
    private ImageView ivHistoryArrow;
    //ROUTER是否需要从新加载
    private boolean needRefreshRouter = true;
    /**
     * Outbound flight set in onFromFlightSelected; selectRouteFlight is the return flight set in
     * updateBottomPrice. The book button copies both into the booking query.
     */
    private Flight selectedFlight;
    private Flight selectRouteFlight;
    /**
     * Keeps the entrance popup to at most one showing per activity instance.
     */
    private boolean alreadyShowEntrancePopup = false;
    /**
     * Becomes true once the red-package dialog has been shown; after that, onSurpriseCoupon no
     * longer shows the dialog or calls onCouponChecked.
     */
    private boolean hasGetRedPackage = false;

    //动画监听
    public interface ListScrollListener {
        void onScrolled(RecyclerView recyclerView, int dx, int dy);

        void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState);
    }

    /**
     * 刷新标题
     */
    private void updateTitleMode(boolean isHistory) {
        // In history mode the title shows the history header and the clear button in place of the
        // city names and filter entry; in normal mode it reads city names from flightQuery, so the
        // query must already be set.
        setStatusBarColor(AppViewUtil.getColorById(context, R.color.white), 0);
        StatusBarUtil.setLightMode(this);
        AppViewUtil.setVisibility(this, R.id.ll_right_button_monitor, View.VISIBLE);
        if (isHistory) {
            AppViewUtil.setVisibility(this, R.id.text_flight_round_list_title_history, View.VISIBLE);
            AppViewUtil.setVisibility(this, R.id.lay_flight_round_list_title_city, View.GONE);
            AppViewUtil.setVisibility(this, R.id.text_flight_round_list_title_clear_history, View.VISIBLE);
            AppViewUtil.setVisibility(this, R.id.lay_flight_round_list_title_filter, View.GONE);
        } else {
            AppViewUtil.setVisibility(this, R.id.text_flight_round_list_title_history, View.GONE);
            AppViewUtil.setVisibility(this, R.id.lay_flight_round_list_title_city, View.VISIBLE);
            AppViewUtil.setVisibility(this, R.id.text_flight_round_list_title_clear_history, View.GONE);
            AppViewUtil.setVisibility(this, R.id.lay_flight_round_list_title_filter, View.VISIBLE);
            AppViewUtil.setText(this, R.id.text_flight_round_list_title_from_city, flightQuery.getDepartCityName());
            AppViewUtil.setText(this, R.id.text_flight_round_list_title_to_city, flightQuery.getArriveCityName());
        }
    }

    /**
     * Shared by both lists: any scroll movement slides the coupon badge out, and it comes back
     * only when a list settles to SCROLL_STATE_IDLE.
     */
    ListScrollListener scrollListener = new ListScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            couponGiftView.animOut();
        }

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                couponGiftView.animIn();
            }
        }
    };

    /**
     * Both presenters get their own content view, with this activity passed as both of the
     * remaining arguments, so their callbacks land in the overrides below.
     */
    private void bindViews() {
        stateContainer = AppViewUtil.findViewById(this, R.id.state_layout_flight_round_list);
        fromContent = findViewById(R.id.flight_round_list_from_content);
        toContent = findViewById(R.id.flight_round_list_to_content);
        couponGiftView = AppViewUtil.findViewById(this, R.id.fgvFlightCouponGift);
        fromPresenter = new FlightRoundListItemPresenterKT(fromContent, this, this);
        toPresenter = new FlightRoundListItemPresenterKT(toContent, this, this);
    }

    /**
     * Must run after bindViews, because it attaches the scroll listener to fromContent and
     * toContent, which bindViews assigns.
     */
    private void initEvent() {
        AppViewUtil.setClickListener(this, R.id.lay_flight_round_list_from_date, this);
        AppViewUtil.setClickListener(this, R.id.lay_flight_round_list_to_date, this);
        AppViewUtil.setClickListener(this, R.id.lay_flight_round_list_title_filter, this);
        AppViewUtil.setClickListener(this, R.id.text_flight_round_list_title_clear_history, this);
        AppViewUtil.setClickListener(this, R.id.btn_flight_round_list_book, this);
        AppViewUtil.setClickListener(this, R.id.flay_flight_round_list_title_back, this);
        fromContent.setOnListScrollListener(scrollListener);
        toContent.setOnListScrollListener(scrollListener);
    }

    /**
     * The title and date labels read flightQuery, so readQuery has to run first; the presenters
     * are created here in bindViews, before initEvent and loadData use them.
     */
    private void initView() {
        updateTitleMode(false);
        updateDateTexts();
        initSortTabs();
        bindViews();
        initHistoryPopup();
        initFilterDialog();
    }

    private void registerEvents() {
        // Both handlers switch to the UI thread. A refresh_flight_list message with a payload
        // updates the cache mode and the child and baby flags; with no payload it sets the cache
        // mode to 1. Neither case reloads at once: each sets needRefreshRouter, so the reload
        // happens on the next onResume.
        CtripEventCenter.getInstance().register("refresh_flight_list", "refresh_flight_list", (eventCode, eventInfoJson) -> UiThreadUtil.runOnUiThread(() -> {
            if ("refresh_flight_list".equals(eventCode)) {
                if (eventInfoJson != null) {
                    int cacheUsage = eventInfoJson.optInt("cacheUsage");
                    boolean hasChild = eventInfoJson.optBoolean("hasChild");
                    boolean hasBaby = eventInfoJson.optBoolean("hasBaby");
                    updateCacheAndChildFlags(cacheUsage,hasChild, hasBaby);
                } else {
                    markCacheRefresh(1);
                }
            }
        }));
        // Closes the activities opened above this screen, then reloads right away with the new
        // cache mode; a message with no payload is ignored.
        CtripEventCenter.getInstance().register("refresh_and_switch_round_flight_list",
                "refresh_and_switch_round_flight_list",
                (eventCode, eventInfoJson) ->
                        UiThreadUtil.runOnUiThread(() -> {
                            if ("refresh_and_switch_round_flight_list".equals(eventCode)) {
                                if (eventInfoJson != null) {
                                    AppManager.getAppManager().finishActivityAfter(
                                            FlightRoundTripListActivity.class);
                                    int cacheUsage = eventInfoJson.optInt("cacheUsage");
                                    flightQuery.setCacheUsage(cacheUsage);
                                    loadData();
                                }
                            }
                        }));
    }

    /**
     * Resetting and recording the search time restarts the stay-timeout clock used by
     * checkQueryValid. Clearing needRefreshRouter keeps onResume from loading a second time. The
     * return list is emptied because it is valid only for a chosen outbound flight.
     */
    private void loadData() {
        FlightSearchTimeUtil.reset();
        FlightSearchTimeUtil.recordSearchTime(this);
        needRefreshRouter = false;
        showContentView();
        if (fromPresenter != null)
            fromPresenter.loadFlights(flightQuery);
        if (toPresenter != null)
            toPresenter.clearData();
    }

    private void updateDateTexts() {
        // Turns the stored yyyy-MM-dd date into month-day text followed by the weekday, for both
        // the departure and the return label.
        AppViewUtil.setText(this, R.id.text_flight_round_list_from_date,
                DateUtil.formatDate(flightQuery.getDepartDate(), "yyyy-MM-dd",
                        "MM月dd日") + " " + DateUtil.getWeek(flightQuery.getDepartDate(), 1));
        AppViewUtil.setText(this, R.id.text_flight_round_list_to_date,
                DateUtil.formatDate(flightQuery.getNextDepartDate(), "yyyy-MM-dd",
                        "MM月dd日") + " " + DateUtil.getWeek(flightQuery.getNextDepartDate(), 1));
    }

    private void initFilterDialog() {
        // Built once up front, so later calls to showDialog, hasActiveFilter and setFlights always
        // find the dialog.
        filterBuilder = new FlightRoundFilterDialog.Builder(context, this);
        filterBuilder.createDialog();
    }

    private void initHistoryPopup() {
        ivHistoryArrow = findViewById(R.id.iv_flight_round_list_title_history_arrow);
        ivHistoryArrow.setVisibility(View.VISIBLE);
        historyPopup = findViewById(R.id.pop_search_history);
        // Each show or hide of the popup flips the arrow icon and switches the title between
        // history and city mode.
        historyPopup.setPopupVisiableListener(visiable -> {
            if (visiable) {
                ivHistoryArrow.setImageDrawable(
                        getResources().getDrawable(R.drawable.icon_flight_round_list_title_arrow_up));
            } else {
                ivHistoryArrow.setImageDrawable(
                        getResources().getDrawable(R.drawable.icon_flight_round_list_title_arrow_down));
            }
            updateTitleMode(visiable);
        });
        AppViewUtil.setClickListener(this, R.id.flay_flight_round_list_title_middle, this);
    }

    private void initSortTabs() {
        fromSortTab = AppViewUtil.findViewById(this, R.id.lay_tab_flight_round_list_from_sort);
        toSortTab = AppViewUtil.findViewById(this, R.id.lay_tab_flight_round_list_to_sort);
        // The tab's two callback values are passed in order as the presenter's sort arguments, the
        // first as asc and the second as miniApr.
        fromSortTab.setListener((id, reversed) -> {
            UmengEventUtil.addUmentEventWatch("flt_wangfan_sort");
            applySort(true, id, reversed);
        });
        toSortTab.setListener((id, reversed) -> {
            UmengEventUtil.addUmentEventWatch("flt_wangfan_sort");
            applySort(false, id, reversed);
        });
    }

    private void clearSearchHistory() {
        // After clearing the stored history, hiding the arrow also disables the title tap, because
        // opening the popup requires the arrow to be visible.
        TrainDBUtil.getInstance().clearSearchHis(2);
        if (historyPopup.isShow())
            historyPopup.hiden();
        ivHistoryArrow.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.lay_flight_round_list_from_date) {
            UmengEventUtil.addUmentEventWatch("flt_wangfan_date");
            // Both date buttons open the same picker with both dates; only the 0 or 1 argument
            // differs between them. The view id is masked to its low 16 bits so it fits Android's
            // request-code limit, and onActivityResult masks the same way to match it.
            FlightNavigationHelper.openDatePicker(this
                    , flightQuery.getDepartDate(), flightQuery.getNextDepartDate()
                    , buildLowestPriceQuery(), true, 0, -1
                    , R.id.lay_flight_round_list_from_date & 0x0000ffff);

        } else if (id == R.id.lay_flight_round_list_to_date) {
            UmengEventUtil.addUmentEventWatch("flt_wangfan_date");
            FlightNavigationHelper.openDatePicker(this
                    , flightQuery.getDepartDate(), flightQuery.getNextDepartDate()
                    , buildLowestPriceQuery(), true, 1, -1
                    , R.id.lay_flight_round_list_to_date & 0x0000ffff);

        } else if (id == R.id.lay_flight_round_list_title_filter) {
            UmengEventUtil.addUmentEventWatch("flt_wangfan_filter");
            // Opens the filter dialog at the fitted width; the trace calls run only when the
            // builder exists.
            if (filterBuilder != null) {
                filterBuilder.showDialog();
                filterBuilder.fitDialogWidth();
                ZTUBTLogUtil.logTrace("o_Fsort_filter");
            }
            UmengEventUtil.logTrace("127923");

        } else if (id == R.id.text_flight_round_list_title_clear_history) {
            addUmentEventWatch("flt_history_delete");
            clearSearchHistory();

        } else if (id == R.id.btn_flight_round_list_book) {
            addUmentEventWatch("flight_round_list_book_click");
            // A deep clone, so attaching the chosen flights and token for booking leaves the
            // list's own query unchanged.
            FlightQuery q = flightQuery.deepClone();
            q.setFromFlight(selectedFlight);
            q.setRoundFlight(selectRouteFlight);
            q.setRouteTokenFromFlightList(selectRouteFlight.getToken());
            FlightNavigationHelper.openRoundTripBooking(context, q);

        } else if (id == R.id.flay_flight_round_list_title_back) {
            finish();

        } else if (id == R.id.flay_flight_round_list_title_middle) {
            // A tap on the title closes an open history popup. It opens the popup only when
            // history has not been cleared (arrow visible) and the tap is not a fast double click.
            if (historyPopup.isShow()) {
                historyPopup.hiden();
            } else {
                if (ivHistoryArrow.getVisibility() == View.VISIBLE && !PubFun.isFastDoubleClick()) {
                    addUmentEventWatch("flt_history_click");
                    showHistoryPopup();
                }
            }
            UmengEventUtil.logTrace("127922");
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_flight_round_trip_list);
        // The query is read before any view setup, because initView and loadData both use it.
        readQuery(getIntent());
        initView();
        initEvent();
        loadData();
        registerEvents();
        // Logs a development trace that holds the client id and the current time.
        Map<String, Object> tags = new HashMap<>();
        String date = DateUtil.DateToStr(new Date(System.currentTimeMillis()));
        tags.put("message", " cid is " + ClientID.getClientID() + ", date is " + date);
        ZTUBTLogUtil.logDevTrace("c_flight_round_list_monitor", tags);
    }

    @Override
    protected void onDestroy() {
        // Detaches both presenters and removes the event-centre handlers registered in onCreate
        // before the activity is torn down.
        if (fromPresenter != null) {
            fromPresenter.detach();
        }
        if (toPresenter != null) {
            toPresenter.detach();
        }
        unregisterEvents();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // needRefreshRouter starts as true, but the loadData call in onCreate clears it, so the
        // first resume only validates the query. Later it is true only after a refresh event.
        // Validation with true reloads silently on stay timeout.
        if (needRefreshRouter) {
            loadData();
        } else {
            checkQueryValid(true);
        }
        // Installed again on each resume, so coupon popup analytics are tagged with this screen
        // while it is in front; each event name ends with the popup type.
        FlightCouponManager.getInstance().setPopupListener(new FlightCouponManager.FlightCouponListener() {
            @Override
            public void onPopupShow(int type) {
                addUmentEventWatch("flt_surppop_show_flt_wangfan_" + type);
            }

            @Override
            public void onCouponSectionClaimed(int type) {
                addUmentEventWatch("flt_surppop_getcoupsec_flt_wangfan_" + type);
            }

            @Override
            public void onPopupClose(int type) {
                addUmentEventWatch("flt_surppop_close_flt_wangfan_" + type);
            }

            @Override
            public void onCouponClaimed(int type) {
                addUmentEventWatch("flt_surppop_getcoup_flt_wangfan_" + type);
            }
        });
    }

    @Override
    public void showContentView() {
        // This and the other state methods below each hide the title loading indicator as well as
        // switching the state container.
        stateContainer.showContentView();
        AppViewUtil.setVisibility(this, R.id.layout_inland_round_title_loading, View.GONE);
    }

    @Override
    public void showLoadDataEmpty() {
        StateViewEmpty stateViewEmpty = new StateViewEmpty(context);
        stateViewEmpty.setMessage(getResources().getText(R.string.text_flight_empty).toString());
        stateContainer.showStateView(stateViewEmpty);
        AppViewUtil.setVisibility(this, R.id.layout_inland_round_title_loading, View.GONE);
    }

    @Override
    public void showLoadDataError() {
        StateViewError stateViewError = new StateViewError(context);
        // Tapping the error view runs a full loadData again.
        stateViewError.setOnClickListener(v -> loadData());
        stateViewError.setMessage(getResources().getText(R.string.text_reload).toString());
        stateContainer.showStateView(stateViewError);
        AppViewUtil.setVisibility(this, R.id.layout_inland_round_title_loading, View.GONE);
    }

    @Override
    public void showLoginState() {
        View contentView = new FlightStateLoginView(context);
        contentView.setOnClickListener(v -> goLogin());
        stateContainer.showStateView(contentView);
        AppViewUtil.setVisibility(this, R.id.layout_inland_round_title_loading, View.GONE);
    }

    @Override
    public void finish() {
        // Every exit, including back and history selection, returns both search dates as Date
        // extras parsed from yyyy-MM-dd, so the caller can sync its own dates.
        Intent intent = new Intent();
        Date fromDate = DateUtil.StrToDate(flightQuery.getDepartDate(), "yyyy-MM-dd");
        Date toDate = DateUtil.StrToDate(flightQuery.getNextDepartDate(), "yyyy-MM-dd");
        intent.putExtra("currentDate", fromDate);
        intent.putExtra("returnDate", toDate);
        setResult(RESULT_OK, intent);
        super.finish();
    }

    @Override
    public void showNetworkDialog() {
        // Skips the dialog when the activity is finishing or destroyed, so no window is attached
        // to a dead activity.
        if (!isDestroyed() && !isFinishing()) {
            new FlightLoginDialog.Builder(context, this::goLogin).show();
        }
    }

    @Override
    public void showNotice(FlightAnnouncement.TipAndFloat tipAndFloat) {
        FlightRoundNoticeView noticeView = findViewById(R.id.flight_round_list_notice);
        // Makes the notice container visible before binding, then renders the tip with the
        // fragment manager passed in.
        AppViewUtil.setVisibility(this, R.id.flight_round_list_notice_layout, View.VISIBLE);
        noticeView.setContainerColor(R.color.warm_bg);
        noticeView.bind(tipAndFloat, getSupportFragmentManager());
    }

    @Override
    public void showEntrancePopup(FlightAnnouncement.EntrancePopup popup) {
        // Later calls return at once; the flag is set only when the dialog was actually shown, so
        // a call made while the activity was finishing does not use up the single showing.
        if (alreadyShowEntrancePopup) {
            return;
        }
        if (!isDestroyed() && !isFinishing()) {
            FlightEntranceDialog.Builder builder = new FlightEntranceDialog.Builder(context);
            // Uses the popup's own button text when it is not empty, otherwise the default confirm
            // label.
            builder.setTitle(popup.title).setMessage(popup.text)
                    .setPositiveButton(StringUtil.strIsNotEmpty(popup.btn) ? popup.btn : "确定",
                            v -> builder.dismiss()).create().show();
            alreadyShowEntrancePopup = true;
        }
    }

    @Override
    public void onSurpriseCoupon(@Nullable FlightSurpriseCoupon data) {
        // Three cases. With a showDialog value other than 1, the floating badge is shown, and
        // onCouponChecked is called only if the red-package dialog has not appeared yet. With 1,
        // the dialog is shown the first time only, and later such calls do nothing. With null
        // data, the badge is hidden and onCouponChecked follows the same rule.
        if (data != null) {
            if (data.getShowDialog() != 1) {
                if (!hasGetRedPackage) {
                    toPresenter.onCouponChecked();
                }
                showCouponGift(data, "flightretlist");
            } else {
                if (!hasGetRedPackage) {
                    showRedPackageDialog(data, "flightretlist");
                    hasGetRedPackage = true;
                }
            }
        } else {
            hideCouponGift();
            if (!hasGetRedPackage) {
                toPresenter.onCouponChecked();
            }
        }
    }

    @Override
    public void onFiltered(List<Flight> flights, boolean fromCity) {
        // An empty outbound result switches to the empty state; an empty return result still shows
        // content and passes the empty list to the return presenter.
        if (fromCity && PubFun.isEmpty(flights)) {
            showLoadDataEmpty();
        } else {
            showContentView();
            if (fromCity) {
                if (fromPresenter != null)
                    fromPresenter.updateFlights(flights);
            }
            if (!fromCity) {
                if (toPresenter != null)
                    toPresenter.updateFlights(flights);
            }
        }
    }

    @Nullable
    @Override
    public String getMiniProgramPath() {
        // City names are URL-encoded as UTF-8 before being joined into the path; UTF-8 is a
        // charset every Java platform must support, so the null branch is not reached in practice.
        try {
            return "/pages/flight/roundtrip/roundtrip?" + FlightUrlBuilder.buildQuery("departCity"
                    , URLEncoder.encode(flightQuery.getDepartCityName(), "UTF-8")
                    , "departCityCode", flightQuery.getDepartCityCode()
                    , "arriveCity"
                    , URLEncoder.encode(flightQuery.getArriveCityName(), "UTF-8")
                    , "arriveCityCode", flightQuery.getArriveCityCode()
                    , "departDate", flightQuery.getDepartDate()
                    , "returnDate", flightQuery.getNextDepartDate()
                    , "fromPage", "nativeRoundFlightLis");
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    @Override
    public boolean checkQueryValid(boolean withData) {
        // An expired departure date shows a dialog that leads to the flight home page. Stay
        // timeout reloads at once when withData is true, or after the user confirms when it is
        // false. The result is true when either case was handled and false when the query is still
        // valid.
        if (FlightSearchTimeUtil.isDateExpired(flightQuery.getDepartDate())) {
            showWarningDialog("查询日期已过期，请重新查询");
            return true;
        }
        if (FlightSearchTimeUtil.isStayTimeout(this, 600000)) {
            if (withData) {
                loadData();
            } else {
                BaseBusinessUtil.showWaringDialog(this, "停留时间太长，航班可能有变，为您重新查询", v -> {
                    loadData();
                });
            }
            return true;
        }
        return false;
    }

    @Override
    public void updateBottomPrice(Flight flight) {
        // A null flight only hides the bar; selectRouteFlight keeps its previous value in that
        // case.
        if (flight == null) {
            AppViewUtil.setVisibility(this, R.id.clay_flight_round_list_bottom, View.GONE);
            return;
        }
        selectRouteFlight = flight;
        AppViewUtil.setVisibility(this, R.id.clay_flight_round_list_bottom, View.VISIBLE);
        AppViewUtil.setText(this, R.id.text_flight_round_list_total_price,
                FlightPriceHelper.formatPrice(context, flight.getApr()));
        // The coupon label is shown only when the flight carries non-empty coupon text.
        AppViewUtil.setVisibility(this, R.id.text_flight_round_list_coupon,
                StringUtil.strIsNotEmpty(flight.getCcd()) ? View.VISIBLE : View.GONE);
        AppViewUtil.setText(this, R.id.text_flight_round_list_coupon, flight.getCcd());
    }

    @Override
    public void hideBottomBar() {
        AppViewUtil.setVisibility(this, R.id.clay_flight_round_list_bottom, View.GONE);
    }

    @Override
    public void hideFilterBar() {
        // Hides the filter entry area in the title bar.
        AppViewUtil.setVisibility(this, R.id.lay_flight_round_list_title_filter_content, View.GONE);
    }

    @Override
    public void showFilterBar() {
        // When the dialog has an active filter, the filter label and icon are marked selected and
        // the icon is tinted with the main colour; without one the tint is removed. The query's
        // initial filter info is then cleared.
        AppViewUtil.setVisibility(this, R.id.lay_flight_round_list_title_filter_content, View.VISIBLE);
        AppViewUtil.setSelected(this, R.id.txt_flight_round_list_title__title_filter,
                filterBuilder.hasActiveFilter());
        if (filterBuilder.hasActiveFilter()) {
            ((ImageView) AppViewUtil.findViewById(this,
                    R.id.iv_flight_round_list_title_icon_filter))
                    .setColorFilter(getResources().getColor(R.color.main_color));
        } else {
            ((ImageView) AppViewUtil.findViewById(this,
                    R.id.iv_flight_round_list_title_icon_filter))
                    .setColorFilter(null);
        }
        AppViewUtil.setSelected(this, R.id.iv_flight_round_list_title_icon_filter,
                filterBuilder.hasActiveFilter());
        flightQuery.clearInitFilterInfo();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored. Both date buttons read the same startDate and
        // backDate extras, and updateDates reloads the lists.
        if (resultCode == RESULT_OK) {
            if (requestCode == (R.id.lay_flight_round_list_from_date & 0xffff)) {
                Date startDate = (Date) data.getSerializableExtra("startDate");
                Date backDate = (Date) data.getSerializableExtra("backDate");
                updateDates(startDate, backDate);
            } else if (requestCode == (R.id.lay_flight_round_list_to_date & 0xffff)) {
                Date startDate = (Date) data.getSerializableExtra("startDate");
                Date backDate = (Date) data.getSerializableExtra("backDate");
                updateDates(startDate, backDate);
            }
        }
    }

    private void readQuery(Intent intent) {
        // Non-empty script data takes precedence: it is parsed into the query and also sets the
        // price helper's source page. Otherwise the query comes from the serialized query extra of
        // the intent.
        if (StringUtil.strIsNotEmpty(scriptData)) {
            flightQuery = FlightQueryParser.parse(scriptData);
            FlightPriceHelper.setFromPage(flightQuery.getFromPage());
        } else {
            flightQuery = (FlightQuery) intent.getSerializableExtra("query");
        }
    }

    private void goLogin() {
        // The lists reload only when login returns RESULT_OK.
        BaseActivityHelper.switchToLoginTyActivity(
                this, "", (resultCode, data) -> {
                    if (resultCode != RESULT_OK) {
                        return;
                    }
                    loadData();
                });
    }

    /**
     * 重新获取机票信息
     */
    @Subcriber(tag = "event_flight_coupon_tips")
    private void onCouponTipsEvent(int cacheUsage) {
        // Unlike refresh_flight_list, this event changes the cache mode and reloads at once,
        // without waiting for onResume.
        flightQuery.setCacheUsage(cacheUsage);
        loadData();
    }

    private void unregisterEvents() {
        // Removes the same two name pairs registered in registerEvents.
        CtripEventCenter.getInstance().unregister("refresh_flight_list",
                "refresh_flight_list");
        CtripEventCenter.getInstance().unregister("refresh_and_switch_round_flight_list",
                "refresh_and_switch_round_flight_list");
    }

    /**
     * Only selection does anything here; the show and hide callbacks are left empty.
     */
    FlightHistoryListView.FlightHistoryListener historyListener = new FlightHistoryListView.FlightHistoryListener() {

        @Override
        public void onHistoryShow() {

        }

        @Override
        public void onHistoryHide() {

        }

        @Override
        public void onHistorySelected(FlightSearchHistoryModel model) {
            addUmentEventWatch("flt_history_list_click");
            // A history entry with a return date opens the list for a result with request code
            // 4119; an entry without one opens a plain list. This screen finishes in every case,
            // including when the model is null.
            if (model != null) {
                if (StringUtil.strIsNotEmpty(model.getReturnDate())) {
                    int requestCode = 4119;
                    FlightNavigationHelper.openFlightListForResult(FlightRoundTripListActivity.this, buildQueryFromHistory(model), requestCode);
                } else {
                    FlightNavigationHelper.openFlightList(FlightRoundTripListActivity.this, buildQueryFromHistory(model));
                }
            }
            finish();
        }
    };

    private FlightLowestPriceQuery buildLowestPriceQuery() {
        // Feeds the date picker's price calendar with the current cities and both dates; the
        // domestic flag and segment number are always set to 0.
        FlightLowestPriceQuery query = new FlightLowestPriceQuery();
        query.setDepartCityCode(flightQuery.getDepartCityCode());
        query.setArriveCityCode(flightQuery.getArriveCityCode());
        query.setIsDomestic(0);
        query.setSegmentNo(0);
        query.setDepartDate(flightQuery.getDepartDate());
        query.setArrivalDate(flightQuery.getNextDepartDate());
        return query;
    }

    private void hideCouponGift() {
        couponGiftView.hide();
    }

    private void showCouponGift(FlightSurpriseCoupon coupon, String fromPage) {
        // The enabled flag is static, so once the badge is closed it stays off for every later
        // call in the same process.
        if (!FlightGlobalState.CouponGift.enabled) {
            return;
        }

        couponGiftView
                .setPrice(coupon.getCouponAmount())
                .show(coupon.expiredIn());
        couponGiftView.setClickListener(new FlightCouponGiftView.FlightCouponGiftListener() {
            @Override
            public void onClick(@NotNull View v) {
                ViewPageHelper.showTip(FlightRoundTripListActivity.this, "红包即将失效，请尽快使用~");
            }

            @Override
            public void onClose() {
                couponGiftView.hide();
                FlightGlobalState.CouponGift.enabled = false;
                ViewPageHelper.showTip(FlightRoundTripListActivity.this, "红包即将失效，请尽快使用~");
            }

            @Override
            public void onComplete() {
                // When the badge finishes its timed run, the lists reload.
                loadData();
            }
        });
    }

    private void showRedPackageDialog(FlightSurpriseCoupon coupon, String fromPage) {
        // The floating badge is hidden while the dialog is open and shown again when the dialog
        // closes.
        couponGiftView.hide();
        FlightSurpriseCouponHelper helper = new FlightSurpriseCouponHelper(this, coupon.getCouponType(), fromPage);
        helper.setCoupon(coupon);
        helper.setListener(new FlightRedPackageListener() {
            @Override
            public void onDialogClosed() {
                showCouponGift(coupon, fromPage);
            }

            @Override
            public void onReceiveResult(boolean success, @NotNull String message) {
                // A successful claim with a coupon type below 3 shows only a reminder tip; higher
                // types reload the lists and show a tip with the coupon amount.
                if (success) {
                    if (coupon.getCouponType() < 3) {
                        ViewPageHelper.showTip(FlightRoundTripListActivity.this, "红包即将失效，请尽快使用~");
                    } else {
                        loadData();
                        ViewPageHelper.showTip(FlightRoundTripListActivity.this,
                                coupon.getCouponAmount() + "元优惠券领取成功，请尽快使用~");
                    }
                }
            }
        });
        helper.show(false);
    }

    public void showWarningDialog(String message) {
        // Confirming the dialog opens the flight home page through the Bus call.
        BaseBusinessUtil.showWaringDialog(this, message,
                v -> Bus.callData(context, "mainbushost/showFlightHome"));
    }

    private void updateCacheAndChildFlags(int cacheUsage, boolean hasChild, boolean hasBaby) {
        // Sets the reload flag instead of loading, so the change is applied on the next onResume;
        // markCacheRefresh below does the same with only the cache mode.
        needRefreshRouter = true;
        flightQuery.setCacheUsage(cacheUsage);
        flightQuery.setHasBaby(hasBaby);
        flightQuery.setHasChild(hasChild);
    }

    private void markCacheRefresh(int cacheUsage) {
        needRefreshRouter = true;
        flightQuery.setCacheUsage(cacheUsage);
    }

    private FlightQuery buildQueryFromHistory(FlightSearchHistoryModel his) {
        // Round trip is set only when the history entry has a return date. The source page chains
        // the current page's value with a history tag.
        FlightQuery query = new FlightQuery();
        query.setDepartDate(his.getDepartDate());
        query.setNextDepartDate(his.getReturnDate());
        query.setArriveCityCode(his.getArriveCityCode());
        query.setDepartCityCode(his.getDepartCityCode());
        query.setDepartCityName(his.getDepartCityName());
        query.setArriveCityName(his.getArriveCityName());
        query.setRoundTrip(StringUtil.strIsNotEmpty(his.getReturnDate()));
        query.setFromPage(PubFun.genFromPage(flightQuery.getFromPage(), "flt_history"));
        return query;
    }

    private void applySort(boolean isFromCity, boolean asc, boolean miniApr) {
        // Only the presenter for the chosen side is sorted, and a missing presenter is skipped.
        if (isFromCity && fromPresenter != null) {
            fromPresenter.sort(asc, miniApr);
        }
        if (!isFromCity && toPresenter != null) {
            toPresenter.sort(asc, miniApr);
        }
    }

    private void updateDates(Date fromDate, Date toDate) {
        // Both dates are stored as yyyy-MM-dd, then the labels are refreshed and the lists reload.
        flightQuery.setDepartDate(DateUtil.DateToStr(fromDate, "yyyy-MM-dd"));
        flightQuery.setNextDepartDate(DateUtil.DateToStr(toDate, "yyyy-MM-dd"));
        updateDateTexts();
        loadData();
    }

    private void showHistoryPopup() {
        // The history list view is created on the first open only and reused after that.
        if (historyPopup.getContentView() == null) {
            FlightHistoryListView historyListView =
                    new FlightHistoryListView(context, historyListener, false);
            historyPopup.setContentView(historyListView);
        }
        historyPopup.show();
    }


    @Override
    public void onFilterDataLoaded(List<Flight> flightList, boolean fromCity) {
        // Refreshes the filter's options from both presenters' full lists and from the query's
        // airport and airline data. It then reapplies the current filter to the list that just
        // loaded, which comes back through onFiltered. An outbound load also hides the title
        // loading indicator.
        filterBuilder.setFlights(
                fromPresenter.getFlightList(),
                toPresenter.getFlightList(),
                flightQuery.getFromAirportName(),
                flightQuery.getToAirportName(),
                flightQuery.getAirlines());
        if (filterBuilder != null) {
            filterBuilder.confirmSelection(flightList, fromCity, false);
        }
        if (fromCity) {
            AppViewUtil.setVisibility(this, R.id.layout_inland_round_title_loading, View.GONE);
        }
    }

    @Override
    public void onFromFlightSelected(FlightQuery flightQuery, Flight flight) {
        // The parameter shadows the field. The clone carries the chosen outbound flight, so the
        // return list loads from it while the shared query stays free of the selection. The route
        // and search history are recorded from the same clone.
        FlightQuery query = flightQuery.deepClone();
        selectedFlight = flight;
        query.setFromFlight(flight);
        if (toPresenter != null) {
            toPresenter.clearData();
            toPresenter.loadFlights(query);
        }
        FlightRouteRecorder.record(query.getDepartCity(), query.getArriveCity(),
                query.getDepartDate(), query.getNextDepartDate());
        query.updateSearchHistoryData();
    }

    @Override
    protected String tyGeneratePageId() {
        // Fixed page identifiers for the base class's page tracking; one is returned from each of
        // the two overrides.
        return "10650021836";
    }

    @Override
    protected String zxGeneratePageId() {
        return "10650021832";
    }
}
