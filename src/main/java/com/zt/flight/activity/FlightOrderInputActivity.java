/*
 * Drives the flight order form: it reads the query, cabin list and optional flight detail from the
 * launching intent, fills the trip header, passengers, add-on products and invoice delivery
 * section, and keeps totalPrice current through refreshPrice. Booking runs validateInput, then an
 * optional risk check, then verifyBook for repeat orders, then submitOrder, and handleSubmitResult
 * opens payment or the order detail. Cabin switches go through CabinPresenter, whose
 * onQueryChanged callback swaps queryModel and cabinList, resets the per-cabin flags and reruns
 * initData. A background favourite check polls the server to lower passengerInventory or send the
 * user back to the flight list.
 */
package com.zt.flight.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.ixvefen.jsc.BaseService;
import com.zt.base.AppManager;
import com.zt.base.BusObjectHelp;
import com.zt.base.ZTMVPBaseActivity;
import com.zt.base.adapter.ZTBaseAdapter;
import com.zt.base.business.TZError;
import com.zt.base.business.ZTCallbackBase;
import com.zt.base.config.ZTConfig;
import com.zt.base.datasource.TransferDataSource;
import com.zt.base.helper.BaseActivityHelper;
import com.zt.base.helper.SharedPreferencesHelper;
import com.zt.base.helper.ZTSharePrefs;
import com.zt.base.model.ApiReturnValue;
import com.zt.base.model.KeyValueModel;
import com.zt.base.model.PassengerModel;
import com.zt.base.model.ZTOrderPayInfo;
import com.zt.base.model.ZTTicketInfo;
import com.zt.base.model.coupon.CouponModelV2;
import com.zt.base.model.flight.AdditionalProductModel;
import com.zt.base.model.flight.CabinCombination;
import com.zt.base.model.flight.CabinDetailListModel;
import com.zt.base.model.flight.CabinDetailModel;
import com.zt.base.model.flight.CabinSimpleModel;
import com.zt.base.model.flight.FlightDetailModel;
import com.zt.base.model.flight.FlightGrabSuccessRate;
import com.zt.base.model.flight.FlightInvoiceRelateModel;
import com.zt.base.model.flight.FlightModel;
import com.zt.base.model.flight.FlightPassCity;
import com.zt.base.model.flight.FlightQueryModel;
import com.zt.base.model.flight.FlightRadarSpecialPriceInfo;
import com.zt.base.model.flight.FlightRadarVendorInfo;
import com.zt.base.model.flight.FlightUserCouponInfo;
import com.zt.base.model.flight.QueryFlightSegmentModel;
import com.zt.base.model.flight.QunarBookingInfo;
import com.zt.base.model.flight.RescheduleRefundRemarkItem;
import com.zt.base.model.flight.SubContactModel;
import com.zt.base.model.flight.SubResult;
import com.zt.base.refresh.UIScrollViewNestListView;
import com.zt.base.uc.IButtonClickListener;
import com.zt.base.uc.IcoView;
import com.zt.base.uc.OnSelectDialogListener;
import com.zt.base.uc.SimpleDialogShow;
import com.zt.base.uc.SwitchButton;
import com.zt.base.uc.ToastView;
import com.zt.base.uc.UIBottomPopupView;
import com.zt.base.uc.UITitleBarView;
import com.zt.base.utils.AppUtil;
import com.zt.base.utils.AppViewUtil;
import com.zt.base.utils.BaseBusinessUtil;
import com.zt.base.utils.DateUtil;
import com.zt.base.utils.GzipUtil;
import com.zt.base.utils.IDCard;
import com.zt.base.utils.ImageLoader;
import com.zt.base.utils.JsonTools;
import com.zt.base.utils.PhonePickUtil;
import com.zt.base.utils.PubFun;
import com.zt.base.utils.RegularUtil;
import com.zt.base.utils.RiskControlManager;
import com.zt.base.utils.ShareUtil;
import com.zt.base.utils.StringUtil;
import com.zt.base.utils.ThemeUtil;
import com.zt.base.utils.UmengShareUtil;
import com.zt.base.widget.citypicker.AreaModel;
import com.zt.flight.R;
import com.zt.flight.adapter.CabinCombinationAdapter;
import com.zt.flight.adapter.CabinSelectAdapter;
import com.zt.flight.adapter.InsuranceAdapter;
import com.zt.flight.api.DeliveryRequestManager;
import com.zt.flight.comparator.CabinDetailComparator;
import com.zt.flight.helper.CouponUtil;
import com.zt.flight.helper.FlightFunctionRegistry;
import com.zt.flight.helper.FlightNavigator;
import com.zt.flight.helper.PassengerRules;
import com.zt.flight.helper.RefundPolicyDialog;
import com.zt.flight.model.FavCheckModel;
import com.zt.flight.model.FlightSegmentModel;
import com.zt.flight.model.FlightValidationModel;
import com.zt.flight.model.FlightValidationSegment;
import com.zt.flight.model.SignModel;
import com.zt.flight.model.SubDeliveryModel;
import com.zt.flight.model.SubInvoiceModel;
import com.zt.flight.model.SubPassengerModel;
import com.zt.flight.model.SubPriceModel;
import com.zt.flight.model.SubProductModel;
import com.zt.flight.model.SubmitFlightOrderModel;
import com.zt.flight.model.VerifyBookFlightModel;
import com.zt.flight.model.VerifyBookModel;
import com.zt.flight.model.VerifyBookPassengerModel;
import com.zt.flight.model.VerifyBookRepeatFlightModel;
import com.zt.flight.model.VerifyBookResponseModel;
import com.zt.flight.model.VerifyCheckFlight;
import com.zt.flight.mvp.presenter.CabinPresenter;
import com.zt.flight.mvp.presenter.PassengerHelper;
import com.zt.flight.mvp.presenter.contract.CabinListView;
import com.zt.flight.widget.FlightDetailTransferView;
import com.zt.flight.widget.FlightDetailView;
import com.zt.flight.widget.FlightInputPriceView;
import com.zt.flight.widget.FlightOrderInputPassengerView;
import com.zt.flight.widget.FlightTipDialog;
import com.zt.flight.widget.FlightValidationDialog;
import com.zt.flight.widget.PassengerPrice;
import com.zt.flight.widget.PriceChangeDialog;
import com.zt.flight.uc.datetrend.DateTrendDialog;
import com.zt.flight.util.AnimHelper;
import com.zt.flight.util.ShareImageHelper;

import ctrip.android.view.slideviewlib.CheckLogin;
import ctrip.business.login.CTLoginManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subcriber;

/**
 * Implements OnZTItemClickListener so rows in the cabin and combination popups report back through
 * onZTItemClick, and CabinListView so the presenter can push loaded combinations, a switched query
 * and popup refreshes into this screen.
 */
public class FlightOrderInputActivity extends ZTMVPBaseActivity implements ZTBaseAdapter.OnZTItemClickListener, CabinListView {

    /**
     * Full list of add-on products offered for the current cabin list; initInsurance replaces it
     * with cabinList's list, and it stays empty when the cabin list offers none.
     */
    private List<AdditionalProductModel> additionalProducts = new ArrayList<>();

    /**
     * Products the user has ticked; it drives the add-on part of the total, the cash-back
     * threshold test, the price detail rows and the product ids sent on submit. The insurance
     * adapter callback replaces the whole list, so code must not keep a reference to an older
     * list.
     */
    private List<AdditionalProductModel> selectedProducts = new ArrayList<>();

    /**
     * Set to true in fillCabinInfo when the cabin list's product type is 2; resetCounters does not
     * touch it, and no shown code sets it back to false. It picks the outbound and return labels,
     * the validation dialog trip type and the price detail headings, and it turns off the
     * comparison discount in isLowestPrice.
     */
    private boolean roundTrip = false;

    /**
     * Becomes true after the first submitOrder response of any code and is then sent with later
     * verifyBook requests, so the server can tell a retry from a first attempt.
     */
    private boolean repeatOrderCancel = false;
    //是否支持成人带儿童 成人带婴儿
    private boolean supportChildAdult = true;

    //是否支持儿童
    private boolean supportChild = true;
    //是否支持婴儿
    private boolean supportBaby = true;
    //当前行程中最低的可选余票量
    private int passengerInventory = 0;

    /**
     * Order total last computed by refreshPrice; 0 means no passengers are selected. It is sent as
     * the order price, gates the price detail popup and the coupon check, and seeds the Price
     * parameter for the coupon chooser.
     */
    private double totalPrice;

    /**
     * Inflater taken from the activity context in initViews; the trip header rows, price rows and
     * detail dialog depend on it, so initViews must run before initData.
     */
    private LayoutInflater inflater;

    /**
     * Container for one header row per cabin segment; fillCabinInfo clears it before adding rows,
     * so a cabin switch does not duplicate them.
     */
    private LinearLayout tripHeadLayout;

    /**
     * Three containers inside the lazily inflated price detail view for outbound rows,
     * second-segment rows and extra charge rows; they are null until showPriceDetail first runs.
     */
    private LinearLayout toInputLayout;
    private LinearLayout roundInputLayout;
    private LinearLayout productInputLayout;

    /**
     * Divider and text line in the price detail view that announce the cash refund after travel;
     * both stay hidden unless the cash-back label is showing and the invoice switch is on.
     */
    private View cashBackLine;

    private TextView cashBackCount;

    /**
     * Bottom sheet that shows the price breakdown; its content view is set once, when bottomView
     * is first inflated.
     */
    private UIBottomPopupView priceDetailPopup;

    /**
     * Bottom sheet reused for both the single-cabin list and the round-trip combination list; each
     * show call replaces its content view.
     */
    private UIBottomPopupView cabinListPopup;

    /**
     * Price detail layout, inflated on first use and then reused, with its rows cleared and
     * rebuilt on each showPriceDetail call.
     */
    private View bottomView;

    /**
     * Arrow next to the total; the popup visibility listener selects it while the price detail is
     * open, and it is hidden when no passengers are selected.
     */
    private IcoView totalUpIcon;

    /**
     * List of add-on products; it is hidden when the cabin list offers none.
     */
    private UIScrollViewNestListView insuranceList;

    /**
     * Dialog that shows detailView for the flight detail header; it can be closed by touching
     * outside and spans the full width.
     */
    private SimpleDialogShow detailDialog;

    /**
     * Switch for mailing reimbursement receipts; when it is on, the delivery fee enters the total
     * and the delivery and invoice data enter the submit model.
     */
    private SwitchButton invoiceSwitch;

    /**
     * Invoice type choice: the personal and government buttons both map to invoice type 1 and the
     * company button to type 2 when saved or submitted.
     */
    private RadioGroup invoiceGroup;

    /**
     * Search criteria that led here; it supplies the title stations, round-trip flags, cabins for
     * switching and transfer state, and onQueryChanged or restartQuery may replace or modify it.
     */
    private FlightQueryModel queryModel;

    /**
     * Priced cabin data for each segment plus list-level prices, flags and tokens; almost every
     * method reads it, and onQueryChanged replaces it after a cabin switch.
     */
    private CabinDetailListModel cabinList;

    /**
     * Flight detail dialog content, built on the first header tap and set back to null in
     * onQueryChanged so the next tap rebuilds it for the new cabins.
     */
    private LinearLayout detailView;

    /**
     * Adapter that renders additionalProducts and reports selection changes.
     */
    private InsuranceAdapter insuranceAdapter;
    // 选中的优惠券
    private CouponModelV2 coupon;

    /**
     * Optional flight detail from the intent; when it is null, cabin switching, the lowest-price
     * test and the price change dialog all fall back or do nothing.
     */
    private FlightDetailModel flightDetail;

    /**
     * Invoice and delivery data of the cabin list; null hides the delivery section, and
     * onInvoiceChecked refuses to turn the switch on without it.
     */
    private FlightInvoiceRelateModel invoiceRelate;

    /**
     * Tip dialog for the tax number help, created on first use and then reused.
     */
    private FlightTipDialog taxDescDialog;

    /**
     * Time initData last ran; isTimeout treats the form as stale 25 minutes later, and a cabin
     * switch restarts the clock because it calls initData again.
     */
    private long startTime;

    /**
     * Passenger count limits of the cabin, read only when the cabin list has exactly one segment;
     * with more segments they keep their previous values, starting at 0, and validateInput applies
     * them only when the maximum is above 0.
     */
    private int minPassengerNum;

    private int maxPassengerNum;

    /**
     * Age limit text of a single-segment cabin, passed to passenger checks and shown in the age
     * mismatch message.
     */
    private String passengerAgeLimit;

    /**
     * Marks a single-segment combined price; it only changes the wording of the passenger count
     * warning.
     */
    private boolean compositionPrice;

    /**
     * Grab-ticket success data from the intent; when present it shows the grab notice, hides the
     * guarantee entry, disables cabin switching and fills the grab fields of the submit model.
     */
    private FlightGrabSuccessRate grabRate;

    /**
     * Price radar data from the intent; non-null marks the order source as 1, and a special price
     * of type 1 gives a per-passenger discount on the lowest one-way price.
     */
    private FlightRadarVendorInfo radarInfo;

    /**
     * Presenter that loads cabin combinations and performs cabin switches, reporting back through
     * the CabinListView methods.
     */
    private CabinPresenter presenter = new CabinPresenter(this);

    /**
     * Helper that loads passengers into passengerView, created in initViews around that view.
     */
    private PassengerHelper passengerHelper;

    /**
     * Passenger and contact phone form; its selected list is the source for counts, names and
     * documents everywhere in this class.
     */
    private FlightOrderInputPassengerView passengerView;

    /**
     * Cash-back label; refreshPrice and refreshCashBack show it when the selected add-ons reach
     * the business travel threshold.
     */
    private TextView cashBackInfo;

    /**
     * Static copy of queryModel.isRoundTrip(), passed to the share image builders.
     */
    private static boolean sameDayRoundTrip = false;

    /**
     * The currently booked outbound and return cabin pair; the combination adapter receives it,
     * and findCheapestCombination and showCombinations skip or remove it.
     */
    private CabinCombination roundCombination;

    /**
     * Combinations cached from the presenter; empty or null means the next request loads them
     * again.
     */
    private List<CabinCombination> cabinCombinations;

    /**
     * Progress dialog shown while verification and submission run; dismissVerifyDialog closes it
     * only when it is showing.
     */
    private FlightValidationDialog verifyDialog;

    /**
     * Time the validation dialog opened; handleSubmitResult uses it to keep that dialog up for at
     * least 10 seconds.
     */
    private long verifyStartTime;

    /**
     * Token from the risk check; it is cleared on every attempt and sent only when non-empty.
     */
    private String riskToken;

    /**
     * Parameters passed to the coupon chooser; chooseCoupon clears and rebuilds them each time.
     */
    private List<KeyValueModel> couponParams = new ArrayList<>();

    /**
     * Callbacks from the passenger form for list changes, the add button, tapping a passenger and
     * the contact picker.
     */
    FlightOrderInputPassengerView.PassengerInputCallback passengerListener = new FlightOrderInputPassengerView.PassengerInputCallback() {
        @Override
        public void onPassengersChanged() {
            // Any change to the passenger list changes counts, per-passenger products and
            // discounts, so the total is recomputed.
            refreshPrice();

        }

        @Override
        public void onAddPassengerClick() {
            // Without a logged-in user, the login screen opens with the view id masked to its low
            // 16 bits as request code; onActivityResult matches the same masked value and then
            // opens the passenger list.
            if (CTLoginManager.getInstance().getUserInfoModel() == null) {
                BaseActivityHelper.switchToLoginTyActivity(context,passengerView.getPhoneNumber(),
                        R.id.layout_flight_input_passenger_view & 0xffff);
            } else {
                // Passes the current selection, the seat cap, the outbound date, the accepted
                // identity types, the age limit and the child, baby and contact flags so the list
                // screen applies the same rules.
                FlightNavigator.openPassengerList(context, passengerView.getSelectPassengerList(),
                        passengerInventory, getDepartDate(), (ArrayList<Integer>) cabinList.getSupportIdentities(),
                        passengerAgeLimit, supportChild, supportBaby,cabinList.isNeedContactDetail());
            }
        }

        @Override
        public void onPassengerSelected(PassengerModel passenger) {
            // Tapping an already selected passenger removes them; refreshCashBack gets null
            // arguments, so it only updates the cash-back label and delivery remark without
            // showing the keep-insurance dialog.
            if (passengerView.getSelectPassengerList().contains(passenger)) {
                passengerView.getSelectPassengerList().remove(passenger);
                passengerView.refreshViews();
                refreshCashBack(null,null);
            } else if (passengerView.getSelectPassengerList().size() >= passengerInventory) {
                String invent = String.format("座席不足，最多只能选择%s位乘客", passengerInventory);
                showToastMessage(invent);
            } else {
                // PassengerRules decides: code 0 shows its message as a warning, -3 shows a
                // warning whose button opens the passenger editor, and any other code adds the
                // passenger.
                TZError error = PassengerRules.checkPassenger(passenger, passengerAgeLimit,
                        getDepartDate(), (ArrayList<Integer>) cabinList.getSupportIdentities(),cabinList.isNeedContactDetail());
                if (error.getCode() == 0){
                    BaseBusinessUtil.showWaringDialog(FlightOrderInputActivity.this,error.getMessage());
                } else if (error.getCode() == -3) {
                    BaseBusinessUtil.showWaringDialog(FlightOrderInputActivity.this, "温馨提示", error.getMessage(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            FlightNavigator.openPassengerEdit(context, passenger, getDepartDate(), false);
                        }
                    });
                }else {
                    passengerView.getSelectPassengerList().add(passenger);
                    passengerView.refreshViews();
                }
            }
        }

        @Override
        public void onContactClick() {
            // Opens the system phone picker; the masked contact view id comes back in
            // onActivityResult, and the number is applied through phonePickCallback.
            PhonePickUtil.startPickPhone(FlightOrderInputActivity.this,R.id.flyContact & 0xffff);
        }
    };

    /**
     * Set when toggling a product shows the add-ons could reach the cash-back threshold; it allows
     * the keep-insurance dialog and is cleared when the user removes the insurance there.
     */
    private boolean cashBackTriggered = false;

    /**
     * Creation order matters: the intent data must be loaded before the title and views, which
     * read queryModel, cabinList and grabRate, and the views must exist before initData fills
     * them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registered ahead of super.onCreate, so the presenter is in place before the base
        // activity's creation logic runs.
        registerPresenter(presenter);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flight_order_input);
        loadIntentData(getIntent());
        initTitleBar();
        initViews();
        initData();
        // Records the page view event, then logBookingTrace sends the booking basics built from
        // the loaded cabin list.
        addUmentEventWatch("Flight_checkout");
        logBookingTrace();

    }

    /**
     * Reads the serialized extras; queryModel and cabinList are used without null checks here and
     * everywhere else, so callers must supply them.
     */
    private void loadIntentData(Intent intent) {
        queryModel = (FlightQueryModel) intent.getSerializableExtra("flightQueryModel");
        cabinList = (CabinDetailListModel) intent.getSerializableExtra("cabinList");
        flightDetail = (FlightDetailModel) intent.getSerializableExtra("flightDetail");
        sameDayRoundTrip = queryModel.isRoundTrip();
        // For round-trip queries the current outbound and return cabins are wrapped as
        // roundCombination, so the combination list can mark and skip them.
        if (queryModel.getIsRoundTrip()) {
            roundCombination = buildRoundCombination(queryModel);
        }

        // A coupon passed in from the previous screen is copied into the coupon model that
        // refreshPrice, the coupon row and submit use.
        FlightUserCouponInfo couponInfo = (FlightUserCouponInfo) intent.getSerializableExtra("userCouponInfo");
        if (couponInfo != null) {
            coupon = new CouponModelV2();
            coupon.setCouponDisplayName(couponInfo.getCouponName());
            coupon.setCouponCode(couponInfo.getCouponNumber());
            coupon.setCouponId(couponInfo.getCouponId());
            coupon.setCouponPrice(couponInfo.getCouponPrice());
        }

        grabRate = (FlightGrabSuccessRate) intent.getSerializableExtra("grabRate");
        radarInfo = (FlightRadarVendorInfo) intent.getSerializableExtra("radarInfo");

        // The radar tag shows at once; after 3.7 seconds it animates only when the tag attribute
        // is 0, and the check runs at that time, not at load.
        if (radarInfo != null && StringUtil.strIsNotEmpty(radarInfo.getTagDesc())) {
            final TextView tagView = AppViewUtil.setText(this, R.id.txtHeadRadarTag, radarInfo.getTagDesc());
            tagView.setVisibility(View.VISIBLE);
            tagView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (radarInfo.getTagAttr() == 0) {
                        AnimHelper.animateView(tagView, 700, 1);
                    }
                }
            }, 3700);
        }
        // Called last, so flightDetail is already loaded when the price change tip is checked.
        showPriceChangeDialog();
    }

    private void initData() {
        // Restarts the 25-minute timeout; initData also runs after each cabin switch.
        startTime = System.currentTimeMillis();
        // fillCabinInfo must come first: it sets passengerInventory and the child and baby flags
        // that initPassengerView passes on, and initInsurance must seed selectedProducts before
        // refreshPrice sums them.
        fillCabinInfo();
        initPassengerView();
        initInsurance();
        refreshPrice();
        checkFavorite();
    }

    private void initTitleBar() {
        // Status bar and title bar share the theme colour attribute.
        setStatusBarColor(ThemeUtil.getAttrsColor(context, R.attr.ty_night_blue_zx_blue), 0);
        String title = queryModel.getFromStation() + " — " + queryModel.getToStation();
        AppViewUtil.setVisibility(this, R.id.titleLine, View.GONE);
        UITitleBarView titleBar = initTitleSetColor(title, "分享航班", ThemeUtil.getAttrsColor(this, R.attr.ty_night_blue_zx_blue));
        // The customer service and share buttons come from a small inflated layout placed as the
        // title bar's right view.
        View leftView = View.inflate(context, R.layout.flight_order_input_left_view, null);
        leftView.findViewById(R.id.customer_service).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FlightNavigator.openWebPage(context, "在线咨询", CouponUtil.getOnlineServiceUrl());
                addUmentEventWatch("flight_a_online_help");
            }
        });
        View shareView = leftView.findViewById(R.id.share);
        titleBar.setRightView(leftView, null);
        shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addUmentEventWatch("Fcheckout_share");
                // The share board offers three targets, WeChat, WeChat Moments and QQ, and the
                // listener below builds a different payload for each.
                final ShareUtil shareUtil = new ShareUtil((Activity) context,
                        SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ);
                ShareBoardlistener shareBoardlistener = new ShareBoardlistener() {

                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        switch (share_media) {
                            case WEIXIN: {
                                // WeChat gets a mini-program card whose preview bitmap is rendered
                                // from a share view; the page path's scene joins the first
                                // segment's depart code, arrive code and formatted depart date
                                // with underscores.
                                FlightModel model = getFlightModels().get(0);
                                Bitmap bitmap = AppViewUtil.convertViewToBitmapSpecificWithAndHeight(
                                        ShareImageHelper.buildShareView(getFlightModels(), context, sameDayRoundTrip));
                                UMMin uMin = shareUtil.getUMMIn(AppUtil.isZXApp()?"我在智行预订机票，点击快速购票":"我在铁友预订机票，点击快速购票",
                                        "机票预订",
                                        "pages/flight/list/list?allianceid=YOUR_ALLIANCE_ID&sid=YOUR_SID&scene=" +
                                                model.getDepartCityCode() + "_" + model.getArriveCityCode() + "_" + FlightFunctionRegistry.formatSceneDate(model.getDepartTime()),
                                        AppUtil.isZXApp() ? "http://sj.qq.com/myapp/detail.htm?apkName=com.selbetix" : "http://sj.qq.com/myapp/detail.htm?apkName=com.weltarex.train.ark",
                                        bitmap
                                );
                                shareUtil.share(share_media, uMin);
                                addUmentEventWatch("Fcheckout_share_wechat");
                            }
                            break;
                            // Moments cannot take the card, so shareQrCode fetches a QR image from
                            // the server and shares a rendered picture.
                            case WEIXIN_CIRCLE:
                                shareQrCode(FlightOrderInputActivity.this.context, share_media, shareUtil);
                                addUmentEventWatch("Fcheckout_share_ moments");
                                break;
                            // QQ shares a rendered picture built around a bundled QR drawable,
                            // chosen by which app build is running.
                            case QQ: {
                                Bitmap qr;
                                if (AppUtil.isZXApp()){
                                    qr = ((BitmapDrawable)context.getResources().getDrawable(R.drawable.zhixing_qr)).getBitmap();
                                }else {
                                    qr = ((BitmapDrawable)context.getResources().getDrawable(R.drawable.weltarex_qr)).getBitmap();
                                }
                                Bitmap bitmap = AppViewUtil.convertViewToBitmap(ShareImageHelper.buildQrShareView(getFlightModels(),
                                        FlightOrderInputActivity.this.context, sameDayRoundTrip, qr, "扫码下载",
                                        AppUtil.isZXApp() ? "智行APP" : "铁友APP", share_media,
                                        getResources().getDrawable(R.drawable.qr_background_prepare)));
                                UMImage image = new UMImage(FlightOrderInputActivity.this.context, bitmap);
                                shareUtil.share(share_media, image);
                                addUmentEventWatch("Fcheckout_share_qq");
                            }
                            break;
                            default:
                                break;
                        }
                    }
                };
                shareUtil.getShareAction().setShareboardclickCallback(shareBoardlistener);
                shareUtil.open();
            }
        });

        titleBar.setButtonClickListener(new IButtonClickListener() {
            @Override
            public boolean left(View v) {
                // Returning true consumes the back tap so the leave confirmation decides whether
                // to finish.
                showLeaveDialog();
                return true;
            }

            @Override
            public void right(View v) {
                super.right(v);
            }
        });
    }

    /**
     * The order follows cabinDetailList, which fillCabinInfo sorts, so get(0) is the first segment
     * after sorting.
     */
    private List<FlightModel> getFlightModels() {
        List<FlightModel> flightModelList = new ArrayList<>();
        for (CabinDetailModel cabinDetailModel : cabinList.getCabinDetailList()) {
            flightModelList.add(cabinDetailModel.getFlightOverview());
        }
        return flightModelList;
    }

    /**
     * Requests a QR code for the flight list page with the same scene string as the WeChat card
     * and a size of 430; the progress dialog is dismissed in both callbacks.
     */
    public void shareQrCode(final Context context, final SHARE_MEDIA share_media, final ShareUtil shareUtil) {

        FlightModel flightModel = getFlightModels().get(0);

        //获取二维码图片
        showProgressDialog("正在生成图片...");
        BaseService.getInstance().getWexinQRCode(flightModel.getDepartCityCode() + "_" + flightModel.getArriveCityCode() + "_" + FlightFunctionRegistry.formatSceneDate(flightModel.getDepartTime()), 430,
                "pages/flight/list/list", new ZTCallbackBase<ApiReturnValue<String>>() {
                    @Override
                    public void onSuccess(ApiReturnValue<String> apiReturnValue) {
                        dissmissDialog();
                        // The returned string holds gzip-compressed image bytes; a null result
                        // from decompression is reported as a failed image and nothing is shared.
                        byte[] picByte = GzipUtil.decompressForGzip(apiReturnValue.getReturnValue());
                        if (picByte == null) {
                            ToastView.showToast("图片生成失败，请稍后重试", context);
                            return;
                        }
                        Bitmap qr = BitmapFactory.decodeByteArray(picByte, 0, picByte.length);

                        Bitmap bitmap = AppViewUtil.convertViewToBitmap(ShareImageHelper.buildQrShareView(getFlightModels(), context, sameDayRoundTrip,
                                qr, "长按识别二维", "码进入小程序", share_media, getResources().getDrawable(R.drawable.qr_background_prepare)));
                        UMImage image = new UMImage(context, bitmap);
                        shareUtil.share(share_media, image);
                    }

                    @Override
                    public void onError(TZError tzError) {
                        dissmissDialog();
                        ToastView.showToast("图片生成失败，请稍后重试", context);

                    }
                });

    }
    /**
     * Caches the views used repeatedly and routes the clickable sections to this activity's
     * onClick, which dispatches by view id.
     */
    private void initViews() {
        inflater = LayoutInflater.from(context);
        cashBackInfo = (TextView) findViewById(R.id.cash_back_info);
        insuranceList = (UIScrollViewNestListView) findViewById(R.id.listFlyInsurance);
        passengerView = (FlightOrderInputPassengerView) findViewById(R.id.layout_flight_input_passenger_view);
        passengerHelper = new PassengerHelper(passengerView);
        invoiceSwitch = (SwitchButton) findViewById(R.id.sbtnBill);
        priceDetailPopup = (UIBottomPopupView) findViewById(R.id.flight_price_detail_pop);
        cabinListPopup = (UIBottomPopupView) findViewById(R.id.flight_cabin_list_pop);
        totalUpIcon = (IcoView) findViewById(R.id.ibtnFlyTotalUp);
        tripHeadLayout = (LinearLayout) findViewById(R.id.layHeadTrip);
        invoiceGroup = (RadioGroup) findViewById(R.id.invoiceGroup);
        AppViewUtil.setClickListener(this, R.id.layCoupon, this);
        AppViewUtil.setClickListener(this, R.id.layFlyPriceDetail, this);
        AppViewUtil.setClickListener(this, R.id.btnFlyBook, this);
        AppViewUtil.setClickListener(this, R.id.layHead, this);
        AppViewUtil.setClickListener(this, R.id.layoutHeadRemark, this);
        AppViewUtil.setClickListener(this, R.id.layFlyAddress, this);
        AppViewUtil.setClickListener(this, R.id.radioPerson, this);
        AppViewUtil.setClickListener(this, R.id.radioCompany, this);
        AppViewUtil.setClickListener(this, R.id.radioGovernment, this);
        AppViewUtil.setClickListener(this, R.id.layout_flight_head_cabin_info, this);
        AppViewUtil.setClickListener(this, R.id.icoFlyInvoiceTax, this);
        AppViewUtil.setClickListener(this, R.id.layNotifyMessage, this);
        AppViewUtil.setClickListener(this, R.id.ensure_ticket_view,this);
        // fillCabinInfo sets the invoice switch from the cabin list later, so this check sees the
        // switch's state before that; refreshCashBack sets the same text again on later changes.
        if (cabinList.getBusinessTravelConfig() != null && invoiceSwitch.isChecked()) {
            cashBackInfo.setText(String.format("返%s元现金",
                    PubFun.subZeroAndDot(cabinList.getBusinessTravelConfig().cashbackPrice)));
        }

        // The coupon row is hidden unless the remote config flag is true; the default is hidden.
        AppViewUtil.setVisibility(this, R.id.layCoupon, ZTConfig.getBoolean("flight_show_coupon", false) ? View.VISIBLE : View.GONE);

        detailDialog = new SimpleDialogShow();
        detailDialog.setCanceledOnTouchOutside(true);
        detailDialog.setWidthScale(1.0);

        // Keeps the arrow beside the total in step with whether the price detail sheet is open.
        priceDetailPopup.setPopupVisiableListener(new UIBottomPopupView.IPopupBottomVisiableListener() {
            @Override
            public void showState(boolean isOpen) {
                totalUpIcon.setSelect(isOpen);
            }
        });

        // Remark shown when receipts are not mailed; the config value overrides the built-in
        // Chinese default.
        String closeRemark = ZTConfig.getString("flight_delivery_remark_close", "起飞25天后不再支持补寄报销凭证");
        AppViewUtil.setText(this, R.id.flight_txt_delivery_remark, closeRemark);
        // Turning the switch on shows the invoice section and runs onInvoiceChecked, which may
        // turn it back off when delivery is unavailable; turning it off restores the closed remark
        // and drops the delivery fee from the total.
        invoiceSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView != null && isChecked) {
                    AppViewUtil.setVisibility(FlightOrderInputActivity.this, R.id.layInvoice, View.VISIBLE);
                    onInvoiceChecked();
                    addUmentEventWatch("Fcheckout_invoice");
                } else {
                    AppViewUtil.setVisibility(FlightOrderInputActivity.this, R.id.layInvoice, View.GONE);
                    AppViewUtil.setText(FlightOrderInputActivity.this, R.id.flight_txt_delivery_remark, closeRemark);
                    refreshPrice();
                }
            }
        });

        // A grab order shows the grab notice and hides the guarantee entry, and a normal order
        // does the reverse.
        AppViewUtil.setVisibility(this, R.id.flight_grab_notify_layout, grabRate != null ? View.VISIBLE : View.GONE);
        AppViewUtil.setVisibility(this, R.id.ensure_ticket_view,grabRate == null ? View.VISIBLE : View.GONE);
        AppViewUtil.setText(this, R.id.flight_grab_notify_text, grabRate != null ? grabRate.getMessage() : "");
        showBookNotice();
    }

    /**
     * Chooses the delivery remark: with the switch on, a positive total and add-ons at or above
     * the threshold, it highlights the total. For example, threshold 30, add-ons 40 and total 1200
     * show a highlighted sentence about 1200 yuan of receipts, followed by the delivery text.
     */
    private void refreshDeliveryRemark(double addPrice) {
        String deliveryRemark = cabinList.getInvoiceRelateInfo() != null ? cabinList.getInvoiceRelateInfo().getDeliveryText() : "";
        String closeRemark = ZTConfig.getString("flight_delivery_remark_close", "起飞25天后不再支持补寄报销凭证");
        // Without a business travel config the closed remark is shown and no threshold logic runs.
        if (cabinList == null || cabinList.getBusinessTravelConfig() == null) {
            AppViewUtil.setText(this, R.id.flight_txt_delivery_remark, closeRemark);
            return;
        }
        if (totalPrice > 0 && invoiceSwitch.isChecked()
                && addPrice >= cabinList.getBusinessTravelConfig().thresholdPrice) {
            String remark = "提供总计" + PubFun.subZeroAndDot(totalPrice) + "元报销凭证,";
            AppViewUtil.setText(this, R.id.flight_txt_delivery_remark, Html.fromHtml("<font color='#fc6e51'>" + remark + "</font>" + deliveryRemark));
        } else if (invoiceSwitch.isChecked()){
            AppViewUtil.setText(this, R.id.flight_txt_delivery_remark, deliveryRemark);
        }else{
            AppViewUtil.setText(this, R.id.flight_txt_delivery_remark, closeRemark);
        }
    }

    /**
     * Two optional advantage lines come from the cabin list's additional data as HTML; when the
     * first is empty the whole notice block is hidden, though a notify message can show it again
     * in fillCabinInfo.
     */
    private void showAdvantages() {
        if (StringUtil.strIsNotEmpty(cabinList.getValueOfAdditionalData("advantage1"))) {
            AppViewUtil.setVisibility(this, R.id.lay_notify_msg, View.VISIBLE);
            AppViewUtil.setText(this, R.id.txt_superiority_message1, Html.fromHtml(cabinList.getValueOfAdditionalData("advantage1")));
        } else {
            AppViewUtil.setVisibility(this, R.id.lay_notify_msg, View.GONE);
            AppViewUtil.setVisibility(this, R.id.lay_superiority_message1, View.GONE);
        }

        if (StringUtil.strIsNotEmpty(cabinList.getValueOfAdditionalData("advantage2"))) {
            AppViewUtil.setVisibility(this, R.id.lay_superiority_message2, View.VISIBLE);
            AppViewUtil.setText(this, R.id.txt_superiority_message2, Html.fromHtml(cabinList.getValueOfAdditionalData("advantage2")));
        } else {
            AppViewUtil.setVisibility(this, R.id.lay_superiority_message2, View.GONE);
        }
        // Icons load only when their URL keys are present; the image views otherwise keep whatever
        // the layout has.
        if (StringUtil.strIsNotEmpty(cabinList.getValueOfAdditionalData("advantage1Icon"))) {
            ImageView img = (ImageView) findViewById(R.id.iv_superiority_message_iron1);
            ImageLoader.getInstance(this).display(img, cabinList.getValueOfAdditionalData("advantage1Icon"));
        }
        if (StringUtil.strIsNotEmpty(cabinList.getValueOfAdditionalData("advantage2Icon"))) {
            ImageView img = (ImageView) findViewById(R.id.iv_superiority_message_iron2);
            ImageLoader.getInstance(this).display(img, cabinList.getValueOfAdditionalData("advantage2Icon"));
        }
    }

    /**
     * Any price change tip first posts event 2 on the update-results tag so the result list can
     * refresh; a change type above 1 also opens a blocking dialog whose close finishes this
     * screen.
     */
    private void showPriceChangeDialog(){
        if (flightDetail != null && flightDetail.getPriceChangeTipInfo() != null){
            EventBus.getDefault().post(2,"UPDATE_FLIHGT_QUERY_RESULT");
            if (flightDetail.getPriceChangeTipInfo().getChangeType() > 1){
                new PriceChangeDialog(this, R.style.Common_Dialog, flightDetail.getPriceChangeTipInfo(), new PriceChangeDialog.OnCloseListener() {
                    @Override
                    public void onClose() {
                        finish();
                    }
                }).show();
            }
        }
    }

    /**
     * The favourite check runs only for a logged-in user, with the retry count from config,
     * default 3.
     */
    private void checkFavorite() {
        if (CTLoginManager.getInstance().getUserInfoModel() != null) {
            retryFavCheck(ZTConfig.getInt("flight_fav_check_retry_time", 3));
        }
    }

    /**
     * Builds the header from the sorted segments and reduces all segments to one seat inventory
     * and to the child, baby and adult-with-child support flags; resetCounters must run before a
     * second call, because these values are only narrowed here.
     */
    private void fillCabinInfo() {
        invoiceRelate = cabinList.getInvoiceRelateInfo();
        // Sorts the shared list in place, so every later get(0) and get(1) sees the comparator's
        // order.
        Collections.sort(cabinList.getCabinDetailList(), new CabinDetailComparator());
        invoiceSwitch.setChecked(cabinList.isShowInvoiceFlag());
        tripHeadLayout.removeAllViews();
        if (2 == cabinList.getProductType()) {
            roundTrip = true;
        }
        // One header row per segment, showing the depart date as MM-dd, the weekday and the time,
        // plus the airport short names with terminals.
        for (int i = 0; i < cabinList.getCabinDetailList().size(); i++) {
            CabinDetailModel cabinDetail = cabinList.getCabinDetailList().get(i);
            View headView = inflater.inflate(R.layout.item_flight_order_head_trip, tripHeadLayout, false);
            TextView tvToIcon = (TextView) headView.findViewById(R.id.txtHeadToIco);
            TextView tvToDate = (TextView) headView.findViewById(R.id.txtHeadToDate);
            TextView airports = (TextView) headView.findViewById(R.id.airport_info);
            tvToDate.setText((DateUtil.formatDate(cabinDetail.getFlightOverview().getDepartTime(),
                    "yyyy-MM-dd HH:mm:ss", "MM-dd")) + " " + DateUtil.getWeek(
                    DateUtil.formatDate(cabinDetail.getFlightOverview().getDepartTime(), "yyyy-MM-dd"), 1) + " " +
                    DateUtil.formatDate(cabinDetail.getFlightOverview().getDepartTime(), "yyyy-MM-dd HH:mm:ss", "HH:mm"));
            FlightModel flight = cabinDetail.getFlightOverview();
            airports.setText(flight.getDepartAirportShortName() + flight.getDepartTerminal() + " - " + flight.getArriveAirportShortName() + flight.getArriveTerminal());
            // Round trips label rows by route index: 0 gets the outbound character and 1 the
            // return character. Other trips number multi-segment rows 1, 2 and so on, and a single
            // segment hides the label and its wrapper.
            if (roundTrip) {
                if (cabinDetail.getRouteIndex() == 0) {
                    tvToIcon.setText("去");
                } else if (cabinDetail.getRouteIndex() == 1) {
                    tvToIcon.setText("返");
                }
            } else {
                if (cabinList.getCabinDetailList().size() > 1) {
                    tvToIcon.setText(" " + String.valueOf(i + 1) + " ");
                } else {
                    tvToIcon.setVisibility(View.GONE);
                    AppViewUtil.setVisibility(headView, R.id.ico_wrap, View.GONE);
                }

            }
            tripHeadLayout.addView(headView);
        }
        for (CabinDetailModel cabinDetailModel : cabinList.getCabinDetailList()) {
            // 0 stands for not yet set, so the first segment's inventory is taken and later
            // segments can only lower it: inventories 5 and 3 give 3.
            if (passengerInventory != 0) {
                passengerInventory = passengerInventory > cabinDetailModel.getCabinOverview().getInventory()
                        ? cabinDetailModel.getCabinOverview().getInventory() : passengerInventory;
            } else {
                passengerInventory = cabinDetailModel.getCabinOverview().getInventory();
            }
            // A single segment without child tickets, baby tickets or adult-with-child support
            // turns that flag off for the whole order.
            if (!cabinDetailModel.getFlightOverview().isHasChildTicket()) {
                supportChild = false;
            }
            if (!cabinDetailModel.getFlightOverview().isHasBabyTicket()) {
                supportBaby = false;
            }
            if (!cabinDetailModel.isSupportAdultChild()){
                supportChildAdult = false;
            }
            // Count, age and combined-price limits are taken only when there is exactly one
            // segment, so multi-segment orders keep the earlier values.
            if (cabinList.getCabinDetailList().size() == 1) {
                CabinDetailModel onlyCabin = cabinList.getCabinDetailList().get(0);
                minPassengerNum = onlyCabin.getMinPassengerNum();
                maxPassengerNum = onlyCabin.getMaxPassengerNum();
                passengerAgeLimit = onlyCabin.getPassengerAgeLimit();
                compositionPrice = onlyCabin.isCompositionPrice();
            }
        }
        passengerView.setPassengerInventory(passengerInventory);
        if (invoiceRelate == null) {
            AppViewUtil.setVisibility(this, R.id.layFlyDelivery, View.GONE);
        } else {
            AppViewUtil.setVisibility(this, R.id.layFlyDelivery, View.VISIBLE);
        }
        // The header lists the distinct cabin names and the adult market price.
        AppViewUtil.setText(this, R.id.txtHeadCabin, getCabinNames() + ": ");
        AppViewUtil.setText(this, R.id.txtHeadPriceDetail, CouponUtil.formatPrice(this, cabinList.getAdultMarketPrice()));
        showAdvantages();
        if (StringUtil.strIsNotEmpty(cabinList.getNotifyMessage())) {
            AppViewUtil.setVisibility(this, R.id.lay_notify_msg, View.VISIBLE);
            AppViewUtil.setVisibility(this, R.id.layNotifyMessage, View.VISIBLE);
            AppViewUtil.setText(this, R.id.txtNotifyMessage, cabinList.getNotifyMessage());
        } else {
            AppViewUtil.setVisibility(this, R.id.layNotifyMessage, View.GONE);
        }
        // The meal, refund and ticket remarks come from the first sorted segment, except that the
        // meal text is merged for two segments.
        String meal = getMealText2();
        String ticketText = cabinList.getCabinDetailList().get(0).getTicketText();
        String refundRemarkText = cabinList.getCabinDetailList().get(0).getRescheduleRefundText();
        AppViewUtil.setText(this, R.id.txtHeadMealRemark, meal);
        AppViewUtil.setText(this, R.id.txtHeadRefundRemark, refundRemarkText);
        AppViewUtil.setText(this, R.id.txtHeadTicketRemark, ticketText);
        // The more-prices hint and icon appear only when canShowMoreCabin allows switching.
        AppViewUtil.setVisibility(this, R.id.txtHeadPriceMore, canShowMoreCabin() ?
                View.VISIBLE : View.GONE);
        AppViewUtil.setVisibility(this, R.id.icoHeadPriceMore, canShowMoreCabin() ?
                View.VISIBLE : View.GONE);
    }

    /**
     * Cabin switching needs a product type other than 4, a departure cabin on the query, the
     * switch-enabled config, no grab order, and either no flight detail or more than one non-grab
     * cabin to choose from.
     */
    private boolean canShowMoreCabin() {
        return 4 != cabinList.getProductType() && queryModel.getFrom() != null && CouponUtil.isCabinSwitchEnabled((FlightModel) null) && grabRate == null &&
                (flightDetail == null || flightDetail.getNonGrabCabinList().size() > 1);
    }

    /**
     * The notice may contain links; LinkMovementMethod makes them tappable inside the TextView,
     * and an empty notice hides the view.
     */
    private void showBookNotice() {
        CharSequence text = CouponUtil.getBookNotice(this);
        TextView notice = AppViewUtil.setText(this, R.id.flight_book_notice_text, text);
        notice.setVisibility(StringUtil.strIsEmpty(text) ? View.GONE : View.VISIBLE);
        notice.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void initPassengerView() {
        // Must run after fillCabinInfo, since supportChild and supportChildAdult are final for
        // this cabin list only once every segment has been read.
        passengerView.setup(supportChild,supportChildAdult, cabinList.isNeedContactDetail(), passengerListener);
        passengerHelper.loadPassengers(getDepartDate());
    }

    /**
     * Event bus subscriber for the passenger-edit tag; it reloads passengers for the outbound date
     * and is also called directly for result 4099.
     */
    @Subcriber(tag = "REGET_PASSENGER_ON_EDIT")
    private void onPassengerReget(boolean reget){
        passengerHelper.reloadPassengers(getDepartDate());
    }

    private void initInsurance() {
        // selectedProducts is cleared first, so a cabin switch does not keep products of the
        // previous cabin.
        selectedProducts.clear();
        if (cabinList.getAdditionalProducts() == null || cabinList.getAdditionalProducts().size() == 0) {
            insuranceList.setVisibility(View.GONE);
            return;
        }
        insuranceList.setVisibility(View.VISIBLE);
        additionalProducts = cabinList.getAdditionalProducts();
        // Products the server marks as preselected start ticked, matching what the adapter shows.
        for (AdditionalProductModel product : additionalProducts) {
            if (product.isSelected()) {
                selectedProducts.add(product);
            }
        }
        // On each toggle the adapter's selected list replaces selectedProducts, then the total,
        // the email invoice block and the cash-back state are refreshed in that order.
        insuranceAdapter = new InsuranceAdapter(context,
                additionalProducts,
                R.layout.flight_list_item_insurance,
                new InsuranceAdapter.Callback() {
                    @Override
                    public void onSelectChanged(List<AdditionalProductModel> selectedList, IcoView icoView, AdditionalProductModel product) {
                        selectedProducts = selectedList;
                        refreshPrice();
                        showEmailInvoiceDesc();
                        refreshCashBack(icoView,product);
                    }

                    @Override
                    public void onDescClick(AdditionalProductModel product) {
                        showProductDesc(product);
                    }
                });
        insuranceList.setAdapter(insuranceAdapter);
        showEmailInvoiceDesc();
    }

    /**
     * The email invoice block is controlled only when the config flag is on: it shows while at
     * least one product is selected and hides otherwise; with the flag off its visibility is left
     * alone.
     */
    private void showEmailInvoiceDesc() {
        String emailDesc = ZTConfig.getString("flight_email_invoice_desc", "电子发票将在出行之后一个工作日内发送到您邮箱");
        AppViewUtil.setText(this, R.id.txt_fly_email_invoice_desc, emailDesc);
        if (ZTConfig.getBoolean("show_flight_email_invoice", false)) {
            if (selectedProducts != null && selectedProducts.size() > 0) {
                AppViewUtil.setVisibility(this, R.id.lineEmail, View.VISIBLE);
                AppViewUtil.setVisibility(this, R.id.txt_fly_email_invoice_desc, View.VISIBLE);
                AppViewUtil.setVisibility(this, R.id.layEmail, View.VISIBLE);
            } else {
                AppViewUtil.setVisibility(this, R.id.lineEmail, View.GONE);
                AppViewUtil.setVisibility(this, R.id.txt_fly_email_invoice_desc, View.GONE);
                AppViewUtil.setVisibility(this, R.id.layEmail, View.GONE);
            }
        }

    }

    /**
     * Sums fares by passenger category, add-ons, the delivery fee, minus the coupon and the
     * comparison discount. For example, 2 adults at 800 plus 1 child at 400 give 2000; a
     * per-passenger product at 30 with 3 passengers on 2 segments adds 180; a fixed product adds
     * 20; delivery adds 10; a coupon of 50 and a special price of 15×3 subtract 95, for 2115.
     */
    private void refreshPrice() {
        double addPrice = 0;
        double deliveryPrice = 0;
        if (invoiceSwitch.isChecked()) {
            deliveryPrice = invoiceRelate.getDeliveryPrice();
        }
        // The coupon row is refreshed before the empty-passenger return, so it stays current even
        // when no total is shown.
        refreshCouponText();

        double couponPrice = 0;
        if (coupon != null) {
            couponPrice = coupon.getCouponPrice();
        }

        // With no passengers the total shows a dash, totalPrice becomes 0 and the arrow is hidden;
        // the price detail popup then refuses to open.
        if (passengerView.getSelectPassengerList() == null || passengerView.getSelectPassengerList().size() == 0) {
            AppViewUtil.setText(this, R.id.txtFlyTotal, "---");
            totalPrice = 0;
            totalUpIcon.setVisibility(View.GONE);
            AppViewUtil.setVisibility(this, R.id.txtFlyTotalUp, View.GONE);
            return;
        }
        // The four passenger counts come from passengerView and are multiplied by the list-level
        // sale prices, so per-segment fares do not enter the total directly.
        double coreCount = cabinList.getAdultSalePrice() * getAdultAmount()
                + cabinList.getChildSalePrice() * getChildAmount()
                + cabinList.getChildAsAdultSalePrice() * getChildToAdultAmount()
                + cabinList.getBabySalePrice() * getBabyAmount();
        for (AdditionalProductModel product : selectedProducts) {
            // Type "P" products are charged per passenger per segment, others once per order; 30
            // with 2 passengers on 2 segments costs 120.
            if (product.getProductType().equals("P")) {
                addPrice = product.getPrice() * passengerView.getSelectPassengerList().size() * cabinList.getCabinDetailList().size() + addPrice;
            } else {
                addPrice = product.getPrice() + addPrice;
            }
        }
        // Only visibility is decided here; the label text is set in initViews and refreshCashBack.
        if (cabinList.getBusinessTravelConfig() == null) {
            cashBackInfo.setVisibility(View.GONE);
        } else {
            if (addPrice >= cabinList.getBusinessTravelConfig().thresholdPrice) {
                cashBackInfo.setVisibility(View.VISIBLE);
            } else {
                cashBackInfo.setVisibility(View.GONE);
            }
        }
        // 比价特价
        double i = 0;
        // The comparison discount applies only to one-way bookings at the flight's lowest price,
        // with a special price of type 1. It is taken once per passenger.
        if (isLowestPrice() && radarInfo != null && radarInfo.getSpecialPriceInfo() != null && radarInfo.getSpecialPriceInfo().getType() == 1) {
            i = radarInfo.getSpecialPriceInfo().getPrice() * passengerView.getSelectPassengerList().size();
        }
        totalPrice = coreCount + addPrice + deliveryPrice - couponPrice - i;
        AppViewUtil.setText(this, R.id.txtFlyTotal, CouponUtil.formatPrice(this, totalPrice));
        totalUpIcon.setVisibility(View.VISIBLE);
        AppViewUtil.setVisibility(this, R.id.txtFlyTotalUp, View.VISIBLE);
        // The remark needs the add-on sum for its threshold test, so it is refreshed after the
        // total.
        refreshDeliveryRemark(addPrice);
    }

    /**
     * Repeats the add-on sum of refreshPrice to update the cash-back label and remark, then, when
     * a product toggle triggered it, may offer to keep an insurance whose removal loses the cash
     * back.
     */
    private void refreshCashBack(final IcoView icoView, final AdditionalProductModel product) {
        double addPrice = 0;
        for (AdditionalProductModel temp : selectedProducts) {
            if (temp.getProductType().equals("P")) {
                addPrice = temp.getPrice() * passengerView.getSelectPassengerList().size() * cabinList.getCabinDetailList().size() + addPrice;
            } else {
                addPrice = temp.getPrice() + addPrice;
            }
        }
        if (cabinList.getBusinessTravelConfig() == null) {
            cashBackInfo.setVisibility(View.GONE);
        } else {
            if (addPrice >= cabinList.getBusinessTravelConfig().thresholdPrice) {
                cashBackInfo.setText(String.format("返%s元现金", PubFun.subZeroAndDot(cabinList.getBusinessTravelConfig().cashbackPrice)));
                cashBackInfo.setVisibility(View.VISIBLE);
            } else {
                cashBackInfo.setVisibility(View.GONE);
            }
            refreshDeliveryRemark(addPrice);

            if (icoView != null) {
                // Tests whether the toggled product, charged per passenger per segment whatever
                // its type, would lift the add-ons to the threshold: threshold 50 with one
                // passenger on 2 segments and a product at 30 gives 0+60 ≥ 50, which sets
                // cashBackTriggered.
                if ((addPrice + product.getPrice() * passengerView.getSelectPassengerList().size() * cabinList.getCabinDetailList().size()) >= cabinList.getBusinessTravelConfig().thresholdPrice) {
                    cashBackTriggered = true;
                }

                // The dialog appears only when the add-ons now fall below the threshold, the
                // product was just unticked, receipts are mailed, a total exists and the threshold
                // was reached before.
                if (addPrice < cabinList.getBusinessTravelConfig().thresholdPrice && !icoView.isSelect() &&
                        invoiceSwitch.isChecked() && totalPrice > 0 && cashBackTriggered) {

                    addUmentEventWatch("fcheckout_fanxianwanliu");
                    // The second button, keep insurance, reports true, following the same order as
                    // the other dialogs here; keeping ticks the icon again and re-adds the
                    // product, while removing clears cashBackTriggered so the dialog does not
                    // repeat.
                    BaseBusinessUtil.selectDialog(this, new OnSelectDialogListener() {
                        @Override
                        public void onSelect(boolean confim) {
                            if (confim) {
                                icoView.setSelect(true);
                                selectedProducts.add(product);
                                refreshPrice();
                            } else {
                                icoView.setSelect(false);
                                cashBackTriggered = false;
                            }
                        }
                    }, "温馨提示", cabinList.getBusinessTravelConfig().cancleInsuranceText, "移除保险","保留保险");
                }
            }

        }
    }

    /**
     * Rebuilds every row of the price breakdown from the current selection; the view is inflated
     * once and its three containers are emptied each time.
     */
    private void showPriceDetail() {
        if (bottomView == null) {
            bottomView = inflater.inflate(R.layout.layout_flight_order_input_bottom, null);
            toInputLayout = (LinearLayout) bottomView.findViewById(R.id.layFlyToInput);
            cashBackLine = bottomView.findViewById(R.id.cash_back_line);
            cashBackCount = (TextView)bottomView.findViewById(R.id.cash_back_count);
            roundInputLayout = (LinearLayout) bottomView.findViewById(R.id.layFlyRoundInput);
            productInputLayout = (LinearLayout) bottomView.findViewById(R.id.layFlyProductInput);
            priceDetailPopup.setContentView(bottomView);
        }

        // The refund line needs both a visible cash-back label and the invoice switch on; the
        // label is only visible when a business travel config exists, which is read here.
        if (cashBackInfo.getVisibility() == View.VISIBLE && invoiceSwitch.isChecked()) {
            cashBackCount.setText(String.format("实际出行后返%s元现金",
                    PubFun.subZeroAndDot(cabinList.getBusinessTravelConfig().cashbackPrice)));
            cashBackCount.setVisibility(View.VISIBLE);
            cashBackLine.setVisibility(View.VISIBLE);
        } else {
            cashBackCount.setVisibility(View.GONE);
            cashBackLine.setVisibility(View.GONE);
        }

        toInputLayout.removeAllViews();
        roundInputLayout.removeAllViews();
        productInputLayout.removeAllViews();

        CabinDetailModel fromCabin;
        CabinDetailModel roundCabin;
        // Product types 3 and 4 show a single synthetic cabin built from the list-level market and
        // other prices, with no second segment; fuel prices are not copied into it.
        if (4 == cabinList.getProductType() || 3 == cabinList.getProductType()) {
            fromCabin = new CabinDetailModel();
            fromCabin.setAdultMarketPrice(cabinList.getAdultMarketPrice());
            fromCabin.setAdultAirportTaxPrice(cabinList.getAdultOtherPrice());
            fromCabin.setChildMarketPrice(cabinList.getChildMarketPrice());
            fromCabin.setChildAirportTaxPrice(cabinList.getChildOtherPrice());
            fromCabin.setBabyMarketPrice(cabinList.getBabyMarketPrice());
            fromCabin.setBabyAirportTaxPrice(cabinList.getBabyOtherPrice());
            roundCabin = null;
        } else {
            // Other types use the first sorted segment and, when present, the second one for the
            // return block.
            fromCabin = cabinList.getCabinDetailList().get(0);
            if (cabinList.getCabinDetailList().size() > 1) {
                roundCabin = cabinList.getCabinDetailList().get(1);
            } else {
                roundCabin = null;
            }
        }

        //显示去程价格
        if (fromCabin != null) {
            // Each passenger category with a non-zero count gets one row of market price, tax and
            // fuel multiplied by that count.
            if (getAdultAmount() > 0) {
                FlightInputPriceView view = new FlightInputPriceView(context);
                PassengerPrice priceInfo = new PassengerPrice("成人票", fromCabin.getAdultMarketPrice(),
                        fromCabin.getAdultAirportTaxPrice(), fromCabin.getAdultFuelPrice());
                view.bindPrice(priceInfo, getAdultAmount());
                toInputLayout.addView(view);
            }
            if (getChildToAdultAmount() > 0) {
                FlightInputPriceView view = new FlightInputPriceView(context);
                PassengerPrice priceInfo = new PassengerPrice("儿童订成人票", fromCabin.getAdultMarketPrice(),
                        fromCabin.getChildAsAdultAirportTaxPrice(), fromCabin.getAdultFuelPrice());
                view.bindPrice(priceInfo, getChildToAdultAmount());
                toInputLayout.addView(view);
            }

            if (getChildAmount() > 0) {
                FlightInputPriceView view = new FlightInputPriceView(context);
                PassengerPrice priceInfo = new PassengerPrice("儿童票", fromCabin.getChildMarketPrice(),
                        fromCabin.getChildAirportTaxPrice(), fromCabin.getChildFuelPrice());
                view.bindPrice(priceInfo, getChildAmount());
                toInputLayout.addView(view);
            }
            if (getBabyAmount() > 0) {
                FlightInputPriceView view = new FlightInputPriceView(context);
                PassengerPrice priceInfo = new PassengerPrice("婴儿票", fromCabin.getBabyMarketPrice(),
                        fromCabin.getBabyAirportTaxPrice(), fromCabin.getBabyFuelPrice());
                view.bindPrice(priceInfo, getBabyAmount());
                toInputLayout.addView(view);
            }
        }

        // A second segment shows its heading, divider and block, built with the same category
        // rules as the first.
        if (roundCabin != null) {
            AppViewUtil.setVisibility(bottomView, R.id.line_round, View.VISIBLE);
            AppViewUtil.setVisibility(bottomView, R.id.txtFlyRoundInput, View.VISIBLE);
            roundInputLayout.setVisibility(View.VISIBLE);
            if (getAdultAmount() > 0) {
                FlightInputPriceView view = new FlightInputPriceView(context);
                PassengerPrice priceInfo = new PassengerPrice("成人票", roundCabin.getAdultMarketPrice(),
                        roundCabin.getAdultAirportTaxPrice(), roundCabin.getAdultFuelPrice());
                view.bindPrice(priceInfo, getAdultAmount());
                roundInputLayout.addView(view);
            }
            if (getChildToAdultAmount() > 0) {
                FlightInputPriceView view = new FlightInputPriceView(context);
                PassengerPrice priceInfo = new PassengerPrice("儿童订成人票", roundCabin.getAdultMarketPrice(),
                        roundCabin.getChildAsAdultAirportTaxPrice(), roundCabin.getChildAsAdultFuelPrice());
                view.bindPrice(priceInfo, getChildToAdultAmount());
                roundInputLayout.addView(view);
            }
            if (getChildAmount() > 0) {
                FlightInputPriceView view = new FlightInputPriceView(context);
                PassengerPrice priceInfo = new PassengerPrice("儿童票", roundCabin.getChildMarketPrice(),
                        roundCabin.getChildAirportTaxPrice(), roundCabin.getChildFuelPrice());
                view.bindPrice(priceInfo, getChildAmount());
                roundInputLayout.addView(view);
            }
            if (getBabyAmount() > 0) {
                FlightInputPriceView view = new FlightInputPriceView(context);
                PassengerPrice priceInfo = new PassengerPrice("婴儿票", roundCabin.getBabyMarketPrice(),
                        roundCabin.getBabyAirportTaxPrice(), roundCabin.getBabyFuelPrice());
                view.bindPrice(priceInfo, getBabyAmount());
                roundInputLayout.addView(view);
            }
        } else {
            // With one segment the first-segment heading is hidden, since there is nothing to tell
            // apart.
            AppViewUtil.setVisibility(bottomView, R.id.txtFlyFromInput, View.GONE);
        }
        // Outside round trips the headings read first leg and second leg instead of the layout's
        // own labels.
        if (!roundTrip){
            AppViewUtil.setText(bottomView, R.id.txtFlyRoundInput, "第二程");
            AppViewUtil.setText(bottomView, R.id.txtFlyFromInput, "第一程");
        }

        if (selectedProducts.size() > 0) {
            AppViewUtil.setVisibility(bottomView, R.id.line_product, View.VISIBLE);
        } else {
            AppViewUtil.setVisibility(bottomView, R.id.line_product, View.GONE);
        }

        // The coupon row shows as a deduction with count 1 whenever a coupon with a non-empty
        // price is held.
        if (coupon != null && StringUtil.strIsNotEmpty(coupon.getCouponPrice())) {
            AppViewUtil.setVisibility(bottomView, R.id.line_product, View.VISIBLE);
            addPriceRow(coupon.getCouponDisplayName(), coupon.getCouponPrice(), 1, true);
        }

        for (AdditionalProductModel product : selectedProducts) {
            // Per-passenger products show the count as segments times passengers: 2 segments and 3
            // passengers give x6.
            if (product.getProductType().equals("P")) {
                String name = product.getProductName();
                double price = product.getPrice();
                int pCount = passengerView.getSelectPassengerList().size();
                int amount = cabinList.getCabinDetailList().size() * pCount;
                addPriceRow(name, price, amount, false);
            } else {
                addPriceRow(product.getProductName(), product.getPrice(), 1, false);
            }

        }

        if (invoiceSwitch.isChecked()) {
            AppViewUtil.setVisibility(bottomView, R.id.line_product, View.VISIBLE);
            addPriceRow("配送费", invoiceRelate.getDeliveryPrice(), 1, false);
        }
        // Uses the same condition as refreshPrice, so the discount row shows exactly when the
        // total includes it, counted once per passenger.
        if (isLowestPrice() && radarInfo != null && radarInfo.getSpecialPriceInfo() != null && radarInfo.getSpecialPriceInfo().getType() == 1) {
            AppViewUtil.setVisibility(bottomView, R.id.line_product, View.VISIBLE);
            addPriceRow("比价优惠", radarInfo.getSpecialPriceInfo().getPrice(), passengerView.getSelectPassengerList().size(), true);
        }
    }

    /**
     * Adds one row under the extras: deductions get a minus sign, and the count shows as x
     * followed by the amount and a measure word.
     */
    private void addPriceRow(String name, double price, int amount, boolean isCoupon) {
        View itemView = inflater.inflate(R.layout.item_flight_price_input_view, productInputLayout, false);
        TextView txtName = (TextView) itemView.findViewById(R.id.txtItemName);
        TextView txtPrice = (TextView) itemView.findViewById(R.id.txtItemPrice);
        TextView txtCount = (TextView) itemView.findViewById(R.id.txtItemCount);
        txtName.setText(name);
        if (isCoupon) {
            txtPrice.setText("- ¥" + PubFun.subZeroAndDot(price));
        } else {
            txtPrice.setText("¥" + PubFun.subZeroAndDot(price));
        }
        txtCount.setText("x" + amount + "份");
        productInputLayout.addView(itemView);
    }

    private void showProductDesc(AdditionalProductModel product) {
        // Opens the product description page only when a URL exists; otherwise the tap does
        // nothing.
        if (product.getDescriptionUrl() != null) {
            FlightNavigator.openWebPage(context,product.getProductName(),product.getDescriptionUrl());
        }
    }

    private void validateAndSubmit() {
        // After 25 minutes the prices may be stale, so submission stops and the warning sends the
        // user back to the flight list.
        if(isTimeout()){
            showWarningAndExit(getResources().getString(R.string.flight_turn_to_flight_list));
            return;
        }
        if (validateInput()) {
            checkRiskAndVerify();
        }
    }

    /**
     * Risk control is on unless the config disables it; only onSuccess continues to verifyBook,
     * while fail and cancel show a toast and the slider and picture callbacks only log events.
     */
    private void checkRiskAndVerify() {
        riskToken = "";
        if (ZTConfig.getBoolean("flight_order_check_risk", true)) {
            RiskControlManager.getInstance().checkRiskDanger(this, new CheckLogin.CheckLoginListener() {
                @Override
                public void onSuccess(String bizToken, String message) {
                    riskToken = bizToken;
                    verifyBook();
                }

                @Override
                public void onFail(String errorMsg) {
                    showToastMessage(errorMsg);
                    addUmentEventWatch("Fcheckout_coupon_block");
                }

                @Override
                public void onCancel() {
                    showToastMessage("已取消");
                    addUmentEventWatch("Fcheckout_slider_cancel");
                }

                @Override
                public void onSlideShow() {
                    addUmentEventWatch("Fcheckout_slider_show");
                }

                @Override
                public void onSlideSuccess() {
                    addUmentEventWatch("Fcheckout_slider_pass");
                }

                @Override
                public void onImageVerifyShow() {
                    addUmentEventWatch("Fcheckout_pickword_show");
                }

                @Override
                public void onImageVerifySuccess() {
                    addUmentEventWatch("Fcheckout_pickword_pass");
                }
            });
        } else {
            verifyBook();
        }
    }

    private void verifyBook() {
        // Saves the contact phone and invoice choices before the request, so they are kept even if
        // booking later fails.
        clearPassengerState();
        saveInvoiceInfo();
        VerifyBookModel model = buildVerifyBookModel();
        // The validation dialog opens here and stays up through submitOrder; code 1 goes on to
        // submit, -1 passes the returned data to handleVerifyResult, and any other code closes the
        // dialog and shows the message.
        showVerifyDialog();
        DeliveryRequestManager.getInstance().verifyBook(model, new ZTCallbackBase<ApiReturnValue<VerifyBookResponseModel>>() {
            @Override
            public void onSuccess(ApiReturnValue<VerifyBookResponseModel> value) {
                int code = value.getCode();
                String message = value.getMessage();
                if (code == 1) {
                    submitOrder();
                } else if (code == -1) {
                    dismissVerifyDialog();
                    handleVerifyResult(value.getReturnValue(), message);
                } else {
                    dismissVerifyDialog();
                    BaseBusinessUtil.showWaringDialog(FlightOrderInputActivity.this, message);
                }
            }

            @Override
            public void onError(TZError error) {
                //校验接口报错不影响下单
                submitOrder();
            }
        });

    }

    /**
     * Persists the invoice type, title and tax number as JSON, only when the invoice can be
     * edited; restoreInvoiceInfo reads the same key the next time the switch is turned on.
     */
    private void saveInvoiceInfo() {
        if (invoiceRelate == null || !invoiceRelate.isInvoiceAlterable()) {
            return;
        }
        SubInvoiceModel invoiceModel = new SubInvoiceModel();
        if (invoiceGroup.getCheckedRadioButtonId() == R.id.radioPerson || invoiceGroup.getCheckedRadioButtonId() == R.id.radioGovernment) {
            invoiceModel.setInvoiceType(1);
        } else if (invoiceGroup.getCheckedRadioButtonId() == R.id.radioCompany) {
            invoiceModel.setInvoiceType(2);
        }
        invoiceModel.setInvoiceTitle(AppViewUtil.getText(this, R.id.edtFlyInvoiceTitle).toString());
        invoiceModel.setTaxNumber(AppViewUtil.getText(this, R.id.edtFlyInvoiceTax).toString());
        SharedPreferencesHelper.commitData("flightLastInvoiceInfo", invoiceModel);
    }

    /**
     * Builds the waiting dialog from each segment's cities and depart time plus the selected
     * passengers; trip type 1 marks a round trip, 0 anything else.
     */
    private void showVerifyDialog() {
        List<FlightValidationSegment> segments = new ArrayList<>();
        for (CabinDetailModel cabinModel : cabinList.getCabinDetailList()) {
            FlightModel flightModel = cabinModel.getFlightOverview();
            FlightValidationSegment segment = new FlightValidationSegment();
            segment.setDepartCityName(flightModel.getDepartCityName());
            segment.setArrivalCityName(flightModel.getArriveCityName());
            segment.setDepartTime(flightModel.getDepartTime());
            segments.add(segment);
        }
        FlightValidationModel model = new FlightValidationModel();
        model.setSegmentList(segments);
        model.setPassengerList(passengerView.getSelectPassengerList());
        if (roundTrip) {
            model.setTripType(1);
        } else {
            model.setTripType(0);
        }
        verifyDialog = new FlightValidationDialog(this, model);
        verifyDialog.show();
        // This timestamp is the start of the 10-second minimum display enforced in
        // handleSubmitResult.
        verifyStartTime = System.currentTimeMillis();
    }

    private void dismissVerifyDialog() {
        if (verifyDialog != null && verifyDialog.isShowing()) {
            verifyDialog.dismiss();
        }
    }

    private void submitOrder() {
        addUmentEventWatch("Fcheckout_continue");
        // The model reads totalPrice and the form at call time, so the total must already be
        // current when submission starts.
        SubmitFlightOrderModel model = buildSubmitModel();

        DeliveryRequestManager.getInstance().submitOrder(model, new ZTCallbackBase<ApiReturnValue<SubResult>>() {
            @Override
            public void onSuccess(ApiReturnValue<SubResult> value) {
                repeatOrderCancel = true;
                int code = value.getCode();
                final String message = value.getMessage();
                final SubResult result = value.getReturnValue();
                // Every code except 1 closes the dialog now; for code 1 handleSubmitResult closes
                // it after the wait.
                if (code != 1) {
                    dismissVerifyDialog();
                }
                if (code == 1) {
                    handleSubmitResult(result);
                } else if (code == 2) {
                    // Code 2 is a price change: accepting the new price continues with the
                    // returned order, while choosing again cancels that order and reloads the
                    // flight list with cache usage 2.
                    BaseBusinessUtil.selectDialog(FlightOrderInputActivity.this, new OnSelectDialogListener() {
                        @Override
                        public void onSelect(boolean confim) {
                            if (confim) {
                                if (result != null) {
                                    cancelOrder(result.getOrderNumber());
                                }
                                restartQuery(2);
                            } else {
                                handleSubmitResult(result);
                            }
                        }
                    }, "温馨提示", message, "接受新价", "重新选择");
                    UmengShareUtil.addUmentEventWatch(getContext(),"Fchecout_pricechange");
                } else if (code == -2) {
                    // Code -2 returns to the flight list; -3 asks for login, -4 closes this
                    // screen, -5 handles a sold-out cabin and -6 offers a cabin switch.
                    showBackDialog(message,2);
                }else if (code==-3){
                    BaseBusinessUtil.showWaringDialog(FlightOrderInputActivity.this, "温馨提示", message, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BaseActivityHelper.switchToLoginTyActivity(context,passengerView.getPhoneNumber());
                        }
                    });
                }else if (code == -4){
                    BaseBusinessUtil.showWaringDialog(FlightOrderInputActivity.this, "温馨提示", message, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
                }else if (code==-5){
                    showSoldOutDialog(message);
                }else if(code==-6){
                    showSwitchCabinDialog(message);
                } else {
                    BaseBusinessUtil.showWaringDialog(FlightOrderInputActivity.this, message);
                }
            }

            @Override
            public void onError(TZError error) {
                // The base callback handles the error first; this toast only covers errors that
                // carry no message.
                super.onError(error);
                dismissVerifyDialog();
                if (StringUtil.strIsEmpty(error.getMessage())) {
                    showToastMessage("提交失败，请稍后重试");
                }

            }
        });
    }

    /**
     * Waits the server's suggested seconds, but at least until 10 seconds after the validation
     * dialog opened. Example: dialog opened at 0, now 4000 ms, wait 3 s gives 7000 < 10000, so the
     * wait becomes 6000 ms; a wait of 8 s gives 12000 and is kept.
     */
    private void handleSubmitResult(SubResult result) {
        // A code 1 result with no body only closes the dialog and leaves the form open.
        if (result == null) {
            dismissVerifyDialog();
            return;
        }
        final String orderNumber = result.getOrderNumber();
        logOrder(orderNumber, zxGeneratePageId(), tyGeneratePageId());
        long waitMillis = result.getWaitSeconds() * 1000;
        long nowMillis = System.currentTimeMillis();
        if (nowMillis + waitMillis - verifyStartTime < 10000) {
            waitMillis = 10000 - (nowMillis - verifyStartTime);
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissVerifyDialog();
                // When booking inside a transfer plan, the new order is bound to that plan's
                // segment index before navigating.
                if (queryModel.isFromTransfer()) {
                    TransferDataSource.bindFlightOrderInLastTransfer(orderNumber, queryModel.getIndex());
                }
                ZTOrderPayInfo payInfo = result.getOrderPaymentInfo();
                // Without payment info the order detail opens and this screen finishes; otherwise
                // the payment screen receives the order number, passengers, ticket summary,
                // tooltip and member tag.
                if (payInfo == null) {
                    FlightNavigator.openOrderDetail(FlightOrderInputActivity.this, orderNumber, false, queryModel.getTransferState());
                    finish();
                } else {
                    payInfo.setOrderType("pay_type_flight");
                    payInfo.setPayOrderNumber(orderNumber);
                    payInfo.setPassengerList(result.getPassengerList());//乘机人信息
                    ZTTicketInfo ticketInfo = cabinList.setZTTicketPartInfo(result.getPassengerList());
                    ticketInfo.setToolTip(result.getTooltip());
                    ticketInfo.setMemberPriceTag(result.getMemberPriceTag());//会员文案
                    payInfo.setTicketInfo(ticketInfo);
                    BaseActivityHelper.switchZTCommonPayActivity(FlightOrderInputActivity.this, orderNumber, payInfo, result.getPayTypes(), queryModel.getTransferState());
                }
            }
        }, waitMillis);

    }

    /**
     * Handles code -1 from verification: a missing body falls back to submitting, a paid repeat
     * order blocks booking, and an unpaid repeat lets the user view the old order or cancel it and
     * book again.
     */
    private void handleVerifyResult(VerifyBookResponseModel bookInfo, String message) {
        if (bookInfo == null) {
            //校验接口报错容错处理
            submitOrder();
            return;
        }

        // A paid repeat order with no flight list only warns; with flights the user may open the
        // original order, and booking does not continue on either button.
        if (bookInfo.isHavePaid() && bookInfo.getRepeatOrderStatus() == 1) {
            if(bookInfo.getBookVerifyFlight()==null||bookInfo.getBookVerifyFlight().size()==0){
                BaseBusinessUtil.showWaringDialog(this, "温馨提示", message);
            }else {
                BaseBusinessUtil.selectDialog(this, new OnSelectDialogListener() {
                    @Override
                    public void onSelect(boolean confim) {
                        if (confim) {
                            openRepeatOrder(bookInfo.getBookVerifyFlight());
                            addUmentEventWatch("cfdj_check");
                        }
                    }
                }, "温馨提示", message, "返回修改", "查看原订单");
            }

        } else if (bookInfo.getBookVerifyFlight() == null || bookInfo.getBookVerifyFlight().size() == 0) {
            // No repeat flights means nothing conflicts, so submission goes ahead.
            submitOrder();
        } else {
            BaseBusinessUtil.selectDialog(this, new OnSelectDialogListener() {
                @Override
                public void onSelect(boolean confim) {
                    if (confim) {
                        openRepeatOrder(bookInfo.getBookVerifyFlight());
                        addUmentEventWatch("cfdj_check");
                    } else {
                        cancelRepeatOrders(bookInfo.getBookVerifyFlight());
                        showVerifyDialog();
                        submitOrder();
                        addUmentEventWatch("cfdj_book");
                    }
                }
            }, "温馨提示", message, "继续预订", "查看原订单");
        }
    }

    private void openRepeatOrder(List<VerifyBookRepeatFlightModel> repeatFlights) {
        // One repeat order opens its detail; several open the order list instead.
        if (repeatFlights.size() == 1) {
            FlightNavigator.openOrderDetail(this, repeatFlights.get(0).getOrderId(), true, queryModel.getTransferState());
        } else {
            FlightNavigator.openOrderList(FlightOrderInputActivity.this, 0);
        }
    }

    private void cancelRepeatOrders(List<VerifyBookRepeatFlightModel> repeatFlights) {
        for (VerifyBookRepeatFlightModel repeatFlight : repeatFlights) {
            cancelOrder(repeatFlight.getOrderId());
        }
    }

    /**
     * Cancellation requests are sent without waiting and their errors are ignored, so the flow
     * continues whatever the result.
     */
    private void cancelOrder(String orderNumber) {
        DeliveryRequestManager.getInstance().cancelOrder(orderNumber, "", new ZTCallbackBase<Object>() {
            @Override
            public void onError(TZError error) {
                //取消订单报错不提示用户
            }
        });
    }

    /**
     * Sends each segment's flight number, cities, times and route index plus each passenger's
     * document and name, so the server can look for duplicate bookings.
     */
    private VerifyBookModel buildVerifyBookModel() {
        VerifyBookModel model = new VerifyBookModel();
        final String phoneNumber = passengerView.getPhoneNumber();
        List<VerifyBookFlightModel> bookFlightModels = new ArrayList<>();
        for (CabinDetailModel cabinModel : cabinList.getCabinDetailList()) {
            FlightModel flightModel = cabinModel.getFlightOverview();
            VerifyBookFlightModel verifyBookFlightModel = new VerifyBookFlightModel();
            verifyBookFlightModel.setFlightNumber(flightModel.getFlightNumber());
            verifyBookFlightModel.setArrivalCity(flightModel.getArriveCityCode());
            verifyBookFlightModel.setArrivalCityName(flightModel.getArriveCityName());
            verifyBookFlightModel.setArrivalTime(flightModel.getArriveTime());
            verifyBookFlightModel.setDepartCity(flightModel.getDepartCityCode());
            verifyBookFlightModel.setDepartCityName(flightModel.getDepartCityName());
            verifyBookFlightModel.setDepartTime(flightModel.getDepartTime());
            verifyBookFlightModel.setSequence(cabinModel.getRouteIndex());
            bookFlightModels.add(verifyBookFlightModel);
        }
        List<VerifyBookPassengerModel> bookPassengerModels = new ArrayList<>();
        for (PassengerModel passengerModel : passengerView.getSelectPassengerList()) {
            VerifyBookPassengerModel bookPassengerModel = new VerifyBookPassengerModel();
            bookPassengerModel.setCardNo(passengerModel.getPassportCode());
            bookPassengerModel.setCardType(PassengerRules.getCardType(passengerModel.getPassportType(), false));
            // The English name is used when there is no Chinese name or the passenger chose to use
            // it; the same rule is used in buildSubmitModel.
            if (StringUtil.strIsEmpty(passengerModel.getPassengerName())) {
                bookPassengerModel.setPassengerName(passengerModel.getEnglishName());
            } else {
                if (passengerModel.isUseENName()) {
                    bookPassengerModel.setPassengerName(passengerModel.getEnglishName());
                } else {
                    bookPassengerModel.setPassengerName(passengerModel.getPassengerName());
                }
            }
            bookPassengerModels.add(bookPassengerModel);
        }
        model.setBookVerifyFlight(bookFlightModels);
        model.setBookVerifyPassenger(bookPassengerModels);
        model.setContactName(getContactName());
        model.setPiid(cabinList.getMainProductCode());
        model.setPhoneNumber(phoneNumber);
        model.setRepeatOrderCancel(repeatOrderCancel);
        return model;
    }

    /**
     * Assembles the order from the sorted segments, passengers, contact, products, invoice, coupon
     * and tokens; it reads the live form and fields, so it must be built after validation and at
     * submit time.
     */
    private SubmitFlightOrderModel buildSubmitModel() {
        SubmitFlightOrderModel submitModel = new SubmitFlightOrderModel();
        final String phoneNumber = passengerView.getPhoneNumber();
        List<FlightSegmentModel> flightSegments = new ArrayList<>();
        for (CabinDetailModel cabinDetailModel : cabinList.getCabinDetailList()) {
            FlightModel flightModel = cabinDetailModel.getFlightOverview();
            CabinSimpleModel cabinSimpleModel = cabinDetailModel.getCabinOverview();
            FlightSegmentModel segment = new FlightSegmentModel();
            segment.setDepartCityCode(flightModel.getDepartCityCode());
            segment.setDepartCityName(flightModel.getDepartCityName());
            segment.setArriveCityCode(flightModel.getArriveCityCode());
            segment.setArriveCityName(flightModel.getArriveCityName());

            segment.setDepartAirportCode(flightModel.getDepartAirportCode());
            segment.setDepartAirportName(flightModel.getDepartAirportName());
            segment.setArriveAirportCode(flightModel.getArriveAirportCode());
            segment.setArriveAirportName(flightModel.getArriveAirportName());
            segment.setDepartTerminal(flightModel.getDepartTerminal());
            segment.setArriveTerminal(flightModel.getArriveTerminal());

            segment.setAirCompanyCode(flightModel.getAirlineCode());
            segment.setAirCompanyName(flightModel.getAirlineName());
            segment.setCarrierCode(flightModel.getCarrierAirlineCode());
            segment.setCarrierName(flightModel.getCarrierAirlineName());
            segment.setStopAirportName(flightModel.getSimplePassCities());
            segment.setFlightNumber(flightModel.getFlightNumber());
            segment.setCabinCode(cabinSimpleModel.getCabinCode());
            segment.setCabinName(cabinSimpleModel.getCabinName());
            segment.setCabinCodeForBaby(cabinDetailModel.getCabinCodeForBaby());
            segment.setCabinCodeForChild(cabinDetailModel.getCabinCodeForChild());
            segment.setDepartDateTime(flightModel.getDepartTime());
            segment.setArriveDateTime(flightModel.getArriveTime());
            segment.setIsShare(flightModel.isCodeShared());
            segment.setFlightProductCode(cabinSimpleModel.getProductCode());
            segment.setFlightProductType(cabinSimpleModel.getProductType());
            segment.setSaleType(cabinDetailModel.getSaleType());
            // Route index 0 maps to segment type 1 and 1 to type 2; any other index leaves the
            // type unset.
            if (cabinDetailModel.getRouteIndex() == 0) {
                segment.setSegmentType(1);
            } else if (cabinDetailModel.getRouteIndex() == 1) {
                segment.setSegmentType(2);
            }
            // All three price models, adult, child and baby, are sent for every segment whatever
            // passengers are chosen.
            List<SubPriceModel> priceModels = new ArrayList<>();
            SubPriceModel adultPriceModel = new SubPriceModel();
            SubPriceModel childPriceModel = new SubPriceModel();
            SubPriceModel babyPriceModel = new SubPriceModel();

            adultPriceModel.setFarePrice(cabinDetailModel.getAdultFarePrice());
            adultPriceModel.setMarketPrice(cabinDetailModel.getAdultMarketPrice());
            adultPriceModel.setAirportTax(cabinDetailModel.getAdultAirportTaxPrice());
            adultPriceModel.setFuelSurcharge(cabinDetailModel.getAdultFuelPrice());
            adultPriceModel.setOtherCharge(cabinDetailModel.getAdultOtherPrice());
            adultPriceModel.setPassengerType("成人票");

            childPriceModel.setFarePrice(cabinDetailModel.getChildFarePrice());
            childPriceModel.setMarketPrice(cabinDetailModel.getChildMarketPrice());
            childPriceModel.setAirportTax(cabinDetailModel.getChildAirportTaxPrice());
            childPriceModel.setFuelSurcharge(cabinDetailModel.getChildFuelPrice());
            childPriceModel.setOtherCharge(cabinDetailModel.getChildOtherPrice());
            childPriceModel.setPassengerType("儿童票");

            babyPriceModel.setFarePrice(cabinDetailModel.getBabyFarePrice());
            babyPriceModel.setMarketPrice(cabinDetailModel.getBabyMarketPrice());
            babyPriceModel.setAirportTax(cabinDetailModel.getBabyAirportTaxPrice());
            babyPriceModel.setFuelSurcharge(cabinDetailModel.getBabyFuelPrice());
            babyPriceModel.setOtherCharge(cabinDetailModel.getBabyOtherPrice());
            babyPriceModel.setPassengerType("婴儿票");

            priceModels.add(adultPriceModel);
            priceModels.add(childPriceModel);
            priceModels.add(babyPriceModel);

            segment.setPrices(priceModels);

            flightSegments.add(segment);
        }

        List<SubPassengerModel> subPassengers = new ArrayList<>();
        for (PassengerModel passengerModel : passengerView.getSelectPassengerList()) {
            SubPassengerModel passenger = new SubPassengerModel();
            if (StringUtil.strIsEmpty(passengerModel.getPassengerName())) {
                passenger.setPassengerName(passengerModel.getEnglishName());
            } else {
                if (passengerModel.isUseENName()) {
                    passenger.setPassengerName(passengerModel.getEnglishName());
                } else {
                    passenger.setPassengerName(passengerModel.getPassengerName());
                }
            }

            passenger.setPassengerType(passengerModel.getTicketType());
            passenger.setBirth(passengerModel.getPassengerBirth());
            passenger.setIdentityNo(passengerModel.getPassportCode());
            passenger.setIdentityType(passengerModel.getPassportType());
            passenger.setPassengerPhone(passengerModel.getMobile());
            subPassengers.add(passenger);
        }
        SubContactModel contact = new SubContactModel();
        contact.setContactName(getContactName());
        // The contact identity number is sent only when the cabin needs contact details and the
        // field is not empty.
        if (cabinList.isNeedContactDetail()){
            if (StringUtil.strIsNotEmpty(AppViewUtil.getText(this,R.id.etFlyContactCode))) {
                contact.setContactIdentity(AppViewUtil.getText(this,R.id.etFlyContactCode).toString());
            }
        }
        contact.setContactPhone(phoneNumber);
        List<SubProductModel> subProductModels = new ArrayList<>();
        for (AdditionalProductModel product : selectedProducts) {
            SubProductModel subProductModel = new SubProductModel();
            subProductModel.setProductId(product.getProductCode());
            subProductModels.add(subProductModel);
        }
        // The client-computed total is sent as a string, so refreshPrice must have run after the
        // last change.
        submitModel.setOrderPrice(String.valueOf(totalPrice));
        // A product type of 0 is sent as order type 1.
        submitModel.setOrderType(cabinList.getProductType() == 0 ? 1 : cabinList.getProductType());//不填写为默认值
        // With mailing on, the delivery address is always attached, and the invoice details only
        // when the invoice can be edited.
        if (invoiceSwitch.isChecked()) {
            submitModel.setInvoiceFlag(true);
            submitModel.setDeliveryInfo(buildDeliveryModel(phoneNumber));
            if (invoiceRelate.isInvoiceAlterable()) {
                SubInvoiceModel invoice = new SubInvoiceModel();
                if (invoiceGroup.getCheckedRadioButtonId() == R.id.radioPerson || invoiceGroup.getCheckedRadioButtonId() == R.id.radioGovernment) {
                    invoice.setInvoiceType(1);
                } else if (invoiceGroup.getCheckedRadioButtonId() == R.id.radioCompany) {
                    invoice.setInvoiceType(2);
                }
                invoice.setInvoiceTitle(AppViewUtil.getText(this, R.id.edtFlyInvoiceTitle).toString());
                invoice.setTaxNumber(AppViewUtil.getText(this, R.id.edtFlyInvoiceTax).toString());
                submitModel.setInvoiceInfo(invoice);
            }
        } else {
            submitModel.setInvoiceFlag(false);
        }

        // A coupon counts only when its price is non-empty; otherwise an empty coupon number is
        // sent.
        if (coupon != null && StringUtil.strIsNotEmpty(coupon.getCouponPrice())) {
            submitModel.setCouponNo(coupon.getCouponCode());
        } else {
            submitModel.setCouponNo("");
        }
        submitModel.setFlightProductCode(cabinList.getMainProductCode() != null ? cabinList.getMainProductCode() : "");
        submitModel.setFavToken(cabinList.getFavToken() != null ? cabinList.getFavToken() : "");
        submitModel.setPataToken(cabinList.getPataToken() != null ? cabinList.getPataToken() : "");
        submitModel.setFromPage(getFromPage());
        submitModel.setFlightSegments(flightSegments);
        submitModel.setPassengers(subPassengers);
        if (invoiceRelate!=null){
            submitModel.setBillType(invoiceRelate.getInvoiceType());
        }
        submitModel.setContactInfo(contact);
        submitModel.setAppendProducts(subProductModels);
        submitModel.setVendorName(getVendorName2());
        submitModel.setQunarBookingInfo(getQunarBookingInfo2());
        // Radar orders send source 1 and include the special price only at the lowest one-way
        // price; non-radar orders send an empty special price object.
        if (radarInfo != null) {
            submitModel.setSource(1);
            if (isLowestPrice()) {
                submitModel.setSpecialPriceInfo(radarInfo.getSpecialPriceInfo());
            }
        } else {
            submitModel.setSpecialPriceInfo(new FlightRadarSpecialPriceInfo());
        }
        // The risk token and the checker's version are sent together, and only after a successful
        // risk check.
        if (StringUtil.strIsNotEmpty(riskToken)) {
            submitModel.setRiskToken(riskToken);
            submitModel.setRiskVersion(CheckLogin.version);
        }
        submitModel.setGrabType(grabRate != null ? grabRate.getGrabType() : 0);
        submitModel.setSuccessRateKey(grabRate != null ? grabRate.getKey() : "");

        return submitModel;
    }

    /**
     * Appends the global page source once: from page list with source push gives list_push, and a
     * from page already containing push is left as it is.
     */
    private String getFromPage(){
        String fromPage = queryModel.getFromPage();
        if (fromPage != null && StringUtil.strIsNotEmpty(CouponUtil.pageSource) && !fromPage.contains(CouponUtil.pageSource)){
            fromPage = fromPage + "_" + CouponUtil.pageSource;
        }
        return fromPage;
    }

    /**
     * Vendor name and booking info are taken from the first query segment, or empty and null when
     * there are none.
     */
    private String getVendorName2() {
        if (queryModel.getFlightSegments() != null && !queryModel.getFlightSegments().isEmpty()) {
            return queryModel.getFlightSegments().get(0).getVendorName();
        }
        return "";
    }

    private QunarBookingInfo getQunarBookingInfo2() {
        if (queryModel.getFlightSegments() != null && !queryModel.getFlightSegments().isEmpty()) {
            return queryModel.getFlightSegments().get(0).getQunarBookingInfo();
        }
        return null;
    }

    /**
     * Uses the saved detail address when one exists, else the address shown in the form; the saved
     * area names split on commas map to province, city and district, so A,B,C fills all three and
     * A,B leaves district unset.
     */
    private SubDeliveryModel buildDeliveryModel(String phoneNumber) {
        SubDeliveryModel deliveryModel = new SubDeliveryModel();
        final String receiver = AppViewUtil.getText(this, R.id.txtFlyReceiver).toString();
        final String address = AppViewUtil.getText(this, R.id.txtFlyAddress).toString();
        final String email = AppViewUtil.getText(this, R.id.editEmail).toString();
        deliveryModel.setDeliveryType(1);
        deliveryModel.setAddress(!StringUtil.strIsEmpty(getSavedDetail()) ? getSavedDetail() : address);
        deliveryModel.setContactName(receiver);
        deliveryModel.setContactPhone(phoneNumber);
        deliveryModel.setEmail(email);
        if (getSavedArea() != null) {
            String[] names = getSavedArea().getNames().split(",");
            if (names.length == 3) {
                deliveryModel.setProvince(names[0]);
                deliveryModel.setCity(names[1]);
                deliveryModel.setDistrict(names[2]);
            } else if (names.length == 2) {
                deliveryModel.setProvince(names[0]);
                deliveryModel.setCity(names[1]);
            } else {
                deliveryModel.setProvince(names[0]);
            }
        }
        return deliveryModel;
    }

    /**
     * Runs checks in order and stops at the first failure with a toast or dialog, returning false;
     * true is returned only when every check passes, including login.
     */
    private boolean validateInput() {
        IDCard validator = new IDCard();
        if (passengerView.getSelectPassengerList() == null || passengerView.getSelectPassengerList().size() == 0) {
            showToastMessage("请选择乘客");
        } else if (StringUtil.strIsEmpty(passengerView.getPhoneNumber())) {
            showToastMessage("请输入联系手机号");
        } else if (!RegularUtil.isMobileNo(passengerView.getPhoneNumber())) {
            showToastMessage("手机号格式输入不正确");
        } else if (cabinList.isNeedContactDetail() && StringUtil.strIsEmpty(AppViewUtil.getText(this,R.id.etFlyContactName))){
            showToastMessage("请输入联系人姓名");
        } else if (cabinList.isNeedContactDetail() && StringUtil.strIsEmpty(AppViewUtil.getText(this,R.id.etFlyContactCode))){
            showToastMessage("请输入联系人身份证号码");
        } else if (cabinList.isNeedContactDetail() &&  !validator.Verify(AppViewUtil.getText(this,R.id.etFlyContactCode).toString())){
            showToastMessage("请输入正确的身份证号码");
        } else if (checkPassengerAge()) {
            //年龄问题已经处理了
        } else {
            // Per-passenger problems are collected into one toast, one line each; English-name
            // errors use the passenger's position and the rest use the name.
            StringBuilder local = new StringBuilder();

            int index = 1;
            for (PassengerModel model : passengerView.getSelectPassengerList()) {
                String passengerName;
                if (StringUtil.strIsNotEmpty(model.getPassengerName())){
                    passengerName = model.getPassengerName();
                }else {
                    passengerName = model.getEnglishName();
                }
                //校验姓名
                if (StringUtil.strIsEmpty(model.getPassengerName()) || model.isUseENName()) {
                    if (StringUtil.strIsEmpty(model.getPassengerENFirstName()) || StringUtil.strIsEmpty(model.getPassengerENLastName())) {
                        local.append("乘客").append(index).append("请输入乘客姓名").append("\n");
                    } else {
                        if (StringUtil.strIsNotEmpty(PubFun.checkEnglishName(model.getPassengerENFirstName(), model.getPassengerENLastName()))) {
                            local.append("乘客").append(index).append(PubFun.checkEnglishName(model.getPassengerENFirstName(), model.getPassengerENLastName())).append("\n");
                        }
                    }
                } else {
                    if (!PubFun.checkFlightUserName(model.getPassengerName())) {
                        local.append("乘客").append(passengerName).append(",姓名输入不合法").append("\n");
                    }
                }
                //检验乘机人类型
                if (StringUtil.strIsEmpty(model.getPassengerType())) {
                    local.append("乘客").append(passengerName).append(",请选择乘客类型").append("\n");
                }
                //校验证件类型
                if (StringUtil.strIsEmpty(model.getPassportType())) {
                    local.append("乘客").append(passengerName).append(",请提供证件类型").append("\n");
                }

                //校验证件号码
                if (StringUtil.strIsEmpty(model.getPassportType()) || StringUtil.strIsEmpty(model.getPassportCode())) {
                    local.append("乘客").append(passengerName).append(",请提供证件号码").append("\n");
                } else {
                    //身份证
                    if ("身份证".equals(model.getPassportType())) {
                        if (!validator.Verify(model.getPassportCode())) {
                            local.append("乘客").append(passengerName).append(",请填写正确的身份证号码").append("\n");
                        }
                    }
                    //护照
                    else if ("护照".equals(model.getPassportType())) {
                        if (!PubFun.checkpassport(model.getPassportCode())) {
                            local.append("乘客").append(passengerName).append(",请填写正确的护照号码").append("\n");
                        }
                    }
                    //户口簿
                    else if ("户口簿".equals(model.getPassportType())) {
                        if (!validator.Verify(model.getPassportCode())) {
                            local.append("乘客").append(passengerName).append(",请填写正确的户口簿号码").append("\n");
                        }
                        if (!PubFun.checkPassportByAge(model.getPassengerBirth(), getDepartDate(), 16)) {
                            local.append("乘客").append(passengerName).append("年龄已满16岁，不允许使用户口簿").append("\n");
                        }
                    }
                    //出生证明
                    else if ("出生证明".equals(model.getPassportType())) {
                        if (!PubFun.checkPassportByAge(model.getPassengerBirth(), getDepartDate(), 2)) {
                            local.append("乘客").append(passengerName).append("年龄已满2岁，不允许使用出生证明").append("\n");
                        }
                    }
                    //其他证件
                    else {
                        if (!PubFun.checkCszmArmyCard(model.getPassportCode())) {
                            local.append("乘客").append(passengerName).append(",请填写正确的5~15位证件号码").append("\n");
                        } else {
                            if (StringUtil.strIsEmpty(model.getPassengerBirth())) {
                                local.append("乘客").append(passengerName).append(",请填写出生年月").append("\n");
                            }
                        }
                    }
                }
                index++;
            }

            // Trailing newline is removed so the toast ends on the last message.
            if (StringUtil.strIsNotEmpty(local)) {
                String result;
                if (local.toString().endsWith("\n")) {
                    result = local.toString().substring(0, local.length() - 1);
                } else {
                    result = local.toString();
                }
                showToastMessage(result);
            } else if (PassengerRules.hasSameName(passengerView.getSelectPassengerList())) {
                BaseBusinessUtil.showWaringDialog(this, "多位乘客姓名相同，请分开多张订单提交");
            } else if (PassengerRules.hasSameIdentity(passengerView.getSelectPassengerList())) {
                BaseBusinessUtil.showWaringDialog(this, "多位乘客证件号相同，请分开多张订单提交");
            } else if (!supportChild && getChildAmount() > 0) {
                cabinChildBabyType = 1;
                showSwitchCabinDialog("抱歉，当前价格不支持儿童购票");
            } else if (!supportBaby && getBabyAmount() > 0) {
                cabinChildBabyType = 2;
                showSwitchCabinDialog("抱歉，当前价格不支持婴儿购票");
            } else {
                if (passengerView.getSelectPassengerList() != null && passengerView.getSelectPassengerList().size() > 0) {
                    int childCount = 0;
                    int babyCount = 0;
                    int adultCount = 0;
                    for (PassengerModel passengerModel : passengerView.getSelectPassengerList()) {
                        if (passengerModel.getPassengerType().equals("成人票")) {
                            adultCount = adultCount + 1;
                        }
                        if (passengerModel.getPassengerType().equals("儿童票")) {
                            childCount = childCount + 1;
                        }
                        if (passengerModel.getPassengerType().equals("婴儿票")) {
                            babyCount = babyCount + 1;
                        }
                    }
                    // The search said children or babies were travelling but none are selected:
                    // the user may add them or book anyway, and booking anyway clears both flags
                    // and runs validation again.
                    if ((queryModel.isHasChild() && childCount == 0) || (queryModel.isHasBaby() && babyCount == 0)) {
                        showChildBabyDialog(String.format("若携带%s%s出行，请返回添加乘客，确认无需添加请直接预订",
                                queryModel.isHasChild() ? "儿童" : "", queryModel.isHasBaby() ? "婴儿" : ""));
                        return false;
                    }
                    // At least one adult is required, and babies may not outnumber adults: 2
                    // babies with 1 adult are refused.
                    if (adultCount == 0) {
                        BaseBusinessUtil.showWaringDialog(this, "儿童/婴儿必须有成人陪同出行，请添加成人");
                        return false;
                    }
                    if (babyCount > adultCount) {
                        BaseBusinessUtil.showWaringDialog(this, "一位成人只允许带一个婴儿，请继续选择或新增乘机人");
                        return false;
                    }

                    // Babies take no seat, so only adults, children on adult fares and children
                    // count against the inventory; 4 seated passengers with 3 seats open the
                    // switch dialog.
                    int count = getAdultAmount()
                            + getChildToAdultAmount()
                            + getChildAmount();
                    if (count > passengerInventory) {
                        showSwitchCabinDialog("当前价格余票仅" + passengerInventory + "张，请分开下单或切换价格");
                        return false;
                    }
                    // Count limits apply only when a maximum is set and the minimum does not
                    // exceed it; with limits 2 to 9 a single passenger is refused.
                    if (minPassengerNum <= maxPassengerNum && maxPassengerNum > 0) {
                        if (count < minPassengerNum || count > maxPassengerNum) {
                            if (compositionPrice) {
                                BaseBusinessUtil.showWaringDialog(this, "该组合产品仅限" + minPassengerNum + "~" + maxPassengerNum + "人预订");
                            } else {
                                BaseBusinessUtil.showWaringDialog(this, "该产品仅限" + minPassengerNum + "~" + maxPassengerNum + "人预订");
                            }
                            return false;
                        }
                    }
                }

                // A coupon with a total at or below zero is refused.
                if (totalPrice <= 0 && coupon != null) {
                    showToastMessage("亲，票价大于代金券时才能使用哦");
                    return false;
                }
                //校验配送信息
                if (invoiceSwitch.isChecked()) {
                    final String receiver = AppViewUtil.getText(this, R.id.txtFlyReceiver).toString();
                    final String address = AppViewUtil.getText(this, R.id.txtFlyAddress).toString();
                    final String email = AppViewUtil.getText(this, R.id.editEmail).toString();
                    if (getSavedArea() == null || StringUtil.strIsEmpty(receiver) ||
                            StringUtil.strIsEmpty(address)) {
                        showToastMessage("请填写收件信息");
                        return false;
                    }
                    if (invoiceRelate.isInvoiceAlterable()){
                        if (StringUtil.strIsEmpty(AppViewUtil.getText(this, R.id.edtFlyInvoiceTitle).toString())) {
                            showToastMessage("请填写发票抬头");
                            return false;
                        }
                        final String taxNumber = AppViewUtil.getText(this, R.id.edtFlyInvoiceTax).toString();
                        if (invoiceGroup.getCheckedRadioButtonId() == R.id.radioCompany &&
                                StringUtil.strIsEmpty(taxNumber)) {
                            showToastMessage("请填写纳税人识别号");
                            return false;
                        }
                        if (StringUtil.strIsNotEmpty(taxNumber) && !PubFun.checkTaxpayerNumber(taxNumber)) {
                            showToastMessage("请输入正确的纳税人识别号");
                            return false;
                        }
                    }


                    // The email is optional, but must be well formed if entered.
                    if (StringUtil.strIsNotEmpty(email) && !RegularUtil.isEmail(email)){
                        showToastMessage("请输入正确的邮箱");
                        return false;
                    }


                }
                // Login is checked last and opens the login screen with the entered phone number.
                if (CTLoginManager.getInstance().getUserInfoModel() == null) {
                    showToastMessage("请先登录账号");
                    BaseActivityHelper.switchToLoginTyActivity(context,passengerView.getPhoneNumber());
                    return false;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Collects the names of passengers outside the age limit, separated by commas; the last comma
     * is cut off, so a and b give a,b, and a switch-cabin dialog shows them.
     */
    private boolean checkPassengerAge() {
        boolean sign = false;
        StringBuilder unit = new StringBuilder();
        for (PassengerModel model : passengerView.getSelectPassengerList()) {
            String passengerName = StringUtil.strIsNotEmpty(model.getPassengerName()) ? model.getPassengerName() : model.getEnglishName();
            if (PassengerRules.isAgeNotMatch(model.getPassengerBirth(), getDepartDate(), passengerAgeLimit)) {
                unit.append(passengerName);
                unit.append(",");
            }
        }

        if (StringUtil.strIsNotEmpty(unit)) {
            String unitString = unit.substring(0, unit.length() - 1);
            StringBuilder content = new StringBuilder();
            content.append("抱歉，此价格限定").append(passengerAgeLimit).append("岁乘客预订，乘客").append(unitString).append("年龄不符。");
            showSwitchCabinDialog(content.toString());
            sign = true;
        }
        return sign;
    }

    /**
     * Product type 4 with a flight overview shows one transfer view; otherwise each segment gets a
     * direct or transfer view by its stop type, bound with the round-trip flag.
     */
    private void buildDetailDialog() {
        detailView = (LinearLayout) inflater.inflate(R.layout.dialog_no_bg_linearlayout, null);
        ViewGroup flightInfoLayout = (ViewGroup) detailView.findViewById(R.id.flight_detail_title_flight_info_layout);
        if (4 == cabinList.getProductType() && flightDetail != null && flightDetail.getFlightOverview() != null) {
            FlightDetailTransferView detailView = new FlightDetailTransferView(context);
            CabinDetailModel detailModel = new CabinDetailModel();
            detailModel.setFlightOverview(flightDetail.getFlightOverview());
            detailView.bindCabinDetail(detailModel, roundTrip);
            flightInfoLayout.addView(detailView);
        } else {
            for (CabinDetailModel model : cabinList.getCabinDetailList()) {
                if (model.getFlightOverview().getStopType() == 0) {
                    FlightDetailView detailView = new FlightDetailView(context);
                    detailView.bindCabinDetail(model, roundTrip);
                    flightInfoLayout.addView(detailView);
                } else {
                    FlightDetailTransferView detailView = new FlightDetailTransferView(context);
                    detailView.bindCabinDetail(model, roundTrip);
                    flightInfoLayout.addView(detailView);
                }
            }
        }
        // Tapping anywhere on the content closes the dialog.
        detailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                detailDialog.dimissDialog();
            }
        });
    }

    /**
     * Delivery needs invoice data and a non-zero delivery fee; without them the switch is turned
     * back off with a toast, otherwise the saved address and invoice are filled in and the total
     * gains the fee.
     */
    private void onInvoiceChecked() {
        if (invoiceRelate == null || invoiceRelate.getDeliveryPrice() == 0) {
            AppViewUtil.setVisibility(this, R.id.layInvoice, View.GONE);
            invoiceSwitch.setChecked(false);
            showToastMessage("暂不支持配送报销凭证");
            return;
        }
        fillDeliveryInfo();
        fillInvoiceInfo();
        refreshPrice();
    }

    /**
     * Reads back the JSON saved by saveInvoiceInfo; with nothing stored, the result comes from
     * JsonTools for an empty string.
     */
    private SubInvoiceModel loadLastInvoice() {
        String lastInvoice = SharedPreferencesHelper.getString("flightLastInvoiceInfo", "");
        return JsonTools.getBean(lastInvoice, SubInvoiceModel.class);
    }

    /**
     * RadioGroup.check does not run view click listeners, so onClick is called directly to apply
     * the same field layout as a user tap.
     */
    private void selectPersonalInvoice() {
        invoiceGroup.check(R.id.radioPerson);
        onClick(AppViewUtil.findViewById(FlightOrderInputActivity.this, R.id.radioPerson));
    }

    private void selectCompanyInvoice() {
        invoiceGroup.check(R.id.radioCompany);
        onClick(AppViewUtil.findViewById(FlightOrderInputActivity.this, R.id.radioCompany));
    }

    private void fillDeliveryInfo() {
        // The shown address is the saved city followed by the saved detail, with nothing between
        // them.
        String address = getSavedCity() + getSavedDetail();
        AppViewUtil.setText(this, R.id.txtFlyReceiver, getSavedReceiverName());
        AppViewUtil.setText(this, R.id.txtFlyAddress, address);
    }

    /**
     * The invoice line shows the delivery type and fee; the type choice appears only for editable
     * invoices, where the last saved invoice is restored.
     */
    private void fillInvoiceInfo() {
        AppViewUtil.setText(this, R.id.txtInvoiceName, invoiceRelate.getInvoiceRemark());
        String type = StringUtil.strIsNotEmpty(invoiceRelate.getDeliveryType()) ? invoiceRelate.getDeliveryType() : "";
        AppViewUtil.setText(this, R.id.txtInvoicePrice,
                type + "¥" + PubFun.subZeroAndDot(invoiceRelate.getDeliveryPrice()));
        if (invoiceRelate.isInvoiceAlterable()) {
            AppViewUtil.setVisibility(this, R.id.layInvoiceGroup, View.VISIBLE);
            AppViewUtil.setVisibility(this, R.id.invoiceLine, View.VISIBLE);
            invoiceGroup.setVisibility(View.VISIBLE);
            restoreInvoiceInfo();
        } else {
            AppViewUtil.setVisibility(this, R.id.layInvoiceGroup, View.GONE);
            AppViewUtil.setVisibility(this, R.id.invoiceLine, View.GONE);
            invoiceGroup.setVisibility(View.GONE);
        }
    }

    /**
     * With no saved invoice the company type is selected; a saved type 1 restores personal,
     * anything else company, after the title and tax number are filled in.
     */
    private void restoreInvoiceInfo() {
        SubInvoiceModel lastInvoice = loadLastInvoice();
        if (lastInvoice == null) {
            selectCompanyInvoice();
            return;
        }
        AppViewUtil.setText(this, R.id.edtFlyInvoiceTitle, lastInvoice.getInvoiceTitle());
        AppViewUtil.setText(this, R.id.edtFlyInvoiceTax, lastInvoice.getTaxNumber());
        if (lastInvoice.getInvoiceType() == 1) {
            //个人
            selectPersonalInvoice();
        } else {
            //企业
            selectCompanyInvoice();
        }
    }

    /**
     * Shows the coupon name and a deduction in yuan, or the default label with an empty price when
     * none is held.
     */
    private void refreshCouponText() {
        if (coupon != null) {
            AppViewUtil.setText(this, R.id.txtCouponName, coupon.getCouponDisplayName());
            AppViewUtil.setText(this, R.id.txtCouponPrice, "- " +
                    PubFun.subZeroAndDot(coupon.getCouponPrice()) + " 元");
        } else {
            AppViewUtil.setText(this, R.id.txtCouponName, "代金券");
            AppViewUtil.setText(this, R.id.txtCouponPrice, "");
        }
    }

    /**
     * Only saves the last contact phone through the passenger view; it runs before verifying and
     * before opening the cabin popup.
     */
    protected void clearPassengerState() {
        passengerView.saveLastBookPhone();
    }

    /**
     * The tip dialog is created once and reused with the given URL.
     */
    private void showTaxDescDialog(String taxDescUrl) {
        if (taxDescDialog == null){
            taxDescDialog = new FlightTipDialog();
        }
        taxDescDialog.showTip(context, taxDescUrl);
    }

    /**
     * The structured refund rules are used only when every segment has one; one missing entry
     * clears the list so the dialog falls back to the list-level text.
     */
    private void openRefundRemark(){
        List<RescheduleRefundRemarkItem> remarks = new ArrayList<>();
        for (CabinDetailModel model : cabinList.getCabinDetailList()){
            if (model.getCabinOverview().getRescheduleRefundRemarkV2() == null){
                remarks.clear();
                break;
            }
            remarks.add(model.getCabinOverview().getRescheduleRefundRemarkV2());
        }
        RefundPolicyDialog.show(this, remarks, cabinList.getRescheduleRefundRemark(),cabinList.getProductType() == 2);
    }


    /**
     * Handles all registered clickable sections by view id after the base class sees the click.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        int vId = view.getId();
        if (vId == R.id.btnFlyBook) {
            // The price sheet is closed before booking, and PubFun's double-click guard keeps a
            // fast second tap from starting a second submission.
            if (priceDetailPopup.isShow()) {
                priceDetailPopup.hiden();
            }
            if (!PubFun.isFastDoubleClick()) {
                validateAndSubmit();
            }
        } else if (vId == R.id.layout_flight_head_cabin_info) {
            if (canShowMoreCabin()) {
                toggleCabinPopup();
            }
        } else if (vId == R.id.layHead) {
            // The detail content is built on first use and after a cabin switch has reset it.
            if (detailView == null) {
                buildDetailDialog();
            }
            detailDialog.showDialog(this, detailView);
        } else if (vId == R.id.layFlyPriceDetail) {
            // The breakdown is rebuilt on each open and cannot open while the total is 0.
            if (totalPrice != 0) {
                if (priceDetailPopup.isShow()) {
                    priceDetailPopup.hiden();
                } else {
                    showPriceDetail();
                    priceDetailPopup.show();
                }
            }
        } else if (vId == R.id.layFlyAddress) {
            // The address editor gets the saved receiver name, or the first passenger's Chinese
            // name when none is saved.
            String name = getSavedReceiverName();
            if (StringUtil.strIsEmpty(name) && passengerView.getSelectPassengerList() != null &&
                    passengerView.getSelectPassengerList().size() > 0) {
                name = passengerView.getSelectPassengerList().get(0).getPassengerName();
            }
            FlightNavigator.openAddressEdit(this, name, getSavedCity(), getSavedDetail(), getSavedArea(),"userAddress.json");
        }else if (vId == R.id.layCoupon){
            // A logged-out user logs in first; the masked request code brings the flow back to
            // chooseCoupon in onActivityResult.
            if (CTLoginManager.getInstance().getUserInfoModel() != null) {
                chooseCoupon();
            } else {
                BaseActivityHelper.switchToLoginTyActivity(
                        context,
                        passengerView.getPhoneNumber(),
                        R.id.layCoupon & 0xffff);
            }
        }else if (vId == R.id.layoutHeadRemark){
            openRefundRemark();
        }else if (vId == R.id.radioPerson) {
            // Personal invoices with a server default title hide the title field and fill in that
            // default; otherwise the title is typed; the tax number is hidden either way.
            if (cabinList.getInvoiceRelateInfo()!=null && StringUtil.strIsNotEmpty(cabinList.getInvoiceRelateInfo().getDefaultInvoiceTitle())){
                AppViewUtil.setVisibility(this,R.id.layFlyInvoiceTitle, View.GONE);
                AppViewUtil.setText(this,R.id.edtFlyInvoiceTitle,cabinList.getInvoiceRelateInfo().getDefaultInvoiceTitle());
            }else {
                AppViewUtil.setVisibility(this, R.id.layFlyInvoiceTitle, View.VISIBLE);
                AppViewUtil.setHint(this, R.id.edtFlyInvoiceTitle, "请输入发票抬头");
            }
            AppViewUtil.setVisibility(this, R.id.layFlyInvoiceTax, View.GONE);
            AppViewUtil.setVisibility(this, R.id.taxLine, View.GONE);
        } else if (vId == R.id.radioCompany) {
            // Switching to company or government clears the title if it still holds the personal
            // default, so it is not sent under the wrong type.
            if (TextUtils.equals(AppViewUtil.getText(this,R.id.edtFlyInvoiceTitle),cabinList.getInvoiceRelateInfo().getDefaultInvoiceTitle())){
                AppViewUtil.setText(this,R.id.edtFlyInvoiceTitle,"");
            }
            AppViewUtil.setVisibility(this, R.id.layFlyInvoiceTitle, View.VISIBLE);
            AppViewUtil.setVisibility(this, R.id.layFlyInvoiceTax, View.VISIBLE);
            AppViewUtil.setVisibility(this, R.id.taxLine, View.VISIBLE);
            AppViewUtil.setHint(this, R.id.edtFlyInvoiceTitle, "请输入发票抬头");
        } else if (vId == R.id.radioGovernment) {
            if (TextUtils.equals(AppViewUtil.getText(this,R.id.edtFlyInvoiceTitle),cabinList.getInvoiceRelateInfo().getDefaultInvoiceTitle())){
                AppViewUtil.setText(this,R.id.edtFlyInvoiceTitle,"");
            }
            AppViewUtil.setVisibility(this, R.id.layFlyInvoiceTitle, View.VISIBLE);
            AppViewUtil.setVisibility(this, R.id.layFlyInvoiceTax, View.GONE);
            AppViewUtil.setVisibility(this, R.id.taxLine, View.GONE);
            // Government invoices need no tax number, and the hint asks for the agency name.
            AppViewUtil.setHint(this, R.id.edtFlyInvoiceTitle, "请填写政府机关行政单位");
        } else if (vId == R.id.icoFlyInvoiceTax) {
            showTaxDescDialog(ZTConfig.getString("flight_invoice_tax_desc"));
        }else if (vId == R.id.layNotifyMessage){
            BaseActivityHelper.ShowPublicNoticeActivity(context,"出行须知",cabinList.getNotifyMessage());
        }else if(vId == R.id.ensure_ticket_view){
            addUmentEventWatch("fcheckout_guarantee");
            showDateTrend();
        }
    }

    @Override
    public boolean onKeyBack(int keyCode, KeyEvent event) {
        // Always returns true, so the back key never finishes the screen directly.
        handleBackPress();
        return true;
    }

    /**
     * Back closes the top overlay first, in the order price sheet, the inherited popup window,
     * then the cabin list, and only then asks before leaving.
     */
    private void handleBackPress() {
        if (priceDetailPopup != null && priceDetailPopup.isShow()) {
            priceDetailPopup.hiden();
        } else if (mPopopWindow != null && mPopopWindow.isShowing()) {
            mPopopWindow.dismiss();
        } else if (cabinListPopup != null && cabinListPopup.isShow()) {
            cabinListPopup.hiden();
        } else {
            showLeaveDialog();
        }
    }

    /**
     * The backward text from the server replaces the default question at most once every 20
     * minutes, measured with server time stored in preferences; only then are the extra events
     * logged.
     */
    private void showLeaveDialog() {
        String yd = cabinList.getValueOfAdditionalData("backward");
        String content = "您的订单尚未填写完成，是否确定要离开当前页面?";
        final SignModel signModel = new SignModel();
        if (StringUtil.strIsEmpty(yd)) {
            signModel.setSign(false);
        } else {
            long nowTime = PubFun.getServerTime().getTime();
            long preTime = SharedPreferencesHelper.getLong("detainDialogLastShowTime", 0);
            long intervalTime = 1000 * 60 * 20;//每20分钟最多弹出一次
            if (nowTime - preTime > intervalTime) {
                signModel.setSign(true);
                SharedPreferencesHelper.setLong("detainDialogLastShowTime", nowTime);
                content = yd;
                addUmentEventWatch("Fcheckout_apper");
            }
        }
        // The first button, leave, reports false and finishes; the second continues booking.
        BaseBusinessUtil.selectDialog(FlightOrderInputActivity.this, new OnSelectDialogListener() {
            @Override
            public void onSelect(boolean confim) {
                if (!confim) {
                    if (signModel.isSign()) {
                        addUmentEventWatch("Fcheckout_leave");
                    }
                    finish();
                } else if (signModel.isSign()) {
                    addUmentEventWatch("Fcheckout_jxyd");
                }
            }
        }, "温馨提示", content, "离开", "继续预订,#24bc53");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 4100 returns from login with passengers and reloads them; the masked contact id brings a
        // picked phone number.
        if (requestCode == 4100 && resultCode == RESULT_OK) {
            passengerView.setPassengerAfterLogin(data);
            passengerHelper.loadPassengers(getDepartDate());
        }
        if ((requestCode == (R.id.flyContact & 0xffff)) && resultCode == RESULT_OK) {
            PhonePickUtil.retrievePhone(this,data,phonePickCallback);
        }
        // 4105 returns from the address editor and refills the delivery fields from preferences.
        if (requestCode == 4105 && resultCode == RESULT_OK) {
            AppViewUtil.setVisibility(this, R.id.layInvoice, View.VISIBLE);
            fillDeliveryInfo();
        }
        // Each login return fills the contact phone and restarts the favourite check, since it
        // only runs for a logged-in user.
        if (requestCode == 4097 && resultCode == RESULT_OK) {
            passengerView.fillContactPhone();
            checkFavorite();
        }
        // A login started from the add-passenger button continues straight to the passenger list.
        if (requestCode == (R.id.layout_flight_input_passenger_view & 0xffff) && resultCode == RESULT_OK) {
            passengerView.fillContactPhone();
            FlightNavigator.openPassengerList(context, passengerView.getSelectPassengerList(),
                    passengerInventory, getDepartDate(), (ArrayList<Integer>) cabinList.getSupportIdentities(),
                    passengerAgeLimit, supportChild, supportBaby,cabinList.isNeedContactDetail());
            checkFavorite();
        }
        // A login started from the coupon row continues straight to the coupon chooser.
        if (requestCode == (R.id.layCoupon & 0xffff) && resultCode == RESULT_OK) {
            //刷新状态
            passengerView.fillContactPhone();
            chooseCoupon();
            checkFavorite();
        }
        // 4104 carries the chosen coupon, which may be null, and the total is recomputed with it.
        if (requestCode == 4104 && resultCode == RESULT_OK) {
            coupon = (CouponModelV2) data.getSerializableExtra("selectedCoupon");
            refreshPrice();
        }
        // 4099 reloads passengers, the same as the edit event.
        if (requestCode == 4099 && resultCode == RESULT_OK){
            onPassengerReget(true);
        }
    }

    private void showDateTrend(){
        // Opens the date trend dialog from the guarantee entry, closable by back or an outside
        // tap.
        DateTrendDialog trendDialog = new DateTrendDialog(this);
        trendDialog.setCancelable(true);
        trendDialog.show();
    }

    final PhonePickUtil.PickCallback phonePickCallback = new PhonePickUtil.PickCallback() {
        @Override
        public void onPicked(String phoneNumber) {
            // An empty pick is ignored, so the typed phone number stays.
            if (!TextUtils.isEmpty(phoneNumber)){
                passengerView.setPhoneNumber(phoneNumber);
            }
        }
    };

    /**
     * The chooser gets the current total and Y or N for whether any add-on is selected, so it can
     * filter usable coupons.
     */
    private void chooseCoupon() {
        couponParams.clear();
        KeyValueModel total = new KeyValueModel();
        total.setKey("Price");
        total.setValue(PubFun.subZeroAndDot(totalPrice));
        couponParams.add(total);

        KeyValueModel proModel = new KeyValueModel();
        proModel.setKey("IsBuyPackage");
        proModel.setValue(selectedProducts != null && !selectedProducts.isEmpty() ? "Y" : "N");
        couponParams.add(proModel);

        BaseActivityHelper.ShowChooseCouponActivity(this, coupon, couponParams, 200);
    }

    /**
     * True while a back-to-list dialog is open, so onResume does not stack a second timeout
     * dialog.
     */
    private boolean dialogShowing = false;
    private int cabinChildBabyType = 0;//舱位儿童婴儿类型；1儿童；2婴儿

    /**
     * Event bus subscriber for a child or baby cabin change: when switching is possible the popup
     * opens on the next resume with the type filter; otherwise the search restarts.
     */
    @Subcriber(tag = "FLIGHT_ORDER_INPUT_CHANGE_CABIN_WITH_CHILD_BABY")
    private void onChangeCabinWithChildBaby(int type) {
        if (canShowMoreCabin()) {
            pendingCabinRefresh = true;
            cabinChildBabyType = type;
        } else {
            restartQuery(0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A timed-out form is sent back on resume; otherwise a deferred cabin change opens the
        // popup after 200 ms and the flag is cleared at once, so it runs only once.
        if (isTimeout() && !dialogShowing) {
            showWarningAndExit(getResources().getString(R.string.flight_turn_to_flight_list));
        } else if (pendingCabinRefresh) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    toggleCabinPopup();
                }
            }, 200);
            pendingCabinRefresh = false;
        }
    }

    /**
     * Sends the tokens, minimum passenger count, product code and first segment's vendor data;
     * codes 2 and 3 mean sold out and send the user back to the list, code 1 updates the seat
     * count, and the others just schedule a retry.
     */
    private void retryFavCheck(final int retryTime) {
        FavCheckModel model = new FavCheckModel();
        model.setFavToken(cabinList.getFavToken());
        model.setPataToken(cabinList.getPataToken());
        model.setPassengerNum(minPassengerNum);
        model.setMemcacheKey(cabinList.getMainProductCode());
        if (queryModel.getFlightSegments()!=null && !queryModel.getFlightSegments().isEmpty()){
            QueryFlightSegmentModel queryFlightSegmentModel = queryModel.getFlightSegments().get(0);
            model.setVendorName(queryFlightSegmentModel.getVendorName());
            model.setQunarBookingInfo(queryFlightSegmentModel.getQunarBookingInfo());
        }
        DeliveryRequestManager.getInstance().checkFavorite(model, new ZTCallbackBase<ApiReturnValue<List<VerifyCheckFlight>>>() {
            @Override
            public void onSuccess(ApiReturnValue<List<VerifyCheckFlight>> response) {
                int code = response.getCode();
                String error = response.getMessage();
                switch (code) {
                    case 0:
                        scheduleFavRetry(retryTime);
                        break;
                    case 1:
                        List<VerifyCheckFlight> verifyCheckFlights = response.getReturnValue();
                        updateSeatCount(verifyCheckFlights);
                        scheduleFavRetry(retryTime);
                        break;
                    case 2:
                    case 3:
                        UmengShareUtil.addUmentEventWatch(getContext(),"Fchecout_soldout");
                        showBackDialog(error, 2);
                        break;
                    default:
                        scheduleFavRetry(retryTime);
                        break;
                }
            }
        });
    }

    /**
     * Retries while the remaining count is above 1, with a delay from config, default 3000 ms; a
     * start value of 3 gives at most three requests.
     */
    private void scheduleFavRetry(final int retryTime) {
        int interval = ZTConfig.getInt("flight_fav_check_retry_delay_time", 3000);
        if (retryTime > 1) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    retryFavCheck(retryTime - 1);
                }
            }, interval);
        }
    }

    /**
     * 处理校验接口返回的信息
     * 拿余票量
     *
     * @param verifyCheckFlights
     */
    private void updateSeatCount(List<VerifyCheckFlight> verifyCheckFlights) {
        if (verifyCheckFlights == null || verifyCheckFlights.size() == 0) {
            return;
        }

        //只有一段的话直接用余票量
        if (verifyCheckFlights.size() == 1) {
            if (verifyCheckFlights.get(0).getSeatCount() != 999) {
                passengerInventory = verifyCheckFlights.get(0).getSeatCount();
            }
        } else {
            boolean hasSeatCount = true;
            int temp = 999;
            for (VerifyCheckFlight flight : verifyCheckFlights) {
                if (flight.getSeatCount() == 999) {
                    hasSeatCount = false;
                }
                temp = temp > flight.getSeatCount() ?
                        flight.getSeatCount() : temp;
            }
            //说明都有余票量信息，拿最小的余票量
            if (hasSeatCount) {
                passengerInventory = temp;

            } else {
                //如果有余票量为999的，那么拿其中最小的跟原来的比较
                passengerInventory = passengerInventory <= temp
                        ? passengerInventory : temp;
            }

        }
    }

    /**
     * A multi-segment search is reduced to its first segment, with the station names swapped; the
     * cabins and segments are cleared, the cache usage is set, the result and detail screens
     * close, and a fresh list opens before this screen finishes.
     */
    private void restartQuery(int setReload) {
        if (queryModel.getFlightSegments() != null && queryModel.getFlightSegments().size() > 1) {
            QueryFlightSegmentModel segment = queryModel.getFlightSegments().get(0);
            queryModel.setArriveCityCode(segment.getArriveCityCode());
            queryModel.setDepartCityCode(segment.getDepartCityCode());
            queryModel.setDepartDate(segment.getDepartDate());
            String temp = queryModel.getFromStation();
            queryModel.setFromStation(queryModel.getToStation());
            queryModel.setToStation(temp);
        }
        queryModel.setFlightSegments(null);
        queryModel.setFrom(null);
        queryModel.setRound(null);
        queryModel.setCacheUsage(setReload);
        queryModel.setRouteIndex(0);
        AppManager.getAppManager().finishActivity(FlightQueryResultActivityV2.class);
        AppManager.getAppManager().finishActivity(FlightDetailActivity.class);
        FlightNavigator.openFlightList(context, queryModel, null);
        finish();
    }

    private boolean isTimeout() {
        // Stale after 25 minutes, counted from the last initData call.
        return System.currentTimeMillis() - startTime > 1000 * 60 * 25;
    }

    private void showWarningAndExit(String message) {
        showBackDialog(message, 0);
    }

    /**
     * Modal warning whose button returns to the transfer detail for transfer bookings, or else
     * restarts the search with the given cache usage.
     */
    private void showBackDialog(String message, final int setReload) {
        dialogShowing = true;
        BaseBusinessUtil.showWaringDialog(FlightOrderInputActivity.this, "温馨提示", message, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogShowing = false;
                if (queryModel.isFromTransfer()) {
                    BusObjectHelp.switchTranferDetailActivity(FlightOrderInputActivity.this, "", "");
                } else {
                    restartQuery(setReload);
                }
            }
        });
    }

    /**
     * Returns the depart date of the last segment with route index 0 as yyyy-MM-dd, or an empty
     * string when there is none.
     */
    private String getDepartDate() {
        String departDate = "";
        for (CabinDetailModel cabin : cabinList.getCabinDetailList()) {
            departDate = cabin.getRouteIndex() == 0 ? DateUtil.formatDate(cabin.getFlightOverview().getDepartTime(),
                    "yyyy-MM-dd") : departDate;
        }
        return departDate;
    }

    /**
     * The typed contact name is used when contact details are required; otherwise the first
     * passenger's Chinese name, or English name when that is empty.
     */
    private String getContactName() {
        String name = "";
        if (this.cabinList.isNeedContactDetail() && StringUtil.strIsNotEmpty(AppViewUtil.getText(this,R.id.etFlyContactName))){
            name = AppViewUtil.getText(this,R.id.etFlyContactName).toString();
        } else if (passengerView.getSelectPassengerList() != null && passengerView.getSelectPassengerList().size() > 0) {
            PassengerModel main = passengerView.getSelectPassengerList().get(0);
            name = StringUtil.strIsEmpty(main.getPassengerName()) ?
                    main.getEnglishName() : main.getPassengerName();
        }
        return name;
    }

    /**
     * For two segments with different meal texts, the meal label names the first leg when its text
     * is the one with meals, otherwise the second; other segment counts use the first text as is.
     */
    private String getMealText2() {
        if (cabinList.getCabinDetailList().size() != 2) {
            return cabinList.getCabinDetailList().get(0).getMealText();
        } else {
            if (TextUtils.equals(
                    cabinList.getCabinDetailList().get(0).getMealText(),
                    cabinList.getCabinDetailList().get(1).getMealText())) {
                return cabinList.getCabinDetailList().get(0).getMealText();
            } else {
                if ("有餐饮".equals(cabinList.getCabinDetailList().get(0).getMealText())) {
                    return "第一程有餐饮";
                } else {
                    return "第二程有餐饮";
                }
            }
        }
    }

    /**
     * Needs flight detail; when any cabin has a member price the title changes to the member
     * style, and the adapter receives the coupon, the child or baby filter and the current cabin.
     */
    private void showCabinListPopup() {
        if (flightDetail == null) {
            return;
        }

        View view = LayoutInflater.from(this).inflate(R.layout.layout_pop_flight_cabin_list, null);
        TextView txt_title = (TextView) view.findViewById(R.id.tv_cabin_select_dialog_title);
        boolean hasVIP = false;
        for (CabinSimpleModel cabinSimpleModel : flightDetail.getCabinList()) {
            if (cabinSimpleModel.getMemberPriceInfo() != null) {
                hasVIP = true;
                break;
            }
        }
        if (hasVIP) {
            txt_title.setText("选择价格(已展示会员价)");
            txt_title.setBackgroundResource(R.drawable.bg_gradient_gold);
            txt_title.setTextColor(Color.parseColor("#FFFFFF"));
        }
        ListView listView = (ListView) view.findViewById(R.id.listView_cabin_select);
        CabinSelectAdapter adapter = new CabinSelectAdapter(this, coupon, cabinChildBabyType, queryModel.getFromCabin());
        adapter.setData(flightDetail.getNonGrabCabinList());
        listView.setAdapter(adapter);
        adapter.setOnZTItemClickListener(this);
        cabinListPopup.setContentView(view);
        cabinListPopup.show();
    }

    /**
     * Uses cached combinations when present, otherwise asks the presenter to load them and show
     * the popup.
     */
    private void showRoundCabinPopup() {
        if (cabinCombinations == null || cabinCombinations.isEmpty()) {
            presenter.loadCabinCombinations(queryModel, true);
        } else {
            showCombinations(cabinCombinations, true);
        }
    }

    /**
     * Presenter callback: with showPopuo true the list is shown with the current pair marked;
     * otherwise a sold-out pair is replaced by the cheapest other pair, or the screen closes when
     * fewer than two exist.
     */
    @Override
    public void showCombinations(List<CabinCombination> cabinCombinations, boolean showPopuo) {
        this.cabinCombinations = cabinCombinations;
        if (showPopuo) {
            View view = LayoutInflater.from(this).inflate(R.layout.layout_pop_flight_cabin_list, null);
            ListView listView = (ListView) view.findViewById(R.id.listView_cabin_select);
            CabinCombinationAdapter adapter = new CabinCombinationAdapter(this, coupon, cabinChildBabyType, roundCombination);
            adapter.setData(cabinCombinations);
            listView.setAdapter(adapter);
            adapter.setOnZTItemClickListener(this);

            cabinListPopup.setContentView(view);
            cabinListPopup.show();
        } else if (cabinCombinations == null || cabinCombinations.size() < 2) {
            finish();
        } else {
            CabinCombination cabinCombination = findCheapestCombination(roundCombination, cabinCombinations);
            // The sold-out pair is removed from the cache before switching, so a later sold-out
            // result cannot pick it again.
            cabinCombinations.remove(roundCombination);
            roundCombination = cabinCombination;
            onCabinSelected(cabinCombination);
        }
    }

    /**
     * After a sold-out message, round trips move to another combination, while one-way trips take
     * the cheapest other cabin when at least two exist, or close the screen.
     */
    private void showSoldOutDialog(String message) {
        BaseBusinessUtil.showWaringDialog(FlightOrderInputActivity.this, "温馨提示", message, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (queryModel.isRoundTrip()) {
                    if (cabinCombinations == null || cabinCombinations.isEmpty()) {
                        presenter.loadCabinCombinations(queryModel, false);
                    } else {
                        showCombinations(cabinCombinations, false);
                    }
                } else {
                    if (flightDetail != null &&
                            flightDetail.getCabinList() != null
                            && flightDetail.getCabinList().size() >= 2) {
                        CabinSimpleModel cheapest = null;
                        for (CabinSimpleModel cabinSimpleModel : flightDetail.getCabinList()) {
                            if (cabinSimpleModel.equals(queryModel.getFromCabin())) {
                                continue;
                            }
                            // Keeps the lowest price, skipping the current cabin; on a tie the
                            // cabin already held wins.
                            cheapest = cheapest == null ? cabinSimpleModel : (cabinSimpleModel.getPrice() < cheapest.getPrice() ?
                                    cabinSimpleModel : cheapest);
                        }
                        // The sold-out cabin is removed from the flight detail and replaced on the
                        // query before switching, so later lists leave it out.
                        flightDetail.removeForbidCabin(queryModel.getFromCabin());
                        queryModel.setFromCabin(cheapest);
                        onCabinSelected(cheapest);
                    } else {
                        finish();
                    }
                }
            }
        });
    }

    private void showSwitchCabinDialog(String message){
        BaseBusinessUtil.selectDialog(this, new OnSelectDialogListener() {
            @Override
            public void onSelect(boolean isOk) {
                // The second button, switch price, opens the cabin popup when allowed, or else
                // restarts the search.
                if (isOk){
                    if (canShowMoreCabin()) {
                        toggleCabinPopup();
                    } else {
                        restartQuery(0);
                    }
                }
            }
        },"温馨提示", message, "知道了","切换价格,#24bc53");
    }

    /**
     * Without cabin switching the only button books anyway; with it, the user can go back to add
     * passengers or book directly, which clears the child and baby flags and revalidates.
     */
    private void showChildBabyDialog(String message) {
        if (!canShowMoreCabin()){
            BaseBusinessUtil.showWaringDialog(this, "温馨提示", message, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    queryModel.setHasChild(false);
                    queryModel.setHasBaby(false);
                    validateAndSubmit();
                }
            });
        }else {
            BaseBusinessUtil.selectDialog(this, new OnSelectDialogListener() {
                @Override
                public void onSelect(boolean isOk) {
                    if (isOk){
                        queryModel.setHasChild(false);
                        queryModel.setHasBaby(false);
                        validateAndSubmit();
                    }
                }
            },"温馨提示", message, "添加乘客","直接预订,#24bc53");
        }
    }

    /**
     * Returns the lowest-priced combination other than the excluded one, or null when none
     * remains.
     */
    private CabinCombination findCheapestCombination(CabinCombination exceptCombination, List<CabinCombination> cabinCombinations) {
        CabinCombination cheapestCombination = null;
        for (CabinCombination combination : cabinCombinations) {
            if (combination.equals(exceptCombination)) {
                continue;
            }
            cheapestCombination = cheapestCombination == null ? combination : (combination.getCombinationPrice() < cheapestCombination.getCombinationPrice() ?
                    combination : cheapestCombination);
        }
        return cheapestCombination;
    }

    /**
     * Wraps the query's outbound and return cabins, in that order, so getCabins get(0) and get(1)
     * are outbound and return.
     */
    private CabinCombination buildRoundCombination(FlightQueryModel flightQueryModel) {
        CabinCombination combination = new CabinCombination();
        List<CabinSimpleModel> cabinSimpleModels = new ArrayList<>();
        cabinSimpleModels.add(flightQueryModel.getFromCabin());
        cabinSimpleModels.add(flightQueryModel.getRoundCabin());
        combination.setCabins(cabinSimpleModels);
        return combination;
    }

    @Override
    public void onZTItemClick(View view, int position, Object bean, String tag) {
        // The refund tag opens the cabin or combination refund rules; combinations show outbound
        // and return text separated by HTML breaks.
        if ("NOTIFY_CABIN_LIST_REFUND".equals(tag)) {
            if (bean instanceof CabinSimpleModel) {
                RefundPolicyDialog.showCabinRemark(this,((CabinSimpleModel) bean).getRescheduleRefundRemarkV2(),
                        ((CabinSimpleModel) bean).getRescheduleRefundRemark());
            } else if (bean instanceof CabinCombination) {
                StringBuilder internalRemark = new StringBuilder();
                internalRemark.append("去程：")
                        .append(((CabinCombination) bean).getCabins().get(0).getRescheduleRefundRemark())
                        .append("<br><br>返程：")
                        .append(((CabinCombination) bean).getCabins().get(1).getRescheduleRefundRemark());
                List<RescheduleRefundRemarkItem> remarks = new ArrayList<>();
                for (CabinSimpleModel model : ((CabinCombination) bean).getCabins()){
                    if (model.getRescheduleRefundRemarkV2() != null){
                        remarks.add(model.getRescheduleRefundRemarkV2());
                    }
                }
                RefundPolicyDialog.show(this,remarks,internalRemark.toString(),true);
            }
        } else if ("NOTIFY_CABIN_LIST_SUBMIT".equals(tag)) {
            // Submitting a row starts the switch and then toggles the popup closed.
            onCabinSelected(bean);
            toggleCabinPopup();
        }
    }

    /**
     * Set by the child or baby cabin event, so onResume opens the cabin popup.
     */
    private boolean pendingCabinRefresh = false;

    /**
     * Closes the open cabin popup, or saves the contact phone and opens the combination list for
     * round trips with switching enabled, or the single cabin list.
     */
    private void toggleCabinPopup() {
        if (cabinListPopup.isShow()) {
            cabinListPopup.hiden();
        } else {
            clearPassengerState();
            addUmentEventWatch("Flight_show_more_cabin");
            if (CouponUtil.isCabinSwitchEnabled((FlightModel) null) && queryModel.getIsRoundTrip()) {
                showRoundCabinPopup();
            } else {
                showCabinListPopup();
            }
        }
    }

    /**
     * Switches work on a deep copy of the query with its extension cleared, so the current query
     * stays unchanged until the presenter reports success.
     */
    private void onCabinSelected(Object bean) {
        if (bean instanceof CabinSimpleModel) {
            FlightQueryModel newQueryModel = queryModel.deepClone();
            newQueryModel.setExtension(null);
            newQueryModel.setFromCabin((CabinSimpleModel) bean);
            presenter.switchCabin(newQueryModel);
        } else if (bean instanceof CabinCombination) {
            FlightQueryModel newQueryModel = queryModel.deepClone();
            newQueryModel.setExtension(null);
            newQueryModel.setFromCabin(((CabinCombination) bean).getCabins().get(0));
            newQueryModel.setRoundCabin(((CabinCombination) bean).getCabins().get(1));
            // roundCombination is updated before the request, so the pair being requested is
            // treated as current.
            roundCombination = buildRoundCombination(newQueryModel);
            presenter.switchRoundCabin(newQueryModel);
        }
    }

    /**
     * Presenter callback after a switch: it swaps the data, drops the cached detail view, resets
     * the narrowed flags and rebuilds the form from initData.
     */
    @Override
    public void onQueryChanged(FlightQueryModel queryModel, CabinDetailListModel cabinList) {
        this.queryModel = queryModel;
        this.cabinList = cabinList;
        showToastMessage("已为您切换舱位");
        detailView = null;
        resetCounters();
        initData();
    }

    /**
     * Restores the starting values that fillCabinInfo only narrows: 0 inventory and all support
     * flags true.
     */
    private void resetCounters() {
        passengerInventory = 0;
        supportChild = true;
        supportBaby = true;
        supportChildAdult = true;
    }

    @Override
    public void refreshCabinPopup() {
        toggleCabinPopup();
    }

    /**
     * Sends one load trace with the offered add-ons, the trip type, the cabin class and each
     * segment's cities, time, flight number and stop data; any failure is only printed.
     */
    private void logBookingTrace(){
        try {
            HashMap<String, Object> bookBasic = new HashMap<>();
            bookBasic.put("FlightClass", "N");
            //additional products
            if(cabinList.getAdditionalProducts()!=null &&  cabinList.getAdditionalProducts().size() > 0){
                Object[] promotions = new Object[cabinList.getAdditionalProducts().size()];
                for (int i = 0; i < cabinList.getAdditionalProducts().size(); i++){
                    AdditionalProductModel food = cabinList.getAdditionalProducts().get(i);
                    HashMap<String, Object> desc = new HashMap<>();
                    desc.put("ID", food.getProductCode());
                    desc.put("Title", food.getProductName());
                    desc.put("Price", String.valueOf(food.getPrice()));
                    desc.put("Default", food.isSelected() ? "1" : "0");
                    promotions[i] = desc;
                }
                bookBasic.put("XMoreProduct", promotions);
            }
            //flightDetail && sequence
            List<CabinDetailModel> segmentList = cabinList.getCabinDetailList();
            Object[] sequenceArr = new Object[segmentList.size()];
            for (int i = 0; i < segmentList.size(); i++){
                CabinDetailModel cabinDetailModel = cabinList.getCabinDetailList().get(i);
                FlightModel flightModel = cabinDetailModel.getFlightOverview();
                //flightWay
                bookBasic.put("FlightWay", queryModel.getIsRoundTrip() ? "D" : "S");
                if(cabinDetailModel.getCabinOverview() != null){
                    bookBasic.put("Class", cabinDetailModel.getCabinOverview().isEconomy() ? "Y" : "F");
                }
                HashMap<String, Object> from = new HashMap<>();
                from.put("CityCode", flightModel.getDepartCityCode());
                from.put("CityID", "");
                from.put("CityName", flightModel.getDepartCityName());
                from.put("AirPortCode", "");
                HashMap<String, Object> to = new HashMap<>();
                to.put("CityCode", flightModel.getArriveCityCode());
                to.put("CityID", "");
                to.put("CityName", flightModel.getArriveCityName());
                to.put("AirPortCode", "");
                //segment
                HashMap<String, Object> seg = new HashMap<>();
                seg.put("From", from);
                seg.put("To", to);
                seg.put("StartTime", flightModel.getDepartTime());
                seg.put("EndTime", "");
                seg.put("Flightno", flightModel.getFlightNumber());
                HashMap<String, Object> flightType = new HashMap<>();
                // Stop type 0 is tagged Direct, 1 Stop and 2 Transit; the last two also record the
                // first sub-segment's arrival airport and stop time when present.
                if (flightModel.getStopType() == 0){
                    flightType.put("ProductTags", "Direct");
                }else if (1 == flightModel.getStopType()){
                    flightType.put("ProductTags", "Stop");
                    if (flightModel.getSubsegments()!=null && flightModel.getSubsegments().get(0)!=null){
                        flightType.put("AirPort", flightModel.getSubsegments().get(0).getArriveAirportName());
                        flightType.put("TransitTime", flightModel.getSubsegments().get(0).getStopTime());
                    }
                }else if (2 == flightModel.getStopType()){
                    flightType.put("ProductTags", "Transit");
                    if (flightModel.getSubsegments()!=null && flightModel.getSubsegments().get(0)!=null){
                        flightType.put("AirPort", flightModel.getSubsegments().get(0).getArriveAirportName());
                        flightType.put("TransitTime", flightModel.getSubsegments().get(0).getStopTime());
                    }
                }
                seg.put("FlightType", flightType);
                sequenceArr[i] = seg;
            }

            bookBasic.put("Sequence", sequenceArr);
            //triggertype
            bookBasic.put("TriggerType", "Load");
            //uid
            bookBasic.put("Uid", CTLoginManager.getInstance().getUserID());
            //umengToken
            bookBasic.put("DeviceToken", ZTSharePrefs.getInstance().getString("key_Ument_device_token"));
            logTrace("O_FLT_Booking_Basic", bookBasic);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Passenger counts by category come from the passenger view.
     */
    private int getAdultAmount() {
        return passengerView.getAdultAmount();
    }

    private int getChildToAdultAmount() {
        return passengerView.getChildToAdultAmount();
    }

    private int getChildAmount() {
        return passengerView.getChildAmount();
    }

    private int getBabyAmount() {
        return passengerView.getBabyAmount();
    }

    /**
     * Joins distinct cabin names with slashes, in HashSet iteration order.
     */
    private String getCabinNames() {
        HashSet<String> cabinNames = new HashSet<>();
        for (CabinDetailModel cabinDetail : cabinList.getCabinDetailList()) {
            cabinNames.add(cabinDetail.getCabinOverview().getCabinName());
        }
        Iterator<String> cabinItr = cabinNames.iterator();
        String text = "";
        while (cabinItr.hasNext()) {
            text += StringUtil.strIsEmpty(text) ? "" : "/";
            text += cabinItr.next();
        }
        return text;
    }

    /**
     * The comparison discount applies only to one-way trips whose first cabin price equals the
     * flight detail's lowest cabin price.
     */
    private boolean isLowestPrice() {
        if (roundTrip) {
            return false;
        } else {
            return flightDetail != null && flightDetail.getLowestPriceCabin() != null &&
                    flightDetail.getLowestPriceCabin().getPrice() ==
                            cabinList.getCabinDetailList().get(0).getCabinOverview().getPrice();
        }
    }

    /**
     * Delivery data saved by the address editor is read from preferences under the flight keys.
     */
    private AreaModel getSavedArea() {
        String area = SharedPreferencesHelper.getString("area_model_flight", "");
        return JsonTools.getBean(area, AreaModel.class);
    }

    private String getSavedReceiverName() {
        return SharedPreferencesHelper.getString("delivery_receiver_name_flight", "");
    }

    private String getSavedCity() {
        return SharedPreferencesHelper.getString("delivery_receiver_city_flight", "");
    }

    private String getSavedDetail() {
        return SharedPreferencesHelper.getString("delivery_receiver_detail_flight", "");
    }

    /**
     * Page ids the base class uses for logging, one for each app build.
     */
    @Override
    protected String zxGeneratePageId() {
        return "10320660146";
    }

    @Override
    protected String tyGeneratePageId() {
        return "10320660158";
    }

}
