/*
 * Runs the home screen: a four-page ViewPager (bus, ship, hotel, flight) kept in step with a
 * bottom tab bar, plus a left drawer with account details, shortcut entries and their tip badges.
 * onCreate builds config, API clients, views and pages in a fixed order, applies the launch
 * intent, then starts asynchronous requests whose callbacks update shared state. The market
 * response sets market and welfareVisible, and the welfare icon shows only when that flag is true
 * and currentPage is the bus page. Menu tags feed the badge texts in BusLocalConfig, and a failed
 * upgrade check loads orders, which can lead to a review prompt.
 */
package com.weltarex.bus.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import androidx.drawerlayout.widget.DrawerLayout;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.app.ztship.fragment.HomeShipQueryFragment;
import com.weltarex.bus.BaseBusActivity;
import com.weltarex.bus.BusMonitorTrainActivity;
import com.weltarex.bus.api.impl.BusApiClient;
import com.weltarex.bus.api.impl.DeviceReportApi;
import com.weltarex.bus.api.impl.MarketApi;
import com.weltarex.bus.api.impl.OrderDetailApi;
import com.weltarex.bus.config.BusLocalConfig;
import com.weltarex.bus.navigation.BusNavigator;
import com.weltarex.bus.fragment.BusHomeFragmentForKYB;
import com.weltarex.bus.helper.UpgradeDialog;
import com.weltarex.bus.helper.BusInitHelper;
import com.weltarex.bus.model.BusMarketModel;
import com.weltarex.bus.model.BusOrderDetailModel;
import com.weltarex.bus.model.BusUpgradeModel;
import com.weltarex.bus.model.MenuTagModel;
import com.weltarex.bus.widget.ChoiceDialog;
import com.zt.base.adapter.PagerFragmentAdapter;
import com.zt.base.api.impl.BaseApiImpl;
import com.zt.base.config.Config;
import com.zt.base.helper.SharedPreferencesHelper;
import com.zt.base.model.ApiReturnValue;
import com.zt.base.model.AppUpgradeConfigModel;
import com.zt.base.model.WebDataModel;
import com.zt.base.uc.UITabBarView;
import com.zt.base.utils.AppUtil;
import com.zt.base.utils.AppViewUtil;
import com.zt.base.utils.DoubleClickExitHelper;
import com.zt.base.utils.PubFun;
import com.zt.base.utils.StringUtil;
import com.zt.flight.fragment.HomeFlightFragment;
import com.zt.hotel.fragment.HomeHotelQueryFragment;
import com.zt.train.helper.TrainNavigator;
import com.zt.train.helper.StartupSyncManager;
import com.zt.train.monitor.MonitorCacheManager;

import ctrip.business.login.CTLoginManager;
import ctrip.business.login.businessmodel.UserInfoViewModel;
import ctrip.business.util.DeviceInfoUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class KY12308MainActivity extends BaseBusActivity implements View.OnClickListener{

	/**
	 * Page indexes here follow the order fragments are added in initContent, which the TAB_*
	 * constants and the tab bar arrays also follow.
	 */
	protected ViewPager viewPager;
	public UITabBarView tabBar;
	public View tabLine;

	/**
	 * Consulted by onKeyBack only while the drawer is closed, to decide whether a back press
	 * exits.
	 */
	private DoubleClickExitHelper exitHelper;
	private DrawerLayout drawerLayout;
	private TextView loginText;
	private LinearLayout accountContainer;
	private TextView phoneText;
	private TextView accountMgntText;

	private TextView orderTip;
	private TextView couponTip;
	private TextView mileageTip;
	private TextView msgTip;
	private TextView aboutTip;
	private TextView feedbackTip;

	private LinearLayout personalContainer;
	private ImageView personalIcon;
	private ImageView personalTip;

	private ImageView welfareIcon;
	private PagerFragmentAdapter pagerAdapter;

	/**
	 * Last successful market response, or null before one arrives; the welfare click handler reads
	 * its title and jumpurl.
	 */
	private BusMarketModel market;
	private BusApiClient configApi;
	private MarketApi marketApi;
	private DeviceReportApi deviceApi;

	private OrderDetailApi orderListApi;
	/**
	 * Replaced on every successful order response; it becomes an empty list when the response
	 * carried no orders.
	 */
	public ArrayList<BusOrderDetailModel> orders;

	/**
	 * These values must match the position of each fragment in the list built in initContent, or
	 * page-change event logging and the welfare check would target the wrong page.
	 */
	private final int TAB_BUS = 0;
	private final int TAB_SHIP = 1 ;
	private final int TAB_HOTEL = 2 ;
	private final int TAB_FLIGHT = 3 ;

    private HomeShipQueryFragment shipFragment;

	private String utmSource;
	/**
	 * True only when the latest market response had all four display fields; combined with
	 * currentPage in updateWelfareVisibility.
	 */
	private AtomicBoolean welfareVisible = new AtomicBoolean(false);
	/**
	 * Written only in onPageSelected, so it stays 0 (the bus page) until the first page change.
	 */
	private int currentPage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

        useImageStatusBar = true;
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_keyun_main_bus);

		// Order matters: API clients must exist before any request below, initViews must find the
		// drawer before initContent's click handler uses it, and handleIntent needs the ViewPager
		// created in initContent.
		initBusConfig();
		initApis();
		initViews();
		initContent();

		handleIntent();

		initTrainMonitor();

		// debug模式下才初始化
		if(StringUtil.strIsNotEmpty("release") && "release".equalsIgnoreCase("debug")){
			BusInitHelper.getInstance().init(getApplicationContext());
		}

		// Each of these returns at once; results arrive later through the matching handle methods.
		checkUpgrade();
		loadMarket();
		loadMenuTags();

		uploadDeviceInfo();
		
	}

    @Override
    public void initStatusBar() {
        setStatusBarForImageView(0, null);
    }

    private void initTrainMonitor() {
	    MonitorCacheManager.getInstance().start();
    }

    /**
     * A missing or 0 "position" extra leaves the pager on the bus page; any other value jumps
     * there without animation.
     */
    private void handleIntent() {
        Intent intent = getIntent();
        int tab = intent.getIntExtra("position", 0);
        utmSource = intent.getStringExtra("utmSource");
        if (tab != 0 && viewPager != null) {
            viewPager.setCurrentItem(tab, false);
        }
    }

    private void initBusConfig(){
		BusLocalConfig.getInstance().init();
	}
	
	private void initApis(){
		configApi = new BusApiClient();
		marketApi = new MarketApi();
		orderListApi = new OrderDetailApi();
		deviceApi = new DeviceReportApi();
	}

	/**
	 * Binds the drawer views and badge views, then registers this activity as the click handler
	 * for every drawer entry listed below.
	 */
	private void initViews(){
		orderTip = (TextView) findViewById(R.id.order_tip);
		couponTip = (TextView) findViewById(R.id.coupon_tip);
		mileageTip = (TextView) findViewById(R.id.mileage_tip);
		msgTip = (TextView) findViewById(R.id.msg_tip);
		aboutTip = (TextView) findViewById(R.id.about_tip);
		feedbackTip = (TextView) findViewById(R.id.feedback_tip);
		
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		loginText = (TextView) findViewById(R.id.login_tv);
		accountContainer = (LinearLayout) findViewById(R.id.account_container);
		phoneText = (TextView) findViewById(R.id.phone_tv);
		accountMgntText = (TextView) findViewById(R.id.account_mgnt_tv);

		// Sets the drawer header once at startup; onDrawerOpened and onResume refresh it again
		// because login state can change while away.
		updateLoginState();

		AppViewUtil.setClickListener(this, R.id.account_mgnt_tv, this);
		AppViewUtil.setClickListener(this, R.id.ky_layOrder, this);
		AppViewUtil.setClickListener(this, R.id.ky_layUserInfo, this);
		AppViewUtil.setClickListener(this, R.id.ky_layMonitorTrain, this);
		AppViewUtil.setClickListener(this, R.id.ky_layMyCoupon, this);
		AppViewUtil.setClickListener(this, R.id.ky_layMyMileage, this);
        AppViewUtil.setClickListener(this, R.id.ky_layMessage, this);
		AppViewUtil.setClickListener(this, R.id.ky_layAboutUs, this);
		AppViewUtil.setClickListener(this, R.id.ky_layFeedBack, this);

		// Only the open callback adds behavior; the other overrides just call through to the base
		// listener.
		drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {
				super.onDrawerSlide(drawerView, slideOffset);
			}

			@Override
			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);
				updateLoginState();
				// Clearing the stored tip before hiding the dot keeps later calls to
				// refreshTipViews from showing it again.
				BusLocalConfig.getInstance().clearPersonalTip();
				hidePersonalTip();
			}

			@Override
			public void onDrawerClosed(View drawerView) {
				super.onDrawerClosed(drawerView);
			}

			@Override
			public void onDrawerStateChanged(int newState) {
				super.onDrawerStateChanged(newState);
			}
		});

	}

	@SuppressLint("NewApi")
	private void initContent() {
        exitHelper = new DoubleClickExitHelper(this);
        personalContainer = findViewById(R.id.main_top_personal);
        personalContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(Gravity.LEFT, true);
                addUmentEventWatch("ky_home_user");
            }
        });
        personalIcon = findViewById(R.id.main_top_personal_iv);
        personalTip = findViewById(R.id.main_top_personal_tip);
        // Same show or hide rule as the start of refreshTipViews, applied once before any menu
        // tags are loaded.
        if (StringUtil.strIsNotEmpty(BusLocalConfig.getInstance().getPersonalTip())) {
            showPersonalTip();
        } else {
            hidePersonalTip();
        }

        welfareIcon = findViewById(R.id.main_top_welfare);
        welfareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addUmentEventWatch("ky_home_activity");
                // market stays null until handleMarket sees a successful response, so taps before
                // that do nothing.
                if (market != null) {
					WebDataModel webData = new WebDataModel(market.title, market.jumpurl);
					BusNavigator.openWebPage(context, webData);
                }
            }
        });

		// The three arrays are parallel: index i in each gives the normal icon, selected icon and
		// title of tab i.
		int[] iconRes = { R.drawable.bus_img_home_bus,
                R.drawable.bus_img_home_ship,
                R.drawable.bus_img_home_hotel,
				R.drawable.bus_img_home_flight };
		int[] iconResHigh = { R.drawable.bus_img_home_bus_sel,
                R.drawable.bus_img_home_ship_sel,
                R.drawable.bus_img_home_hotel_sel,
				R.drawable.bus_img_home_flight_sel };
		String[] titles = { "汽车票",
                "船票",
                "酒店",
				"机票" };
		tabLine = findViewById(R.id.tabLine);
		tabBar = (UITabBarView) findViewById(R.id.uiTabBar);
		tabBar.setDefalultTxtColor(Color.parseColor("#666666"));
		tabBar.setSelectTxtColor(selectedTextColor);
		tabBar.setData(iconRes, iconResHigh, titles);
		tabBar.setRadioButtonClickListener(new TabClickListener());

		viewPager = (ViewPager) findViewById(R.id.viewPager);
		// With four pages a limit of 4 covers all three off-screen pages, so no home fragment is
		// torn down when switching tabs.
		viewPager.setOffscreenPageLimit(4);
		pagerAdapter = new PagerFragmentAdapter(getSupportFragmentManager());
		ArrayList<Fragment> fragments = new ArrayList<>();
		BusHomeFragmentForKYB busFragment = new BusHomeFragmentForKYB();
		Bundle busBundle = new Bundle();
		// Read from the intent directly because handleIntent, which fills the utmSource field,
		// runs after this method.
		busBundle.putString("utmSource", getIntent().getStringExtra("utmSource"));
		busFragment.setArguments(busBundle);
		fragments.add(busFragment);

        shipFragment = new HomeShipQueryFragment();
		fragments.add(shipFragment);

		fragments.add(new HomeHotelQueryFragment());
		fragments.add(new HomeFlightFragment());

		pagerAdapter.setFragments(fragments);
		viewPager.setAdapter(pagerAdapter);
		// Tab taps reach this listener through TabClickListener and setCurrentItem, and swipes
		// reach it directly, so the tab bar highlight and currentPage stay in sync either way.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int i, float v, int i1) {

			}

			@Override
			public void onPageSelected(int position) {
				tabBar.selectItem(position);
				currentPage = position;
				// Rechecked on each page change, e.g. moving to page 2 hides the welfare icon even
				// while welfareVisible is true.
				updateWelfareVisibility();
				if (position == TAB_BUS) {
				    addUmentEventWatch("ky_home_bus");
                } else if (position == TAB_SHIP) {
                    addUmentEventWatch("ky_home_ship");
                } else if (position == TAB_HOTEL) {
                    addUmentEventWatch("ky_home_hotel");
                } else if (position == TAB_FLIGHT) {
                    addUmentEventWatch("ky_home_flight");
                }
			}

			@Override
			public void onPageScrollStateChanged(int i) { }
		});
	}

	/**
	 * When logged in but the user model is null or has an empty phone number, phoneText keeps
	 * whatever text it already had.
	 */
	private void updateLoginState() {
		if (isLoggedIn()) {
			loginText.setVisibility(View.GONE);
			accountContainer.setVisibility(View.VISIBLE);
			UserInfoViewModel user = CTLoginManager.getInstance().getUserInfoModel();
			if (user != null) {
				if (StringUtil.strIsNotEmpty(user.mobilephone)) {
					phoneText.setText(user.mobilephone);
				}
			}
		} else {
			loginText.setVisibility(View.VISIBLE);
			accountContainer.setVisibility(View.GONE);
		}
	}

	/**
	 * The avatar icon and the tip dot are shown as a pair: exactly one of them is visible after
	 * either method runs.
	 */
	private void showPersonalTip() {
        personalIcon.setVisibility(View.GONE);
        personalTip.setVisibility(View.VISIBLE);
    }

    private void hidePersonalTip() {
        personalIcon.setVisibility(View.VISIBLE);
        personalTip.setVisibility(View.GONE);
    }

    /**
     * Each badge shows its stored text when non-empty and is hidden otherwise; the texts live in
     * BusLocalConfig, which handleMenuTags updates and the click handlers clear.
     */
    private void refreshTipViews() {
		if (StringUtil.strIsNotEmpty(BusLocalConfig.getInstance().getPersonalTip())) {
            showPersonalTip();
        } else {
            hidePersonalTip();
        }

		if (StringUtil.strIsNotEmpty(BusLocalConfig.getInstance().getOrderTip())) {
			orderTip.setText(BusLocalConfig.getInstance().getOrderTip());
			orderTip.setVisibility(View.VISIBLE);
		} else {
			orderTip.setVisibility(View.GONE);
		}
		if (StringUtil.strIsNotEmpty(BusLocalConfig.getInstance().getCouponTip())) {
			couponTip.setText(BusLocalConfig.getInstance().getCouponTip());
			couponTip.setVisibility(View.VISIBLE);
		} else {
			couponTip.setVisibility(View.GONE);
		}
		if (StringUtil.strIsNotEmpty(BusLocalConfig.getInstance().getMileageTip())) {
			mileageTip.setText(BusLocalConfig.getInstance().getMileageTip());
			mileageTip.setVisibility(View.VISIBLE);
		} else {
			mileageTip.setVisibility(View.GONE);
		}
		if (StringUtil.strIsNotEmpty(BusLocalConfig.getInstance().getMessageTip())) {
			msgTip.setText(BusLocalConfig.getInstance().getMessageTip());
			msgTip.setVisibility(View.VISIBLE);
		} else {
			msgTip.setVisibility(View.GONE);
		}
		if (StringUtil.strIsNotEmpty(BusLocalConfig.getInstance().getAboutTip())) {
			aboutTip.setText(BusLocalConfig.getInstance().getAboutTip());
			aboutTip.setVisibility(View.VISIBLE);
		} else {
			aboutTip.setVisibility(View.GONE);
		}
		if (StringUtil.strIsNotEmpty(BusLocalConfig.getInstance().getFeedbackTip())) {
			feedbackTip.setText(BusLocalConfig.getInstance().getFeedbackTip());
			feedbackTip.setVisibility(View.VISIBLE);
		} else {
			feedbackTip.setVisibility(View.GONE);
		}
	}

	/**
	 * Most entries follow one order: clear that entry's stored tip, redraw badges, log an event,
	 * then navigate if logged in or open login otherwise. The tip is cleared even when the user
	 * ends up at login.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.account_mgnt_tv:
			if (isLoggedIn()) {
				openAccountManage();
			} else {
				openLogin();
			}
			break;

		case R.id.ky_layOrder: // 订单列表页
			BusLocalConfig.getInstance().clearOrderTip();
			refreshTipViews();
			addUmentEventWatch("ky_left_orderlist");
			if (isLoggedIn()) {
				BusNavigator.openOrderList(this);
			} else {
				openLogin();
			}
			break;

		// Redraws badges without clearing any stored tip, unlike the other entries.
		case R.id.ky_layUserInfo: // 个人信息和账户管理
			refreshTipViews();
			if (isLoggedIn()) {
				openAccountManage();
			} else {
				openLogin();
			}
			break;

        // This entry clears no tip and logs no event; it only checks login.
        case R.id.ky_layMonitorTrain: // 动车余票监控
            if (isLoggedIn()) {
                startActivity(new Intent(this, BusMonitorTrainActivity.class));
            } else {
                openLogin();
            }
            break;

		case R.id.ky_layMyCoupon: // 优惠券
			BusLocalConfig.getInstance().clearCouponTip();
			refreshTipViews();
			addUmentEventWatch("ky_left_couponlist");
			if (isLoggedIn()) {
				BusNavigator.openCouponList(this);
			} else {
				openLogin();
			}
			break;

		case R.id.ky_layMyMileage: // 里程券
			BusLocalConfig.getInstance().clearMileageTip();
			refreshTipViews();
			addUmentEventWatch("ky_left_mileage");
			if (isLoggedIn()) {
				BusNavigator.openMileage(this);
			} else {
				openLogin();
			}
			break;

        case R.id.ky_layMessage: // 消息中心
            BusLocalConfig.getInstance().clearMessageTip();
            refreshTipViews();
            addUmentEventWatch("ky_left_msglist");
            if (isLoggedIn()) {
                TrainNavigator.openMessageCenter(this);
            } else {
                openLogin();
            }
            break;

		// About and feedback open without a login check.
		case R.id.ky_layAboutUs: // 关于我们
			BusLocalConfig.getInstance().clearAboutTip();
			refreshTipViews();
			addUmentEventWatch("ky_left_about");
			startActivity(new Intent(this, KeYun12308AboutActivity.class));
			break;

		case R.id.ky_layFeedBack: // 意见反馈
			BusLocalConfig.getInstance().clearFeedbackTip();
			refreshTipViews();
			addUmentEventWatch("ky_left_opinion");
			FeedbackAPI.openFeedbackActivity();
			break;

		default:
			break;
		}
	}

	/**
	 * An open drawer is closed and the key consumed; with the drawer closed, the back key goes to
	 * exitHelper and any other key to the base onKeyDown.
	 */
	@Override
	public boolean onKeyBack(int keyCode, KeyEvent event) {

		boolean isConsumer = false;
		if (drawerLayout.isDrawerOpen(findViewById(R.id.left_menu_container))) {
			drawerLayout.closeDrawer(findViewById(R.id.left_menu_container));
			isConsumer = true;
		} else {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				isConsumer = exitHelper.onKeyDown(keyCode, event);
			} else {
				isConsumer = super.onKeyDown(keyCode, event);
			}

		}
		return isConsumer;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}


    /**
     * The clicked item id is used directly as the page index, so tab bar item order must match the
     * fragment list.
     */
    public class TabClickListener implements UITabBarView.RadioButtonClickListener {

		@Override
		public void itemClick(int id) {
			viewPager.setCurrentItem(id, false);
		}
	}

	/**
	 * Refetches the market data on every resume, so on first launch it is requested twice, once
	 * here and once in onCreate.
	 */
	@Override
	public void onResume() {
		super.onResume();
		updateLoginState();
		loadMarket();
        StartupSyncManager.getInstance().sync(this, false);
	}

	/**
	 * Unlike handleIntent, this always moves the pager, so an intent without "position" returns to
	 * the bus page; utmSource is not updated here.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
        int tab = intent.getIntExtra("position", 0);
        if (viewPager != null) {
            viewPager.setCurrentItem(tab, false);
        }
	}

	/**
	 * Example: currentPage 0 with welfareVisible true shows the icon; currentPage 1 or a false
	 * flag hides it.
	 */
	private void updateWelfareVisibility() {
		if (currentPage == TAB_BUS && welfareVisible.get()) {
			welfareIcon.setVisibility(View.VISIBLE);
		} else {
			welfareIcon.setVisibility(View.GONE);
		}
	}

	private void loadMarket() {
		marketApi.fetchMarket(new BaseApiImpl.IPostListener<ApiReturnValue<BusMarketModel>>() {
			@Override
			public void post(ApiReturnValue<BusMarketModel> apiReturnValue) {
				handleMarket(apiReturnValue);
			}
		});
	}

	private void loadMenuTags() {
		configApi.fetchMenuTags(new BaseApiImpl.IPostListener<ApiReturnValue<ArrayList<MenuTagModel>>>() {
			@Override
			public void post(ApiReturnValue<ArrayList<MenuTagModel>> apiReturnValue) {
				handleMenuTags(apiReturnValue);
			}
		});
	}

	private void uploadDeviceInfo() {
		deviceApi.reportDevice(DeviceInfoUtil.getTelePhoneIMEI(), new BaseApiImpl.IPostListener<ApiReturnValue<String>>() {
			@Override
			public void post(ApiReturnValue<String> apiReturnValue) {
				handleReport(apiReturnValue);
			}
		});
	}
	
	/**
	 * Skipped when no user model is present. Its only caller is the failure branch of
	 * handleUpgrade.
	 */
	private void loadOrders(){
		if ((CTLoginManager.getInstance().getUserInfoModel() == null) || (orderListApi == null)) {
			return;
		}
		
		orderListApi.fetchOrders(new BaseApiImpl.IPostListener<ApiReturnValue<ArrayList<BusOrderDetailModel>>>() {
			@Override
			public void post(ApiReturnValue<ArrayList<BusOrderDetailModel>> apiReturnValue) {
				handleOrders(apiReturnValue);
			}
		});
	}

	/**
	 * A failed or empty response returns early and keeps the previous market and icon state.
	 */
	private void handleMarket(ApiReturnValue<BusMarketModel> apiValue) {
		if (apiValue == null || !apiValue.isOk() || apiValue.getReturnValue() == null) {
			return;
		}

		market = apiValue.getReturnValue();
		// All four fields must be non-empty, e.g. an empty subtitle hides the icon even though a
		// click would use only title and jumpurl.
		if (market != null && StringUtil.strIsNotEmpty(market.showtitle)
				&& StringUtil.strIsNotEmpty(market.jumpurl)
				&& StringUtil.strIsNotEmpty(market.title)
				&& StringUtil.strIsNotEmpty(market.subtitle)) {
			welfareVisible.set(true);
		} else {
			welfareVisible.set(false);
		}
		updateWelfareVisibility();
	}

	/**
	 * Stores the tags in BusLocalConfig and then redraws every badge from it.
	 */
	private void handleMenuTags(ApiReturnValue<ArrayList<MenuTagModel>> apiValue) {
		if (apiValue == null || !apiValue.isOk() || apiValue.getReturnValue() == null) {
			return;
		}
		BusLocalConfig.getInstance().setMenuTags(apiValue.getReturnValue());
        refreshTipViews();
	}

	private void handleReport(ApiReturnValue<String> apiValue) {
	}
	
	/**
	 * A failed response leaves orders untouched; a successful one always replaces the list, and
	 * the review prompt is considered only when the new list is non-empty.
	 */
	private void handleOrders(ApiReturnValue<ArrayList<BusOrderDetailModel>> apiValue){
		if (apiValue == null || !apiValue.isOk()) {
			return;
		}
		
		orders = new ArrayList<BusOrderDetailModel>();
		if (apiValue.getReturnValue() != null
				&& apiValue.getReturnValue().size() > 0) {
			orders = apiValue.getReturnValue();
			showReviewPrompt();
		}
	}

	/**
	 * Shown only when there are orders, this is the bus app, at least one order has the matching
	 * state text, and neither suppression rule below applies.
	 */
	private void showReviewPrompt(){
		if (PubFun.isEmpty(orders) || !AppUtil.isBusApp()) {
			return;
		}
		
		boolean show = false;
		for (BusOrderDetailModel order : orders) {
			if ("已成交".equals(order.getOrderState())) {
				show = true;
				break;
			}
		}
		if (!show) {
			return;
		}

		// Default -1 means no version has been marked, and 0 means no remind-later time was saved.
		int markedVersion = SharedPreferencesHelper.getInt("bus_mark_version", -1);
		long reviewLaterTimestamp = SharedPreferencesHelper.getLong("bus_review_later", 0);
		final int versionCode = AppUtil.getVersionCode(getApplicationContext());
		// Example: a marked version equal to the current version code stops the prompt; a
		// remind-later time from today stops it; a time from yesterday lets it show.
		if (markedVersion == versionCode ||
				(reviewLaterTimestamp > 0 && DateUtils.isToday(reviewLaterTimestamp))) {
			return;
		}
		
		addUmentEventWatch("home_detail_guide");
		List<String> choices = new ArrayList<String>();
		choices.add("去评价");
		choices.add("稍后提醒");
		choices.add("不，谢谢");
		ChoiceDialog dialog = new ChoiceDialog(this, choices);
		dialog.setMessage("示例出行需要你的支持，\n我们诚挚希望能够得到你们的鼓励");
		// The feedback and praise handlers store the current version code, suppressing the prompt
		// until the version changes; remind-later stores the current time, suppressing it for the
		// rest of that day.
		dialog.setButtons("", new ChoiceDialog.ChoiceListener() {
			@Override
			public void onFeedback() {
				SharedPreferencesHelper.setInt("bus_mark_version", versionCode);
				FeedbackAPI.openFeedbackActivity();
				addUmentEventWatch("fuck_app");
			}

			@Override
			public void onPraise() {
				SharedPreferencesHelper.setInt("bus_mark_version", versionCode);
				addUmentEventWatch("Praise_yes");
				
				Uri uri = null;
				// 跳转到应用市场进行评价
				if (Config.clientType == Config.ClientType.BUS) {
					uri = Uri.parse("market://details?id=com.example.appone");
				} else if (Config.clientType == Config.ClientType.BUS_12308) {
					uri = Uri.parse("market://details?id=com.example.apptwo");
				} else if (Config.clientType == Config.ClientType.BUS_QUNAR) {
					uri = Uri.parse("market://details?id=com.example.appthree");
				} else if (Config.clientType == Config.ClientType.BUS_KEYUN) {
					uri = Uri.parse("market://details?id=com.example.appfour");
				}
				// If starting the view intent throws, a toast is shown instead of the store page.
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "您暂未安装应用市场", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onRemindLater() {
				SharedPreferencesHelper.setLong("bus_review_later", System.currentTimeMillis());
				addUmentEventWatch("Praise_no");
			}
		});
	}

	/**
	 * Only the response's outcome decides what follows: a dialog on success, an order load on
	 * failure.
	 */
	private void checkUpgrade() {
		configApi.fetchUpgradeInfo(new BaseApiImpl.IPostListener<ApiReturnValue<BusUpgradeModel>>() {
			@Override
			public void post(ApiReturnValue<BusUpgradeModel> apiReturnValue) {
				handleUpgrade(apiReturnValue);
			}
		});
	}
	
	/**
	 * A successful response with a null model shows nothing and does not load orders; a null or
	 * failed response goes to loadOrders.
	 */
	private void handleUpgrade(ApiReturnValue<BusUpgradeModel> apiValue){
		if (apiValue != null && apiValue.isOk()) {
			BusUpgradeModel upgradeModel = apiValue.getReturnValue();
			if (upgradeModel != null) {
				AppUpgradeConfigModel updateConfig = new AppUpgradeConfigModel();
				// Every successful response with a model is shown as a reminder dialog; this
				// method does not compare its version with the installed one.
				updateConfig.setRemind(true);
				updateConfig.setUpgradeTitle(upgradeModel.title);
				// A type of "1" makes the update optional, any other non-empty type forces it, and
				// an empty type leaves the config's default.
				if (StringUtil.strIsNotEmpty(upgradeModel.type)) {
					if (upgradeModel.type.equals("1")) {
						updateConfig.setForceUpdate(false);
					} else {
						updateConfig.setForceUpdate(true);
					}
				}
				updateConfig.setUpgradeDesc(upgradeModel.desc);
				updateConfig.setUpgradeUrl(upgradeModel.url);
				updateConfig.setVersionCode(100);
				updateConfig.setVersionName(upgradeModel.version);

				UpgradeDialog dialog = new UpgradeDialog(KY12308MainActivity.this, updateConfig);
				dialog.setIcon(R.drawable.ky_new_version);
				dialog.setStatusListener(new UpgradeDialog.UpgradeStatusListener() {
					@Override
					public void onStatusChanged(int status) {
						// Statuses 1 to 4 map to one logged event each; any other status is
						// ignored.
						if (status == 1) {
							addUmentEventWatch("bus_home_update_show");
						} else if (status == 2) {
							addUmentEventWatch("bus_home_update_clicked");
						} else if (status == 3) {
							addUmentEventWatch("bus_home_update_forced_show");
						} else if (status == 4) {
							addUmentEventWatch("bus_home_update_forced_clicked");
						}
					}
				});
				dialog.show();
			}
		} else {
			// 升级检查失败时加载订单
			loadOrders();
		}
	}

	/**
	 * Returns a fixed page id to the base activity.
	 */
	@Override
    protected String generateBusPageId() {
        return "10650000109";
    }

}
