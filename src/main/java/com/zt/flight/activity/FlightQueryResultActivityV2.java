/*
 * Shows flight search results for a one-way trip, one leg of a round trip or a rebooking, and
 * routes the chosen flight onward. The query comes from a launch URI's scriptData parameter, the
 * inherited scriptData, or Intent extras. onCreate reads the query, wires the views, loads lowest
 * fares for the date strip and trend chart, and creates the list presenter. needsReload starts
 * true, so the first onResume runs loadFlightList. Its response feeds the filter builder, whose
 * onFilterResult callback hands back three flight groups that are sorted into FlightResultAdapter.
 * A flight click deep-clones queryModel into clonedQuery, then branches on rebooking, round-trip
 * leg, price radar and low-price-section rules.
 */
package com.zt.flight.activity;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.zt.base.AppManager;
import com.zt.base.ZTMVPBaseActivity;
import com.zt.base.business.TZError;
import com.zt.base.business.ZTCallbackBase;
import com.zt.base.config.ZTConfig;
import com.zt.base.db.TrainDBUtil;
import com.zt.base.helper.SharedPreferencesHelper;
import com.zt.base.helper.ZTSharePrefs;
import com.zt.base.model.ApiReturnValue;
import com.zt.base.model.KeyValueModel;
import com.zt.base.model.LowestPriceInfo;
import com.zt.base.model.flight.CabinDetailListModel;
import com.zt.base.model.flight.CabinSimpleModel;
import com.zt.base.model.flight.FlightDetailModel;
import com.zt.base.model.flight.FlightGrabSuccessRate;
import com.zt.base.model.flight.FlightModel;
import com.zt.base.model.flight.FlightMonitor;
import com.zt.base.model.flight.FlightQueryModel;
import com.zt.base.model.flight.FlightRadarQuery;
import com.zt.base.model.flight.FlightRadarResult;
import com.zt.base.model.flight.FlightRadarRoundQuery;
import com.zt.base.model.flight.FlightRadarSingleQuery;
import com.zt.base.model.flight.FlightRadarVendorInfo;
import com.zt.base.model.flight.FlightRearchHistoryModel;
import com.zt.base.model.flight.FlightUserCouponInfo;
import com.zt.base.model.flight.QueryFlightSegmentModel;
import com.zt.base.model.flight.RebookPassengerInfo;
import com.zt.base.uc.IcoView;
import com.zt.base.uc.OnSelectDialogListener;
import com.zt.base.uc.UITopPopupView;
import com.zt.base.utils.AppViewUtil;
import com.zt.base.utils.BaseBusinessUtil;
import com.zt.base.utils.DateUtil;
import com.zt.base.utils.JsonTools;
import com.zt.base.utils.PubFun;
import com.zt.base.utils.StringUtil;
import com.zt.base.utils.ThemeUtil;
import com.zt.base.widget.StateLayout;
import com.zt.flight.R;
import com.zt.flight.api.DeliveryRequestManager;
import com.zt.flight.adapter.FlightHistoryAdapter;
import com.zt.flight.adapter.FlightResultAdapter;
import com.zt.flight.adapter.listener.OnFlightItemClickListener;
import com.zt.flight.comparator.FlightPriceComparator;
import com.zt.flight.comparator.FlightTimeComparator;
import com.zt.flight.util.FlightKeyUtil;
import com.zt.flight.helper.CouponUtil;
import com.zt.flight.helper.FlightMonitorManager;
import com.zt.flight.helper.FlightNavigator;
import com.zt.flight.helper.QueryModelUpdater;
import com.zt.flight.mvp.contract.ResultContract;
import com.zt.flight.mvp.presenter.QueryPresenter;
import com.zt.flight.mvp.presenter.ResultPresenterImpl;
import com.zt.flight.mvp.presenter.view.ResultListener;
import com.zt.flight.model.FlightListResponse;
import com.zt.flight.model.FlightLowestPriceQuery;
import com.zt.flight.model.FlightNearbyRoute;
import com.zt.flight.model.FlightPriceRadarConfig;
import com.zt.flight.model.FlightPriceTrendResponse;
import com.zt.flight.model.FlightSuggestionResponse;
import com.zt.flight.model.NearbyAirportResponse;
import com.zt.flight.model.RebookCondition;
import com.zt.flight.model.RebookConditionSegmentType;
import com.zt.flight.model.RebookConfigQuery;
import com.zt.flight.model.RebookConfigResult;
import com.zt.flight.view.dialog.TimeAlertDialog;
import com.zt.flight.widget.FilterDialog;
import com.zt.flight.widget.GrabDialogFactory;
import com.zt.flight.uc.behavior.HeaderDismissBehavior;
import com.zt.flight.uc.behavior.HeaderScrollBehavior;
import com.zt.flight.uc.datelayout.FlightDateAdapter;
import com.zt.flight.uc.datelayout.FlightDateScrollLayout;
import com.zt.flight.uc.datetrend.FlightPriceTrendChart;
import com.zt.flight.uc.datetrend.PriceTrendAdapter;

import ctrip.business.login.CTLoginManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subcriber;

/**
 * 机票列表界面v2
 * extras: "flightQueryModel": FlightQueryModel 查询条件, "fromFlightModel": FlightModel 去程航班,
 * "rebookCondition": RebookCondition 改签条件, "passengerList": List<RebookPassengerInfo> 乘机人, "nextTime": String
 */
public class FlightQueryResultActivityV2 extends ZTMVPBaseActivity implements ResultContract.View,
		ResultListener, FilterDialog.FilterDialogBuilder.FilterDialogListener {

	/**
	 * Handles detail, round-trip and booking requests. It is built as a field initializer, so it
	 * already exists when onCreate registers it ahead of super.onCreate.
	 */
	private QueryPresenter presenter = new QueryPresenter(this);
	/**
	 * This field is only assigned through setPresenter. It is used for resetting the query, nearby
	 * routes, list extras, radar results and price-trend clicks.
	 */
	private ResultPresenterImpl listPresenter;

	private FlightDateScrollLayout dateScrollLayout;
	private FlightPriceTrendChart priceTrendChart;

	/**
	 * Created lazily by showPriceTrend on first use, then reused with fresh data for each later
	 * detail.
	 */
	private GrabDialogFactory.GrabDialog trendDialog;
	/**
	 * Infinite reversing bounce on the guide image, started only when showGuideIfFirst finds the
	 * first-visit flag set.
	 */
	private ObjectAnimator guideAnimator;

	private LinearLayout bottomLayout;
	private RadioGroup sortGroup;
	private RadioButton sortByTimeButton;
	private RadioButton sortByPriceButton;
	/**
	 * This animation and showAnimation are used only by animateBottomLayout to slide the
	 * sort/filter bar in and out.
	 */
	private Animation hideAnimation;
	private Animation showAnimation;
	private FlightResultAdapter resultAdapter;

	private RecyclerView resultRecyclerView;
	private StateLayout stateLayout;

	private UITopPopupView historyPopup;
	/**
	 * Local search history from the database, shown first in the history popup. clearSearchHistory
	 * sets it to null.
	 */
	private ArrayList<FlightRearchHistoryModel> searchHistory;
	private IcoView historyArrow;

	private FilterDialog.FilterDialogBuilder filterHelper;

	/**
	 * Taken from the last successful list response, so it is null before any load. Its coupon
	 * price is subtracted in radar queries, and it is passed to detail and order pages.
	 */
	private FlightUserCouponInfo userCouponInfo;
	private FlightPriceRadarConfig priceRadarConfig;
	/**
	 * This bound and arriveAfterTime come only from Intent extras. isConflictWithTimeLimit checks
	 * a transfer flight against them.
	 */
	private String departBeforeTime;
	private String arriveAfterTime;

	private FlightQueryModel queryModel;
	/**
	 * Deep copy of queryModel taken on each flight click. Every selection step writes to this
	 * copy, so the on-screen query stays unchanged.
	 */
	private FlightQueryModel clonedQuery;

	private List<LowestPriceInfo> lowestPrices;
	/**
	 * The three result groups are replaced by whole lists in onFilterResult and sorted in place by
	 * the sort methods. The adapter always receives all three together.
	 */
	private ArrayList<FlightModel> mainFlights = new ArrayList<>();
	private ArrayList<FlightModel> secondaryFlights = new ArrayList<>();
	private ArrayList<FlightModel> tertiaryFlights = new ArrayList<>();

	private FlightModel fromFlight;
	private ArrayList<RebookPassengerInfo> rebookPassengers;
	private RebookCondition rebookCondition;
	/**
	 * Handle of the pending flight-list request. A new load breaks its callback so a slower, older
	 * response cannot overwrite newer results. 0 means no request has been made yet.
	 */
	protected long queryCallId = 0;
	/**
	 * Last successful list response. The low-price-section branches read it to build the extension
	 * attached to clonedQuery.
	 */
	private FlightListResponse listResponse;
	/**
	 * Starts true so the first onResume loads the list. Cleared when a load begins, and set again
	 * by the cache-update event so the next resume reloads.
	 */
	private boolean needsReload = true;
	private boolean isRebook = false;
	/**
	 * Handle of the pending server history refresh. It is broken before a new popup request
	 * starts.
	 */
	protected long historyCallId = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Registration happens before super.onCreate runs.
		registerPresenter(presenter);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_flight_query_result_v2);

		// Must run before the toolbar and view setup, because both read queryModel, fromFlight and
		// isRebook, which are set here.
		readLaunchIntent(getIntent());

		initToolbar();

		initViews();

		// Runs after initViews, because it configures dateScrollLayout and priceTrendChart, which
		// initViews looks up.
		initDateViews();

		// Asynchronous. When it succeeds it makes both date widgets load again and keeps the fares
		// for logListPageTrace.
		loadLowestPrices();

		logListPageTrace();

		// The list itself is not requested here. The first load comes from onResume through
		// refreshIfNeeded.
		initPresenter();


		addUmentEventWatch("Flight_list");
	}

	/**
	 * Sources are tried in order: the URI's scriptData query parameter, the inherited scriptData,
	 * then Serializable extras. Only the extras path sets fromFlight, rebookCondition, passengers
	 * and time bounds, so URI- or script-driven launches are never rebookings.
	 */
	private void readLaunchIntent(Intent intent) {
		Uri data = intent.getData();
		if (data != null && StringUtil.strIsNotEmpty(data.getQueryParameter("scriptData"))) {
			queryModel = JsonTools.getBean(data.getQueryParameter("scriptData"), FlightQueryModel.class);
			CouponUtil.initQueryModel(queryModel);
		} else if (scriptData != null && scriptData.length() > 0) {
			queryModel = JsonTools.getBean(scriptData.toString(), FlightQueryModel.class);
			CouponUtil.initQueryModel(queryModel);
		} else {
			// The extras path requires a flightQueryModel extra, since queryModel is dereferenced
			// a few lines below without a null check.
			queryModel = (FlightQueryModel) intent.getSerializableExtra("flightQueryModel");
			fromFlight = (FlightModel) intent.getSerializableExtra("fromFlightModel");
			rebookCondition = (RebookCondition) intent.getSerializableExtra("rebookCondition");
			rebookPassengers = (ArrayList<RebookPassengerInfo>) intent.getSerializableExtra("passengerList");
			departBeforeTime = intent.getStringExtra("");
			arriveAfterTime = intent.getStringExtra("nextTime");
			// If no passengerList extra was supplied, null is passed through here.
			queryModel.setPassengerList(rebookPassengers);
			if (rebookCondition != null) {
				// Only the first segment's rebook info is used, so a rebookCondition needs at
				// least one segment.
				queryModel.setRebookInfo(rebookCondition.getSegmentList().get(0).getRebookInfo());
			}
		}
		isRebook = rebookCondition != null;
		// Applies to every launch source: the transfer-query flag is set to the inverse of
		// isFromTransfer.
		queryModel.setQueryTranfer(!queryModel.isFromTransfer());
		queryModel.queryGrabIfNeed(isRebook);
	}

	private void initToolbar() {
		setStatusBarColor(ThemeUtil.getAttrsColor(context, R.attr.ty_night_blue_zx_blue), 0);

		AppViewUtil.setClickListener(this, R.id.flayBackLayout, this);
		AppViewUtil.setClickListener(this, R.id.btn_flight_title_right2, this);

		AppViewUtil.setText(this, R.id.btn_flight_title_right, "");
		// Called with false because the history popup starts hidden. The text chosen also depends
		// on whether the route is already monitored.
		updateTitleBar(false);

		View leftView = View.inflate(context, R.layout.flight_order_input_left_view, null);
		View onlineHelpLayout = leftView.findViewById(R.id.customer_service);
		leftView.findViewById(R.id.share).setVisibility(View.GONE);

		// The online-help view is added only for rebooking. Its web page URL is built from the
		// rebook order number.
		if (isRebook) {
			onlineHelpLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					FlightNavigator.openWebPage(context, "",
							CouponUtil.getOnlineServiceUrl(rebookCondition.getOrderNumber(), "2"));
					addUmentEventWatch("flight_e_online_help");
				}
			});
			((RelativeLayout) findViewById(R.id.rela_group)).addView(leftView);
		}
	}

	private void initViews() {
		dateScrollLayout = (FlightDateScrollLayout) findViewById(R.id.flight_date_price_scroll_layout);
		priceTrendChart = (FlightPriceTrendChart) findViewById(R.id.flight_date_price_trend_layout);
		resultRecyclerView = (RecyclerView) findViewById(R.id.resultRecycleView);

		// resultListener is a field initializer, so it is already non-null when the adapter is
		// created here.
		resultAdapter = new FlightResultAdapter(context, isRebook, false,
				queryModel, resultListener);

		resultRecyclerView.setAdapter(resultAdapter);
		resultRecyclerView.setLayoutManager(new LinearLayoutManager(this));

		bottomLayout = (LinearLayout) findViewById(R.id.bottomLayout);
		sortByTimeButton = (RadioButton) findViewById(R.id.rbtnSortByTime);
		sortByPriceButton = (RadioButton) findViewById(R.id.rbtnSortByPrice);

		sortByTimeButton.setOnClickListener(this);
		sortByPriceButton.setOnClickListener(this);

		AppViewUtil.setClickListener(this, R.id.btnFilter, this);

		sortGroup = (RadioGroup) findViewById(R.id.sortGroup);
		// Price sorting is preselected. onFilterResult reads the checked button to decide which
		// sort to reapply after each filter.
		sortGroup.check(R.id.rbtnSortByPrice);

		stateLayout = (StateLayout) findViewById(R.id.state_layout_flight_list);

		// When a first leg was passed in, its date, departure time, arrival time and flight number
		// are shown above the list.
		if (fromFlight != null) {
			AppViewUtil.setVisibility(this, R.id.layFromFlightInfo, View.VISIBLE);
			AppViewUtil.setText(this, R.id.txtFromFlightInfo,
					DateUtil.formatDate(fromFlight.getDepartTime(), "yyyy-MM-dd") + "  "
							+ DateUtil.formatDate(fromFlight.getDepartTime(), "yyyy-MM-dd HH:mm:ss", "") + " - "
							+ DateUtil.formatDate(fromFlight.getArriveTime(), "yyyy-MM-dd HH:mm:ss", "") + "  "
							+ fromFlight.getFlightNumber());
		}

		filterHelper = new FilterDialog.FilterDialogBuilder(this, this);
		// The builder reports filtered lists back to this activity through onFilterResult.
		filterHelper.register();

		hideAnimation = AnimationUtils.loadAnimation(context, R.anim.query_result_bottom_out);
		showAnimation = AnimationUtils.loadAnimation(context, R.anim.query_result_bottom_in);

		// Tapping the error view retries with a full reload, which shows the loading state and
		// resets the list presenter's query.
		stateLayout.getErrorView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadFlightList(false);
			}
		});

		initTitleActions();

		if (!isRebook) {
			initHistoryPopup();
		}

		// Rebooking and round-trip lists keep the date strip and trend header fixed by disabling
		// both coordinator behaviors.
		if (isRebook || queryModel.isRoundTrip()) {
			getTrendBehavior().disable();
			getDateSwitchBehavior().disable();
		}
	}

	private void initHistoryPopup() {
		historyArrow = (IcoView) findViewById(R.id.iv_flight_history_arrow);
		historyPopup = (UITopPopupView) findViewById(R.id.pop_search_history);
		// Keeps the arrow's selected state and the title bar in step with the popup's visibility.
		historyPopup.setPopupVisiableListener(new UITopPopupView.IPopupBottomVisiableListener() {
			@Override
			public void showState(boolean isShow) {
				historyArrow.setSelect(isShow);
				updateTitleBar(isShow);
			}
		});

		searchHistory = TrainDBUtil.getInstance().getSearchHisList2();
		// The arrow is shown only when at least one stored search exists. onClick opens the popup
		// only while the arrow is visible.
		if (searchHistory != null && searchHistory.size() >= 1) {
			historyArrow.setVisibility(View.VISIBLE);
		} else {
			historyArrow.setVisibility(View.GONE);
		}

		AppViewUtil.setClickListener(this, R.id.layExchange, this);
	}

	private void updateTitleBar(boolean isHistoryShow) {
		if (isHistoryShow) {
			AppViewUtil.setText(this, R.id.btn_flight_title_right2, "");
		} else if (FlightMonitorManager.getInstance().isMonitored(getDepartCode(), getArriveCode(),
				getDepartDateString())) {
			AppViewUtil.setText(this, R.id.btn_flight_title_right2, "");
		} else {
			AppViewUtil.setText(this, R.id.btn_flight_title_right2, "");
		}

		if (isHistoryShow) {
			AppViewUtil.setText(this, R.id.txt_flight_title, "");
		} else if (queryModel.getIsRoundTrip()) {
			AppViewUtil.setText(this, R.id.txt_flight_title, (fromFlight != null ? "" : "") + getDisplayFromStation() + ""
					+ getDisplayToStation());
		} else {
			AppViewUtil.setText(this, R.id.txt_flight_title, getDisplayFromStation() + "" + getDisplayToStation());
		}
	}


	private void initTitleActions() {
		// This button collapses the trend header: both behaviors are reset and the date switch row
		// is made visible again.
		final View titleRightView = AppViewUtil.findViewById(this, R.id.btn_flight_title_right);
		titleRightView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getDateSwitchBehavior().reset();
				AppViewUtil.findViewById(FlightQueryResultActivityV2.this, R.id.dateSwitchViewLayout).setVisibility(View.VISIBLE);

				getTrendBehavior().reset();
				trendExpanded = false;

				addUmentEventWatch("flight_list_trend_close");
			}
		});

		// Swaps which right title button is visible as the trend header expands or collapses.
		// trendExpanded makes the spread event fire once per expansion.
		getTrendBehavior().setOnExpandChangeListener(new HeaderScrollBehavior.OnExpandChangeListener() {
			@Override
			public void onExpandChange(boolean expanded) {
				if (expanded) {
					AppViewUtil.setVisibility(FlightQueryResultActivityV2.this, R.id.btn_flight_title_right2, View.GONE);
					titleRightView.setVisibility(View.VISIBLE);
					if (!trendExpanded) {
						trendExpanded = true;
						addUmentEventWatch("flight_list_trend_spread");
					}
				} else {
					trendExpanded = false;
					titleRightView.setVisibility(View.GONE);
					AppViewUtil.setVisibility(FlightQueryResultActivityV2.this, R.id.btn_flight_title_right2, View.VISIBLE);
				}
			}
		});
	}

	private OnFlightItemClickListener resultListener = new OnFlightItemClickListener() {
		@Override
		public void onFlightClick(final int position) {
			// Rapid repeat taps are ignored, so one tap cannot open two detail flows.
			if (!PubFun.isFastDoubleClick()) {
				// A fresh deep clone per click means a later selection does not see edits made by
				// an earlier one.
				clonedQuery = queryModel.deepClone();
				final FlightModel model = resultAdapter.getItem(position);
				checkTimeAlertThenOpen(model, position);
			}
		}

		@Override
		public void onVendorClick(int position, int cabinIndex) {
			FlightRadarVendorInfo vendorInfo = resultAdapter.getVendorInfo(position, cabinIndex);
			// Only a vendor with a positive type opens the detail page with that vendor's price.
			// The click is logged either way.
			if (vendorInfo.getVendorType() > 0) {
				onVendorChosen(resultAdapter.getItem(position), vendorInfo);
			}
			addUmentEventWatch("flight_radar_vendor_item_click", vendorInfo.getVendorName());
		}

		@Override
		public void onNearbyRouteClick(int position) {//进入附近查询
			// The row at this position must be a nearby-route row, or the cast throws
			// ClassCastException.
			FlightNearbyRoute nearbyRoute = (FlightNearbyRoute) resultAdapter.getItem(position);
			// The new query has no return date and uses fromPage "linjin". loadFlightList checks
			// that value and skips loading nearby routes for such a list.
			FlightQueryModel nearbyQuery = new FlightQueryModel();
			nearbyQuery.setDepartCityCode(nearbyRoute.getDepartureCityCode());
			nearbyQuery.setFromStation(nearbyRoute.getDepartureCityName());
			nearbyQuery.setArriveCityCode(nearbyRoute.getArrivalCityCode());
			nearbyQuery.setToStation(nearbyRoute.getArrivalCityName());
			nearbyQuery.setDepartDate(nearbyRoute.getDepartureDate());
			nearbyQuery.setFromPage("linjin");
			FlightNavigator.openFlightList(FlightQueryResultActivityV2.this, nearbyQuery, null);
			addUmentEventWatch("Flist_nearby");
		}

		@Override
		public void onPriceTrendClick(int position) {//价格趋势
			// The row must be a price-trend row. The presenter handles the click using the
			// activity as context.
			FlightPriceTrendResponse priceTrendQuery = (FlightPriceTrendResponse) resultAdapter.getItem(position);
			listPresenter.onPriceTrendClick(FlightQueryResultActivityV2.this, priceTrendQuery);
		}
	};

	/**
	 * With a non-empty vendor list, the radar result is attached to the row, all other rows are
	 * collapsed, and the row is expanded and scrolled below the date header. An empty result falls
	 * back to startFlightSearch; an error falls back to onVendorChosen without a vendor.
	 */
	private void loadVendorRadar(int position) {
		final FlightModel model = resultAdapter.getItem(position);
		showProgressDialog("加载中···", DeliveryRequestManager.getInstance().queryFlightRadar(buildRadarQuery(model), new ZTCallbackBase<FlightRadarResult>() {
			@Override
			public void onSuccess(FlightRadarResult radarResult) {
				dissmissDialog();
				if (radarResult != null && !PubFun.isEmpty(radarResult.getVendorPriceInfos())) {
					listPresenter.onRadarResult(radarResult, model);
					// The row index is looked up from the model rather than reusing position.
					int flightIndex = resultAdapter.indexOf(model);
					resultAdapter.setRadarResult(flightIndex, radarResult);
					resultAdapter.collapseAllParents();
					resultAdapter.expandParent(flightIndex);
					((LinearLayoutManager) resultRecyclerView.getLayoutManager())
							.scrollToPositionWithOffset(flightIndex, getTrendTopOffset());
					addUmentEventWatch("flight_list_bijia_spread");
				} else {
					startFlightSearch(clonedQuery, model);
				}
			}

			@Override
			public void onError(TZError error) {
				super.onError(error);
				onVendorChosen(model, null);
			}
		}));
	}

	/**
	 * Sends the radar request and ignores its outcome. It is skipped for transfer, round-trip,
	 * child or infant queries, rebooking, and flights whose stop type is 2. Relies on clonedQuery
	 * having been set by the click.
	 */
	private void prefetchRadar(int position) {
		final FlightModel model = resultAdapter.getItem(position);
		if (clonedQuery.isFromTransfer() || clonedQuery.getIsRoundTrip()
				|| clonedQuery.isHasChild() || clonedQuery.isHasBaby() || isRebook || 2 == model.getStopType()) {
			return;
		}
		DeliveryRequestManager.getInstance().queryFlightRadar(buildRadarQuery(model), new ZTCallbackBase<FlightRadarResult>() {
			@Override
			public void onSuccess(FlightRadarResult radarResult) {
			}

			@Override
			public void onError(TZError error) {
			}
		});
	}

	/**
	 * Trip type 0 carries a single-flight payload and 1 a round-trip payload. Both prices are the
	 * adult price minus the coupon price; for example, 800 with a 30 coupon gives 770.
	 */
	private FlightRadarQuery buildRadarQuery(FlightModel model) {
		FlightRadarQuery radarQuery = new FlightRadarQuery();

		// With no coupon info from a list response, nothing is subtracted.
		double couponPrice = 0;
		if (userCouponInfo != null) {
			couponPrice = userCouponInfo.getCouponPrice();
		}

		radarQuery.setVersion(1);
		if (!queryModel.getIsRoundTrip()) {
			radarQuery.setTripType(0);
			FlightRadarSingleQuery singleFlightData = new FlightRadarSingleQuery();
			singleFlightData.setDepartCityCode(queryModel.getDepartCityCode());
			singleFlightData.setArriveCityCode(queryModel.getArriveCityCode());
			singleFlightData.setDepartAirportCode(model.getDepartAirportCode());
			singleFlightData.setArriveAirportCode(model.getArriveAirportCode());
			singleFlightData.setDepartDate(queryModel.getDepartDate());
			singleFlightData.setFlightNumber(model.getFlightNumber());
			singleFlightData.setPrice(model.getAdultPrice() - couponPrice);
			// Inventory is parsed from the flight's second remark field as an integer.
			singleFlightData.setInventory(StringUtil.getIntFromStr(model.getAdRemark2()));

			String adRemark1 = model.getAdRemark1();
			String discount = "";
			if (StringUtil.strIsNotEmpty(adRemark1) && adRemark1.contains("")) {
				discount = adRemark1;
			}
			singleFlightData.setDiscount(discount);
			radarQuery.setSingleFlightData(singleFlightData);
		} else {
			radarQuery.setTripType(1);
			FlightRadarRoundQuery roundFlightData = new FlightRadarRoundQuery();
			roundFlightData.setDepartCityCode(queryModel.getDepartCityCode());
			roundFlightData.setArriveCityCode(queryModel.getArriveCityCode());
			roundFlightData.setDepartDate(queryModel.getDepartDate());
			roundFlightData.setReturnDate(queryModel.getNextDepartDate());

			List<QueryFlightSegmentModel> flightSegmentModels = queryModel.getFlightSegments();

			// Trip type 1 sends the clicked flight as the outbound flight. Type 2 sends the first
			// stored segment as outbound and the clicked flight as return. Any other type leaves
			// both flight numbers unset.
			if (1 == queryModel.getTripType()) { // 去程
				roundFlightData.setDepartFlightNumber(model.getFlightNumber());
			} else if (2 == queryModel.getTripType()) { // 返程
				// A return-leg query needs at least one stored flight segment.
				roundFlightData.setDepartFlightNumber(flightSegmentModels.get(0).getFlightNumber());
				roundFlightData.setReturnFLightNumber(model.getFlightNumber());
			}
			roundFlightData.setPrice(model.getAdultPrice() - couponPrice);
			radarQuery.setRoundFlightData(roundFlightData);
		}
		return radarQuery;
	}

	private void openFlight(FlightModel model) {
		onVendorChosen(model, null);
	}

	/**
	 * When the flight carries a limit policy, its texts are shown first: the positive button
	 * continues with the selection and the negative one only closes the dialog.
	 */
	private void checkTimeAlertThenOpen(final FlightModel model, final int position) {
		if (model.getLimitPolicyInfo() != null) {
			final TimeAlertDialog alert = new TimeAlertDialog(this);
			alert.setTitle(model.getLimitPolicyInfo().tipTextL)
					.setMessage(model.getLimitPolicyInfo().tipTextS)
					.setPositiveButton("", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							alert.dismiss();
							onFlightChosen(model, position);
						}
					})
					.setNegativeButton("", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							alert.dismiss();
						}
					});
			alert.show();
			addUmentEventWatch("flist_timealert");
		} else {
			onFlightChosen(model, position);
		}
	}

	/**
	 * With a first leg present, the clicked flight is stored as the round flight. Cabin 0 becomes
	 * the outbound cabin and cabin 1, if present, the return cabin. Without a first leg it becomes
	 * the outbound flight.
	 */
	private void onFlightChosen(FlightModel model, int position) {
		if (fromFlight != null) {
			clonedQuery.setRoundFlight(model);
			if (model.getCabinList() != null && !model.getCabinList().isEmpty()) {
				clonedQuery.setFromCabin(model.getCabinList().get(0));
				if (model.getCabinList().size() > 1) {
					clonedQuery.setRoundCabin(model.getCabinList().get(1));
				}
			}
		} else {
			clonedQuery.setFromFlight(model);
		}

		// Rebooking skips every purchase branch below, including the tag analytics.
		if (isRebook) {
			checkAlarmThenRebook(model);
		} else {
			if (clonedQuery.getIsRoundTrip()) {
				if (fromFlight != null) {
					if (CouponUtil.usesLowPriceSection(model)) {
						// Relies on listResponse from the last successful load to supply the
						// low-price section for this flight.
						clonedQuery.setExtension(listResponse.getLowPriceSection(model));
						presenter.queryRoundTrip(clonedQuery);
						return;
					}
					clonedQuery.setRouteIndex(1);
					startFlightSearch(clonedQuery, model);
				} else {// 第一程
					if (CouponUtil.usesLowPriceSection(model)) {
						// On the first leg, a low-price-section flight opens a new list for the
						// return leg instead of a detail page.
						finishWithResult(clonedQuery, model);
						return;
					}
					clonedQuery.setRouteIndex(0);
					startFlightSearch(clonedQuery, model);
				}
			} else {
				// One-way flights either go through the price radar first or open directly, with
				// the radar request prefetched in the background.
				if (CouponUtil.shouldShowPriceRadar(queryModel, priceRadarConfig, model,
						isRebook, false)) {
					loadVendorRadar(position);
				} else {
					openFlight(model);
					prefetchRadar(position);
				}
			}

			if (StringUtil.strIsNotEmpty(model.getTag())) {
				addUmentEventWatch("fx_transsale");
			}
		}
	}

	/**
	 * For transfer queries the flight is returned to the caller, after a confirm prompt if it
	 * breaks the time bounds. Otherwise the detail page opens directly, or through the presenter
	 * when a low-price section must be attached.
	 */
	private void onVendorChosen(final FlightModel model, FlightRadarVendorInfo priceInfo) {
		if (clonedQuery.isFromTransfer()) { // from flight transfer
			if (isConflictWithTimeLimit(model)) {
				BaseBusinessUtil.selectDialog(getActivity(), new OnSelectDialogListener() {
					@Override
					public void onSelect(boolean isLeftButtonClicked) {
						if (isLeftButtonClicked) {
							finishWithFlight(model);
						}
					}
				}, "", "行程冲突，是否继续预定", "", "");
			} else {
				finishWithFlight(model);
			}
		} else {
			// Fills the route city codes from the flight when the cloned query has no departure
			// city code.
			if (clonedQuery != null && StringUtil.strIsEmpty(clonedQuery.getDepartCityCode())) {
				clonedQuery.setDepartCityCode(model.getDepartCityCode());
				clonedQuery.setArriveCityCode(model.getArriveCityCode());
			}
			FlightKeyUtil.record(model);

			if (!CouponUtil.usesLowPriceSection(model)) {
				dissmissDialog();
				if (getActivity() != null) {
					FlightNavigator.openFlightDetail(getActivity(), clonedQuery, model, userCouponInfo, priceInfo);
				}
			} else {
				clonedQuery.setExtension(listResponse.getLowPriceSection(model));
				// The presenter's result arrives in onFlightDetailLoaded, or onFlightDetailError
				// on failure.
				presenter.queryFlightDetail(clonedQuery, model, priceInfo);
			}
		}
	}

	/**
	 * Opens the flight detail page with no vendor price info rather than running a new search.
	 */
	public void startFlightSearch(FlightQueryModel queryModel, FlightModel fromFlightModel) {
		FlightNavigator.openFlightDetail(context, queryModel, fromFlightModel, userCouponInfo, null);
	}

	@Override
	public void onFlightDetailLoaded(FlightDetailModel detailModel, FlightRadarVendorInfo priceInfo) {
		// Forwards the loaded detail, together with the current clonedQuery, for cabin choice.
		presenter.chooseFlightDetail(clonedQuery, detailModel, priceInfo);
	}

	@Override
	public void onFlightDetailError(TZError error) {
		showToastMessage("");
	}

	@Override
	public void finishWithResult(FlightQueryModel queryModel, FlightModel fromFlightModel) {
		if (getActivity() != null) {
			FlightNavigator.openFlightList(getActivity(), queryModel, fromFlightModel);
		}
	}

	@Override
	public void reopenFlightList(FlightQueryModel clonedQuery) {
		if (getActivity() != null) {
			AppManager.getAppManager().finishActivity(FlightQueryResultActivityV2.class);
			if (AppManager.getAppManager().currentActivity() != null) {
				FlightNavigator.openFlightList(AppManager.getAppManager().currentActivity(), clonedQuery, null);
			}
		}
	}

	@Override
	public void onCabinChosen(FlightQueryModel clonedQuery, CabinDetailListModel cabinDetailListModel,
				  FlightDetailModel detailModel, FlightRadarVendorInfo priceInfo,
				  FlightGrabSuccessRate successRate) {
		if (getActivity() != null) {
			FlightNavigator.openOrderInput(getActivity(),
					clonedQuery, cabinDetailListModel, detailModel, userCouponInfo, priceInfo, successRate);
		}
	}

	@Override
	public void showPriceTrendDialog(FlightQueryModel queryModel, FlightDetailModel detailModel) {
		dissmissDialog();
		showPriceTrend(queryModel, detailModel);
		trendDialog.prepare();
		trendDialog.show();
	}

	private void showPriceTrend(FlightQueryModel queryModel, FlightDetailModel detailModel) {
		if (trendDialog == null) {
			trendDialog = new GrabDialogFactory.GrabDialog(context, trendListener);
		}
		trendDialog.setData(queryModel, detailModel);
	}

	/**
	 * Grab books the detail's grab cabin with its success rate. Buying the lowest price books the
	 * lowest-price cabin with no success rate.
	 */
	GrabDialogFactory.GrabDialogListener trendListener = new GrabDialogFactory.GrabDialogListener() {
		@Override
		public void onGrab(FlightQueryModel clonedQueryModel,
					  FlightDetailModel detailModel, FlightGrabSuccessRate successRate) {
			presenter.bookCabin(clonedQueryModel, detailModel.getGrabCabin(), detailModel, null, successRate);
		}

		@Override
		public void onBuyLowestPrice(FlightQueryModel clonedQueryModel,
					  FlightDetailModel detailModel) {
			presenter.bookCabin(clonedQueryModel,
					detailModel.getLowestPriceCabin(), detailModel, null, null);
		}
	};

	/**
	 * Returns the chosen flight and the original queryModel, not the clone, under the keys
	 * "flight" and "query" with RESULT_OK, then closes this page.
	 */
	private void finishWithFlight(FlightModel model) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("flight", model);
		bundle.putSerializable("query", queryModel);
		intent.putExtras(bundle);
		getActivity().setResult(Activity.RESULT_OK, intent);
		getActivity().finish();
	}

	/**
	 * Each bound is checked only when non-empty. The flight conflicts when DateUtil.compareMins
	 * gives zero or less for either its departure against departBeforeTime or its arrival against
	 * arriveAfterTime.
	 */
	private boolean isConflictWithTimeLimit(FlightModel flight) {
		return (!StringUtil.strIsEmpty(departBeforeTime) && DateUtil.compareMins(departBeforeTime,
				flight.getDepartTime(), "yyyy-MM-dd HH:mm") <= 0)
				|| (!StringUtil.strIsEmpty(arriveAfterTime) && DateUtil.compareMins(flight.getArriveTime(),
				arriveAfterTime, "yyyy-MM-dd HH:mm") <= 0);
	}

	/**
	 * If the flight carries an alarm message, the rebook continues only after the left button is
	 * chosen. Otherwise the config query runs at once.
	 */
	private void checkAlarmThenRebook(final FlightModel model) {
		if (model != null && StringUtil.strIsNotEmpty(model.getAlarmMessage())) {
			BaseBusinessUtil.selectDialog(this, new OnSelectDialogListener() {
				@Override
				public void onSelect(boolean isLeftButtonClicked) {
					if (isLeftButtonClicked) {
						queryRebookConfig(model);
					}
				}
			}, "", model.getAlarmMessage(), "选择其他航班", "");
		} else {
			queryRebookConfig(model);
		}
	}

	/**
	 * The query uses the flight's adult price and sub-class and the first rebook segment's number.
	 * Only success is handled here; errors go to the base callback.
	 */
	private void queryRebookConfig(final FlightModel model) {
		RebookConfigQuery query = new RebookConfigQuery();
		query.setOrderId(rebookCondition.getOrderid());
		query.setRebookingQueryfee(model.getAdultPrice());
		query.setSubClass(model.getSubClassData());
		query.setSequence(rebookCondition.getSegmentList().get(0).getSegmentNo());
		showProgressDialog("正在查询改签", DeliveryRequestManager.getInstance()
				.queryRebookConfig(query, new ZTCallbackBase<RebookConfigResult>() {
					@Override
					public void onSuccess(RebookConfigResult result) {
						dissmissDialog();
						FlightNavigator.openRebookConfirm(FlightQueryResultActivityV2.this,
								model, rebookCondition, result, rebookPassengers);
					}
				}));
	}

	/**
	 * true keeps the current content visible and skips the loading view and the presenter's query
	 * reset. false shows the loading state first.
	 */
	public void loadFlightList(boolean isTransfer) {
		if (isTransfer) {
			showContentView();
		} else {
			showLoadingState();
			listPresenter.resetQuery(queryModel);
		}

		needsReload = false;
		bottomLayout.setVisibility(View.GONE);
		// Breaking the pending callback stops an older response from landing after this newer
		// query.
		if (queryCallId != 0) {
			DeliveryRequestManager.getInstance().breakCallback(queryCallId);
		}

		// The request uses the updated query returned by QueryModelUpdater, and that query
		// replaces the field.
		queryModel = QueryModelUpdater.updateQuery(queryModel);
		queryModel.updateSearchHistoryData();
		queryCallId = DeliveryRequestManager.getInstance().queryFlightList(queryModel,
				new ZTCallbackBase<FlightListResponse>() {
					@Override
					public void onSuccess(FlightListResponse flightListResponse) {
						// Response, coupon info and radar config are stored before anything is
						// shown, because click handling and adapter rows read them.
						listResponse = flightListResponse;

						showRebookRemark(flightListResponse.getRemark());

						userCouponInfo = flightListResponse.getUserCouponInfo();
						priceRadarConfig = flightListResponse.getPriceRadarConfig();
						resultAdapter.setCouponInfo(userCouponInfo);
						resultAdapter.setPriceRadarConfig(priceRadarConfig);

						if (!flightListResponse.isFlightListEmpty()) {
							showContentView();
							bottomLayout.setVisibility(View.VISIBLE);
							// Feeds the filter builder. Adapter rows are set only by the sort
							// methods, which run from onFilterResult or the sort buttons.
							applyListResponse(flightListResponse);

							// Posts the lowest price on the default event bus under the tag
							// handled by onPriceUpdated.
							EventBus.getDefault().post(Integer.valueOf(flightListResponse.getLowPrice()), "FLIGHT_QUERY_UPDATE_CURRENT_PRICE");

							// Nearby-route suggestions are skipped for a list that was itself
							// opened from a nearby route.
							if (!"linjin".equals(queryModel.getFromPage())) {
								listPresenter.loadNearbyRoutes(queryModel, flightListResponse, isRebook);
							}
							listPresenter.loadListExtras(queryModel, flightListResponse, isRebook);

							showGuideIfFirst();
						} else {
							showEmptyView();
							resultAdapter.clearData();
							actionZTLogPage("", "");
						}
					}

					@Override
					public void onError(TZError error) {
						super.onError(error);
						showErrorView();
						resultAdapter.clearData();
						actionZTLogPage("", "");
					}
				});
	}

	/**
	 * The filter button resets the builder before showing it. The sort buttons toggle direction on
	 * repeated clicks.
	 */
	@Override
	public void onClick(View v) {
		int i = v.getId();
		// 筛选
		if (i == R.id.btnFilter) {
			filterHelper.reset();
			filterHelper.show();
			addUmentEventWatch("Fsort");
			// 按照时间排序
		} else if (i == R.id.rbtnSortByTime) {
			toggleSortByTime(true);
			addUmentEventWatch("Fsort_arrivetime");
			// 按照价格排序
		} else if (i == R.id.rbtnSortByPrice) {
			toggleSortByPrice(true);
			addUmentEventWatch("Fsort_price");
			// 返回按钮
		} else if (i == R.id.flayBackLayout) {
			finish();
			addUmentEventWatch("flight_list_back");
		} else if (i == R.id.btn_flight_title_right2) {
			addUmentEventWatch("");
			// Branches on the label updateTitleBar last wrote: open the monitor list, open monitor
			// settings for this route, or clear the search history.
			String s = AppViewUtil.getText(this, R.id.btn_flight_title_right2).toString();
			if ("".equals(s)) {
				FlightNavigator.openMonitorList(this, false);
			} else if ("".equals(s)) {
				FlightNavigator.openMonitorSetting(this, buildMonitor());
			} else if ("".equals(s)) {
				addUmentEventWatch("flt_history_delete");
				clearSearchHistory();
			}
		} else if (i == R.id.layExchange) {
			// While the trend header is expanded, opening the popup swaps the trend-close button
			// for the history title button, and hiding the popup swaps them back.
			if (historyPopup.isShow()) {// 已弹出时点击收回
				historyPopup.hiden();
				if (trendExpanded) {
					AppViewUtil.setVisibility(this, R.id.btn_flight_title_right2, View.GONE);
					AppViewUtil.setVisibility(this, R.id.btn_flight_title_right, View.VISIBLE);
				}
			} else {// 弹出选项
				if (historyArrow.getVisibility() == View.VISIBLE && !PubFun.isFastDoubleClick()) {
					addUmentEventWatch("flt_history_click");
					if (trendExpanded) {
						AppViewUtil.setVisibility(this, R.id.btn_flight_title_right2, View.VISIBLE);
						AppViewUtil.setVisibility(this, R.id.btn_flight_title_right, View.GONE);
					}
					showHistoryList();
				}
			}
		}
	}

	/**
	 * Clears stored history of type 2 and nulls the local list. Hiding the arrow stops the popup
	 * from opening again.
	 */
	private void clearSearchHistory() {
		TrainDBUtil.getInstance().clearSearchHis(2);// 清空
		searchHistory = null;
		if (historyPopup.isShow()) {
			historyPopup.hiden();
		}
		historyArrow.setVisibility(View.GONE);
	}

	/**
	 * 历史搜索
	 */
	private void showHistoryList() {
		// Only one server refresh may be pending; the previous callback is broken first.
		if (historyCallId != 0) {
			DeliveryRequestManager.getInstance().breakCallback(historyCallId);
		}

		// Receives server entries. Until it holds any, clicks read from the local searchHistory
		// instead.
		final List<FlightRearchHistoryModel> historyItems = new ArrayList<FlightRearchHistoryModel>();
		View layout = LayoutInflater.from(context).inflate(
				R.layout.layout_flight_history_list, null);
		final FlightHistoryAdapter historyAdapter = new FlightHistoryAdapter(context);
		ListView historyListView = (ListView) layout.findViewById(R.id.lv_flight_history);
		historyListView.setAdapter(historyAdapter);
		historyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				FlightRearchHistoryModel historyModel = null;
				if (historyItems.size() != 0) {
					historyModel = historyItems.get(position);
				} else {
					historyModel = searchHistory.get(position);
				}

				if (historyModel != null) {
					addUmentEventWatch("flt_history_list_click");
					FlightNavigator.openFlightList(FlightQueryResultActivityV2.this,
							buildQueryFromHistory(historyModel), null);
					// The selected search opens in a new list page, and this page closes.
					finish();
				}
			}
		});
		// Local history is shown at once. The adapter switches to the server list only when the
		// response code is 1.
		historyAdapter.setData(searchHistory);
		historyPopup.setContentView(layout);
		historyPopup.show();

		historyCallId = DeliveryRequestManager.getInstance().querySearchHistory(searchHistory,
				new ZTCallbackBase<ApiReturnValue<List<FlightRearchHistoryModel>>>() {
					@Override
					public void onSuccess(ApiReturnValue<List<FlightRearchHistoryModel>> apiReturnResult) {

						int resultCode = apiReturnResult.getCode();

						if (!PubFun.isEmpty(apiReturnResult.getReturnValue())) {
							historyItems.clear();
							historyItems.addAll(apiReturnResult.getReturnValue());
						}

						if (resultCode == 1) {
							historyAdapter.setData(historyItems);
						}
					}
				});
	}

	/**
	 * The new query is a round trip exactly when the history entry has a return date. fromPage
	 * gets "_flt_history" appended when the current one is non-empty, so "home" becomes
	 * "home_flt_history".
	 */
	private FlightQueryModel buildQueryFromHistory(FlightRearchHistoryModel historyModel) {
		FlightQueryModel queryModel = new FlightQueryModel();
		queryModel.setDepartDate(historyModel.getDepartDate());
		queryModel.setNextDepartDate(historyModel.getReturnDate());
		queryModel.setArriveCityCode(historyModel.getArriveCityCode());
		queryModel.setDepartCityCode(historyModel.getDepartCityCode());
		queryModel.setFromStation(historyModel.getDepartCityName());
		queryModel.setToStation(historyModel.getArriveCityName());
		queryModel.setRoundTrip(StringUtil.strIsNotEmpty(historyModel.getReturnDate()));
		queryModel.setFromPage("" + this.queryModel.getFromPage() + (StringUtil.strIsNotEmpty(this.queryModel.getFromPage()) ? "_flt_history" : "flt_history"));
		return queryModel;
	}

	/**
	 * Uses the same leg-aware city codes and date as the title, so a return-leg list monitors the
	 * return route.
	 */
	private FlightMonitor buildMonitor() {
		FlightMonitor monitor = new FlightMonitor();
		monitor.setDepartureCityCode(getDepartCode());
		monitor.setArrivalCityCode(getArriveCode());
		monitor.setDepartureDate(getDepartDateString());
		monitor.setFromPage("");
		return monitor;
	}


	// 点击toggle sort by price button
	private void toggleSortByPrice(boolean toggle) {
		// Derives the direction from the button's current label and the toggle flag, writes the
		// matching label back, and sorts. toggle is true for button clicks and false when
		// onFilterResult reapplies the sort.
		boolean isAsc = true;

		if ("".equals(sortByPriceButton.getText())) {
			sortByTimeButton.setText("");
			isAsc = true;
		} else {
			if ("".equals(sortByPriceButton.getText())) {
				if (!toggle) {
					isAsc = true;
				} else {
					isAsc = false;
				}
			} else {
				if ("".equals(sortByPriceButton.getText())) {
					if (!toggle) {
						isAsc = false;
					} else {// 点击升降序交替
						isAsc = true;
					}
				}
			}
		}
		// 根据升降序，设置toggle button的内容
		sortByPriceButton.setText(isAsc ? "" : "");
		sortByPrice(isAsc);
	}

	// 点击toggle button
	private void toggleSortByTime(boolean toggle) {
		// Same scheme as toggleSortByPrice, applied to the time button and time sorting.
		boolean isAsc = true;
		if ("".equals(sortByTimeButton.getText())) {
			sortByPriceButton.setText("");
			isAsc = true;
		} else {
			if ("".equals(sortByTimeButton.getText())) {
				if (!toggle) {// 刷新，默认升序
					isAsc = true;
				} else { // 点击调用是升降序交替
					isAsc = false;
				}
			} else {
				if ("".equals(sortByTimeButton.getText())) {
					if (!toggle) {
						isAsc = false;
					} else {
						isAsc = true;
					}
				}
			}
		}
		// 根据升降序，设置toggle button的内容
		sortByTimeButton.setText(isAsc ? "" : "");
		sortByTime(isAsc);
	}

	/**
	 * Each group is sorted on its own, so group order is kept. Expanded rows are collapsed because
	 * row positions change, and the bottom bar is shown again.
	 */
	private void sortByTime(boolean isAsc) {
		FlightTimeComparator comparator = new FlightTimeComparator();
		comparator.setAsc(isAsc);
		Collections.sort(mainFlights, comparator);
		Collections.sort(secondaryFlights, comparator);
		Collections.sort(tertiaryFlights, comparator);
		resultAdapter.setFlights(mainFlights, secondaryFlights, tertiaryFlights);
		collapseAllParents();
		animateBottomLayout(true);
	}

	private void sortByPrice(boolean isAsc) {
		FlightPriceComparator comparator = new FlightPriceComparator();
		comparator.setAsc(isAsc);
		Collections.sort(mainFlights, comparator);
		Collections.sort(secondaryFlights, comparator);
		Collections.sort(tertiaryFlights, comparator);
		resultAdapter.setFlights(mainFlights, secondaryFlights, tertiaryFlights);
		collapseAllParents();
		animateBottomLayout(true);
	}

	private void collapseAllParents() {
		resultAdapter.collapseAllParents();
	}

	/**
	 * On a return-leg list the clicked date becomes the return date; otherwise it becomes the
	 * departure date. A full reload follows.
	 */
	public void onDateSelected(Calendar clickedDate) {
		if (CouponUtil.usesLowPriceSection(null) && fromFlight != null) {
			queryModel.setNextDepartDate(DateUtil.DateToStr(clickedDate.getTime(), "yyyy-MM-dd"));
		} else {
			queryModel.setDepartDate(DateUtil.DateToStr(clickedDate.getTime(), "yyyy-MM-dd"));
		}
		loadFlightList(false);
	}

	/**
	 * Showing starts only when the bar is hidden and no animation is running. Hiding is skipped
	 * for six or fewer flights in total; for example, 2+3+1 keeps the bar.
	 */
	private void animateBottomLayout(boolean isShow) {
		if (isShow) {
			if (!bottomLayout.isShown() && (bottomLayout.getAnimation() == null || bottomLayout.getAnimation()
					.hasEnded())) {
				bottomLayout.startAnimation(showAnimation);
				bottomLayout.setVisibility(View.VISIBLE);
			}
		} else if (!bottomLayout.isShown() || secondaryFlights.size() + mainFlights.size() + tertiaryFlights.size() <= 6) {
			// 无需隐藏
		} else if (bottomLayout.getAnimation() == null || bottomLayout.getAnimation().hasEnded()) {
			bottomLayout.startAnimation(hideAnimation);
			bottomLayout.setVisibility(View.GONE);
		}
	}

	private void applyListResponse(FlightListResponse flightListResponse) {
		if (!flightListResponse.isFlightListEmpty()) {
			// The query's airport names are passed to the filter once and then cleared, so later
			// reloads do not pass them again.
			filterHelper.setData(flightListResponse, queryModel.getFromAirportName(),
					queryModel.getToAirportName());
			// clear airport names of query model
			queryModel.setFromAirportName("");
			queryModel.setToAirportName("");
			filterHelper.setResponse(flightListResponse);
		}
	}

	/**
	 * 筛选完成后刷新页面
	 */
	@Override
	public void onFilterResult(ArrayList<FlightModel> mainList, ArrayList<FlightModel> secondaryList,
				  ArrayList<FlightModel> tertiaryList) {
		this.mainFlights = mainList;
		this.secondaryFlights = secondaryList;
		this.tertiaryFlights = tertiaryList;

		updateFilterPoint();
		if (PubFun.isEmpty(mainFlights) && PubFun.isEmpty(secondaryFlights)
				&& PubFun.isEmpty(tertiaryFlights)) {
			showToastMessage("木有筛选结果，换个条件试试吧");
		}

		if (sortGroup.getCheckedRadioButtonId() == R.id.rbtnSortByPrice) {
			toggleSortByPrice(false);
		} else if (sortGroup.getCheckedRadioButtonId() == R.id.rbtnSortByTime) {
			toggleSortByTime(false);
		}
	}

	/**
	 * The dot next to the filter button marks that at least one filter is active.
	 */
	private void updateFilterPoint() {

		if (filterHelper.hasFilter()) {
			findViewById(R.id.filterPoint).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.filterPoint).setVisibility(View.GONE);
		}
	}

	private void showRebookRemark(String remark) {
		if (StringUtil.strIsNotEmpty(remark)) {// 展示提示
			AppViewUtil.setVisibility(this, R.id.txtRebookRemark, View.VISIBLE);
			AppViewUtil.setText(this, R.id.txtRebookRemark, remark);
		} else {
			AppViewUtil.setVisibility(this, R.id.txtRebookRemark, View.GONE);
		}
	}

	public void refreshIfNeeded() {
		if (needsReload) {
			loadFlightList(false);
		}
	}

	private void showGuideIfFirst() {
		if (SharedPreferencesHelper.getBoolean("isEnterFirstTrendPage", true)) {//第一次进入该页面
			View guideLayout = findViewById(R.id.flight_list_guide_layout);
			guideLayout.setVisibility(View.VISIBLE);
			SharedPreferencesHelper.setBoolean("isEnterFirstTrendPage", false);
			guideLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					v.setVisibility(View.GONE);
				}
			});
			ImageView guideImg = (ImageView) AppViewUtil.findViewById(this,
					R.id.flight_list_guide_img);
			guideAnimator = ObjectAnimator.ofFloat(guideImg, "translationY", -50, 0).setDuration(1000);
			guideAnimator.setRepeatCount(ObjectAnimator.INFINITE);
			guideAnimator.setRepeatMode(ObjectAnimator.REVERSE);
			guideAnimator.start();
		} else {
			AppViewUtil.setVisibility(this, R.id.flight_list_guide_layout, View.GONE);
		}
	}

	@Override
	public void showErrorView() {
		// This method, showEmptyView and showLoadingState show the state filler while the trend
		// header is expanded and hide it otherwise.
		if (isTrendHeaderShown()) {
			stateLayout.findViewById(R.id.state_filler).setVisibility(View.VISIBLE);
		} else {
			stateLayout.findViewById(R.id.state_filler).setVisibility(View.GONE);
		}

		stateLayout.showErrorView();
	}

	@Override
	public void showEmptyView() {
		if (isTrendHeaderShown()) {
			stateLayout.findViewById(R.id.state_filler).setVisibility(View.VISIBLE);
		} else {
			stateLayout.findViewById(R.id.state_filler).setVisibility(View.GONE);
		}

		stateLayout.showEmptyView();
	}

	private void showLoadingState() {
		if (isTrendHeaderShown()) {
			stateLayout.findViewById(R.id.state_filler).setVisibility(View.VISIBLE);
		} else {
			stateLayout.findViewById(R.id.state_filler).setVisibility(View.GONE);
		}

		stateLayout.showLoadingView();
	}

	@Override
	public void showContentView() {
		stateLayout.showContentView();
	}

	/**
	 * Tracks whether the trend header is expanded, for one-time analytics and for title-button
	 * swapping around the history popup.
	 */
	private boolean trendExpanded = false;

	/**
	 * The date switch row's height plus the list's vertical translation. For example, 120 px with
	 * a translation of -40 gives an offset of 80. Returns 0 when the row cannot be found.
	 */
	private int getTrendTopOffset() {
		Activity activity = getActivity();
		if (activity != null) {
			View dateSwitchLayout = activity.findViewById(R.id.dateSwitchViewLayout);
			if (dateSwitchLayout != null) {
				return (int) (dateSwitchLayout.getHeight() + resultRecyclerView.getTranslationY());
			}
		}

		return 0;
	}

	private void initPresenter() {
		// The instance is not kept here. listPresenter is filled only when setPresenter is called.
		new ResultPresenterImpl(this);
	}

	@Override
	public void setPresenter(ResultContract.Presenter presenter) {
		this.listPresenter = (ResultPresenterImpl) presenter;
	}


	@Override
	public void onNearbyAirportLoaded(NearbyAirportResponse nearbyAirportResponse) {
		resultAdapter.setNearbyAirports(nearbyAirportResponse);
	}

	@Override
	public void onPriceTrendLoaded(FlightPriceTrendResponse priceTrendResponse) {
		// Stores a "priceTrend" extension on queryModel: "1" when the trend type is 0, otherwise
		// "2". Clones made at click time carry it.
		KeyValueModel kvModel = new KeyValueModel();
		kvModel.setKey("priceTrend");
		kvModel.setValue(priceTrendResponse.getTrendType() == 0 ? "1" : "2");
		this.queryModel.setExtension(kvModel);
		resultAdapter.setPriceTrend(priceTrendResponse);
	}

	@Override
	public void onSuggestionLoaded(FlightSuggestionResponse flightSuggestionResponse) {
	}

	/**
	 * Read from the layout params on each call. The view must be a CoordinatorLayout child whose
	 * behavior is a HeaderDismissBehavior.
	 */
	private HeaderDismissBehavior getDateSwitchBehavior() {
		LinearLayout dateSwitchLayout = (LinearLayout) AppViewUtil.findViewById(this,
				R.id.dateSwitchViewLayout);
		CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) dateSwitchLayout.getLayoutParams();
		return (HeaderDismissBehavior) layoutParams.getBehavior();
	}

	/**
	 * Likewise needs a HeaderScrollBehavior on the trend layout. isTrendHeaderShown depends on it.
	 */
	private HeaderScrollBehavior getTrendBehavior() {
		RelativeLayout trendLayout = (RelativeLayout) findViewById(R.id.flight_date_price_trend_layout);
		CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) trendLayout.getLayoutParams();
		return (HeaderScrollBehavior) layoutParams.getBehavior();
	}

	public boolean isTrendHeaderShown() {
		return getTrendBehavior().isExpanded();
	}

	private void initDateViews() {
		// The last bookable day is the server date plus flight_period minus one day. With the
		// default 180, that is today plus 179 days, a 180-day window counting today.
		Calendar maxDate = DateUtil.DateToCal(PubFun.getServerTime(), "");
		maxDate.add(Calendar.DATE, ZTConfig.getInt("flight_period", 180) - 1);

		dateScrollLayout.setEndDate(maxDate);
		dateScrollLayout.setDate(
				DateUtil.strToCalendar(getDepartDateString(), "yyyy-MM-dd"));
		// The second argument is false for rebooking; it is passed the same way to the trend chart
		// below.
		dateScrollLayout.loadLowestPrices(buildLowestPriceQuery(), !isRebook);
		dateScrollLayout.setOnItemClickListener(new FlightDateAdapter.FlightDateItemClickListener() {
			@Override
			public void onItemClick(Calendar clickedDate) {

				// A date-strip click reloads the list, marks the date in the strip, and moves the
				// chart to it.
				onDateSelected(clickedDate);
				dateScrollLayout.setSelectedDate(clickedDate);
				priceTrendChart.setDate(clickedDate);
			}
		});
		dateScrollLayout.setOnCalendarClickListener(new FlightDateScrollLayout.OnCalendarClickListener() {
			@Override
			public void onCalendarClick() {
				// Request code 4100 is matched in onActivityResult to apply the calendar's chosen
				// date.
				FlightNavigator.openCalendar(FlightQueryResultActivityV2.this,
						getDepartDateString(), buildLowestPriceQuery(), 4100);
			}
		});

		priceTrendChart.setEndDate(maxDate);
		priceTrendChart.setDate(
				DateUtil.strToCalendar(getDepartDateString(), "yyyy-MM-dd"));
		priceTrendChart.loadLowestPrices(buildLowestPriceQuery(), !isRebook);
		priceTrendChart.setOnItemClickListener(new PriceTrendAdapter.DateSelectListener() {
			@Override
			public void onDateSelect(Calendar clickedDate) {
				// A chart click hides its prompt, reloads, and moves the strip to the same date.
				priceTrendChart.hidePrompt();
				onDateSelected(clickedDate);
				dateScrollLayout.setDate(clickedDate);
				priceTrendChart.setSelectedDate(clickedDate);

				addUmentEventWatch("flight_list_trend_click");
			}
		});
	}

	/**
	 * On a return-leg list the return date is the one shown and queried. The station and city-code
	 * getters below swap ends under the same condition.
	 */
	private String getDepartDateString() {
		return CouponUtil.usesLowPriceSection(null)
				&& fromFlight != null ? queryModel.getNextDepartDate() : queryModel.getDepartDate();
	}

	/**
	 * On success both widgets load again with fresh queries. The fetched list itself is only kept
	 * in lowestPrices for logging.
	 */
	private void loadLowestPrices() {
		DeliveryRequestManager.getInstance().queryLowestPrice(buildLowestPriceQuery(), new ZTCallbackBase<List<LowestPriceInfo>>() {
			@Override
			public void onSuccess(List<LowestPriceInfo> lowestPrices) {

				dateScrollLayout.loadLowestPrices(buildLowestPriceQuery(),
						!isRebook);
				priceTrendChart.loadLowestPrices(
						buildLowestPriceQuery(), !isRebook);
				FlightQueryResultActivityV2.this.lowestPrices = lowestPrices;
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Applies the calendar's "currentDate" just like a strip click, then syncs both widgets.
		if (resultCode == RESULT_OK && requestCode == 4100) {
			Calendar selectedDate = DateUtil.DateToCal(
					(Date) data.getSerializableExtra("currentDate"), "yyyy-MM-dd");
			onDateSelected(selectedDate);// 触发与日期条目切换相同的事件
			dateScrollLayout.setDate(selectedDate);
			priceTrendChart.setDate(selectedDate);
		}
	}

	@Subcriber(tag = "FLIGHT_QUERY_UPDATE_CURRENT_PRICE")
	private void onPriceUpdated(int currentPrice) {// 修改当前价格
		// Ignored for round trips. While paused, resumed is false, so a list page in the
		// background does not take a price posted by another list page.
		if (!queryModel.getIsRoundTrip() && resumed) {
			dateScrollLayout.setCurrentPrice(currentPrice);
			priceTrendChart.setCurrentPrice(currentPrice);
		}
	}

	@Subcriber(tag = "UPDATE_FLIHGT_QUERY_RESULT")
	private void onCacheUpdated(int cacheUsage) {// 更新机票搜索
		// Only marks the list stale and stores the cache mode; the reload happens on the next
		// onResume.
		needsReload = true;
		queryModel.setCacheUsage(cacheUsage);
	}

	/**
	 * Set true in onResume and false in onPause. onPriceUpdated reads it.
	 */
	private boolean resumed = true;

	@Override
	public void onResume() {
		super.onResume();
		resumed = true;
		refreshIfNeeded();
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (resultAdapter != null) {
			// Rebinding all rows when the page becomes visible again refreshes what the adapter
			// shows.
			resultAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		resumed = false;
	}

	/**
	 * Built from the leg-aware city codes, so a return-leg list queries the reversed route's
	 * fares.
	 */
	private FlightLowestPriceQuery buildLowestPriceQuery() {
		return new FlightLowestPriceQuery(getDepartCode(), getArriveCode());
	}

	private String getDisplayFromStation() {
		return CouponUtil.usesLowPriceSection(null)
				&& fromFlight != null ? queryModel.getToStation() : queryModel.getFromStation();
	}

	private String getDisplayToStation() {
		return CouponUtil.usesLowPriceSection(null)
				&& fromFlight != null ? queryModel.getFromStation() : queryModel.getToStation();
	}

	private String getDepartCode() {
		return CouponUtil.usesLowPriceSection(null)
				&& fromFlight != null ? queryModel.getArriveCityCode() : queryModel.getDepartCityCode();
	}

	private String getArriveCode() {
		return CouponUtil.usesLowPriceSection(null)
				&& fromFlight != null ? queryModel.getDepartCityCode() : queryModel.getArriveCityCode();
	}

	/**
	 * Sends a list-load trace: trip type, the lowest fares for the day before, the departure day
	 * and the day after, the route, user and device token. Any exception is caught and printed
	 * rather than aborting onCreate.
	 */
	private void logListPageTrace() {
		try {
			if (queryModel != null) {
				Map<String, Object> params = new HashMap<>();
				params.put("FlightClass", "");

				params.put("FlightWay", queryModel.getIsRoundTrip() ? "" : "");
				params.put("Class", "");
				params.put("IsFailed", "");

				Map<String, Object> lowestPriceMap = new HashMap<>();
				String departDate = queryModel.getDepartDate();
				Calendar departCal = DateUtil.strToCalendar(departDate, "yyyy-MM-dd");
				Calendar yesterdayCal = Calendar.getInstance();
				Calendar tomorrowCal = Calendar.getInstance();
				yesterdayCal.setTimeInMillis(departCal.getTimeInMillis());
				yesterdayCal.add(Calendar.DATE, -1);
				tomorrowCal.setTimeInMillis(departCal.getTimeInMillis());
				tomorrowCal.add(Calendar.DATE, 1);
				String yesterday = DateUtil.formatDate(yesterdayCal, "yyyy-MM-dd");
				String tomorrow = DateUtil.formatDate(tomorrowCal, "yyyy-MM-dd");

				String yesterdayPrice = "";
				String todayPrice = "";
				String tomorrowPrice = "";

				if (lowestPrices != null) {
					for (LowestPriceInfo priceInfo : lowestPrices) {
						// A fare matches a day when its flight date contains that day's yyyy-MM-dd
						// text. A later match overwrites an earlier one.
						if (priceInfo.getFlightDate().contains(yesterday)) {
							yesterdayPrice = priceInfo.getPrice();
						}
						if (priceInfo.getFlightDate().contains(departDate)) {
							todayPrice = priceInfo.getPrice();
						}
						if (priceInfo.getFlightDate().contains(tomorrow)) {
							tomorrowPrice = priceInfo.getPrice();
						}
					}
				}

				lowestPriceMap.put("Yesterday", yesterdayPrice); // 前一天
				lowestPriceMap.put("Today", todayPrice); // 今天
				lowestPriceMap.put("Tomorrow", tomorrowPrice); // 后一天
				params.put("LowestPrice", lowestPriceMap);

				Map<String, Object> fromMap = new HashMap<>();// 出发城市
				fromMap.put("CityCode", queryModel.getDepartCityCode());
				fromMap.put("CityID", "");
				fromMap.put("CityName", queryModel.getFromStation());
				fromMap.put("AirPortCode", "");
				Map<String, Object> toMap = new HashMap<>();// 到达城市
				toMap.put("CityCode", queryModel.getArriveCityCode());
				toMap.put("CityID", "");
				toMap.put("CityName", queryModel.getToStation());
				toMap.put("AirPortCode", "");

				Map<String, Object> sequenceMap = new HashMap<>();
				sequenceMap.put("From", fromMap);
				sequenceMap.put("", toMap);
				sequenceMap.put("StartTime", queryModel.getDepartDate());
				sequenceMap.put("EndTime", "");

				// Round trips report segment and sequence 2; one-way lists report 1.
				if (queryModel.getIsRoundTrip()) {// 往返
					sequenceMap.put("SegmentNo", 2);
					sequenceMap.put("Sequence", 2);
				} else {
					sequenceMap.put("SegmentNo", 1);
					sequenceMap.put("Sequence", 1);
				}
				params.put("Sequence", new Object[]{sequenceMap});

				params.put("TriggerType", "Load");
				params.put("Uid", CTLoginManager.getInstance().getUserID());

				params.put("DeviceToken", ZTSharePrefs.getInstance().getString("key_Ument_device_token"));

				logTrace("O_FLT_List_Basic", params);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	protected String zxGeneratePageId() {
		// The page id depends only on whether this is a rebooking; tyGeneratePageId below does the
		// same.
		return isRebook ? "" : "";
	}

	@Override
	protected String tyGeneratePageId() {
		return isRebook ? "" : "";
	}
}
