/*
 * Shows one flight's header and its bookable cabins, then offers ways to book a cabin. onCreate
 * reads the search query, flight, coupon and radar-vendor extras from the intent, binds the header
 * and requests the flight detail. A successful detail load stores detailModel, picks a cabin tab,
 * renders that tab's cabins and then asks for comparison ("radar") prices, which show under the
 * economy tab. Booking from a cabin row or from the radar dialog goes through handleCabinBook. On
 * the outbound leg of a round trip it opens the return-trip search; otherwise it requests cabin
 * details and opens the cabin detail page. A page loaded more than 15 minutes ago instead sends
 * the user back to a fresh search through backToQueryResult.
 */
package com.zt.flight.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zt.base.AppManager;
import com.zt.base.ZTBaseActivity;
import com.zt.base.business.TZError;
import com.zt.base.business.ZTCallbackBase;
import com.zt.base.helper.ZTSharePrefs;
import com.zt.base.model.ApiReturnValue;
import com.zt.base.model.flight.CabinDetailListModel;
import com.zt.base.model.flight.CabinSimpleModel;
import com.zt.base.model.flight.FlightDetailModel;
import com.zt.base.model.flight.FlightModel;
import com.zt.base.model.flight.FlightPassCity;
import com.zt.base.model.flight.FlightQueryModel;
import com.zt.base.model.flight.FlightRadarQuery;
import com.zt.base.model.flight.FlightRadarResult;
import com.zt.base.model.flight.FlightRadarRoundQuery;
import com.zt.base.model.flight.FlightRadarSingleQuery;
import com.zt.base.model.flight.FlightRadarVendorInfo;
import com.zt.base.model.flight.FlightUserCouponInfo;
import com.zt.base.model.flight.QueryFlightSegmentModel;
import com.zt.base.uc.AcrossDaysTextView;
import com.zt.base.utils.AppViewUtil;
import com.zt.base.utils.BaseBusinessUtil;
import com.zt.base.utils.DateUtil;
import com.zt.base.utils.ImageLoader;
import com.zt.base.utils.PubFun;
import com.zt.base.utils.StringUtil;
import com.zt.base.utils.ThemeUtil;
import com.zt.flight.R;
import com.zt.flight.api.DeliveryRequestManager;
import com.zt.flight.helper.CouponUtil;
import com.zt.flight.helper.FlightNavigator;
import com.zt.flight.helper.QueryModelUpdater;
import com.zt.flight.helper.RefundPolicyDialog;
import com.zt.flight.widget.CarrierDialogBuilder;
import com.zt.flight.widget.FlightSubsegmentDialog;
import com.zt.flight.widget.FlightTipDialog;
import com.zt.flight.widget.FlightTransferBuilder;
import com.zt.flight.widget.RadarDialog;

import ctrip.business.login.CTLoginManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Holds the detail response, the per-tab "has hidden cabins" flags and the time of the last load,
 * which the rendering, booking and staleness paths all read.
 */
public class FlightDetailActivity extends ZTBaseActivity {
    /**
     * May be null when the intent lacks it; the first successful detail response then fills it
     * from the flight overview. Several methods (createCabinView, queryCabins, buildRadarQuery)
     * dereference it without a check.
     */
    private FlightModel flightModel;
    private AcrossDaysTextView titleToTime;
    private ViewGroup cabinLayout;
    /**
     * Null until the first successful detail load and replaced on each later one; filterCabins and
     * renderCabinList return early or empty while it is null.
     */
    private FlightDetailModel detailModel;
    /**
     * The search that led here. It is required: getTripType, buildRadarQuery and trackFlightDetail
     * dereference it without a check. Booking paths work on deep clones, while backToQueryResult
     * rewrites this instance in place just before finishing.
     */
    private FlightQueryModel queryModel;
    private FlightUserCouponInfo couponInfo;
    /**
     * Optional; a special price of type 1 changes the deduction shown on the cabin whose price
     * matches the lowest-price cabin.
     */
    private FlightRadarVendorInfo radarVendorInfo;
    /**
     * Remembered by onCabinSelected so that a request code 0x1001 result with RESULT_OK can repeat
     * the same cabin query.
     */
    private CabinSimpleModel selectedCabin;
    /**
     * Stays null until radar prices arrive with at least one vendor; onCabinTabChanged only
     * toggles the radar layout once this is set.
     */
    private FlightRadarResult radarResult;
    private ViewGroup radarVendorLayout;
    private Dialog transferDialog;
    private Dialog carrierDialog;
    private FlightTipDialog radarTipHelper;
    private Dialog radarDialog;
    /**
     * True while the economy tab has cabins flagged hidden that the user has not expanded.
     * updateLoadMore recomputes it on every detail load, and expandHiddenCabins clears it.
     */
    private boolean economyHasHidden;
    /**
     * Same as economyHasHidden, but for the non-economy tab.
     */
    private boolean firstHasHidden;
    /**
     * Stamped by showLoadingState at the start of every detail load, including retries; isStale
     * measures from it.
     */
    private long loadTime;
    /**
     * 15 × 60 × 1000 = 900000 ms.
     */
    private final int staleTimeoutMillis = 15 * 60 * 1000;
    /**
     * Keeps onResume from stacking a second stale dialog while one is open; it is cleared when the
     * user confirms that dialog.
     */
    private boolean staleDialogShown;

    /**
     * The order matters. Views must be looked up before bindFlightInfo uses titleToTime, and the
     * intent must be read before bindFlightInfo and loadDetail use flightModel and queryModel.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flight_detail);

        // Sets a generic title; setTitleDate replaces it once a flight is known.
        initTitleBar();
        readIntentExtras(getIntent());
        initViews();
        bindFlightInfo();
        loadDetail();
        addUmentEventWatch("Flight_x");
        // Runs before the detail response arrives, so when the intent carried no flight nothing is
        // traced.
        trackFlightDetail();
    }

    @Override
    protected String zxGeneratePageId() {
        return "10320660145";
    }

    @Override
    protected String tyGeneratePageId() {
        return "10320660157";
    }

    /**
     * Colours the status bar and the title bar with the same theme attribute and hides the divider
     * under the title.
     */
    private void initTitleBar() {
        setStatusBarColor(ThemeUtil.getAttrsColor(context, R.attr.ty_night_blue_zx_blue), 0);
        initTitleSetColor("航班详情", ThemeUtil.getAttrsColor(this, R.attr.ty_night_blue_zx_blue));
        AppViewUtil.setVisibility(this, R.id.titleLine, View.GONE);
    }

    /**
     * Four views send clicks to this activity's onClick. The radio group listener fires both on
     * user taps and on the programmatic check() in checkDefaultCabinTab.
     */
    private void initViews() {
        cabinLayout = (ViewGroup) AppViewUtil.findViewById(this, R.id.flight_detail_cabin_layout);
        radarVendorLayout = (ViewGroup) AppViewUtil.findViewById(this, R.id.flight_detail_radar_vendor_layout);
        titleToTime = (AcrossDaysTextView) AppViewUtil.findViewById(this, R.id.flight_detail_title_to_time);
        RadioGroup radioGroup = (RadioGroup) AppViewUtil.findViewById(this, R.id.flight_detail_radio_group);
        radioGroup.setOnCheckedChangeListener(new CabinTabListener());
        AppViewUtil.setClickListener(this, R.id.flight_detail_title_flight_name_layout, this);
        AppViewUtil.setClickListener(this, R.id.flight_detail_load_more, this);
        AppViewUtil.setClickListener(this, R.id.flight_detail_error_layout, this);
        AppViewUtil.setClickListener(this, R.id.flight_detail_title_transfer_name, this);
    }

    /**
     * A missing extra becomes null. Only a null flightModel is handled later, by taking it from
     * the detail response.
     */
    private void readIntentExtras(Intent intent) {
        queryModel = (FlightQueryModel) intent.getSerializableExtra("queryModel");
        flightModel = (FlightModel) intent.getSerializableExtra("flightModel");
        couponInfo = (FlightUserCouponInfo) intent.getSerializableExtra("userCouponInfo");
        radarVendorInfo = (FlightRadarVendorInfo) intent.getSerializableExtra("radarInfo");
    }

    /**
     * Parses the depart time with pattern yyyy-MM-dd HH:mm:ss and shows it as MM月dd日 followed by
     * the weekday text. On a round trip it is prefixed "去 : " for the outbound leg (trip type 1)
     * or "返 : " for the return leg (trip type 2).
     */
    private void setTitleDate(FlightModel flightModel) {
        if (flightModel == null) {
            return;
        }
        Calendar departCal = DateUtil.strToCalendar(flightModel.getDepartTime(), "yyyy-MM-dd HH:mm:ss");
        String dateStr = DateUtil.formatDate(departCal, "MM月dd日");
        String weekStr = DateUtil.getShowWeekByCalendar(departCal);
        int tripType = getTripType();
        if (1 == tripType) {
            initTitleSetColor("去 : " + dateStr + weekStr,
                    ThemeUtil.getAttrsColor(this, R.attr.ty_night_blue_zx_blue));
        } else if (2 == tripType) {
            initTitleSetColor("返 : " + dateStr + weekStr,
                    ThemeUtil.getAttrsColor(this, R.attr.ty_night_blue_zx_blue));
        } else {
            initTitleSetColor(dateStr + weekStr, ThemeUtil.getAttrsColor(this, R.attr.ty_night_blue_zx_blue));
        }
    }

    /**
     * Copies the field into a final local so the transfer callback below captures a fixed
     * reference. It returns early when no flight is known yet; handleDetailResult calls it again
     * after filling flightModel.
     */
    private void bindFlightInfo() {
        final FlightModel flightModel = this.flightModel;
        if (flightModel == null) {
            return;
        }
        setTitleDate(flightModel);

        // A transfer flight (stop type 2) with subsegments gets the multi-leg header built by
        // FlightTransferBuilder. Stop type 2 without subsegments falls through to the direct
        // header, labelled "中转".
        if (2 == flightModel.getStopType() && flightModel.getSubsegments() != null) {
            AppViewUtil.setVisibility(this, R.id.flight_detail_head_transfer, View.VISIBLE);
            ViewGroup transferLyout = (ViewGroup)
                    AppViewUtil.findViewById(this, R.id.flight_detail_head_transfer);
            new FlightTransferBuilder().bind(this, transferLyout,
                    flightModel.getDepartTime(),
                    flightModel.getDepartCityName(),
                    flightModel.getArriveCityName(),
                    flightModel.getCostTime(), flightModel.getSubsegments(),
                    new FlightTransferBuilder.OnTransferInfoListener() {
                        @Override
                        public void onTransferInfo(String text) {
                            FlightDetailActivity.this.showTransferInfo(text);
                        }
                    });
        } else {
            AppViewUtil.setVisibility(this, R.id.flight_detail_head_direct, View.VISIBLE);
            // Reduces the depart timestamp to HH:mm for the left time label.
            String fromTime = DateUtil.formatDate(flightModel.getDepartTime(),
                    "yyyy-MM-dd HH:mm:ss", "HH:mm");
            DateUtil.formatDate(flightModel.getArriveTime(),
                    "yyyy-MM-dd HH:mm:ss", "HH:mm");
            ImageView flightTypeImage = (ImageView) AppViewUtil.findViewById(this,
                    R.id.flight_detail_title_flight_type_image);
            ImageLoader.getInstance(this).display(
                    flightTypeImage, flightModel.getAirlineIcon(), R.drawable.bg_transparent);
            AppViewUtil.setText(this, R.id.flight_detail_title_flight_name,
                    flightModel.getAirlineName() + flightModel.getFlightNumber());
            AppViewUtil.setText(this, R.id.flight_detail_title_from_time, fromTime);
            AppViewUtil.setText(this, R.id.flight_detail_title_from_name,
                    flightModel.getDepartAirportName() + flightModel.getDepartTerminal());
            // The arrival label receives both the raw depart and arrive strings, not a
            // preformatted time.
            titleToTime.setTimeText(flightModel.getDepartTime(), flightModel.getArriveTime());
            AppViewUtil.setText(this, R.id.flight_detail_title_to_name,
                    flightModel.getArriveAirportName() + flightModel.getArriveTerminal());
            // Stop type 0 hides the label, 1 shows "经停" and 2 shows "中转". Any other value leaves
            // the label as the layout defines it.
            if (flightModel.getStopType() == 0) {
                AppViewUtil.setVisibility(this, R.id.flight_detail_title_transfer_name, View.GONE);
            } else if (1 == flightModel.getStopType()) {
                AppViewUtil.setText(this, R.id.flight_detail_title_transfer_name, "经停");
                AppViewUtil.setVisibility(this, R.id.flight_detail_title_transfer_name, View.VISIBLE);
            } else if (2 == flightModel.getStopType()) {
                AppViewUtil.setText(this, R.id.flight_detail_title_transfer_name, "中转");
                AppViewUtil.setVisibility(this, R.id.flight_detail_title_transfer_name, View.VISIBLE);
            }

            AppViewUtil.setText(this, R.id.flight_detail_title_totle_time, flightModel.getCostTime());
            AppViewUtil.setText(this, R.id.flight_detail_title_remark, flightModel.getFlightRemark());
            // For a codeshare flight, AppViewUtil.setVisibility returns the view it changed; that
            // view is cast and filled with the carrier's name and icon. Otherwise all four
            // codeshare views are hidden.
            if (flightModel.isCodeShared()) {
                //set share flight info
                ImageView shareImageView = (ImageView)
                        AppViewUtil.setVisibility(this, R.id.flight_detail_title_share_flight_image, View.VISIBLE);
                AppViewUtil.setVisibility(this, R.id.flight_detail_title_share_remark_image, View.VISIBLE);
                AppViewUtil.setVisibility(this, R.id.flight_detail_title_share_remark_text, View.VISIBLE);
                TextView shareNameTextView = (TextView)
                        AppViewUtil.setVisibility(this, R.id.flight_detail_title_share_flight_name, View.VISIBLE);
                shareNameTextView.setText(flightModel.getCarrierAirlineName() + flightModel.getCarrierFlightNumber());
                ImageLoader.getInstance(this).display(
                        shareImageView,
                        flightModel.getCarrierAirlineIcon(),
                        R.drawable.bg_transparent);
            } else {
                AppViewUtil.setVisibility(this, R.id.flight_detail_title_share_remark_image, View.GONE);
                AppViewUtil.setVisibility(this, R.id.flight_detail_title_share_remark_text, View.GONE);
                AppViewUtil.setVisibility(this, R.id.flight_detail_title_share_flight_image, View.GONE);
                AppViewUtil.setVisibility(this, R.id.flight_detail_title_share_flight_name, View.GONE);
            }
        }
    }

    /**
     * Returns 0 for a one-way search. On a round trip it returns 2 when routeIndex is 1 and 1 for
     * any other routeIndex. Trace: routeIndex 1 sets tripType 1, which the second branch turns
     * into 2; routeIndex 0 sets 0, which becomes 1. searchReturnTrip raises routeIndex by one, so
     * the return-leg page sees 2.
     */
    private int getTripType() {
        boolean single = !queryModel.getIsRoundTrip();
        int tripType = 0;
        if (!single) {
            if (queryModel.getRouteIndex() == 1) {
                tripType = 1;
            } else {
                tripType = 0;
            }
            if (tripType == 0) {
                tripType = 1;
            } else {
                tripType = 2;
            }
        }
        return tripType;
    }

    /**
     * showLoadingState resets loadTime before the request. The request's segments are built with
     * no cabin, since none is chosen yet.
     */
    private void loadDetail() {
        showLoadingState();
        DeliveryRequestManager.getInstance().requestFlightDetail(
                flightModel, queryModel, QueryModelUpdater.buildFlightSegments(queryModel, flightModel, null),
                new ZTCallbackBase<ApiReturnValue<FlightDetailModel>>() {
                    @Override
                    public void onSuccess(ApiReturnValue<FlightDetailModel> t) {
                        handleDetailResult(t);
                    }

                    public void handleDetailResult(ApiReturnValue<FlightDetailModel> t) {
                        // When the intent had no flight, this path expects a non-null return
                        // value: it reads the overview from it and rebinds the header.
                        detailModel = t.getReturnValue();
                        if (flightModel == null) {
                            flightModel = detailModel.getFlightOverview();
                            bindFlightInfo();
                        }
                        // Cabins are rendered before the radar request because buildRadarQuery
                        // reads the lowest-price cabin and the radar layout's visibility follows
                        // the selected tab.
                        refreshCabins();
                        loadRadar();
                    }

                    @Override
                    public void onError(TZError error) {
                        super.onError(error);
                        // An error with code 0 shows the empty state. Any other code shows the
                        // error layout, and tapping that layout calls loadDetail again through
                        // onClick.
                        if (error.getCode() == 0) {
                            showEmptyState();
                        } else {
                            showErrorState();
                        }
                    }
                });
    }

    /**
     * Hides every other state view and shows the loading layout. setVisibility returns the layout,
     * which is then used as the parent when setting its message.
     */
    private void showLoadingState() {
        loadTime = System.currentTimeMillis();
        AppViewUtil.setVisibility(this, R.id.flight_detail_radio_group, View.GONE);
        AppViewUtil.setVisibility(this, R.id.flight_cabin_content_layout, View.GONE);
        AppViewUtil.setVisibility(this, R.id.flight_detail_error_layout, View.GONE);
        AppViewUtil.setVisibility(this, R.id.flight_detail_load_more, View.GONE);
        AppViewUtil.setVisibility(this, R.id.flight_detail_empty_layout, View.GONE);
        String encouragement = "正在努力加载...";
        AppViewUtil.setText(AppViewUtil.setVisibility(this, R.id.flight_detail_loading_layout, View.VISIBLE),
                R.id.textViewMessage, encouragement);
    }

    /**
     * Leaves the error layout alone, because showLoadingState already hid it when this load began.
     */
    private void showContentState() {
        AppViewUtil.setVisibility(this, R.id.flight_detail_radio_group, View.VISIBLE);
        AppViewUtil.setVisibility(this, R.id.flight_cabin_content_layout, View.VISIBLE);
        AppViewUtil.setVisibility(this, R.id.flight_detail_loading_layout, View.GONE);
        AppViewUtil.setVisibility(this, R.id.flight_detail_empty_layout, View.GONE);
    }

    /**
     * The error layout is clickable (registered in initViews), which makes it the retry control.
     */
    private void showErrorState() {
        AppViewUtil.setVisibility(this, R.id.flight_detail_loading_layout, View.GONE);
        AppViewUtil.setVisibility(this, R.id.flight_detail_empty_layout, View.GONE);
        String errorText = "\n  页面加载失败\n请点击页面更新";
        AppViewUtil.setText(AppViewUtil.setVisibility(this, R.id.flight_detail_error_layout, View.VISIBLE),
                R.id.textViewMessage, errorText);
    }

    private void showEmptyState() {
        AppViewUtil.setVisibility(this, R.id.flight_cabin_content_layout, View.GONE);
        AppViewUtil.setVisibility(this, R.id.flight_detail_loading_layout, View.GONE);
        AppViewUtil.setVisibility(this, R.id.flight_detail_empty_layout, View.VISIBLE);
    }

    /**
     * The tab is checked first because updateLoadMore and renderCabinList both read the selected
     * tab. updateLoadMore runs before rendering because getVisibleCabins reads the flags it sets.
     * When check() changes the tab, CabinTabListener renders once with the previous flags, and the
     * final renderCabinList call corrects that.
     */
    private void refreshCabins() {
        checkDefaultCabinTab();
        updateLoadMore();
        renderCabinList();
    }

    /**
     * Prefers the economy tab whenever any economy cabin exists, then the non-economy tab. If both
     * lists are empty, the current selection is left unchanged.
     */
    private void checkDefaultCabinTab() {
        boolean hasEconomy = !filterCabins(true).isEmpty();
        RadioGroup tabGroup = (RadioGroup) AppViewUtil.findViewById(this, R.id.flight_detail_radio_group);
        if (hasEconomy) {
            tabGroup.check(R.id.flight_detail_economy_cabin);
        } else {
            boolean hasBusiness = !filterCabins(false).isEmpty();
            if (hasBusiness) {
                tabGroup.check(R.id.flight_detail_buiness_cabin);
            }
        }
    }

    /**
     * Recomputing both flags from the fresh response undoes any earlier "load more" expansion
     * after a reload.
     */
    private void updateLoadMore() {
        economyHasHidden = hasHiddenCabin(true);
        firstHasHidden = hasHiddenCabin(false);
        boolean showMore = isEconomySelected() ? economyHasHidden : firstHasHidden;
        AppViewUtil.setVisibility(this, R.id.flight_detail_load_more, showMore ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns true as soon as any cabin of that class is flagged hidden; an empty list gives
     * false.
     */
    private boolean hasHiddenCabin(boolean economy) {
        List<CabinSimpleModel> cabins = filterCabins(economy);
        for (CabinSimpleModel cabin : cabins) {
            if (cabin.isHidden()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Rebuilds the whole list from scratch on each call. Any non-empty visible list switches to
     * the content state, and an empty one switches to the empty state.
     */
    private void renderCabinList() {
        if (detailModel == null || cabinLayout == null) {
            return;
        }
        List<CabinSimpleModel> visibleCabins = getVisibleCabins();
        cabinLayout.removeAllViews();
        for (int i = 0; i < visibleCabins.size(); i++) {
            CabinSimpleModel cabin = visibleCabins.get(i);
            View cabinView = createCabinView(cabin, i);
            cabinLayout.addView(cabinView);
            showContentState();
        }
        if (visibleCabins.size() == 0) {
            showEmptyState();
        }
    }

    /**
     * Removing items is allowed because filterCabins returns a new list each time. Example:
     * economy cabins A (shown) and B (hidden) give [A] while economyHasHidden is true, and [A, B]
     * after "load more" clears the flag.
     */
    private List<CabinSimpleModel> getVisibleCabins() {
        boolean economy = isEconomySelected();
        List<CabinSimpleModel> allCabins = filterCabins(economy);
        if (economy) {
            if (economyHasHidden) {
                Iterator<CabinSimpleModel> it = allCabins.iterator();
                while (it.hasNext()) {
                    CabinSimpleModel cabin = it.next();
                    if (cabin.isHidden()) {
                        it.remove();
                    }
                }
            }
        } else {
            if (firstHasHidden) {
                Iterator<CabinSimpleModel> it = allCabins.iterator();
                while (it.hasNext()) {
                    CabinSimpleModel cabin = it.next();
                    if (cabin.isHidden()) {
                        it.remove();
                    }
                }
            }
        }
        return allCabins;
    }

    /**
     * Reads the checked id live from the radio group. With nothing checked (-1), this returns
     * false and the non-economy paths are used.
     */
    private boolean isEconomySelected() {
        RadioGroup tabGroup = (RadioGroup) AppViewUtil.findViewById(this, R.id.flight_detail_radio_group);
        return R.id.flight_detail_economy_cabin == tabGroup.getCheckedRadioButtonId();
    }

    /**
     * The condition !(economy ^ cabin.isEconomy()) keeps a cabin exactly when its economy flag
     * equals the requested one. Example: economy true with a non-economy cabin gives XOR true, so
     * that cabin is skipped. Order is kept, and a null detailModel gives an empty list.
     */
    private List<CabinSimpleModel> filterCabins(boolean economy) {
        List<CabinSimpleModel> cabinList = new ArrayList<>();
        if (detailModel != null) {
            List<CabinSimpleModel> allCabins =
                    detailModel.getCabinList();
            for (CabinSimpleModel cabin : allCabins) {
                if (!(economy ^ cabin.isEconomy())) {
                    cabinList.add(cabin);
                }
            }
        }
        return cabinList;
    }

    /**
     * Inflates against cabinLayout for layout params without attaching; renderCabinList adds the
     * view.
     */
    private View createCabinView(CabinSimpleModel cabinModel, int index) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View cabinView = inflater.inflate(R.layout.layout_item_flight_cabin_detail, cabinLayout, false);
        String cabinName = cabinModel.getCabinName();
        String inventoryRemark = cabinModel.getInventoryRemark();
        String discount = cabinModel.getDiscount();
        String refundAbstract = cabinModel.getRescheduleRefundAbstract();

        // Despite its name, this holds the amount to deduct. On the cabin priced the same as the
        // lowest-price cabin, a type 1 special price plus any coupon price is used. On other
        // cabins, or without a type 1 special price, the coupon price alone is used. With neither,
        // it stays 0.
        double lowestPrice = 0;
        if (detailModel.getLowestPriceCabin().getPrice() == cabinModel.getPrice()
                && radarVendorInfo != null
                && radarVendorInfo.getSpecialPriceInfo() != null
                && radarVendorInfo.getSpecialPriceInfo().getType() == 1) {
            double couponPrice = couponInfo != null ? couponInfo.getCouponPrice() : 0;
            lowestPrice = radarVendorInfo.getSpecialPriceInfo().getPrice() + couponPrice;
        } else if (couponInfo != null) {
            lowestPrice = couponInfo.getCouponPrice();
        }
        double price = cabinModel.getPrice();
        // Example: an 800 cabin with a coupon price of 20 shows 780, provided
        // CouponUtil.shouldDeduct(20) returns true; otherwise it shows 800.
        if (CouponUtil.shouldDeduct(lowestPrice)) {
            price -= lowestPrice;
        }
        String rmbSymbol = getResources().getString(R.string.rmb);
        String priceAndRmbSymbolStr = rmbSymbol + " " + PubFun.subZeroAndDot(price);
        SpannableStringBuilder priceBuilder = new SpannableStringBuilder(priceAndRmbSymbolStr);
        // The first character gets 12dp and the rest, including the space, 16dp. The symbol alone
        // is smaller only when the rmb string is one character long.
        priceBuilder.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        priceBuilder.setSpan(new AbsoluteSizeSpan(16, true), 1, priceAndRmbSymbolStr.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        AppViewUtil.setText(cabinView, R.id.flight_cabin_type, cabinName);
        AppViewUtil.setText(cabinView, R.id.flight_cabin_left, inventoryRemark);
        AppViewUtil.setText(cabinView, R.id.flight_cabin_discount, discount);
        AppViewUtil.setText(cabinView, R.id.flight_cabin_price, priceBuilder);
        AppViewUtil.setText(cabinView, R.id.flight_cabin_refund, refundAbstract);

        // Only one source line is shown, in this priority: policy remark, then cabin source
        // description (with its icon when present), then the deduction text "已减" or "可减" followed
        // by the amount and "元". When none apply, the layout keeps its inflated default.
        if (StringUtil.strIsNotEmpty(cabinModel.getPolicyRemark())) {
            AppViewUtil.setVisibility(cabinView, R.id.flight_cabin_source_layout, View.VISIBLE);
            AppViewUtil.setText(cabinView, R.id.flight_cabin_source_desc, cabinModel.getPolicyRemark());
        } else if (StringUtil.strIsNotEmpty(cabinModel.getCabinSourceDesc())) {
            AppViewUtil.setVisibility(cabinView, R.id.flight_cabin_source_layout, View.VISIBLE);
            AppViewUtil.setText(cabinView, R.id.flight_cabin_source_desc, cabinModel.getCabinSourceDesc());
            if (StringUtil.strIsNotEmpty(cabinModel.getCabinSourceIcon())) {
                ImageView cabinImage = (ImageView)
                        AppViewUtil.findViewById(cabinView, R.id.flight_cabin_source_icon);
                ImageLoader.getInstance(this).display(cabinImage,
                        cabinModel.getCabinSourceIcon(), R.drawable.bg_transparent);
                AppViewUtil.setVisibility(cabinView,
                        R.id.flight_cabin_source_icon_layout, View.VISIBLE);
            }
        } else if (lowestPrice != 0) {
            AppViewUtil.setVisibility(cabinView, R.id.flight_cabin_source_layout, View.VISIBLE);
            AppViewUtil.setText(cabinView, R.id.flight_cabin_source_desc,
                    (CouponUtil.shouldDeduct(lowestPrice) ? "已减" : "可减")
                    + PubFun.subZeroAndDot(lowestPrice) + "元");
        }

        // One listener per row is shared by the refund text, the refund arrow and the submit
        // button; it dispatches on view id.
        View.OnClickListener clickListener = new CabinClickListener(cabinModel, index);

        // Transfer flights hide the refund summary and arrow. Their listeners are still set but
        // cannot be tapped while the views are hidden.
        if (2 == flightModel.getStopType()) {
            AppViewUtil.setVisibility(cabinView, R.id.flight_cabin_refund, View.GONE);
            AppViewUtil.setVisibility(cabinView, R.id.flight_cabin_refund_arrow, View.GONE);
        }

        AppViewUtil.setClickListener(cabinView, R.id.flight_cabin_refund_arrow, clickListener);
        AppViewUtil.setClickListener(cabinView, R.id.flight_cabin_refund, clickListener);
        AppViewUtil.setClickListener(cabinView, R.id.flight_cabin_submit, clickListener);
        return cabinView;
    }

    /**
     * Load-more visibility follows the flag of the newly selected tab. The radar layout shows only
     * on the economy tab, and only once radar results exist.
     */
    private void onCabinTabChanged() {
        boolean economy = isEconomySelected();
        if (economy) {
            int visibility = economyHasHidden ? View.VISIBLE : View.GONE;
            AppViewUtil.setVisibility(this, R.id.flight_detail_load_more, visibility);
            addUmentEventWatch("Fx_economy");
        } else {
            int visibility = firstHasHidden ? View.VISIBLE : View.GONE;
            AppViewUtil.setVisibility(this, R.id.flight_detail_load_more, visibility);
            addUmentEventWatch("Fx_first");
        }

        if (radarResult != null) {
            AppViewUtil.setVisibility(this, R.id.flight_detail_radar_layout, !economy ? View.GONE : View.VISIBLE);
        }
        renderCabinList();
    }

    /**
     * Clears only the current tab's flag, so the other tab keeps its own "load more" until it is
     * expanded or the detail reloads.
     */
    private void expandHiddenCabins() {
        if (isEconomySelected()) {
            economyHasHidden = false;
        } else {
            firstHasHidden = false;
        }
        AppViewUtil.setVisibility(this, R.id.flight_detail_load_more, View.GONE);
        renderCabinList();
    }

    /**
     * Works on a deep clone, so this.queryModel stays as it was for backToQueryResult. The
     * segments are rebuilt with the chosen cabin.
     */
    private void onCabinSelected(CabinSimpleModel cabinModel) {
        this.selectedCabin = cabinModel;
        FlightQueryModel updatedQueryModel = this.queryModel.deepClone();
        List<QueryFlightSegmentModel> segmentModels = QueryModelUpdater.buildFlightSegments(
                queryModel, flightModel, cabinModel);
        updatedQueryModel.setFlightSegments(segmentModels);
        queryCabins(updatedQueryModel);
    }

    /**
     * Used on the outbound leg of a round trip. The clone gets the next route index and swapped
     * cities, stations and airport names, and the return date becomes its depart date. Example:
     * routeIndex 0 becomes 1, so the return-leg detail page sees trip type 2.
     */
    private void searchReturnTrip(CabinSimpleModel cabinModel) {
        FlightQueryModel updatedQueryModel = this.queryModel.deepClone();
        updatedQueryModel.setRouteIndex(queryModel.getRouteIndex() + 1);
        updatedQueryModel.setArriveCityCode(queryModel.getDepartCityCode());
        updatedQueryModel.setDepartCityCode(queryModel.getArriveCityCode());
        updatedQueryModel.setFromStation(queryModel.getToStation());
        updatedQueryModel.setToStation(queryModel.getFromStation());
        updatedQueryModel.setFromAirportName(queryModel.getToAirportName());
        updatedQueryModel.setToAirportName(queryModel.getFromAirportName());
        updatedQueryModel.setDepartDate(queryModel.getNextDepartDate());

        // Built from the original query and this flight, so the segment describes the chosen
        // outbound leg.
        QueryFlightSegmentModel segmentModel =
                QueryModelUpdater.buildFlightSegment(queryModel, flightModel, cabinModel);

        // Appends the outbound segment to the clone's existing list, or to a new list when it has
        // none. This page then finishes, leaving the new search result in its place.
        List<QueryFlightSegmentModel> segmentModels = updatedQueryModel.getFlightSegments();
        if (updatedQueryModel.getFlightSegments() == null) {
            segmentModels = new ArrayList<>(2);
            updatedQueryModel.setFlightSegments(segmentModels);
        }
        segmentModels.add(segmentModel);
        FlightNavigator.openQueryResult(this, updatedQueryModel, flightModel);
        finish();
    }

    /**
     * The parameter shadows the field, so the callback opens the cabin page with the updated
     * clone. Stop type 2 marks the request as a transfer. The request's return value is passed to
     * showProgressDialog together with the text.
     */
    private void queryCabins(final FlightQueryModel queryModel) {
        boolean isTransfer = false;
        if (2 == flightModel.getStopType()) {
            isTransfer = true;
        }
        String processDialogText = "正在加载中...";
        showProgressDialog(processDialogText, DeliveryRequestManager.getInstance().requestCabinDetail(isTransfer,
                queryModel.getFlightSegments(), queryModel.getExtension(), null,
                new ZTCallbackBase<ApiReturnValue<CabinDetailListModel>>() {
                    @Override
                    public void onSuccess(
                            ApiReturnValue<CabinDetailListModel> apiReturnValue) {
                        handleCabinResult(apiReturnValue);
                    }

                    public void handleCabinResult(ApiReturnValue<CabinDetailListModel> apiReturnValue) {
                        dissmissDialog();
                        int code = apiReturnValue.getCode();
                        String message = apiReturnValue.getMessage();
                        CabinDetailListModel cabinDetailListModel =
                                apiReturnValue.getReturnValue();

                        // Only code 1 with a non-null list opens the cabin detail page. Anything
                        // else shows a warning with the server message, or "sold out, please
                        // search again" when that is empty. Confirming the warning returns to the
                        // search with cache usage 2.
                        boolean isAlive = code == 1 && cabinDetailListModel != null;
                        if (isAlive) {
                            FlightNavigator.openCabinDetail(
                                    FlightDetailActivity.this, queryModel,
                                    cabinDetailListModel, detailModel, couponInfo,
                                    radarVendorInfo, null);
                        } else {
                            if (StringUtil.strIsEmpty(message)) {
                                message = "舱位已售完，请重新查询";
                            }
                            BaseBusinessUtil.showWaringDialog(FlightDetailActivity.this,
                                    "温馨提示", message, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            backToQueryResult(2);
                                        }
                                    });
                        }
                    }

                    @Override
                    public void onError(TZError tzError) {
                        super.onError(tzError);
                        String errorText = "查询失败，请稍后重试";
                        // The fixed toast appears only when the error carries no message of its
                        // own.
                        if (StringUtil.strIsEmpty(tzError.getMessage())) {
                            showToastMessage(errorText);
                        }
                    }
                }
        ));
    }

    /**
     * Confirming clears the flag and returns to the search with cache usage 0.
     */
    private void showStaleDialog() {
        staleDialogShown = true;
        BaseBusinessUtil.showWaringDialog(this, "温馨提示", "您在此页面停留时间过久，将为您重新搜索航班信息 ", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                staleDialogShown = false;
                backToQueryResult(0);
            }
        });
    }

    /**
     * Strictly greater than: a page exactly 900000 ms old is not yet stale. Example: a resume
     * 960000 ms after loading is stale.
     */
    private boolean isStale() {
        return System.currentTimeMillis() - loadTime > staleTimeoutMillis;
    }

    private void backToQueryResult(int cacheUsage) {
        // With at least one segment, the route and date come back from the first segment, and the
        // stations are swapped back.
        if (queryModel.getFlightSegments() != null &&
                queryModel.getFlightSegments().size() > 0) {
            QueryFlightSegmentModel segmentModel =
                    queryModel.getFlightSegments().get(0);
            queryModel.setArriveCityCode(segmentModel.getArriveCityCode());
            queryModel.setDepartCityCode(segmentModel.getDepartCityCode());
            queryModel.setDepartDate(segmentModel.getDepartDate());

            String temp = queryModel.getFromStation();
            queryModel.setFromStation(queryModel.getToStation());
            queryModel.setToStation(temp);
        }
        // From here on the query is a plain search: no segments, the given cache usage and route
        // index 0.
        queryModel.setFlightSegments(null);
        queryModel.setCacheUsage(cacheUsage);
        queryModel.setRouteIndex(0);
        // Any open FlightQueryResultActivityV2 is asked to close before a new result page is
        // opened with the reset query, and then this page finishes.
        AppManager.getAppManager().finishActivity(FlightQueryResultActivityV2.class);
        FlightNavigator.openQueryResult(context, queryModel, null);
        finish();
    }


    /**
     * Clicks on the flight name act only for codeshare flights. The "load more" click is logged
     * under the same event name as the non-economy tab.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.flight_detail_title_flight_name_layout == id) {
            if (flightModel != null && flightModel.isCodeShared()) {
                toggleCarrierDialog();
            }
        } else if (R.id.flight_detail_load_more == id) {
            expandHiddenCabins();
            addUmentEventWatch("Fx_first");
        } else if (R.id.flight_detail_title_transfer_name == id) {
            toggleTransferDialog();
        } else if (R.id.flight_detail_error_layout == id) {
            loadDetail();
        } else {
            super.onClick(v);
        }
    }

    /**
     * Checked on every resume, so returning to the page after more than 15 minutes prompts a new
     * search. On the first resume loadTime is fresh, so nothing is shown.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isStale() && !staleDialogShown) {
            showStaleDialog();
        }
    }

    /**
     * The stale check comes first for every booking path, including the radar dialog. Trip type 1
     * (outbound leg) continues to the return search; types 0 and 2 query cabin details.
     */
    private void handleCabinBook(CabinSimpleModel cabinSimpleModel) {
        if (isStale()) {
            showStaleDialog();
        } else {
            int tripType = getTripType();
            if (tripType == 1) {
                searchReturnTrip(cabinSimpleModel);
            } else {
                onCabinSelected(cabinSimpleModel);
            }
        }
    }

    /**
     * Passes both the V2 and the older refund remark to RefundPolicyDialog.
     */
    private void showRefundRemark(CabinSimpleModel cabinSimpleModel) {
        RefundPolicyDialog.show(this, cabinSimpleModel.getRescheduleRefundRemarkV2(),
                cabinSimpleModel.getRescheduleRefundRemark());
    }

    /**
     * The dialog is built once from the flight's subsegments at first use and reused afterwards,
     * so each tap toggles it open or closed.
     */
    private void toggleTransferDialog() {
        if (transferDialog == null) {
            createTransferDialog();
        }
        if (transferDialog.isShowing()) {
            transferDialog.dismiss();
        } else {
            transferDialog.show();
        }
    }

    private void createTransferDialog() {
        transferDialog = new FlightSubsegmentDialog(this, flightModel.getDepartTime(),
                flightModel.getDepartCityName(), flightModel.getArriveCityName(),
                flightModel.getCostTime(), flightModel.getSubsegments());
    }

    /**
     * Leaves carrierDialog null when no flight is known, which toggleCarrierDialog checks for.
     */
    private void createCarrierDialog() {
        if (flightModel != null) {
            String url = flightModel.getCarrierAirlineIcon();
            String airlineName = flightModel.getCarrierAirlineName() + flightModel.getCarrierFlightNumber();
            carrierDialog = new CarrierDialogBuilder(this, url, airlineName).build();
        }
    }

    private void toggleCarrierDialog() {
        if (carrierDialog == null) {
            createCarrierDialog();
        }
        if (carrierDialog == null) {
            return;
        }
        if (carrierDialog.isShowing()) {
            carrierDialog.dismiss();
        } else {
            carrierDialog.show();
        }
    }

    /**
     * Reuses the same tip dialog helper as the radar tips.
     */
    private void showTransferInfo(String text) {
        showRadarTip(this, text);
    }

    /**
     * Created lazily once and then reused for every tip.
     */
    private void showRadarTip(Context context, String text) {
        if (radarTipHelper == null) {
            radarTipHelper = new FlightTipDialog();
        }
        radarTipHelper.show(context, text);
    }

    /**
     * Repeats the cabin query for the last selected cabin; a request code other than 0x1001, or a
     * non-OK result, is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0x1001 && resultCode == Activity.RESULT_OK) {
            onCabinSelected(selectedCabin);
        }
    }

    /**
     * Keeps the cabin and its index in the visible list for the row it was created for.
     */
    private class CabinClickListener implements View.OnClickListener {
        private CabinSimpleModel cabinModel;
        private int position;

        public CabinClickListener(CabinSimpleModel cabinModel, int position) {
            this.cabinModel = cabinModel;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (R.id.flight_cabin_refund == id || R.id.flight_cabin_refund_arrow == id) {
                onRefundClick();
                addUmentEventWatch("Fx_refunddetail");
            } else if (R.id.flight_cabin_submit == id) {
                onSubmitClick();
                addUmentEventWatch("Fx_booking");
            }
        }

        /**
         * Index 0 while the economy tab is selected is the first visible economy row; booking it
         * also logs the "Fx_cheapest" event.
         */
        private void onSubmitClick() {
            if (cabinModel != null) {
                handleCabinBook(cabinModel);
            }
            if (isEconomySelected() && position == 0) {
                addUmentEventWatch("Fx_cheapest");
            }
        }

        private void onRefundClick() {
            if (cabinModel != null) {
                showRefundRemark(cabinModel);
            }
        }
    }

    /**
     * Skipped when there are no cabins, because buildRadarQuery reads the lowest-price cabin. Only
     * success is handled here.
     */
    private void loadRadar() {
        if (detailModel == null || detailModel.getCabinList() == null
                || detailModel.getCabinList().size() == 0) {
            return;
        }
        DeliveryRequestManager.getInstance().requestRadarPrice(buildRadarQuery(), new ZTCallbackBase<FlightRadarResult>() {
            @Override
            public void onSuccess(FlightRadarResult flightRadarResult) {
                handleRadarResult(flightRadarResult);
            }

            public void handleRadarResult(final FlightRadarResult flightRadarResult) {
                showRadarPrices(flightRadarResult);
            }
        });
    }

    /**
     * An absent or empty vendor list leaves radarResult null and the radar layout untouched.
     * Vendor rows are appended without clearing the layout first.
     */
    private void showRadarPrices(final FlightRadarResult flightRadarResult) {
        if (flightRadarResult == null || flightRadarResult.getVendorPriceInfos() == null
                || flightRadarResult.getVendorPriceInfos().size() == 0) {
            return;
        }
        this.radarResult = flightRadarResult;
        for (int i = 0; i < flightRadarResult.getVendorPriceInfos().size(); i++) {
            FlightRadarVendorInfo vendorInfo = flightRadarResult.getVendorPriceInfos().get(i);
            View view = createVendorView(vendorInfo, i);
            radarVendorLayout.addView(view);
        }
        AppViewUtil.setVisibility(this, R.id.flight_detail_radar_layout,
                isEconomySelected() ? View.VISIBLE : View.GONE);
        AppViewUtil.setClickListener(this, R.id.flight_detail_radar_vendor_layout,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each tap toggles the radar dialog, which is built from the first result
                        // passed here.
                        toggleRadarDialog(flightRadarResult);
                        addUmentEventWatch("Fx_price");
                    }
                });
    }

    /**
     * Each row shows the vendor name and its price prefixed with "¥ ".
     */
    private View createVendorView(FlightRadarVendorInfo vendorInfo, int count) {
        LayoutInflater from = LayoutInflater.from(this);
        View layout = from.inflate(R.layout.layout_item_flight_price_radar, radarVendorLayout, false);
        AppViewUtil.setText(layout, R.id.text_flight_radar_vendor_name, vendorInfo.getVendorName());
        AppViewUtil.setText(layout, R.id.text_flight_radar_vendor_price,
                "¥ " + PubFun.subZeroAndDot(vendorInfo.getPrice()));
        return layout;
    }

    /**
     * A round trip sends trip type 1 and both dates. On the outbound leg (type 1) only the depart
     * flight number is set, from this flight. On the return leg (type 2) the depart number comes
     * from the first stored segment, which searchReturnTrip added, and the return number comes
     * from this flight. A one-way search sends type 0 with this flight's airport codes.
     */
    private FlightRadarQuery buildRadarQuery() {
        FlightRadarQuery query = new FlightRadarQuery();
        if (queryModel.getIsRoundTrip()) {
            query.setTripType(1);

            FlightRadarRoundQuery roundQuery = new FlightRadarRoundQuery();
            roundQuery.setDepartCityCode(queryModel.getDepartCityCode());
            roundQuery.setArriveCityCode(queryModel.getArriveCityCode());
            roundQuery.setDepartDate(queryModel.getDepartDate());
            roundQuery.setReturnDate(queryModel.getNextDepartDate());
            List<QueryFlightSegmentModel> segmentModels = queryModel.getFlightSegments();

            if (1 == getTripType()) {
                roundQuery.setDepartFlightNumber(flightModel.getFlightNumber());
            } else if (2 == getTripType()) {
                roundQuery.setDepartFlightNumber(segmentModels.get(0).getFlightNumber());
                roundQuery.setReturnFLightNumber(flightModel.getFlightNumber());
            }
            // Both query types use the lowest-price cabin's price from the detail response.
            roundQuery.setPrice(detailModel.getLowestPriceCabin().getPrice());
            query.setRoundFlightData(roundQuery);
        } else {
            query.setTripType(0);
            FlightRadarSingleQuery singleQuery = new FlightRadarSingleQuery();
            singleQuery.setDepartCityCode(queryModel.getDepartCityCode());
            singleQuery.setArriveCityCode(queryModel.getArriveCityCode());
            singleQuery.setDepartAirportCode(flightModel.getDepartAirportCode());
            singleQuery.setArriveAirportCode(flightModel.getArriveAirportCode());
            singleQuery.setDepartDate(queryModel.getDepartDate());
            singleQuery.setFlightNumber(flightModel.getFlightNumber());
            singleQuery.setPrice(detailModel.getLowestPriceCabin().getPrice());
            query.setSingleFlightData(singleQuery);
        }
        return query;
    }


    /**
     * Built on first use and reused afterwards, so later calls show the same content.
     */
    private void toggleRadarDialog(FlightRadarResult flightRadarResult) {
        if (radarDialog == null) {
            createRadarDialog(flightRadarResult);
        }
        if (radarDialog.isShowing()) {
            radarDialog.dismiss();
        } else {
            radarDialog.show();
        }
    }

    /**
     * Picking a cabin in the dialog goes through the same stale check and routing as a cabin row,
     * then closes the dialog.
     */
    private void createRadarDialog(final FlightRadarResult flightRadarResult) {
        radarDialog = new RadarDialog(this, flightRadarResult, detailModel,
                new RadarDialog.OnCabinSelectListener() {
                    @Override
                    public void onCabinSelected(CabinSimpleModel cabinSimpleModel) {
                        handleCabinBook(cabinSimpleModel);
                        radarDialog.dismiss();
                        addUmentEventWatch("fx_price_click");
                    }
                });
    }

    /**
     * Fires for both user taps and programmatic check() calls, so every tab change re-renders the
     * list.
     */
    private class CabinTabListener implements
            RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            onCabinTabChanged();
        }
    }

    /**
     * Builds a nested map trace with trigger type "Load". Any exception is caught and printed, so
     * tracing cannot stop onCreate. A round trip sends FlightWay "D" with SegmentNo and Sequence
     * 2; a one-way search sends "S" with 1. The city ID and airport code fields are sent empty.
     */
    private void trackFlightDetail() {
        try {
            FlightModel flight = flightModel;
            if (flight != null) {
                HashMap<String, Object> params = new HashMap<>();
                params.put("FlightClass", "N");
                params.put("FlightWay", queryModel.getIsRoundTrip() ? "D" : "S");
                params.put("Class", "Y");

                HashMap<String, Object> from = new HashMap<>();
                from.put("CityCode", flight.getDepartCityCode());
                from.put("CityID", "");
                from.put("CityName", flight.getDepartCityName());
                from.put("AirPortCode", "");

                HashMap<String, Object> to = new HashMap<>();
                to.put("CityCode", flight.getArriveCityCode());
                to.put("CityID", "");
                to.put("CityName", flight.getArriveCityName());
                to.put("AirPortCode", "");

                HashMap<String, Object> sequence = new HashMap<>();
                sequence.put("From", from);
                sequence.put("To", to);
                sequence.put("StartTime", flight.getDepartTime());
                sequence.put("EndTime","");

                if (queryModel.getIsRoundTrip()) {
                    sequence.put("SegmentNo", 2);
                    sequence.put("Sequence", 2);
                } else {
                    sequence.put("SegmentNo", 1);
                    sequence.put("Sequence", 1);
                }
                sequence.put("Airline", flight.getAirlineCode());
                sequence.put("Productid", flight.getFlightNumber());
                sequence.put("FlightTime", flight.getCostTime());

                HashMap<String, Object> flightType = new HashMap<>();
                // The product tag follows stop type 0, 1 or 2. Stop-over and transfer flights add
                // the first subsegment's arrival airport and stop time.
                if (flight.getStopType() == 0) {
                    flightType.put("ProductTags", "Direct");
                } else if (1 == flight.getStopType()) {
                    flightType.put("ProductTags", "Stop");
                    if (flight.getSubsegments() != null && flight.getSubsegments().get(0) != null) {
                        flightType.put("AirPort", flight.getSubsegments().get(0).getArriveAirportName());
                        flightType.put("TransitTime", flight.getSubsegments().get(0).getStopTime());
                    }
                } else if (2 == flight.getStopType()) {
                    flightType.put("ProductTags", "Transit");
                    if (flight.getSubsegments() != null && flight.getSubsegments().get(0) != null) {
                        flightType.put("AirPort", flight.getSubsegments().get(0).getArriveAirportName());
                        flightType.put("TransitTime", flight.getSubsegments().get(0).getStopTime());
                    }
                }
                sequence.put("FlightType", flightType);
                // The single sequence map is sent wrapped in a one-element array.
                params.put("Sequence", new Object[]{sequence});
                params.put("TriggerType", "Load");
                String userId = CTLoginManager.getInstance().getUserID();
                params.put("Uid", userId);
                params.put("DeviceToken", ZTSharePrefs.getInstance().getString("key_Ument_device_token"));

                logTrace("O_FLT_Middle_Basic", params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
