/*
 * Shows the result list of a flight search in a pull-to-refresh expandable list, with optional
 * panels above and below it, a sort bar, and a filter dialog. initArguments builds the query from
 * script data or the arguments. refreshData starts a query only when the fragment is visible, has
 * a view and needsRefresh is set, and refreshQuery clears that flag. A successful list response
 * goes to the filter dialog, whose onFilterResult hands back three lists that are sorted in place
 * and set on the adapter. Tapping a row passes through checkLimitPolicy and bookFlight, which
 * choose between a detail screen, a requery, a presenter load or the next round-trip leg. The two
 * presenters call back into the View methods to fill the extra panels and to open booking screens.
 */
package com.zt.flight.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zt.base.AppManager;
import com.zt.base.ZTMVPBaseFragment;
import com.zt.base.business.TZError;
import com.zt.base.business.ZTCallbackBase;
import com.zt.base.callback.OnTrafficQueryChanged;
import com.zt.base.helper.RouteRecommendHelper;
import com.zt.base.model.KeyValueModel;
import com.zt.base.model.RouteRecommend;
import com.zt.base.model.flight.CabinDetailListModel;
import com.zt.base.model.flight.CabinSimpleModel;
import com.zt.base.model.flight.FlightDetailModel;
import com.zt.base.model.flight.FlightGrabSuccessRate;
import com.zt.base.model.flight.FlightModel;
import com.zt.base.model.flight.FlightQueryModel;
import com.zt.base.model.flight.FlightRadarQuery;
import com.zt.base.model.flight.FlightRadarResult;
import com.zt.base.model.flight.FlightRadarRoundQuery;
import com.zt.base.model.flight.FlightRadarSingleQuery;
import com.zt.base.model.flight.FlightRadarVendorInfo;
import com.zt.base.model.flight.FlightUserCouponInfo;
import com.zt.base.model.flight.QueryFlightSegmentModel;
import com.zt.base.refresh.ultraptr.OnPtrZTScrollListener;
import com.zt.base.refresh.ultraptr.PtrPullExpandableListView;
import com.zt.base.refresh.ultraptr.PtrZTFrameLayout;
import com.zt.base.uc.OnSelectDialogListener;
import com.zt.base.utils.AppViewUtil;
import com.zt.base.utils.BaseBusinessUtil;
import com.zt.base.utils.DateUtil;
import com.zt.base.utils.JsonTools;
import com.zt.base.utils.PubFun;
import com.zt.base.utils.SYLog;
import com.zt.base.utils.StringUtil;
import com.zt.base.widget.StateLayout;
import com.zt.base.widget.coupon.CouponManager;
import com.zt.base.widget.coupon.CouponViewHelper;
import com.zt.flight.R;
import com.zt.flight.activity.FlightQueryResultActivityV2;
import com.zt.flight.adapter.FlightResultAdapter;
import com.zt.flight.api.DeliveryRequestManager;
import com.zt.flight.comparator.FlightPriceComparator;
import com.zt.flight.comparator.FlightTimeComparator;
import com.zt.flight.helper.CouponUtil;
import com.zt.flight.helper.FlightNavigator;
import com.zt.flight.helper.NearbyAirportViewHelper;
import com.zt.flight.helper.PriceTrendViewHelper;
import com.zt.flight.helper.QueryModelUpdater;
import com.zt.flight.helper.SuggestionViewHelper;
import com.zt.flight.model.FlightListResponse;
import com.zt.flight.model.FlightPriceTrendResponse;
import com.zt.flight.model.FlightSuggestionResponse;
import com.zt.flight.model.NearbyAirportResponse;
import com.zt.flight.mvp.contract.FlightQueryContract;
import com.zt.flight.mvp.contract.FlightSuggestionContract;
import com.zt.flight.mvp.presenter.QueryPresenter;
import com.zt.flight.mvp.presenter.ResultPresenterImpl;
import com.zt.flight.mvp.presenter.view.ResultListener;
import com.zt.flight.widget.FilterDialog;
import com.zt.flight.widget.GrabDialog;
import com.zt.flight.util.FlightKeyUtil;
import com.zt.flight.view.dialog.TimeAlertDialog;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subcriber;

/**
 * 功能：航班列表查询结果界面
 * 排序方式，由低到高，由高到低
 */
public class FlightQueryResultFragment extends ZTMVPBaseFragment implements View.OnClickListener, OnTrafficQueryChanged, FlightQueryContract.View2, FlightSuggestionContract.View2, ResultListener, FilterDialog.Builder.FilterDialogListener {
    /**
     * Injected from outside through setTrafficPresenter or setPresenter and possibly null; each
     * use here checks for null first.
     */
    FlightSuggestionContract.Presenter trafficPresenter;
    /**
     * Assigned in initPresenter during onCreateView and used without null checks, so refreshQuery
     * and refreshData must not reach it before the view exists.
     */
    FlightQueryContract.Presenter resultPresenter;
    private View rootView;
    private PtrZTFrameLayout ptrLayout;
    private StateLayout stateLayout;
    private PtrPullExpandableListView resultListView;
    private LinearLayout bottomLayout;
    private RadioGroup sortGroup;
    private RadioButton sortByTimeButton;
    private RadioButton sortByPriceButton;
    private LinearLayout headerLayout;
    private LinearLayout footerLayout;
    /**
     * Extra-panel data from the result presenter; clearExtraViews nulls these at every query, and
     * showExtraViews redraws the header from whichever of them has arrived.
     */
    private NearbyAirportResponse nearbyResponse;
    private FlightPriceTrendResponse priceTrendResponse;
    /**
     * Conflict bounds read from the arguments and compared with flight times in the "yyyy-MM-dd
     * HH:mm" format by isWithinTimeRange; either may be empty.
     */
    private String preTime;
    private String nextTime;
    private Animation hideAnimation;
    private Animation showAnimation;
    private FlightResultAdapter adapter;
    /**
     * Created in initListeners and fed each list response by onFlightListLoaded; it reports
     * filtered lists back through onFilterResult.
     */
    private FilterDialog.Builder filterView;
    /**
     * When non-null, bookFlight treats a tapped flight as the second leg, storing it as the round
     * flight instead of the from flight.
     */
    private FlightModel fromFlight;
    /**
     * The live query used for list requests; bookingQueryModel is a deep clone taken on each row
     * tap, so booking edits such as fromPage or routeIndex do not leak into the next list query.
     */
    private FlightQueryModel queryModel;
    private FlightQueryModel bookingQueryModel;
    /**
     * The current filtered lists, replaced as a whole by onFilterResult and sorted in place by the
     * sort methods.
     */
    private ArrayList<FlightModel> firstFlights = new ArrayList<FlightModel>();
    private ArrayList<FlightModel> secondFlights = new ArrayList<FlightModel>();
    private ArrayList<FlightModel> thirdFlights=new ArrayList<FlightModel>();
    /**
     * Coupon info from the latest list response; its price is subtracted in buildRadarQuery and it
     * is passed on to detail and booking screens.
     */
    private FlightUserCouponInfo couponInfo;
    /**
     * 当前的请求id
     */
    protected long requestId = 0;
    /**
     * Set by onCreate, the cache-usage event and date or station changes, and cleared by
     * refreshQuery; it keeps the several refreshData calls from starting duplicate queries.
     */
    private boolean needsRefresh = false;
    private TextView noticeView;
    private String nearbyNotice;

    /**
     * Built at field initialisation with this fragment as its view and registered in onCreate; it
     * loads details, books cabins and requeries.
     */
    private QueryPresenter queryPresenter = new QueryPresenter(this);
    private FlightSuggestionResponse suggestionResponse;
    /**
     * The last successful list response, null until one arrives; coupon-priced bookings read its
     * low-price section from it.
     */
    private FlightListResponse flightListResponse;

    //抢购
    private GrabDialog.Builder grabDialog;

    public static FlightQueryResultFragment newInstance(Bundle extras) {
        FlightQueryResultFragment fragment = new FlightQueryResultFragment();
        fragment.setArguments(extras);
        return fragment;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Registers the presenter before the base onCreate runs and sets needsRefresh, so the
        // first refreshData that finds the fragment visible with a view starts the query.
        registerPresenter(queryPresenter);
        needsRefresh = true;
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The layout is inflated without a parent; the returned view is used as is by the base
        // fragment.
        rootView = inflater.inflate(R.layout.fragment_flight_query_result, null);
        // Order matters: initViews builds the adapter from the query model set by initArguments,
        // and initListeners attaches to the list, state layout and adapter created in initViews.
        initArguments();
        initViews();
        initListeners();
        initPresenter();
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // refreshData is also called from onResume and setUserVisibleHint; because refreshQuery
        // clears needsRefresh, only the first of these calls starts a query.
        refreshData();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Redraws the existing rows when the fragment becomes visible again, without issuing a new
        // query.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private View findView(int resId) {
        return rootView.findViewById(resId);
    }

    public FlightQueryModel getQueryModel() {
        return queryModel;
    }

    /**
     * Script data wins over arguments: the whole script object is parsed, or only its
     * "flightQuery" child when present. In that case fromFlight and nearbyNotice stay unset.
     * Arguments fall back to the activity's intent extras.
     */
    private void initArguments() {
        Bundle args = getArguments();
        if (args == null) {
            args = getActivity().getIntent().getExtras();
        }

        if (scriptData != null && scriptData.length() > 0) {
            if (scriptData.optJSONObject("flightQuery") == null) {
                queryModel = JsonTools.getBean(scriptData.toString(), FlightQueryModel.class);
            } else {
                queryModel = JsonTools.getBean(scriptData.optJSONObject("flightQuery").toString(), FlightQueryModel.class);
            }
        } else if (args != null) {
            fromFlight = (FlightModel) args.getSerializable("fromFlightModel");
            queryModel = (FlightQueryModel) args.getSerializable("flightQueryModel");
            nearbyNotice = args.getString("nearby_notice");
        }
        // queryModel must be non-null by this point, since it is dereferenced without a check; the
        // transfer flag is set to the inverse of isFromTransfer.
        queryModel.setQueryTranfer(!queryModel.isFromTransfer());
        queryModel.queryGrabIfNeed(false);

        // These two bounds are read from args even on the script-data path, so args must exist in
        // both cases.
        preTime = args.getString("preTime");
        nextTime = args.getString("nextTime");
    }

    private void initViews() {
        // The header and footer containers must exist before they are added to the list, which
        // happens before setAdapter.
        initHeaderView();
        initFooterView();
        ptrLayout = (PtrZTFrameLayout) findView(R.id.ptr_expandable_list_view);
        noticeView = (TextView) findView(R.id.notice_view);
        // A pull is allowed only while the list can no longer scroll up; a pull calls
        // refreshQuery(true), which leaves the current content visible instead of showing the
        // loading view.
        ptrLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, resultListView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshQuery(true);
            }
        });
        resultListView = (PtrPullExpandableListView) findView(R.id.resultListView);
        // Header and footer views are added before setAdapter, which list views on older Android
        // releases require.
        resultListView.addHeaderView(headerLayout);
        resultListView.addFooterView(footerLayout);
        adapter = new FlightResultAdapter(context, getQueryModel());
        resultListView.setAdapter(adapter);
        bottomLayout = (LinearLayout) findView(R.id.bottomLayout);
        sortByTimeButton = (RadioButton) findView(R.id.rbtnSortByTime);
        sortByPriceButton = (RadioButton) findView(R.id.rbtnSortByPrice);
        sortByTimeButton.setOnClickListener(this);
        sortByPriceButton.setOnClickListener(this);
        AppViewUtil.setClickListener(rootView, R.id.btnFilter, this);
        sortGroup = (RadioGroup) findView(R.id.sortGroup);
        // Price sort starts checked, so the first onFilterResult applies ascending price order and
        // sets the label to "从低到高".
        sortGroup.check(R.id.rbtnSortByPrice);
        stateLayout = (StateLayout) findView(R.id.state_layout_flight_list);
    }

    /**
     * 接收查询结果更新事件
     *
     * @param cacheUsage
     */
    @Subcriber(tag = "UPDATE_FLIHGT_QUERY_RESULT")
    private void onQueryResultUpdated(int cacheUsage) {
        needsRefresh = true;
        queryModel.setCacheUsage(cacheUsage);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshData();
        // The coupon tips are refreshed only when the coupon manager reports a change of user.
        if (CouponManager.getInstance().isCtripUserChanged()) {
            CouponManager.getInstance().updateCouponTips(200, false);
        }
    }

    private void initListeners() {
        filterView = new FilterDialog.Builder(context, this);
        filterView.init();
        hideAnimation = AnimationUtils.loadAnimation(context, R.anim.query_result_bottom_out);
        showAnimation = AnimationUtils.loadAnimation(context, R.anim.query_result_bottom_in);

        // Scrolling up hides the bottom sort and filter bar and scrolling down shows it again;
        // toggleFilterButton decides whether either actually happens.
        resultListView.setOnZTScrollListener(new OnPtrZTScrollListener() {
            @Override
            public void onScrollUp() {
                toggleFilterButton(false);
            }

            @Override
            public void onScrollDown() {
                toggleFilterButton(true);
            }
        });
        // Retrying from the error view uses the non-manual path, so the loading view and the
        // presenter's onQueryStart run again.
        stateLayout.getErrorView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshQuery(false);
            }
        });
        // Each tap clones the query into bookingQueryModel before booking, after a
        // fast-double-click guard. Returning true consumes the click, so the list never expands or
        // collapses a group on its own.
        resultListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                if (!PubFun.isFastDoubleClick()) {
                    logCode("c_queryFlightDetail");
                    bookingQueryModel = queryModel.deepClone();
                    FlightModel flightModel = adapter.getFlightModel(groupPosition);

                    checkLimitPolicy(flightModel, groupPosition);
                }
                return true;
            }
        });
        // Relies on bookingQueryModel from an earlier row tap. Vendor codes Z and A also append a
        // suffix to fromPage, for example "DJT_JP" becomes "DJT_JP_bijia_zx". Every code only logs
        // an event, and booking continues only when the vendor type is positive.
        adapter.setOnVendorClickListener(new FlightResultAdapter.VendorClickListener() {
            @Override
            public void onVendorClick(final int groupPosition, int childPosition) {
                FlightRadarVendorInfo vendorPriceInfo = adapter.getVendorInfo(groupPosition, childPosition);
                if ("Z".equals(vendorPriceInfo.getVendorCode())) {
                    bookingQueryModel.setFromPage(bookingQueryModel.getFromPage() + "_bijia_zx");
                    addUmentEventWatch("flight_list_bijia_zx");
                } else if ("A".equals(vendorPriceInfo.getVendorCode())) {
                    bookingQueryModel.setFromPage(bookingQueryModel.getFromPage() + "_bijia_hs");
                    addUmentEventWatch("flight_list_bijia_hs");
                } else if ("C".equals(vendorPriceInfo.getVendorCode())) {
                    addUmentEventWatch("flight_list_bijia_ctrip");
                } else if ("Q".equals(vendorPriceInfo.getVendorCode())) {
                    addUmentEventWatch("flight_list_bijia_qunar");
                } else if ("F".equals(vendorPriceInfo.getVendorCode())) {
                    addUmentEventWatch("flight_list_bijia_fz");
                }
                if (vendorPriceInfo.getVendorType() > 0) {
                    onVendorChosen(adapter.getFlightModel(groupPosition), vendorPriceInfo);
                }
            }
        });
    }

    /**
     * A collapse needs no request. An expand first fetches vendor prices, and the request handle
     * is passed to the progress dialog.
     */
    private void toggleGroup(final int groupPosition) {
        if (resultListView.isGroupExpanded(groupPosition)) {
            resultListView.collapseGroup(groupPosition);
        } else {
            final FlightModel model = adapter.getFlightModel(groupPosition);
            FlightRadarQuery query = buildRadarQuery(model);
            showProgressDialog("加载中···", DeliveryRequestManager.getInstance().queryFlightRadar(query, new ZTCallbackBase<FlightRadarResult>() {
                @Override
                public void onSuccess(FlightRadarResult result) {
                    handleRadarResult(result);
                }

                private void handleRadarResult(FlightRadarResult result) {
                    dissmissDialog();
                    // A non-empty vendor list is saved and shown with every other group collapsed,
                    // so only one group is open at a time. A null or empty result, like an error,
                    // opens the detail screen with the live query instead.
                    if (null != result
                            && null != result.getVendorPriceInfos()
                            && !result.getVendorPriceInfos().isEmpty()) {
                        resultPresenter.saveRadarResult(result, model);
                        adapter.setRadarResult(groupPosition, result);

                        int groupCount = adapter.getGroupCount();
                        for (int i = 0; i < groupCount; i++) {
                            if (groupPosition != i) {
                                if (resultListView.isGroupExpanded(i)) {
                                    resultListView.collapseGroup(i);
                                }
                            }
                        }
                        resultListView.expandGroup(groupPosition, true);
                        resultListView.setSelectedGroup(groupPosition);
                        // 统计
                        addUmentEventWatch("flight_list_bijia_spread");
                    } else {
                        startFlightSearch(queryModel, model);
                    }
                }

                @Override
                public void onError(TZError error) {
                    startFlightSearch(queryModel, model);
                }
            }));
        }
    }

    /**
     * Sends the same radar query that toggleGroup builds for the tapped row; neither callback
     * reads the result, so nothing on screen changes when it returns.
     */
    private void loadRadarInfo(int groupPosition) {
        FlightModel flightModel = adapter.getFlightModel(groupPosition);

        FlightRadarQuery query = buildRadarQuery(flightModel);
        DeliveryRequestManager.getInstance().queryFlightRadar(query, new ZTCallbackBase<FlightRadarResult>() {
            @Override
            public void onSuccess(FlightRadarResult result) {
                handleRadarResult(result);
            }

            private void handleRadarResult(FlightRadarResult result) {
            }

            @Override
            public void onError(TZError error) {
            }
        });

    }

    /**
     * Build a query to query vendor price.
     *
     * @param model
     * @return
     */
    private FlightRadarQuery buildRadarQuery(FlightModel model) {
        FlightRadarQuery query = new FlightRadarQuery();
        // 价格需扣除优惠券金额
        double couponCashOff = null != couponInfo ? couponInfo.getCouponPrice() : 0;
        query.setVersion(1);
        if (!getQueryModel().getIsRoundTrip()) {

            query.setTripType(0);
            FlightRadarSingleQuery singleQuery = new FlightRadarSingleQuery();
            singleQuery.setDepartCityCode(getQueryModel().getDepartCityCode());
            singleQuery.setArriveCityCode(getQueryModel().getArriveCityCode());
            singleQuery.setDepartAirportCode(model.getDepartAirportCode());
            singleQuery.setArriveAirportCode(model.getArriveAirportCode());
            singleQuery.setDepartDate(getQueryModel().getDepartDate());
            singleQuery.setFlightNumber(model.getFlightNumber());
            singleQuery.setPrice(model.getAdultPrice() - couponCashOff);
            // Inventory is parsed from adRemark2, and the discount is adRemark1 only when it
            // contains "折"; otherwise an empty string is sent.
            singleQuery.setInventory(StringUtil.getIntFromStr(model.getAdRemark2()));
            singleQuery.setDiscount(StringUtil.strIsNotEmpty(model
                    .getAdRemark1()) && model.getAdRemark1().contains("折") ? model
                    .getAdRemark1() : "");
            query.setSingleFlightData(singleQuery);
        } else {
            query.setTripType(1);
            FlightRadarRoundQuery roundQuery = new FlightRadarRoundQuery();
            roundQuery.setDepartCityCode(getQueryModel().getDepartCityCode());
            roundQuery.setArriveCityCode(getQueryModel().getArriveCityCode());
            roundQuery.setDepartDate(getQueryModel().getDepartDate());
            roundQuery.setReturnDate(getQueryModel().getNextDepartDate());
            List<QueryFlightSegmentModel> flightSegments = getQueryModel()
                    .getFlightSegments();
            // For query trip type 1 the tapped flight is the outbound one. For type 2 the outbound
            // number comes from the first query segment, so that list must be non-empty, and the
            // tapped flight is the return. Any other type sets neither flight number.
            if (1 == getQueryModel().getTripType()) {
                roundQuery.setDepartFlightNumber(model.getFlightNumber());
            } else if (2 == getQueryModel().getTripType()) {
                roundQuery.setDepartFlightNumber(flightSegments.get(0)
                        .getFlightNumber());
                roundQuery.setReturnFLightNumber(model.getFlightNumber());
            }
            roundQuery.setPrice(model.getAdultPrice() - couponCashOff);
            query.setRoundFlightData(roundQuery);
        }
        return query;
    }

    /**
     * Show the limit policy alert, if any, before processing the booking.
     *
     * @param model
     * @param groupPosition
     */
    private void checkLimitPolicy(final FlightModel model,
                                  final int groupPosition) {
        if (model.getLimitPolicyInfo() != null) {
            final TimeAlertDialog dialog = new TimeAlertDialog(getActivity());
            dialog.setTitle(model.getLimitPolicyInfo().tipTextL)
                    .setContent(model.getLimitPolicyInfo().tipTextS)
                    .setPositiveButton("同意并预定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            bookFlight(model, groupPosition);
                        }
                    })
                    .setNegativeButton("暂时不订了", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
            dialog.show();
            addUmentEventWatch("flist_timealert");
        } else {
            bookFlight(model, groupPosition);
        }
    }

    /**
     * The adapter's placeholder row books nothing. The result is true on every path.
     */
    private boolean bookFlight(FlightModel model, int groupPosition) {
        if (model == FlightResultAdapter.PLACEHOLDER_FLIGHT) {
            return true;
        }
        if (fromFlight != null) {
            bookingQueryModel.setRoundFlight(model);
            // With no cabins, neither cabin is set on the booking model.
            if (null != model.getCabinList() && !model.getCabinList().isEmpty()) {
                // The second cabin is read only when the cabin list has one.
                bookingQueryModel.setFromCabin(model.getCabinList().get(0));
                if (model.getCabinList().size() > 1) {
                    bookingQueryModel.setRoundCabin(model.getCabinList().get(1));
                }
            }
        } else {
            bookingQueryModel.setFromFlight(model);
        }

        // Overwrites any fromPage carried over from the clone; vendor clicks later append their
        // suffix to this value.
        bookingQueryModel.setFromPage("DJT_JP");

        // 行程
        if (bookingQueryModel.getIsRoundTrip()) {
            if (fromFlight != null) // 第二段
            {
                if (CouponUtil.isCouponPrice(model)) {
                    bookingQueryModel.setExtension(flightListResponse.getLowPriceSection(model));
                    queryPresenter.requery(bookingQueryModel);
                } else {
                    bookingQueryModel.setRouteIndex(1);
                    startFlightSearch(bookingQueryModel, model);
                }
            } else { // 第一段
                if (CouponUtil.isCouponPrice(model)) {
                    openRoundTripQuery(bookingQueryModel, model);
                } else {
                    bookingQueryModel.setRouteIndex(0);
                    startFlightSearch(bookingQueryModel, model);
                }
            }
        } else {
            openFlight(model);
            loadRadarInfo(groupPosition);
        }
        return true;
    }

    private void openFlight(FlightModel model) {
        onVendorChosen(model, null);
    }

    /**
     * vendorPriceInfo is null when called from openFlight. Transfer queries return the flight to
     * the calling activity, asking for confirmation first when isWithinTimeRange reports a
     * conflict. Other queries fill empty city codes from the flight and cache it. A coupon-priced
     * flight loads its detail through the presenter, which reads flightListResponse, so that
     * response must already exist; any other flight opens the detail screen directly.
     */
    private void onVendorChosen(final FlightModel model, final FlightRadarVendorInfo vendorPriceInfo) {
        if (bookingQueryModel.isFromTransfer()) {
            if (isWithinTimeRange(model)) {
                BaseBusinessUtil.selectDialog(getActivity(), new OnSelectDialogListener() {
                    @Override
                    public void onSelect(boolean isPositive) {
                        if (isPositive) {
                            returnResult(model);
                        }
                    }
                }, "温馨提示", "行程冲突，是否继续预定", "取消", "确定");
            } else {
                returnResult(model);
            }
        } else {
            if (null != bookingQueryModel
                    && StringUtil.strIsEmpty(bookingQueryModel
                    .getDepartCityCode())) {
                bookingQueryModel.setDepartCityCode(model.getDepartCityCode());
                bookingQueryModel.setArriveCityCode(model.getArriveCityCode());
            }

            FlightKeyUtil.cacheFlight(model);
            if (!CouponUtil.isCouponPrice(model)) {
                dissmissDialog();
                if (null != getActivity()) {
                    FlightNavigator.openFlightDetail(getActivity(), bookingQueryModel, model, couponInfo, vendorPriceInfo);
                }
            } else {
                bookingQueryModel.setExtension(flightListResponse.getLowPriceSection(model));
                queryPresenter.loadFlightDetail(bookingQueryModel, model, vendorPriceInfo);
            }

        }
    }

    /**
     * Opens the detail screen from the fragment's context with the current coupon info and no
     * vendor.
     */
    public void startFlightSearch(FlightQueryModel queryModel, FlightModel fromFlight) {
        FlightNavigator.openFlightDetail(context, queryModel, fromFlight, couponInfo, null);
    }

    /**
     * Second step of the coupon path started in onVendorChosen; it books with bookingQueryModel
     * and the vendor passed through the presenter.
     */
    @Override
    public void onFlightDetailLoaded(FlightDetailModel model, FlightRadarVendorInfo vendorInfo) {
        queryPresenter.bookWithVendor(bookingQueryModel, model, vendorInfo);
    }

    @Override
    public void onRequestFailed(TZError error) {
        // Shows one generic toast for every failure reported by the presenters, without using the
        // error's details.
        showToastMessage("请求失败，请重试");
    }

    @Override
    public void openRoundTripQuery(FlightQueryModel queryModel, FlightModel model) {
        if (getActivity() != null) {
            FlightNavigator.openQueryResult(getActivity(), queryModel, model);
        }
    }

    /**
     * Closes the result activity, then opens a fresh result list with no from flight on whichever
     * activity AppManager reports as current afterwards.
     */
    @Override
    public void reopenQueryResult(FlightQueryModel queryModel) {
        if (getActivity() != null) {
            AppManager.getAppManager().finishActivity(FlightQueryResultActivityV2.class);
            if (AppManager.getAppManager().currentActivity() != null) {
                FlightNavigator.openQueryResult(AppManager.getAppManager().currentActivity(), queryModel, null);
            }
        }
    }

    @Override
    public void openBooking(FlightQueryModel queryModel, CabinDetailListModel model, FlightDetailModel flightDetailModel, FlightRadarVendorInfo vendorInfo, FlightGrabSuccessRate successRate) {
        if (getActivity() != null) {
            FlightNavigator.openBooking(getActivity(), queryModel, model, flightDetailModel, couponInfo, vendorInfo, successRate);
        }
    }

    @Override
    public void onGrabInfoLoaded(FlightQueryModel queryModel, FlightDetailModel flightDetailModel) {
        // showGrabDialog must set the data before build and show, because the builder is reused
        // between calls.
        dissmissDialog();
        showGrabDialog(queryModel, flightDetailModel);
        grabDialog.build();
        grabDialog.show();
    }


    /**
     * Builds the dialog only once and replaces its data on each call.
     */
    private void showGrabDialog(FlightQueryModel queryModel, FlightDetailModel flightDetailModel) {
        if (grabDialog == null) {
            grabDialog = new GrabDialog.Builder(context, grabListener);
        }
        grabDialog.setData(queryModel, flightDetailModel);
    }

    // 抢购
    GrabDialog.GrabDialogListener grabListener = new GrabDialog.GrabDialogListener() {
        @Override
        public void onGrab(FlightQueryModel queryModel, FlightDetailModel grabDetailModel, FlightGrabSuccessRate grabRate) {
            queryPresenter.bookCabin(queryModel, grabDetailModel.getGrabCabin(), grabDetailModel, null, grabRate);
        }

        @Override
        public void onBook(FlightQueryModel queryModel, FlightDetailModel grabDetailModel) {
            queryPresenter.bookCabin(queryModel, grabDetailModel.getLowestPriceCabin(), grabDetailModel, null, null);
        }
    };

    /**
     * Returns the flight together with the live queryModel, not the booking clone, as RESULT_OK,
     * and then finishes the host activity.
     */
    private void returnResult(FlightModel model) {
        Intent data = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("flight", model);
        bundle.putSerializable("query", queryModel);
        data.putExtras(bundle);
        getActivity().setResult(Activity.RESULT_OK, data);
        getActivity().finish();
    }

    /**
     * True when a bound is set and its compareMins result against the flight time is zero or less,
     * with preTime checked against the departure and nextTime against the arrival. Empty bounds
     * are skipped, so with both empty the result is false and no conflict dialog appears.
     */
    private boolean isWithinTimeRange(FlightModel model) {
        return (!StringUtil.strIsEmpty(preTime) && DateUtil
                .compareMins(preTime, model.getDepartTime(),
                        "yyyy-MM-dd HH:mm") <= 0)
                || (!StringUtil.strIsEmpty(nextTime) && DateUtil
                .compareMins(model.getArriveTime(), nextTime,
                        "yyyy-MM-dd HH:mm") <= 0);
    }

    /**
     * A manual pull keeps the list visible, while other calls show the loading view and notify the
     * presenter. Panels are cleared, the flag reset and the bottom bar hidden before the request.
     * Any earlier callback is detached so a late response cannot overwrite this one.
     */
    public void refreshQuery(boolean isManualRefresh) {
        if (isManualRefresh) {
            stateLayout.showContentView();
        } else {
            stateLayout.showLoadingView();
            SYLog.info("flight query", this.toString());
            resultPresenter.onQueryStart(queryModel);
        }
        clearExtraViews();
        needsRefresh = false;
        bottomLayout.setVisibility(View.GONE);
        if (requestId != 0) {
            DeliveryRequestManager.getInstance().breakCallback(requestId);
        }

        // The model is passed through QueryModelUpdater and the returned instance replaces it
        // before the request is sent.
        queryModel = QueryModelUpdater.updateQueryModel(queryModel);
        queryModel.updateSearchHistoryData();
        // The returned id is kept so the next refreshQuery can detach this callback.
        requestId = DeliveryRequestManager.getInstance().queryFlightList(queryModel, new ZTCallbackBase<FlightListResponse>() {
            @Override
            public void onSuccess(FlightListResponse response) {
                handleListResponse(response);
            }

            // An error clears the list, shows the error view and ends the pull animation, so a
            // pull refresh does not spin forever.
            @Override
            public void onError(TZError error) {
                super.onError(error);
                stateLayout.showErrorView();
                adapter.clear();
                actionZTLogPage("10320660142", "10320660155");
                ptrLayout.refreshComplete();
            }

            // Stores the response first, because coupon bookings read it later. Coupon info
            // reaches the adapter before the filter delivers the rows.
            private void handleListResponse(FlightListResponse response) {
                flightListResponse = response;
                ptrLayout.refreshComplete();

                showRebookRemark(response.getRemark());
                couponInfo = response.getUserCouponInfo();
                adapter.setCouponInfo(couponInfo);

                if (!response.isFlightListEmpty()) {
                    stateLayout.showContentView();
                    bottomLayout.setVisibility(View.VISIBLE);
                    onFlightListLoaded(response);
                    // Posts the lowest price as an Integer under
                    // "FLIGHT_QUERY_UPDATE_CURRENT_PRICE" for any subscriber listening for that
                    // tag.
                    EventBus.getDefault().post(Integer.valueOf(response.getLowPrice()), "FLIGHT_QUERY_UPDATE_CURRENT_PRICE");
                    if (trafficPresenter != null) {
                        AppViewUtil.setVisibility(rootView, R.id.flight_recommend_layout, View.GONE);
                    }
                    // A nearby notice replaces the extra panels: when it is set, the notice is
                    // shown and neither the extra info nor the low-price info is loaded. Extra
                    // info is also skipped when fromPage is "linjin".
                    if (TextUtils.isEmpty(nearbyNotice)) {
                        noticeView.setVisibility(View.GONE);

                        if (!"linjin".equals(queryModel.getFromPage())) {
                            resultPresenter.loadExtraInfo(queryModel, response, false);
                        }

                        resultPresenter.loadLowPriceInfo(queryModel, response);

                    } else {
                        noticeView.setText(nearbyNotice);
                        noticeView.setVisibility(View.VISIBLE);
                    }
                } else {
                    // An empty list asks the traffic presenter for recommendations, shows the
                    // empty view and clears the adapter.
                    if (trafficPresenter != null) {
                        trafficPresenter.loadRecommend();
                    }
                    stateLayout.showEmptyView();
                    adapter.clear();
                    actionZTLogPage("10320660142", "10320660155");
                }
            }
        });
    }

    /**
     * Rebuilds the header on every call in a fixed order: suggestion, then price trend, then
     * nearby airports. The nearby block goes to the header only when showPlace is "top", otherwise
     * to the footer.
     */
    private void showExtraViews() {
        headerLayout.removeAllViews();
        if (suggestionResponse != null) {
            SuggestionViewHelper.bindSuggestion(headerLayout, suggestionResponse);
        }
        if (priceTrendResponse != null) {
            PriceTrendViewHelper.bindPriceTrend(headerLayout, priceTrendResponse, priceTrendClickListener);
        }
        if (null != nearbyResponse
                && !PubFun.isEmpty(nearbyResponse
                .getLowestPriceFlightRoutes())) {
            LinearLayout layout = "top".equals(nearbyResponse.getShowPlace()) ? headerLayout : footerLayout;
            NearbyAirportViewHelper.bindNearbyAirports(layout, nearbyResponse, new NearbyAirportViewHelper.RouteClickListener(activity));
        }
    }

    /**
     * Nulling the responses stops data from an earlier query from being redrawn when a panel for
     * the new query arrives.
     */
    private void clearExtraViews() {
        headerLayout.removeAllViews();
        footerLayout.removeAllViews();
        nearbyResponse = null;
        priceTrendResponse = null;
        suggestionResponse = null;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnFilter) {
            // The selection is reset before showing, so the dialog opens with the applied filter
            // rather than unconfirmed edits.
            filterView.resetSelection();
            filterView.show();
            addUmentEventWatch("Fsort");
        } else if (id == R.id.rbtnSortByTime) {
            toggleTimeSort(true);
            addUmentEventWatch("Fsort_arrivetime");
        } else if (id == R.id.rbtnSortByPrice) {
            togglePriceSort(true);
            addUmentEventWatch("Fsort_price");
        }
    }

    /**
     * Starting from "价格", the result is ascending and the time label goes back to "时间". From
     * "从低到高", a click switches to descending while a filter refresh stays ascending; "从高到低" does
     * the reverse. The text of the button holds the current direction.
     */
    private void togglePriceSort(boolean isClick) {
        boolean isAsc = true;
        if ("价格".equals(sortByPriceButton.getText())) {
            sortByTimeButton.setText("时间");
        } else if ("从低到高".equals(sortByPriceButton.getText())) {
            isAsc = !isClick;
        } else if ("从高到低".equals(sortByPriceButton.getText())) {
            // This expression equals isClick, so a click flips the order to ascending and a
            // refresh keeps it descending.
            isAsc = !isClick ? false : true;
        }
        sortByPriceButton.setText(isAsc ? "从低到高" : "从高到低");

        applyPriceSort(isAsc);
    }

    /**
     * Mirrors togglePriceSort with the labels "时间", "从早到晚" and "从晚到早", and resets the price label
     * to "价格".
     */
    private void toggleTimeSort(boolean isClick) {
        boolean isAsc = true;
        if ("时间".equals(sortByTimeButton.getText())) {
            sortByPriceButton.setText("价格");
        } else if ("从早到晚".equals(sortByTimeButton.getText())) {
            isAsc = !isClick;
        } else if ("从晚到早".equals(sortByTimeButton.getText())) {
            isAsc = !isClick ? false : true;
        }
        sortByTimeButton.setText(isAsc ? "从早到晚" : "从晚到早");

        applyTimeSort(isAsc);
    }

    /**
     * All three lists are sorted in place with one comparator and handed back to the adapter.
     * Groups are collapsed because row positions have changed, and the bottom bar is shown again.
     */
    private void applyTimeSort(boolean isAsc) {
        FlightTimeComparator comparator = new FlightTimeComparator();
        comparator.setAscending(isAsc);
        Collections.sort(firstFlights, comparator);
        Collections.sort(secondFlights, comparator);
        Collections.sort(thirdFlights,comparator);

        adapter.setData(firstFlights, secondFlights,thirdFlights);
        collapseAllGroups();
        toggleFilterButton(true);
    }

    private void applyPriceSort(boolean isAsc) {
        FlightPriceComparator comparator = new FlightPriceComparator();
        comparator.setAscending(isAsc);
        Collections.sort(firstFlights, comparator);
        Collections.sort(secondFlights, comparator);
        Collections.sort(thirdFlights,comparator);
        adapter.setData(firstFlights, secondFlights,thirdFlights);
        collapseAllGroups();
        toggleFilterButton(true);
    }

    private void collapseAllGroups() {
        for (int i = 0, count = adapter.getGroupCount(); i < count; i++) {
            resultListView.collapseGroup(i);
        }
    }

    /**
     * The bar is shown only when it is hidden and no animation is still running. It is hidden only
     * when more than 6 flights are listed in total and no animation is running, so with 5 flights
     * it stays in place on scroll up.
     */
    private void toggleFilterButton(boolean show) {
        if (show) {
            if (!bottomLayout.isShown()
                    && (bottomLayout.getAnimation() == null || bottomLayout
                    .getAnimation().hasEnded())) {
                bottomLayout.startAnimation(showAnimation);
                bottomLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if(bottomLayout.isShown()&&firstFlights.size()+secondFlights.size() + thirdFlights.size()>6){
                if((bottomLayout.getAnimation()==null||
                        bottomLayout.getAnimation().hasEnded())){
                    bottomLayout.startAnimation(hideAnimation);
                    bottomLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * The airport names are passed to the filter once and then cleared on the query, so later
     * responses reach the filter with empty names.
     */
    private void onFlightListLoaded(FlightListResponse response) {
        if (!response.isFlightListEmpty()) {
            filterView.setFilterData(response, queryModel.getFromAirportName(), queryModel.getToAirportName());
            queryModel.setFromAirportName("");
            queryModel.setToAirportName("");
            filterView.applyFilter(response);
        }
    }

    private void initHeaderView() {
        headerLayout = new LinearLayout(context);
        headerLayout.setOrientation(LinearLayout.VERTICAL);
        headerLayout.setGravity(Gravity.CENTER);
    }

    private void initFooterView() {
        footerLayout = new LinearLayout(context);
        footerLayout.setOrientation(LinearLayout.VERTICAL);
        footerLayout.setGravity(Gravity.CENTER);
    }

    /**
     * Keeps the dialog's list references and re-applies the current sort with isClick false, so
     * the chosen direction survives filtering. A toast appears when all three lists are empty.
     */
    @Override
    public void onFilterResult(ArrayList<FlightModel> firstFlights, ArrayList<FlightModel> secondFlights,ArrayList<FlightModel>thirdFlights) {
        this.firstFlights = firstFlights;
        this.secondFlights = secondFlights;
        this.thirdFlights=thirdFlights;
        updateFilterPoint();
        if (PubFun.isEmpty(this.firstFlights) && PubFun.isEmpty(this.secondFlights) && PubFun.isEmpty(this.thirdFlights)) {
            showToast("木有筛选结果，换个条件试试吧");
        }
        if (sortGroup.getCheckedRadioButtonId() == R.id.rbtnSortByPrice) {
            togglePriceSort(false);
        } else if (sortGroup.getCheckedRadioButtonId() == R.id.rbtnSortByTime) {
            toggleTimeSort(false);
        }
    }

    /**
     * The marker near the filter button is visible only while the filter dialog reports an active
     * filter.
     */
    private void updateFilterPoint() {
        if (filterView.hasFilter()) {
            findView(R.id.filterPoint).setVisibility(View.VISIBLE);
        } else {
            findView(R.id.filterPoint).setVisibility(View.GONE);
        }
    }

    /**
     * 显示改签信息
     *
     * @param reboolReturnRemark
     */
    private void showRebookRemark(String reboolReturnRemark) {
        if (StringUtil.strIsNotEmpty(reboolReturnRemark)) {
            AppViewUtil.setVisibility(activity, R.id.txtRebookRemark, View.VISIBLE);
            AppViewUtil.setText(activity, R.id.txtRebookRemark, reboolReturnRemark);
        } else {
            AppViewUtil.setVisibility(activity, R.id.txtRebookRemark, View.GONE);
        }
    }

    // 数据刷新，接收 Event
    @Override
    public void onTrafficQueryChanged(String orderTime) {
        if (StringUtil.strIsNotEmpty(orderTime) && null != queryModel) {
            queryModel.setDepartDate(orderTime);
            if (trafficPresenter != null) {
                trafficPresenter.onDateChanged(orderTime);
            }
            needsRefresh = true;
            refreshData();
        }
    }

    @Override
    public void onStationExchanged() {
        if (null != queryModel) {
            String departCityName = queryModel.getFromStation();
            String arriveCityName = queryModel.getToStation();
            String departCityCode = queryModel.getDepartCityCode();
            String arriveCityCode = queryModel.getArriveCityCode();
            queryModel.setDepartCityCode(arriveCityCode);
            queryModel.setFromStation(arriveCityName);
            queryModel.setToStation(departCityName);
            queryModel.setArriveCityCode(departCityCode);
            String departStationName = queryModel.getDepartStationName();
            String arriveStationName = queryModel.getArriveStationName();
            queryModel.setDepartStationName(arriveStationName);
            queryModel.setArriveStationName(departStationName);
            needsRefresh = true;
            if (trafficPresenter != null) {
                trafficPresenter.onStationExchanged();
            }
            refreshData();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        refreshData();
    }

    /**
     * All three conditions must hold. The list query starts before the presenter loads its own
     * data.
     */
    public void refreshData() {
        if (getUserVisibleHint() && needsRefresh && getView() != null) {
            refreshQuery(false);
            loadPresenterData();
        }
    }

    public void setTrafficPresenter(FlightSuggestionContract.Presenter trafficPresenter) {
        this.trafficPresenter = trafficPresenter;
    }

    /**
     * One shared listener for every bottom route recommendation.
     */
    private final View.OnClickListener routeRecommendClickListener = new RouteRecommendClickListener();

    @Override
    public void showRouteRecommend(List<RouteRecommend> recommends) {
        List<RouteRecommend> bottomRecommend = RouteRecommendHelper.getBottomRouteRecommend(recommends);
        ViewGroup recommendLayout = (ViewGroup) findView(R.id.flight_recommend_content_layout);
        recommendLayout.removeAllViews();
        if (!bottomRecommend.isEmpty()) {
            RouteRecommendHelper.bindLayout(bottomRecommend, recommendLayout, R.layout.traffic_query_recommend_bottom, routeRecommendClickListener);
            AppViewUtil.setVisibility(rootView, R.id.flight_recommend_layout, View.VISIBLE);
        } else {
            AppViewUtil.setVisibility(rootView, R.id.flight_recommend_layout, View.GONE);
        }
    }

    @Override
    public void setPresenter(Object presenter) {
        setTrafficPresenter((FlightSuggestionContract.Presenter) presenter);

    }

    /**
     * Adds the recommendation type and source keys to the inherited extra data. A JSONException is
     * swallowed, leaving extra without those keys.
     */
    private static class RouteRecommendClickListener extends RouteRecommendHelper.DefaultRouteRecommendClickListener {
        public RouteRecommendClickListener() {
            try {
                extra.put("routeRecommendType", "trafficRouteRecommend");
                extra.put("src", "flightQueryResult");
            } catch (JSONException e) {
            }
        }

        @Override
        protected void callRuleMethod(JSONObject params) {
            // Sends the params to the "runTrafficRecommendAction" rule method with a callback that
            // overrides nothing.
            DeliveryRequestManager.getInstance().callRuleMethod("runTrafficRecommendAction", params, new ZTCallbackBase<Object>() {
            });
        }
    }

    private void initPresenter() {
        setResultPresenter(new ResultPresenterImpl(this));
    }

    @Override
    public void setResultPresenter(FlightQueryContract.Presenter presenter) {
        this.resultPresenter = presenter;
    }

    @Override
    public void showNearbyAirports(NearbyAirportResponse response) {
        nearbyResponse = response;
        showExtraViews();
    }

    @Override
    public void showPriceTrend(FlightPriceTrendResponse response) {
        KeyValueModel keyValueModel = new KeyValueModel();
        keyValueModel.setKey("priceTrend");
        keyValueModel
                .setValue(response.getTrendType() == 0 ? "1" : "2");
        queryModel.setExtension(keyValueModel);
        priceTrendResponse = response;
        showExtraViews();
    }

    @Override
    public void showSuggestion(FlightSuggestionResponse response) {
        suggestionResponse = response;
        showExtraViews();
    }

    private void loadPresenterData() {
        resultPresenter.loadData();
    }

    /**
     * Expects the clicked view's tag to hold a FlightPriceTrendResponse; a tag of another type
     * throws ClassCastException.
     */
    View.OnClickListener priceTrendClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            FlightPriceTrendResponse response = (FlightPriceTrendResponse) v.getTag();
            resultPresenter.openPriceTrend(activity, response);
        }
    };

    /**更新机票优惠券*/
    @Subcriber(tag = "event_coupon_tips")
    private void updateCouponBanner(int type) {
        if (null != rootView){
            CouponViewHelper.showCouponBanner(context, rootView.findViewById(R.id.titleFlightCoupon), 200);
        }
    }
}
