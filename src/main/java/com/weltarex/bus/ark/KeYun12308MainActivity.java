/*
 * Runs the main screen of the 12308 app: a four-page ViewPager (bus, ship, hotel, flight) driven
 * by a tab bar, a left drawer with account, order, coupon, message and feedback entries, and a set
 * of startup network requests whose callbacks update that UI. onCreate inflates the layout, builds
 * the views, APIs and tabs in a fixed order, and then fires the upgrade, market, menu-tag and
 * device requests. Drawer badges and the top icons are driven by BusConfigStore. The welfare icon
 * is driven by the hasWelfare flag together with currentPage. Coupon and order-notice popups share
 * the dialog field, so one is not stacked over the other. Every method and callback first asks
 * PatchRouter for a handler under its own index; if one exists, the call is handed over and the
 * body below is skipped.
 */
package com.weltarex.bus.ark;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.app.ztship.fragment.HomeShipQueryFragment;
import com.weltarex.bus.BaseBusActivity;
import com.weltarex.bus.BusMonitorTrainActivity;
import com.weltarex.bus.api.service.DeviceApi;
import com.weltarex.bus.api.service.HomeApi;
import com.weltarex.bus.api.service.MarketApi;
import com.weltarex.bus.api.service.OrderApi;
import com.weltarex.bus.api.service.CouponApi;
import com.weltarex.bus.busDialog.CouponDialog;
import com.weltarex.bus.manager.BusConfigStore;
import com.weltarex.bus.manager.BusDataInitializer;
import com.weltarex.bus.fragment.BusHomeFragmentForKYB;
import com.weltarex.bus.helper.BusBookingHelper;
import com.weltarex.bus.tools.BusDebugHelper;
import com.weltarex.bus.helper.UpgradeDialog;
import com.weltarex.bus.model.BusHomeCouponConfig;
import com.weltarex.bus.model.BusHomeCouponModel;
import com.weltarex.bus.model.BusMarketModel;
import com.weltarex.bus.model.BusOrderDetailModel;
import com.weltarex.bus.model.BusUpgradeModel;
import com.weltarex.bus.model.MenuTagModel;
import com.weltarex.bus.widget.OrderNoticeDialog;
import com.ixvefen.jsc.JSManager;
import com.ixvefen.jsc.JsFactory;
import com.zt.base.adapter.PagerFragmentAdapter;
import com.zt.base.api.impl.BaseApiImpl;
import com.zt.base.config.ZTConfig;
import com.zt.base.crn.util.CRNUtil;
import com.zt.base.helper.ConfigManager;
import com.zt.base.helper.SharedPreferencesHelper;
import com.zt.base.interfaces.impl.CouponActionInterface;
import com.zt.base.model.ApiReturnValue;
import com.zt.base.model.AppUpgradeConfigModel;
import com.zt.base.model.WebDataModel;
import com.zt.base.uc.UITabBarView;
import com.zt.base.utils.AppUtil;
import com.zt.base.utils.AppViewUtil;
import com.zt.base.utils.DoubleClickExitHelper;
import com.zt.base.utils.ImageLoader;
import com.zt.base.utils.PubFun;
import com.zt.base.utils.StringUtil;
import com.zt.base.utils.uri.URIUtil;
import com.zt.flight.fragment.HomeFlightFragment;
import com.zt.hotel.fragment.HomeHotelQueryFragment;
import com.zt.train.helper.ImHelper;
import com.zt.train.monitor.TrainMonitorManager;

import ctrip.android.basebusiness.permission.PermissionListener;
import ctrip.android.basebusiness.permission.PermissionsDispatcher;
import ctrip.android.login.CtripLoginManager;
import ctrip.android.login.provider.LoginUserInfoViewModel;
import ctrip.common.util.DeviceInfoUtil;

import hotfix.patch.core.PatchRouter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.simple.eventbus.Subcriber;

/**
 * @description 12308主页
 */
@Route(path = "/app12308/main_v1")
public class KeYun12308MainActivity extends BaseBusActivity implements View.OnClickListener {

    /**
     * Passed to PermissionsDispatcher.checkPermissions from checkBasePermission, and matched by
     * requestCode == 1 in onPermissionsGranted.
     */
    protected static final int PERMISSION_REQUEST_CODE = 1;
    /**
     * The length of this array, three entries, is what onPermissionsGranted compares against to
     * decide that every requested permission was granted.
     */
    protected static final String[] PERMISSION_LIST = {"", "",
            ""};

    public UITabBarView tabBar;
    public View tabLine;
    private String intentExtra;
    private DoubleClickExitHelper doubleClickExitHelper;

    private HomeApi homeApi;
    private MarketApi marketApi;
    private BusMarketModel marketModel;

    private OrderApi orderApi;
    /**
     * Replaced wholesale by each successful requestOrders callback, and read by showOrderNotice to
     * decide whether any order qualifies for the notice popup.
     */
    public ArrayList<BusOrderDetailModel> orders;

    private DeviceApi deviceApi;

    private CouponApi couponApi;
    /**
     * Holds the Dialog of the most recent coupon popup. isDialogShowing reads it so that
     * showOrderNotice does not open on top of a visible coupon popup.
     */
    private Dialog dialog;
    private CouponDialog couponDialog;
    /**
     * Filled by requestCouponConfig before showCouponDialog runs, and passed into the dialog so
     * that it can render the configured content.
     */
    private BusHomeCouponConfig couponConfig;


    private DrawerLayout drawerLayout;
    private TextView loginTv;
    private LinearLayout accountContainer;
    private TextView phoneTv;
    private TextView accountMgntTv;
    private TextView orderTip;
    private TextView couponTip;
    private TextView mileageTip;
    private TextView msgTip;
    private TextView aboutTip;
    private TextView feedbackTip;
    private LinearLayout imContainer;
    private TextView atMeTv;
    private ImageView imChatEntrancePic;

    private LinearLayout personalLayout;
    private ImageView personalIv;
    private ImageView personalTip;
    private ImageView welfareIv;

    private PagerFragmentAdapter pagerAdapter;
    protected ViewPager viewPager;
    private HomeShipQueryFragment shipFragment;
    /**
     * Index of the page last selected, set only in onPageSelected. generateBusPageId,
     * refreshWelfareView and onCouponChange use it to pick tab-specific behaviour.
     */
    private int currentPage;
    /**
     * These four indices match the order in which initTabs adds the fragments to the pager and the
     * image and text arrays to the tab bar.
     */
    private final int TAB_BUS = 0;
    private final int TAB_SHIP = 1;
    private final int TAB_HOTEL = 2;
    private final int TAB_FLIGHT = 3;

    /**
     * Written by the requestMarket callback and read by refreshWelfareView, so the welfare icon
     * shows only when market data is complete and the bus tab is current.
     */
    private AtomicBoolean hasWelfare = new AtomicBoolean(false);

    /**
     * A single instance shared with the coupon dialog: status 0 marks it as freshly offered, and
     * the receive callback overwrites it with 1 or 2 before handing it back to the dialog.
     */
    private BusHomeCouponModel couponModel = new BusHomeCouponModel();

    /**
     * Receives the outcome of checkBasePermission. A full grant opens the feedback screen. A
     * denial or a rationale prompt asks for the same permissions again.
     */
    PermissionListener permissionListener = new PermissionListener() {
        @Override
        public void onPermissionsGranted(int requestCode, int[] grantResults, String... permission) {
            if (PatchRouter.get("", 1) != null) {
                PatchRouter.get("", 1).dispatch(1, new Object[]{requestCode, grantResults, permission}, this);
                return;
            }
            // The feedback screen opens only when the request code is 1 and the callback lists
            // exactly as many permissions as PERMISSION_LIST holds. A partial grant with fewer
            // entries falls through and nothing happens.
            if (requestCode == 1 && permission != null && permission.length == PERMISSION_LIST.length) {
                FeedbackAPI.openFeedbackActivity();
            }
        }

        @Override
        public void onPermissionsDenied(int requestCode, int[] grantResult, String... permission) {
            if (PatchRouter.get("", 2) != null) {
                PatchRouter.get("", 2).dispatch(2, new Object[]{requestCode, grantResult, permission}, this);
                return;
            }
            // A denial immediately re-requests the same permissions under the same request code,
            // so the user is asked again rather than the flow ending here.
            PermissionsDispatcher.requestPermissions(KeYun12308MainActivity.this, requestCode, permission);
        }

        @Override
        public void onShowRequestPermissionRationale(int requestCode, boolean retry, String... permission) {
            if (PatchRouter.get("", 3) != null) {
                PatchRouter.get("", 3).dispatch(3, new Object[]{requestCode, new Byte(retry ? (byte) 1 : (byte) 0), permission}, this);
                return;
            }
            // Re-requests only when the callback actually named some permissions, because an empty
            // or null list would give the dispatcher nothing to ask for.
            if (permission != null && permission.length > 0) {
                PermissionsDispatcher.requestPermissions(KeYun12308MainActivity.this, requestCode, permission);
            }
        }

        @Override
        public void onPermissionsError(int requestCode, int[] grantResult, String message, String... permission) {
            if (PatchRouter.get("", 4) != null) {
                PatchRouter.get("", 4).dispatch(4, new Object[]{requestCode, grantResult, message, permission}, this);
            }
        }
    };

    /**
     * Shows the plain personal icon and hides the tip icon. showPersonalTip does the reverse, so
     * exactly one of the two is visible after either call.
     */
    private void showPersonalIcon() {
        if (PatchRouter.get("", 12) != null) {
            PatchRouter.get("", 12).dispatch(12, new Object[0], this);
            return;
        }
        personalIv.setVisibility(View.VISIBLE);
        personalTip.setVisibility(View.GONE);
    }


    /**
     * Creates the home, market, order and device API clients. This must run before checkUpgrade,
     * requestMarket, requestMenuTags and requestDeviceRecord, which call them without a null
     * check. The coupon client is instead created lazily where it is used.
     */
    private void initApis() {
        if (PatchRouter.get("", 7) != null) {
            PatchRouter.get("", 7).dispatch(7, new Object[0], this);
            return;
        }
        homeApi = new HomeApi();
        marketApi = new MarketApi();
        orderApi = new OrderApi();
        deviceApi = new DeviceApi();
    }

    /**
     * Binds the drawer views and wires their clicks to onClick. The login text, account container,
     * phone and account-management views are looked up before refreshLoginInfo runs, because that
     * method writes to them.
     */
    private void initViews() {
        if (PatchRouter.get("", 8) != null) {
            PatchRouter.get("", 8).dispatch(8, new Object[0], this);
            return;
        }
        orderTip = (TextView) findViewById(R.id.order_tip);
        couponTip = (TextView) findViewById(R.id.coupon_tip);
        mileageTip = (TextView) findViewById(R.id.mileage_tip);
        msgTip = (TextView) findViewById(R.id.msg_tip);
        aboutTip = (TextView) findViewById(R.id.about_tip);
        feedbackTip = (TextView) findViewById(R.id.feedback_tip);
        imContainer = (LinearLayout) findViewById(R.id.ky_layIM);
        imChatEntrancePic = (ImageView) findViewById(R.id.im_chat_entrance_pic);
        atMeTv = (TextView) findViewById(R.id.left_menu_at_me_tv);
        // Logged-out users see the IM badge with fixed text. Logged-in users get INVISIBLE rather
        // than GONE, so the badge keeps its layout space until updateImMsgCount fills it.
        if (!isLoggedIn()) {
            atMeTv.setText("");
            atMeTv.setVisibility(View.VISIBLE);
        } else {
            atMeTv.setVisibility(View.INVISIBLE);
        }
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        loginTv = (TextView) findViewById(R.id.login_tv);
        accountContainer = (LinearLayout) findViewById(R.id.account_container);
        phoneTv = (TextView) findViewById(R.id.phone_tv);
        accountMgntTv = (TextView) findViewById(R.id.account_mgnt_tv);

        refreshLoginInfo();
        AppViewUtil.setClickListener(this, R.id.account_mgnt_tv, this);
        AppViewUtil.setClickListener(this, R.id.ky_layOrder, this);
        AppViewUtil.setClickListener(this, R.id.ky_layUserInfo, this);
        AppViewUtil.setClickListener(this, R.id.ky_layMonitorTrain, this);
        AppViewUtil.setClickListener(this, R.id.ky_layMyCoupon, this);
        AppViewUtil.setClickListener(this, R.id.ky_layMyMileage, this);
        AppViewUtil.setClickListener(this, R.id.ky_layMessage, this);
        AppViewUtil.setClickListener(this, R.id.ky_layAboutUs, this);
        AppViewUtil.setClickListener(this, R.id.ky_layFeedBack, this);
        AppViewUtil.setClickListener(this, R.id.ky_layIM, this);
        drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                if (PatchRouter.get("", 1) != null) {
                    PatchRouter.get("", 1).dispatch(1, new Object[]{drawerView, slideOffset}, this);
                    return;
                }
                super.onDrawerSlide(drawerView, slideOffset);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                if (PatchRouter.get("", 2) != null) {
                    PatchRouter.get("", 2).dispatch(2, new Object[]{drawerView}, this);
                    return;
                }
                super.onDrawerOpened(drawerView);
                refreshLoginInfo();
                BusConfigStore.getInstance().clearPersonalTip();

                showPersonalIcon();

                actionLogPage();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                if (PatchRouter.get("", 3) != null) {
                    PatchRouter.get("", 3).dispatch(3, new Object[]{drawerView}, this);
                    return;
                }
                super.onDrawerClosed(drawerView);

            }

            @Override
            public void onDrawerStateChanged(int newState) {
                if (PatchRouter.get("", 4) != null) {
                    PatchRouter.get("", 4).dispatch(4, new Object[]{newState}, this);
                    return;
                }
                super.onDrawerStateChanged(newState);
            }
        });
    }

    @SuppressLint("NewApi")
    private void initTabs() {
        if (PatchRouter.get("", 9) != null) {
            PatchRouter.get("", 9).dispatch(9, new Object[0], this);
            return;
        }
        doubleClickExitHelper = new DoubleClickExitHelper(this);

        personalLayout = (LinearLayout) findViewById(R.id.main_top_personal);
        personalLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchRouter.get("", 1) != null) {
                    PatchRouter.get("", 1).dispatch(1, new Object[]{v}, this);
                    return;
                }
                drawerLayout.openDrawer(Gravity.LEFT, true);
                addUmentEventWatch("");
            }
        });
        personalIv = (ImageView) findViewById(R.id.main_top_personal_iv);
        personalTip = (ImageView) findViewById(R.id.main_top_personal_tip);
        // The initial state of the personal icon follows the stored tip: any non-empty tip shows
        // the tip badge, otherwise the plain icon. refreshTipViews repeats the same rule after
        // menu tags arrive.
        if (StringUtil.strIsNotEmpty(BusConfigStore.getInstance().getPersonalTip())) {
            showPersonalTip();
        } else {
            showPersonalIcon();
        }
        welfareIv = (ImageView) findViewById(R.id.main_top_welfare);
        welfareIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchRouter.get("", 1) != null) {
                    PatchRouter.get("", 1).dispatch(1, new Object[]{v}, this);
                    return;
                }
                addUmentEventWatch("");
                // The welfare tap opens a web page only once requestMarket has stored a model.
                // Before the first successful response the tap just logs the event.
                if (marketModel != null) {
                    WebDataModel webDataModel = new WebDataModel(marketModel.title, marketModel.jumpurl);
                    BusBookingHelper.openWebPage(context, webDataModel);
                }
            }
        });
        // The three arrays are parallel and indexed like TAB_BUS to TAB_FLIGHT. Entry 1 of each
        // array, for example, is the ship tab's normal image, selected image and label.
        int[] defalult_imgIds = {
                R.drawable.bus_img_home_bus,
                R.drawable.bus_img_home_ship,
                R.drawable.bus_img_home_hotel,
                R.drawable.bus_img_home_flight,
        };

        int[] select_imgIds = {
                R.drawable.bus_img_home_bus_sel,
                R.drawable.bus_img_home_ship_sel,
                R.drawable.bus_img_home_hotel_sel,
                R.drawable.bus_img_home_flight_sel,
        };

        String[] txtIds = {
                "",
                "",
                "",
                "",
        };
        tabLine = findViewById(R.id.tabLine);
        tabBar = (UITabBarView) findViewById(R.id.uiTabBar);
        tabBar.setDefalultTxtColor(Color.parseColor(""));
        tabBar.setSelectTxtColor(themeColor);
        tabBar.setData(defalult_imgIds, select_imgIds, txtIds);
        tabBar.setRadioButtonClickListener(new TabClickListener());
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // A limit of 4 keeps all four pages alive as the user switches tabs, so each query
        // fragment keeps its state instead of being rebuilt.
        viewPager.setOffscreenPageLimit(4);
        pagerAdapter = new PagerFragmentAdapter(getSupportFragmentManager());
        // Holds the four page fragments in tab order: bus (given a string extra copied from the
        // launching intent), ship, hotel and flight.
        ArrayList<Fragment> threeList = new ArrayList<>();
        Fragment busFragment = new BusHomeFragmentForKYB();
        Bundle bundle = new Bundle();
        bundle.putString("", getIntent().getStringExtra(""));
        busFragment.setArguments(bundle);
        threeList.add(busFragment);
        shipFragment = new HomeShipQueryFragment();
        threeList.add(shipFragment);
        threeList.add(new HomeHotelQueryFragment());
        threeList.add(new HomeFlightFragment());

        pagerAdapter.setFragments(threeList);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {
                if (PatchRouter.get("", 2) != null) {
                    PatchRouter.get("", 2).dispatch(2, new Object[]{i, v, i2}, this);
                }
            }

            @Override
            public void onPageSelected(int i) {
                if (PatchRouter.get("", 1) != null) {
                    PatchRouter.get("", 1).dispatch(1, new Object[]{i}, this);
                    return;
                }
                tabBar.selectItem(i);
                currentPage = i;
                refreshWelfareView();
                if (i == TAB_BUS) {
                    addUmentEventWatch("");
                } else if (i == TAB_SHIP) {
                    addUmentEventWatch("");
                } else if (i == TAB_HOTEL) {
                    addUmentEventWatch("");
                } else if (i == TAB_FLIGHT) {
                    addUmentEventWatch("");
                }
                actionLogPage();
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                if (PatchRouter.get("", 3) != null) {
                    PatchRouter.get("", 3).dispatch(3, new Object[]{i}, this);
                }
            }
        });
    }

    /**
     * 是否有弹框正在显示
     */
    private boolean isDialogShowing() {
        // True only while the coupon popup's Dialog exists and is showing. The order notice dialog
        // is held in a local variable, not in this field, so it does not count here.
        return PatchRouter.get("", 28) != null ? (Boolean) PatchRouter.get("", 28).dispatch(28, new Object[0], this) : dialog != null && dialog.isShowing();
    }

    /**
     * 请求优惠券配置
     */
    private void requestCouponConfig() {
        // Fetches the coupon campaign config and, when the app's channel takes part, offers the
        // coupon popup. Only checkFirstLaunch calls it, so the popup is tied to the first launch.
        if (PatchRouter.get("", 20) != null) {
            PatchRouter.get("", 20).dispatch(20, new Object[0], this);
            return;
        }
        if (couponApi == null) {
            couponApi = new CouponApi();
        }
        couponApi.requestCouponConfig(new BaseApiImpl.IPostListener<ApiReturnValue<BusHomeCouponConfig>>() {
            @Override
            public void post(ApiReturnValue<BusHomeCouponConfig> return_value) {
                if (PatchRouter.get("", 1) != null) {
                    PatchRouter.get("", 1).dispatch(1, new Object[]{return_value}, this);
                    return;
                }
                // Each early return below leaves the popup unshown: a missing config, an empty
                // channels string, an unknown app channel, or a channel not found in the list.
                if (return_value != null && return_value.isOk()) {
                    couponConfig = return_value.getReturnValue();
                    if (couponConfig == null || StringUtil.strIsEmpty(couponConfig.channels)) {
                        return;
                    }
                    String channel_id = AppUtil.getUMChannel(KeYun12308MainActivity.this);
                    if (StringUtil.strIsEmpty(channel_id)) {
                        return;
                    }
                    // This is a plain substring search. With channels "ch1,ch2" and channel id
                    // "ch2", for example, indexOf returns 4 and the popup is shown.
                    int index = couponConfig.channels.indexOf(channel_id);
                    if (index == -1) {
                        return;
                    }
                    couponModel.status = 0;
                    showCouponDialog(couponModel);
                }
            }
        });
    }

    /**
     * Builds a new CouponDialog each time and records its Dialog in the dialog field for
     * isDialogShowing. Action 1 claims the coupon, or routes to login first. Any other action is
     * only logged.
     */
    private synchronized void showCouponDialog(BusHomeCouponModel couponModel) {
        if (PatchRouter.get("", 27) != null) {
            PatchRouter.get("", 27).dispatch(27, new Object[]{couponModel}, this);
            return;
        }
        couponDialog = new CouponDialog(this, null);
        couponDialog.setOnActionListener(new CouponDialog.Listener() {
            @Override
            public void onAction(int action) {
                if (PatchRouter.get("", 1) != null) {
                    PatchRouter.get("", 1).dispatch(1, new Object[]{action}, this);
                    return;
                }
                if (action == 1) {
                    addUmentEventWatch("");
                    if (isLoggedIn()) {
                        requestCoupon();
                    } else {
                        switchToLogin();
                    }
                } else {
                    addUmentEventWatch("");
                }
            }
        });
        couponDialog.setCouponModel(couponModel);
        couponDialog.setCouponConfig(couponConfig);
        dialog = couponDialog.getDialog();
        couponDialog.show();
        addUmentEventWatch("");
    }

    /**
     * 领取优惠券
     */
    private void requestCoupon() {
        // Claims the coupon behind a progress dialog. The progress dialog is dismissed first in
        // the callback whatever the outcome, so a null or failed response never leaves it
        // spinning.
        if (PatchRouter.get("", 21) != null) {
            PatchRouter.get("", 21).dispatch(21, new Object[0], this);
            return;
        }
        showProgressDialog("");
        if (couponApi == null) {
            couponApi = new CouponApi();
        }
        couponApi.receiveCoupon(new BaseApiImpl.IPostListener<ApiReturnValue<BusHomeCouponModel>>() {
            @Override
            public void post(ApiReturnValue<BusHomeCouponModel> return_value) {
                if (PatchRouter.get("", 1) != null) {
                    PatchRouter.get("", 1).dispatch(1, new Object[]{return_value}, this);
                    return;
                }
                dissmissDialog();
                if (return_value != null) {
                    if (return_value.isOk()) {
                        // This local shadows the field. The server's status picks success (1) or
                        // failure (everything else, stored as 2) on the shared field model, while
                        // the server's content text is what the dialog shows.
                        BusHomeCouponModel couponModel = return_value.getReturnValue();
                        if (couponModel != null) {
                            if (couponModel.status == 1) {
                                KeYun12308MainActivity.this.couponModel.status = 1;
                                addUmentEventWatch("");
                            } else {
                                KeYun12308MainActivity.this.couponModel.status = 2;
                                addUmentEventWatch("");
                            }
                            KeYun12308MainActivity.this.couponDialog.updateCouponModel(KeYun12308MainActivity.this.couponModel);
                            if (KeYun12308MainActivity.this.couponModel.status == 1) {
                                KeYun12308MainActivity.this.couponDialog.showSuccess(couponModel.content);
                            } else {
                                KeYun12308MainActivity.this.couponDialog.showFail(couponModel.content);
                            }
                        }
                    } else if (StringUtil.strIsNotEmpty(return_value.getMessage())) {
                        showToastMessage(return_value.getMessage());
                    }
                }
            }
        });
    }

    private void showPersonalTip() {
        if (PatchRouter.get("", 11) != null) {
            PatchRouter.get("", 11).dispatch(11, new Object[0], this);
            return;
        }
        personalIv.setVisibility(View.GONE);
        personalTip.setVisibility(View.VISIBLE);
    }

    /**
     * Starts the train monitor singleton once from onCreate.
     */
    private void initMonitor() {
        if (PatchRouter.get("", 3) != null) {
            PatchRouter.get("", 3).dispatch(3, new Object[0], this);
            return;
        }
        TrainMonitorManager.getInstance().init();
    }

    /**
     * Toggles between the login prompt and the account rows. It runs at startup, on every drawer
     * opening and on every onResume, so the drawer reflects logins made elsewhere.
     */
    private void refreshLoginInfo() {
        if (PatchRouter.get("", 10) != null) {
            PatchRouter.get("", 10).dispatch(10, new Object[0], this);
            return;
        }
        if (isLoggedIn()) {
            loginTv.setVisibility(View.GONE);
            accountContainer.setVisibility(View.VISIBLE);
            LoginUserInfoViewModel model = CtripLoginManager.safeGetUserModel();
            if (model != null && StringUtil.strIsNotEmpty(model.bindedMobilePhone)) {
                try {
                    // Masks the middle of the bound number. For example, 12345678901 becomes 123 +
                    // **** + 8901 = 123****8901. A number shorter than seven characters makes
                    // substring throw, and the catch then sets a fixed text instead.
                    String phone = model.bindedMobilePhone.substring(0, 3) + "****" + model.bindedMobilePhone.substring(7);
                    phoneTv.setText(phone);
                } catch (Exception e) {
                    phoneTv.setText("");
                }
            }
        } else {
            loginTv.setVisibility(View.VISIBLE);
            accountContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Re-applies every drawer badge from BusConfigStore. Each tip is shown with its text when
     * non-empty and removed with GONE when empty. Call it after any change to the store's tips, as
     * the click handlers do after clearing one.
     */
    private void refreshTipViews() {
        if (PatchRouter.get("", 13) != null) {
            PatchRouter.get("", 13).dispatch(13, new Object[0], this);
            return;
        }
        if (StringUtil.strIsNotEmpty(BusConfigStore.getInstance().getPersonalTip())) {
            showPersonalTip();
        } else {
            showPersonalIcon();
        }
        if (StringUtil.strIsNotEmpty(BusConfigStore.getInstance().getOrderTip())) {
            orderTip.setText(BusConfigStore.getInstance().getOrderTip());
            orderTip.setVisibility(View.VISIBLE);
        } else {
            orderTip.setVisibility(View.GONE);
        }
        if (StringUtil.strIsNotEmpty(BusConfigStore.getInstance().getCouponTip())) {
            couponTip.setText(BusConfigStore.getInstance().getCouponTip());
            couponTip.setVisibility(View.VISIBLE);
        } else {
            couponTip.setVisibility(View.GONE);
        }
        if (StringUtil.strIsNotEmpty(BusConfigStore.getInstance().getMileageTip())) {
            mileageTip.setText(BusConfigStore.getInstance().getMileageTip());
            mileageTip.setVisibility(View.VISIBLE);
        } else {
            mileageTip.setVisibility(View.GONE);
        }
        if (StringUtil.strIsNotEmpty(BusConfigStore.getInstance().getMessageTip())) {
            msgTip.setText(BusConfigStore.getInstance().getMessageTip());
            msgTip.setVisibility(View.VISIBLE);
        } else {
            msgTip.setVisibility(View.GONE);
        }
        if (StringUtil.strIsNotEmpty(BusConfigStore.getInstance().getAboutTip())) {
            aboutTip.setText(BusConfigStore.getInstance().getAboutTip());
            aboutTip.setVisibility(View.VISIBLE);
        } else {
            aboutTip.setVisibility(View.GONE);
        }
        if (StringUtil.strIsNotEmpty(BusConfigStore.getInstance().getFeedbackTip())) {
            feedbackTip.setText(BusConfigStore.getInstance().getFeedbackTip());
            feedbackTip.setVisibility(View.VISIBLE);
        } else {
            feedbackTip.setVisibility(View.GONE);
        }
    }

    /**
     * The welfare icon needs both conditions: the bus tab is current and the last market response
     * was complete. Switching to ship, hotel or flight hides it even when hasWelfare is true.
     */
    private void refreshWelfareView() {
        if (PatchRouter.get("", 22) != null) {
            PatchRouter.get("", 22).dispatch(22, new Object[0], this);
            return;
        }
        if (currentPage == TAB_BUS && hasWelfare.get()) {
            welfareIv.setVisibility(View.VISIBLE);
        } else {
            welfareIv.setVisibility(View.GONE);
        }
    }

    /**
     * Asks for PERMISSION_LIST under request code 1. The result arrives in permissionListener,
     * which opens the feedback screen on a full grant.
     */
    private void checkBasePermission() {
        if (PatchRouter.get("", 15) != null) {
            PatchRouter.get("", 15).dispatch(15, new Object[0], this);
            return;
        }
        PermissionsDispatcher.checkPermissions(this, PERMISSION_REQUEST_CODE, permissionListener, PERMISSION_LIST);
    }

    /**
     * Initialises the config store before anything reads its tips. initTabs and refreshTipViews
     * both query BusConfigStore afterwards.
     */
    private void initData() {
        if (PatchRouter.get("", 6) != null) {
            PatchRouter.get("", 6).dispatch(6, new Object[0], this);
            return;
        }
        BusConfigStore.getInstance().init();
        BusDataInitializer.getInstance().init();
    }

    /**
     * Shows the order notice popup at most once per day. It is suppressed for good in the current
     * version once the user confirms or picks feedback. It is skipped while the coupon popup is
     * visible, and outside the bus app.
     */
    private synchronized void showOrderNotice() {
        if (PatchRouter.get("", 29) != null) {
            PatchRouter.get("", 29).dispatch(29, new Object[0], this);
            return;
        }

        // 判断是否有弹框正在显示
        if (isDialogShowing()) {
            return;
        }
        // 检查是否有符合状态的订单
        int showCount = 0;
        if (!PubFun.isEmpty(orders) && AppUtil.isBusApp()) {
            // The loop stops at the first order whose state equals the literal checked here, so
            // showCount ends as 0 or 1 and only its being non-zero matters.
            for (Iterator<BusOrderDetailModel> iterator = orders.iterator(); iterator.hasNext(); ) {
                BusOrderDetailModel busOrderDetailModel = iterator.next();
                if ("".equals(busOrderDetailModel.getOrderState())) {
                    showCount++;
                    break;
                }
            }
            if (showCount == 0) {// 没有符合条件的订单
                return;
            }

            long lastShowTime = SharedPreferencesHelper.getLong("", 0);// 上次显示时间
            int lastShowVersionCode = SharedPreferencesHelper.getInt("", -1);// 上次显示弹框的版本
            int currentVersionCode = AppUtil.getVersionCode(getApplicationContext());// 当前版本的VersionCode
            // Both conditions must hold. With no version recorded yet, the stored value is -1 and
            // the first part passes. A stored time from today then blocks the popup until
            // tomorrow.
            if (lastShowVersionCode != currentVersionCode && (lastShowTime <= 0 || !DateUtils.isToday(lastShowTime))) {// 当前版本未记录过，且今天未显示过
                addUmentEventWatch("");

                List<String> list = new ArrayList<>();
                list.add("");
                list.add("");
                list.add("");

                OrderNoticeDialog dialog = new OrderNoticeDialog(this, list);
                dialog.setTitle("");
                dialog.show("", new OrderNoticeDialog.Listener() {
                    @Override
                    public void onClose() {
                        if (PatchRouter.get("", 3) != null) {
                            PatchRouter.get("", 3).dispatch(3, new Object[0], this);
                            return;
                        }
                        // Closing stores only the time, so the popup can come back on a later day.
                        // Confirm and feedback store the version code instead, which blocks it
                        // until the version code changes.
                        SharedPreferencesHelper.setLong("", System.currentTimeMillis());
                        addUmentEventWatch("");
                    }

                    @Override
                    public void onConfirm() {
                        if (PatchRouter.get("", 2) != null) {
                            PatchRouter.get("", 2).dispatch(2, new Object[0], this);
                            return;
                        }
                        SharedPreferencesHelper.setInt("", currentVersionCode);
                        addUmentEventWatch("");

                        Uri uri = Uri.parse("");
                        // Starting the intent is wrapped because no activity may handle it. In
                        // that case a short toast is shown instead of letting the exception escape
                        // the listener.
                        try {
                            Intent intent = new Intent("", uri);
                            startActivity(intent);
                        } catch (Exception e) {
                            Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFeedback() {
                        if (PatchRouter.get("", 1) != null) {
                            PatchRouter.get("", 1).dispatch(1, new Object[0], this);
                            return;
                        }
                        SharedPreferencesHelper.setInt("", currentVersionCode);
                        FeedbackAPI.openFeedbackActivity();
                        addUmentEventWatch("");
                    }
                });
            }
        }
    }

    @Override
    protected String generateBusPageId() {
        if (PatchRouter.get("", 35) != null) {
            return (String) PatchRouter.get("", 35).dispatch(35, new Object[0], this);
        }
        // The drawer takes priority: while it is open the drawer page id is reported whatever the
        // current tab. Otherwise the id follows currentPage, with a fallback for any other index.
        if (drawerLayout.isDrawerOpen(findViewById(R.id.left_menu_container))) {
            return "";
        }
        if (currentPage == TAB_BUS) {
            return "";
        } else if (currentPage == TAB_SHIP) {
            return "";
        } else if (currentPage == TAB_HOTEL) {
            return "";
        } else if (currentPage == TAB_FLIGHT) {
            return "";
        }
        return "";
    }

    @Override
    public void initStatusBar() {
        if (PatchRouter.get("", 2) != null) {
            PatchRouter.get("", 2).dispatch(2, new Object[0], this);
            return;
        }
        // Replaces the base status bar setup with the image-view variant.
        setStatusBarForImageView(0, null);
    }

    /**
     * 设备注册
     */
    private void requestDeviceRecord() {
        if (PatchRouter.get("", 25) != null) {
            PatchRouter.get("", 25).dispatch(25, new Object[0], this);
            return;
        }

        // Sends the device info once per onCreate. The response is not used beyond the PatchRouter
        // hand-off.
        deviceApi.recordDevice(DeviceInfoUtil.getDeviceInfo(), new BaseApiImpl.IPostListener<ApiReturnValue<String>>() {
            @Override
            public void post(ApiReturnValue<String> return_value) {
                if (PatchRouter.get("", 1) != null) {
                    PatchRouter.get("", 1).dispatch(1, new Object[]{return_value}, this);
                }
            }
        });
    }

    private void checkFirstLaunch() {
        if (PatchRouter.get("", 5) != null) {
            PatchRouter.get("", 5).dispatch(5, new Object[0], this);
            return;
        }
        // An empty stored string, which includes the default when nothing was ever saved, marks a
        // first launch. It triggers the coupon config request and commits a value, so later
        // launches skip this block.
        String lastVersion = SharedPreferencesHelper.getString("", "");
        if (StringUtil.strIsEmpty(lastVersion)) {
            try {
                requestCouponConfig();
                addUmentEventWatch("");
                SharedPreferencesHelper.commitData("", "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    private void checkUpgrade() {
        if (PatchRouter.get("", 30) != null) {
            PatchRouter.get("", 30).dispatch(30, new Object[0], this);
            return;
        }
        // Only a missing or failed upgrade response leads on to requestOrders and hence to the
        // order notice. A successful response shows the upgrade dialog instead, even when its
        // model is null.
        homeApi.requestUpgrade(new BaseApiImpl.IPostListener<ApiReturnValue<BusUpgradeModel>>() {
            @Override
            public void post(ApiReturnValue<BusUpgradeModel> return_value) {
                if (PatchRouter.get("", 1) != null) {
                    PatchRouter.get("", 1).dispatch(1, new Object[]{return_value}, this);
                    return;
                }
                if (return_value == null || !return_value.isOk()) {
                    requestOrders();
                } else {
                    BusUpgradeModel model = return_value.getReturnValue();
                    if (model != null) {
                        AppUpgradeConfigModel configModel = new AppUpgradeConfigModel();
                        configModel.setRemind(true);
                        configModel.setUpgradeTitle(model.title);
                        // A non-empty type equal to the literal gives an optional upgrade, and any
                        // other non-empty type forces it. An empty type leaves forceUpdate at the
                        // config model's default.
                        if (StringUtil.strIsNotEmpty(model.type)) {
                            if (model.type.equals("")) {
                                configModel.setForceUpdate(false);
                            } else {
                                configModel.setForceUpdate(true);
                            }
                        }
                        configModel.setUpgradeDesc(model.desc);
                        configModel.setUpgradeUrl(model.url);
                        configModel.setVersionCode(100);
                        configModel.setVersionName(model.version);
                        UpgradeDialog dialog = new UpgradeDialog(KeYun12308MainActivity.this, configModel);
                        dialog.setIcon(R.drawable.ky_new_version);
                        dialog.setOnActionListener(new UpgradeDialog.Listener() {
                            @Override
                            public void onAction(int action) {
                                if (PatchRouter.get("", 1) != null) {
                                    PatchRouter.get("", 1).dispatch(1, new Object[]{action}, this);
                                    return;
                                }
                                if (action == 1) {
                                    addUmentEventWatch("");
                                } else if (action == 2) {
                                    addUmentEventWatch("");
                                } else if (action == 3) {
                                    addUmentEventWatch("");
                                } else if (action == 4) {
                                    addUmentEventWatch("");
                                }
                            }
                        });
                        dialog.show();
                    }
                }
            }
        });
    }

    /**
     * Opens the tab named by the launch intent's index extra. It needs viewPager from initTabs,
     * and leaves index 0 alone because the pager already starts on the bus page.
     */
    private void handleIntent() {
        if (PatchRouter.get("", 4) != null) {
            PatchRouter.get("", 4).dispatch(4, new Object[0], this);
            return;
        }
        Intent intent = getIntent();
        int index = intent.getIntExtra("", 0);
        intentExtra = intent.getStringExtra("");
        if (index != TAB_BUS && viewPager != null) {
            viewPager.setCurrentItem(index, false);
        }
    }

    @Override
    public boolean onKeyBack(int keyCode, KeyEvent event) {
        if (PatchRouter.get("", 16) != null) {
            return (Boolean) PatchRouter.get("", 16).dispatch(16, new Object[]{keyCode, event}, this);
        }
        // Back first closes an open drawer and consumes the key. With the drawer closed, the back
        // key goes to the double-press exit helper. Other keys fall through to the default
        // handling.
        if (drawerLayout.isDrawerOpen(findViewById(R.id.left_menu_container))) {// 处理菜单栏的返回
            drawerLayout.closeDrawer(findViewById(R.id.left_menu_container));
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            return doubleClickExitHelper.onKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchRouter.get("", 17) != null) {
            PatchRouter.get("", 17).dispatch(17, new Object[]{requestCode, resultCode, data}, this);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void requestMarket() {
        if (PatchRouter.get("", 23) != null) {
            PatchRouter.get("", 23).dispatch(23, new Object[0], this);
            return;
        }
        // Each response that is OK and carries a body recomputes hasWelfare. All four of
        // showtitle, jumpurl, title and subtitle must be non-empty, and the welfare tap later uses
        // title and jumpurl. A failed response keeps the previous flag and model.
        marketApi.requestMarket(new BaseApiImpl.IPostListener<ApiReturnValue<BusMarketModel>>() {
            @Override
            public void post(ApiReturnValue<BusMarketModel> return_value) {
                if (PatchRouter.get("", 1) != null) {
                    PatchRouter.get("", 1).dispatch(1, new Object[]{return_value}, this);
                    return;
                }
                if (return_value != null && return_value.isOk() && return_value.getReturnValue() != null) {
                    marketModel = return_value.getReturnValue();
                    if (marketModel != null && StringUtil.strIsNotEmpty(marketModel.showtitle) && StringUtil.strIsNotEmpty(marketModel.jumpurl) && StringUtil.strIsNotEmpty(marketModel.title) && StringUtil.strIsNotEmpty(marketModel.subtitle)) {
                        hasWelfare.set(true);
                    } else {
                        hasWelfare.set(false);
                    }
                    refreshWelfareView();
                }
            }
        });
    }

    private void requestMenuTags() {
        if (PatchRouter.get("", 24) != null) {
            PatchRouter.get("", 24).dispatch(24, new Object[0], this);
            return;
        }
        homeApi.requestMenuTags(new BaseApiImpl.IPostListener<ApiReturnValue<ArrayList<MenuTagModel>>>() {
            @Override
            public void post(ApiReturnValue<ArrayList<MenuTagModel>> return_value) {
                if (PatchRouter.get("", 1) != null) {
                    PatchRouter.get("", 1).dispatch(1, new Object[]{return_value}, this);
                    return;
                }
                if (return_value != null && return_value.isOk() && return_value.getReturnValue() != null) {
                    // Stores the menu tags, then redraws every badge, since the tip getters used
                    // by refreshTipViews read from this store.
                    BusConfigStore.getInstance().setMenuTags(return_value.getReturnValue());
                    refreshTipViews();
                }
            }
        });
    }

    private void requestOrders() {
        if (PatchRouter.get("", 26) != null) {
            PatchRouter.get("", 26).dispatch(26, new Object[0], this);
            return;
        }
        // Orders are fetched only with a user model present, so guests never see the order notice.
        if (CtripLoginManager.safeGetUserModel() != null && orderApi != null) {
            orderApi.requestOrders(new BaseApiImpl.IPostListener<ApiReturnValue<ArrayList<BusOrderDetailModel>>>() {
                @Override
                public void post(ApiReturnValue<ArrayList<BusOrderDetailModel>> return_value) {
                    if (PatchRouter.get("", 1) != null) {
                        PatchRouter.get("", 1).dispatch(1, new Object[]{return_value}, this);
                        return;
                    }
                    if (return_value != null && return_value.isOk()) {
                        // An OK response always resets orders to an empty list first. The notice
                        // check runs only when the server returned at least one order.
                        orders = new ArrayList<>();
                        if (return_value.getReturnValue() != null && return_value.getReturnValue().size() > 0) {
                            orders = return_value.getReturnValue();
                            showOrderNotice();
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        if (PatchRouter.get("", 14) != null) {
            PatchRouter.get("", 14).dispatch(14, new Object[]{view}, this);
            return;
        }
        // The order, coupon and message entries clear their own badge before refreshing the
        // badges, so the red text disappears as soon as the entry is tapped. Most entries fall
        // back to login when the user is not logged in.
        int i = view.getId();
        if (i == R.id.account_mgnt_tv) {
            if (isLoggedIn()) {
                openAccountManager();
            } else {
                switchToLogin();
            }
        } else if (i == R.id.ky_layOrder) {
            BusConfigStore.getInstance().clearOrderTip();
            refreshTipViews();
            addUmentEventWatch("");
            if (isLoggedIn()) {
                CRNUtil.openCRNPage(this, "");
            } else {
                switchToLogin();
            }
        } else if (i == R.id.ky_layUserInfo) {
            refreshTipViews();
            if (isLoggedIn()) {
                openAccountManager();
            } else {
                switchToLogin();
            }
        } else if (i == R.id.ky_layMonitorTrain) {
            addUmentEventWatch("");
            if (isLoggedIn()) {
                startActivity(new Intent(this, BusMonitorTrainActivity.class));
            } else {
                switchToLogin();
            }

        } else if (i == R.id.ky_layMyCoupon) {
            BusConfigStore.getInstance().clearCouponTip();
            refreshTipViews();
            addUmentEventWatch("");
            if (isLoggedIn()) {
                CRNUtil.openCRNPage(this, "");
            } else {
                switchToLogin();
            }
        } else if (i == R.id.ky_layMyMileage) {

        } else if (i == R.id.ky_layMessage) {
            BusConfigStore.getInstance().clearMessageTip();
            refreshTipViews();
            addUmentEventWatch("");
            if (isLoggedIn()) {
                ImHelper.openMessageCenter(this);
            } else {
                switchToLogin();
            }
        } else if (i == R.id.ky_layAboutUs) {
            URIUtil.openURI(this, "");
        } else if (i == R.id.ky_layFeedBack) {
            BusConfigStore.getInstance().clearFeedbackTip();
            refreshTipViews();
            addUmentEventWatch("");
            // Feedback goes through the permission check, and the feedback screen itself opens
            // from permissionListener once all permissions are granted.
            checkBasePermission();
        } else if (i == R.id.ky_layIM) {
            addUmentEventWatch("");
            // The IM entry only acts here for logged-out users, by routing them to login.
            if (!isLoggedIn()) {
                switchToLogin();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (PatchRouter.get("", 1) != null) {
            PatchRouter.get("", 1).dispatch(1, new Object[]{savedInstanceState}, this);
            return;
        }
        // isMainPage is set before super.onCreate so the base class sees it during its own setup.
        isMainPage = true;
        super.onCreate(savedInstanceState);
        JsFactory.reloadJS(this);
        // The layout must be set before initViews and initTabs, which look up their views with
        // findViewById. initApis must precede the four requests at the end, which use its clients.
        setContentView(R.layout.activity_ky12308_main_v0);
        checkFirstLaunch();
        initData();
        initApis();
        initViews();
        initTabs();
        handleIntent();
        initMonitor();
        if (ZTConfig.isDebug) {
            BusDebugHelper.getInstance().init(getApplicationContext());
        }
        checkUpgrade();
        requestMarket();
        requestMenuTags();
        requestDeviceRecord();
    }

    @Override
    protected void onDestroy() {
        if (PatchRouter.get("", 31) != null) {
            PatchRouter.get("", 31).dispatch(31, new Object[0], this);
            return;
        }
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        if (PatchRouter.get("", 19) != null) {
            PatchRouter.get("", 19).dispatch(19, new Object[]{intent}, this);
            return;
        }
        // Without an index extra this falls back to 0, so a new intent with no extra switches the
        // pager back to the bus page.
        int index = intent.getIntExtra("", 0);
        if (viewPager != null) {
            viewPager.setCurrentItem(index, false);
        }
    }

    @Override
    public void onResume() {
        if (PatchRouter.get("", 18) != null) {
            PatchRouter.get("", 18).dispatch(18, new Object[0], this);
            return;
        }
        // Each resume refreshes the login rows and the remote config. When a network is available
        // it also refetches the market data, which can toggle the welfare icon.
        super.onResume();
        refreshLoginInfo();
        JSManager.checkAndReloadScript(this);
        ConfigManager.getIntance().updateConfig(this, false);
        if (hasNetwork()) {
            requestMarket();
        }
        addUmentEventWatch("");
    }

    /**
     * Keeps the pager in step with tab bar taps. onPageSelected then highlights the tab and
     * updates currentPage.
     */
    public class TabClickListener implements UITabBarView.RadioButtonClickListener {
        @Override
        public void itemClick(int index) {
            if (PatchRouter.get("", 1) != null) {
                PatchRouter.get("", 1).dispatch(1, new Object[]{index}, this);
                return;
            }
            viewPager.setCurrentItem(index, false);
        }
    }

    /**
     * 更新新的左侧IM菜单图标
     */
    @Subcriber(tag = "UPDATE_BUS_LeftMenu_IM_PIC")
    private void updateImPic(String entryUrl) {
        if (PatchRouter.get("", 34) != null) {
            PatchRouter.get("", 34).dispatch(34, new Object[]{entryUrl}, this);
            return;
        }
        // The IM entry is hidden first and shown again only when the image view exists and the
        // event carries a non-empty URL. An empty URL therefore leaves the entry hidden.
        if (imContainer != null) {
            imContainer.setVisibility(View.GONE);
        }
        if (imChatEntrancePic == null) return;
        if (StringUtil.strIsEmpty(entryUrl)) {
            return;
        }

        if (imContainer != null) {
            imContainer.setVisibility(View.VISIBLE);
        }
        ImageLoader.getInstance(getApplicationContext()).display(imChatEntrancePic, entryUrl, R.drawable.home_chat_entrance2);
    }

    /**
     * 优惠券变更
     */
    @Subcriber(tag = "event_main_activity_coupon_change")
    private void onCouponChange(int couponState) {
        if (PatchRouter.get("", 32) != null) {
            PatchRouter.get("", 32).dispatch(32, new Object[]{couponState}, this);
            return;
        }
        // Events can arrive after the activity starts finishing, and touching fragments then is
        // skipped.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // Guards the index: with four fragments, currentPage 4 or more, or an empty list, returns
        // without forwarding the change.
        if (PubFun.isEmpty(pagerAdapter.getFragments()) || pagerAdapter.getFragments().size() <= currentPage) {
            return;
        }
        Fragment fragment = pagerAdapter.getFragments().get(currentPage);
        // Only the current page is told to refresh its coupon view, and only if that fragment
        // implements the coupon action interface.
        if (fragment instanceof CouponActionInterface) {
            ((CouponActionInterface) fragment).updateCouponView();
        }
    }

    /**
     * 更新IM消息提醒
     */
    @Subcriber(tag = "UPDATE_BUS_IM_MSG")
    private void updateImMsgCount(int count) {
        if (PatchRouter.get("", 33) != null) {
            PatchRouter.get("", 33).dispatch(33, new Object[]{count}, this);
            return;
        }
        if (atMeTv == null) {
            return;
        }
        // The badge starts INVISIBLE, so a count of 0 leaves it hidden. A negative count shows
        // fixed text, and positive counts are capped: 150 is shown as 99 and 5 as 5.
        atMeTv.setVisibility(View.INVISIBLE);
        if (count < 0) {
            atMeTv.setText("");
            atMeTv.setVisibility(View.VISIBLE);
        } else if (count > 0) {
            if (count > 99) {
                count = 99;
            }
            atMeTv.setText("" + count);
            atMeTv.setVisibility(View.VISIBLE);
        }
    }
}
