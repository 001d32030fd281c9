/*
 * Drives the hotel order-entry screen from the first availability and price check through order
 * creation and payment. Intent extras supply the hotel, room, query and hotel-detail models, and a
 * booking check fills `checkResult`, which most refresh methods read. Selected discounts live in
 * `selectedStrategies`, and the chosen arrival-time guarantee in `guaranteeType`; together with
 * `roomCount`, `invoice` and the special requirements, they feed the submit bar, the price-detail
 * dialog and the create-order request. A change to room count, guarantee kind or an outside update
 * triggers a recheck, and `lastRoomCount` lets a failed or cancelled recheck roll the room count
 * back. Guest names and phone are kept in shared preferences between visits.
 */
package com.zt.hotel.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.ViewCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zt.base.ZTBaseActivity;
import com.zt.base.business.TZError;
import com.zt.base.business.ZTCallbackBase;
import com.zt.base.helper.BaseActivityHelper;
import com.zt.base.helper.ZTSharePrefs;
import com.zt.base.interfaces.IPreferentialStrategy;
import com.zt.base.model.KeyValueModel;
import com.zt.base.model.ZTOrderPayInfo;
import com.zt.base.model.coupon.CouponModelV2;
import com.zt.base.uc.ClearEditText;
import com.zt.base.uc.IButtonClickListener;
import com.zt.base.uc.IcoView;
import com.zt.base.uc.OnSelectDialogListener;
import com.zt.base.uc.ToastView;
import com.zt.base.uc.UIBottomPopupView;
import com.zt.base.uc.UITitleBarView;
import com.zt.base.uc.WaringDialog;
import com.zt.base.utils.AppViewUtil;
import com.zt.base.utils.BaseBusinessUtil;
import com.zt.base.utils.DateUtil;
import com.zt.base.utils.JsonTools;
import com.zt.base.utils.JsonUtil;
import com.zt.base.utils.PhonePickUtil;
import com.zt.base.utils.PubFun;
import com.zt.base.utils.RegularUtil;
import com.zt.base.utils.ThemeUtil;
import com.zt.hotel.R;
import com.zt.hotel.api.HotelApiClient;
import com.zt.hotel.adapter.LatestTimeAdapter;
import com.zt.hotel.helper.HotelNavigator;
import com.zt.hotel.dialog.HotelPriceDialog;
import com.zt.hotel.dialog.RoomInfoDialog;
import com.zt.hotel.dialog.RoomNumDialog;
import com.zt.hotel.model.HotelBookCheckCancelPolicy;
import com.zt.hotel.model.HotelBookCheckDeposit;
import com.zt.hotel.model.HotelBookCheckRequest;
import com.zt.hotel.model.HotelBookCheckResult;
import com.zt.hotel.model.HotelBookCheckRoomRate;
import com.zt.hotel.model.HotelBookCheckRoomRateItem;
import com.zt.hotel.model.HotelCreateOrderRequest;
import com.zt.hotel.model.HotelCreateOrderResult;
import com.zt.hotel.model.HotelDetailModel;
import com.zt.hotel.model.HotelGuaranteeTypeModel;
import com.zt.hotel.model.HotelInputRequirementItemModel;
import com.zt.hotel.model.HotelInvoiceModel;
import com.zt.hotel.model.HotelModel;
import com.zt.hotel.model.HotelPreferentialActivityModel;
import com.zt.hotel.model.HotelPreferentialListModel;
import com.zt.hotel.model.HotelQueryModel;
import com.zt.hotel.model.HotelRoomBasicItemModel;
import com.zt.hotel.model.HotelRoomDetailItemModel;
import com.zt.hotel.model.HotelVipCardModel;

import ctrip.business.login.CTLoginManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.simple.eventbus.Subcriber;
import org.simple.eventbus.EventBus;

/**
 * 酒店填写订单页
 */
public class HotelOrderInputActivity extends ZTBaseActivity implements View.OnClickListener {

    /**
     * 闪购房型订单，不能预订超过2间房
     */
    private static final String flashSaleTip = "抢购房型，每个订单最多预订2间房哦";

    /**
     * 房型信息弹窗
     */
    private RoomInfoDialog roomInfoDialog;

    private HotelModel hotel;
    private HotelRoomDetailItemModel roomDetail;
    private HotelQueryModel queryModel;
    private UIBottomPopupView latestTimePopup;
    private View latestTimeView;

    /**
     * Latest booking-check response. It is null until the first check succeeds, so the refresh
     * methods below fall back to the values in `roomDetail` or hide their rows while it is null.
     */
    private HotelBookCheckResult checkResult;
    /**
     * Invoice chosen on the invoice screen; null means no invoice. When set, a fixed 10 is shown
     * in its summary and added to the payable price.
     */
    private HotelInvoiceModel invoice;
    //由于传过来的是对象需要再去查询会其最晚到的类型的最新状态
    private HotelGuaranteeTypeModel guaranteeType;
    private LatestTimeAdapter latestTimeAdapter;

    private View vipCardLayout;
    private IcoView vipSwitch;

    private View couponLayout;
    private View preferentialLayout;


    /**
     * Discount lists from the last successful preferential query. It stays null until that query
     * answers, so any click that reads it (coupon row text, VIP card toggle) only happens after
     * the rows have been shown from it.
     */
    private HotelPreferentialListModel preferentialList;
    /**
     * Shared-preference key holding a JSON array of guest names, read when rebuilding the name
     * fields and written on leave, submit and room-count changes.
     */
    private final String namesKey = "hotel_order_input_names";
    /**
     * Shared-preference key for the contact phone, written only when it passes the mobile-number
     * check.
     */
    private final String phoneKey = "hotel_order_input_phone";
    /**
     * Number of rooms sent in every check and order request; it also drives the number of
     * guest-name fields and multiplies the nightly rates.
     */
    private int roomCount = 1;
    /**
     * Requirements picked on the requirements screen; it is filled in place so both check and
     * order requests see the same list instance.
     */
    private final List<HotelInputRequirementItemModel> specialRequirements = new ArrayList<>();
    private HotelPriceDialog personDialog;
    private HotelDetailModel hotelDetail;
    private RoomNumDialog roomNumDialog;
    /**
     * Parameters for the preferential query, rebuilt by `buildQueryParams` before each query and
     * also handed to the coupon and promotion pickers, so those screens see the values from the
     * last query.
     */
    private List<KeyValueModel>queryParams = new ArrayList<>();
    // 是否需要再次检测价格和房量
    private boolean needRecheck = false;

    // 记录当前选中的优惠方式
    private List<IPreferentialStrategy> selectedStrategies = new ArrayList<>(3);

    // 记录上一次选择的房量，用于恢复房间数
    private int lastRoomCount = 1;

    /**
     * Order matters here: extras must load before the title bar and room info read `hotel` and
     * `queryModel`, and `initViews` must run before `refreshViews` and `bindClickListeners`, which
     * use the row views and `vipSwitch`. The first `refreshViews` runs with `checkResult` still
     * null, so it shows the values in `roomDetail` while the check is loading.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotel_order_input);
        setStatusBarColor(ThemeUtil.getAttrsColor(context, R.attr.ty_night_blue_zx_blue), 0);
        loadIntentExtras(getIntent());
        initTitleBar();
        initViews();
        bindRoomInfo();
        loadCheckData();
        refreshViews();
        bindClickListeners();
        addUmentEventWatch("JDDT");
    }

    private void loadIntentExtras(Intent intent) {
        // All four extras are read without null checks; `hotel`, `roomDetail` and `queryModel` are
        // dereferenced later without guards, so callers must pass them.
        hotel = (HotelModel) intent.getSerializableExtra("hotel");
        roomDetail = (HotelRoomDetailItemModel) intent.getSerializableExtra("room");
        queryModel = (HotelQueryModel) intent.getSerializableExtra("queryModel");
        hotelDetail = (HotelDetailModel) intent.getSerializableExtra("hotelDetailModel");
    }

    private void initTitleBar() {
        UITitleBarView titleBar = initTitleSetColor(hotel.getName(), ThemeUtil.getAttrsColor(this, R.attr.ty_night_blue_zx_blue));
        findViewById(R.id.titleLine).setVisibility(View.GONE);
        // Both the title-bar back button and the hardware back key route through `confirmLeave`,
        // so leaving always asks for confirmation first.
        titleBar.setButtonClickListener(new IButtonClickListener() {
            @Override
            public boolean left(View v) {
                confirmLeave();
                return true;
            }
        });
    }

    private void bindClickListeners() {
        AppViewUtil.setClickListener(this, R.id.order_input_room_info_layout, this);
        AppViewUtil.setClickListener(this, R.id.order_input_room_num_layout, this);
        AppViewUtil.setClickListener(this, R.id.order_input_mobile_pick_phone, this);
        AppViewUtil.setClickListener(this, R.id.order_input_requirement_layout, this);
        AppViewUtil.setClickListener(this, R.id.order_input_coupon_layout, this);
        AppViewUtil.setClickListener(this, R.id.order_choose_vip_card_layout, this);
        AppViewUtil.setClickListener(this, R.id.order_input_preferential_activities_layout, this);
        AppViewUtil.setClickListener(this, R.id.price_detail_submit_ok, this);
        AppViewUtil.setClickListener(this, R.id.price_detail_submit_price_layout, this);
        AppViewUtil.setClickListener(this, R.id.order_input_room_pick_person, this);
        AppViewUtil.setClickListener(this, R.id.order_input_latest_time_layout, this);
        // The switch listener only logs the toggle; the actual VIP selection change is handled by
        // the row click in `chooseVipCard`.
        vipSwitch.setOnSelectListener(new IcoView.OnSelectListener() {
            @Override
            public void onSelect(boolean isSelect) {
                addUmentEventWatch("JDDT_member", isSelect ? "on" : "off");
            }
        });
    }

    /**
     * Re-renders every section from the current state. It also resets the phone field to the saved
     * or login phone, so calling it after the user typed a number replaces that input.
     */
    private void refreshViews() {
        bindRoomInfo();
        refreshIncentive();
        showRoomNum(roomCount);
        //手机号码
        AppViewUtil.setText(this, R.id.order_input_mobile_edit, getDefaultPhone());
        refreshRequirement();
        showInvoice(invoice);
        refreshDepositTip();
        refreshSubmitBar();
    }

    private void initViews() {
        // Caches the discount rows and the VIP switch because the preferential methods toggle
        // their visibility and read the switch state repeatedly.
        latestTimePopup = (UIBottomPopupView) findViewById(R.id.latest_time_pop);
        couponLayout = findViewById(R.id.order_input_coupon_layout);
        vipCardLayout = findViewById(R.id.order_choose_vip_card_layout);
        vipSwitch = (IcoView)vipCardLayout.findViewById(R.id.switch_button_use_vip);
        preferentialLayout = findViewById(R.id.order_input_preferential_activities_layout);
        AppViewUtil.setText(couponLayout, R.id.display_title, "优惠券");
        AppViewUtil.setText(preferentialLayout, R.id.display_title, "促销活动");
        AppViewUtil.setText(vipCardLayout, R.id.display_title, "会员卡");
        AppViewUtil.setText(preferentialLayout, R.id.display_content, "会员专享折扣");
    }

    /**
     * The page has three mutually exclusive states, loading, error and content, and each of these
     * three methods sets all four containers so no earlier state leaks through.
     */
    private void showLoading() {
        AppViewUtil.setVisibility(this, R.id.hotel_order_input_loading_layout, View.VISIBLE);
        AppViewUtil.setVisibility(this, R.id.hotel_order_input_basic_layout, View.GONE);
        AppViewUtil.setVisibility(this, R.id.hotel_order_input_error_layout, View.GONE);
        AppViewUtil.setVisibility(this, R.id.order_input_submit_layout, View.GONE);
        AppViewUtil.setText(this, R.id.textViewMessage, "正在加载数据，请稍后");
    }

    @Override
    public void onResume() {
        super.onResume();
        // An `UPDATE_HOTEL_INPUT` event only sets a flag; the recheck waits until the page is
        // visible again, and the flag is cleared first so one event causes at most one recheck.
        if (needRecheck) {
            needRecheck = false;
            recheckBooking();
        }
    }

    @Subcriber(tag = "UPDATE_HOTEL_INPUT")
    private void onHotelInputUpdate(int type) {
        // The event payload is ignored; any event with this tag causes a recheck on the next
        // resume.
        needRecheck = true;
    }

    private void showError() {
        AppViewUtil.setVisibility(this, R.id.hotel_order_input_loading_layout, View.GONE);
        AppViewUtil.setVisibility(this, R.id.hotel_order_input_basic_layout, View.GONE);
        AppViewUtil.setVisibility(this, R.id.hotel_order_input_error_layout, View.VISIBLE);
        AppViewUtil.setVisibility(this, R.id.order_input_submit_layout, View.GONE);
        // Tapping the error view lands in `onClick`, which calls `loadCheckData` again to retry.
        AppViewUtil.setClickListener(this, R.id.hotel_order_input_error_layout, this);
    }

    private void showContent() {
        AppViewUtil.setVisibility(this, R.id.hotel_order_input_loading_layout, View.GONE);
        AppViewUtil.setVisibility(this, R.id.hotel_order_input_basic_layout, View.VISIBLE);
        AppViewUtil.setVisibility(this, R.id.hotel_order_input_error_layout, View.GONE);
        AppViewUtil.setVisibility(this, R.id.order_input_submit_layout, View.VISIBLE);
    }

    private void loadCheckData() {
        // Full-page check used on start and on retry. It shows the loading state and, on success,
        // redraws the whole page and starts the discount query; a null result or an error shows
        // the error state.
        showLoading();
        HotelApiClient.getInstance().checkBooking(buildCheckRequest(), new ZTCallbackBase<HotelBookCheckResult>() {
            @Override
            public void onSuccess(HotelBookCheckResult hotelBookCheckResult) {
            handleCheckResult(hotelBookCheckResult);
            }

            public void handleCheckResult(HotelBookCheckResult hotelBookCheckResult) {
                checkResult = hotelBookCheckResult;
                if (hotelBookCheckResult != null) {
                    showContent();
                    // The server minimum room quantity becomes the starting room count, with 1 as
                    // the floor; for example a minimum of 0 still gives 1 room. `lastRoomCount` is
                    // set too, so a later rollback returns to this value.
                    lastRoomCount = roomCount = Math.max(hotelBookCheckResult.getRoomInfo().getMinQuantity(), 1);
                    refreshLatestTime();
                    refreshViews();
                    handleBookingType();
                    loadPreferentials();
                } else {
                    showError();
                }
            }

            @Override
            public void onError(TZError tzError) {
                super.onError(tzError);
                showError();
            }
        });
    }

    /**
     * Lighter recheck used after the room count, guarantee kind or outside data changes. It keeps
     * the page visible under a loading dialog, and its cancel listener and error path both restore
     * the previous room count.
     */
    private void recheckBooking() {
        BaseBusinessUtil.showLoadingDialog(this, "正在检查，请稍后...", cancelListener);
        HotelApiClient.getInstance().checkBooking(buildCheckRequest(), new ZTCallbackBase<HotelBookCheckResult>() {
                @Override
                public void onSuccess(HotelBookCheckResult hotelBookCheckResult) {
                    handleCheckResult(hotelBookCheckResult);
                }

                @Override
                public void onError(TZError tzError) {
                    super.onError(tzError);
                    // On failure, the dialog is closed and `roomCount` goes back to
                    // `lastRoomCount`, so the request state and the displayed count stay in step
                    // with the last accepted check.
                    dissmissDialog();
                    // 检测跟新时发生错误，恢复到之前的房间数
                    restoreRoomCount();
                }

                public void handleCheckResult(HotelBookCheckResult hotelBookCheckResult) {
                    dissmissDialog();
                    if (hotelBookCheckResult == null) {
                        restoreRoomCount();
                        return;
                    }
                    checkResult = hotelBookCheckResult;
                    refreshLatestTime();
                    if (checkResult == null) {
                        restoreRoomCount();
                    } else if (checkResult.getBookingType()!= 0){
                        // Any booking type other than 0 accepts the new count as the rollback
                        // point. For type 0 the old `lastRoomCount` is kept, so the not-bookable
                        // dialog can compare it with the attempted count.
                        saveRoomCount();
                    }
                    loadPreferentials();
                    handleBookingType();
                    refreshDepositTip();
                    refreshIncentive();
                }
            });
    }

    /**
     * Dismissing the loading dialog by cancel also rolls back the room count, so a check abandoned
     * mid-way never leaves an unchecked count on screen.
     */
    final DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) {
            restoreRoomCount();
        }
    };

    // 恢复到之前的房间数
    private void restoreRoomCount() {
        // Restoring redraws the count row and the submit bar, since the room total in
        // `getPayPrice` is multiplied by `roomCount`.
        roomCount = lastRoomCount;
        showRoomNum(roomCount);
        refreshSubmitBar();
    }

    private void saveRoomCount() {
        // Same redraw as `restoreRoomCount`, but it stores the current count as the new rollback
        // point instead of reverting.
        lastRoomCount = roomCount;
        showRoomNum(roomCount);
        refreshSubmitBar();
    }

    private HotelBookCheckRequest buildCheckRequest() {
        HotelBookCheckRequest checkRequest = new HotelBookCheckRequest();
        // Guest count is sent equal to the room count, one guest per room, which matches the
        // one-name-per-room input fields.
        checkRequest.setGuestCount(roomCount);
        checkRequest.setQuantity(roomCount);
        checkRequest.setSpecialList(specialRequirements);
        checkRequest.setQueryModel(queryModel);
        checkRequest.setHotelModel(hotel);
        checkRequest.setHotelRoomDetailItemModel(roomDetail);
        checkRequest.setGuaranteeTypeModel(guaranteeType);
        return checkRequest;
    }

    /**
     * 处理预定类型
     */
    private void handleBookingType() {
        // Only booking types 3 and 0 get special handling here; any other value passes silently. A
        // null result does nothing.
        if (checkResult != null) {
            int bookingType = checkResult.getBookingType();
            if (bookingType == 3) {
                // 价格变化
                showPriceChangedDialog();
            } else if (bookingType == 0) {
                // 房型不可预订
                showNotBookableDialog();
            }
        }
    }


    private void showPriceChangedDialog() {
        StringBuilder stringBuilder = new StringBuilder();

        // The message compares the price the room was listed at with the after-tax amount from the
        // check.
        stringBuilder.append("您选择的房型价格已由").append(roomDetail.getRoomPrice())
                .append("元变为").append(checkResult.getRoomInfo().getAmountAfterTax()).append("元");
        WaringDialog.Builder builder = new WaringDialog.Builder(this, null);
        builder.setContent(stringBuilder.toString());
        builder.setTitle("温馨提示");
        builder.setOkString("知道了");
        builder.setCancelable(false);
        final Dialog dialog = builder.create();
        // The dialog is closed automatically 3000 ms later on the main thread, and
        // `setCancelable(false)` keeps the user from dismissing it earlier by back press.
        new Handler().postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                    }
                }, 3000);
    }

    private void showNotBookableDialog() {
        BaseBusinessUtil.showWaringDialog(this, "温馨提示","很抱歉，当前房型不可预订，您可以选择其他房型~", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 增加房间数的情况恢复上一次的房间数，否则回到上一个页面重新选择
                    if (roomCount > lastRoomCount){
                        // When the attempt was an increase, for example going from 2 rooms to 4
                        // with `lastRoomCount` still 2, it reverts to 2 rooms and stays on the
                        // page.
                        restoreRoomCount();
                    }else {
                        // Otherwise the room itself can't be booked, so the detail page is told to
                        // refresh and this page closes to let the user pick another room.
                        EventBus.getDefault().post(true,"UPDATE_HOTEL_DETAIL");
                        finish();
                    }

                }
            });
    }

    /**
     * 绑定房间信息
     **/

    private void bindRoomInfo() {
        AppViewUtil.setText(this, R.id.order_input_room_type, getRoomTypeName());

        // Hour rooms show only the check-in date, with no check-out date and no night count.
        boolean hourRoom = hotel.isHourRoom();
        String checkInDate = queryModel.getDisPlayCheckInDate();
        String checkOutDate = queryModel.getCheckOutDate();

        Calendar checkInCalendar = DateUtil.strToCalendar(checkInDate, "yyyy-MM-dd");
        String formatCheckIn = DateUtil.formatDate(checkInCalendar, "MM月dd日");

        Calendar checkOutCalendar = DateUtil.strToCalendar(checkOutDate, "yyyy-MM-dd");
        String formatCheckOut = DateUtil.formatDate(checkOutCalendar, "MM月dd日");

        StringBuilder timeInfoBuilder = new StringBuilder();
        timeInfoBuilder.append("入住： ").append(formatCheckIn);

        if (!hourRoom) {
            // The night count comes from the two parsed dates, for example check-in 05-01 and
            // check-out 05-03 gives 2 nights.
            int dates = getNightCount(checkInCalendar, checkOutCalendar);
            timeInfoBuilder.append("  离店： ").append(formatCheckOut).append("  ").append(dates).append("晚").append("\n");
        }

        // Appends the values of basic items of type 2 then type 1, each an empty string if the
        // room has no item of that type.
        timeInfoBuilder.append(getRoomBasicItemValue(2));
        timeInfoBuilder.append(" ").append(getRoomBasicItemValue(1));
        AppViewUtil.setText(this, R.id.order_input_in_room_info, timeInfoBuilder);


        if (checkResult != null) {
            //团房
            if (!TextUtils.isEmpty(checkResult.getInstruction())) {
                // Group-room banner is shown only when the check returns an instruction text; with
                // no check result yet the banner is left as it is.
                AppViewUtil.setVisibility(this, R.id.order_input_group_layout, View.VISIBLE);
                AppViewUtil.displayImage((ImageView) findViewById(R.id.order_input_group_logo), checkResult.getGroupLogoUrl());
                AppViewUtil.setText(this, R.id.order_input_group_text, checkResult.getInstruction());
            } else {
                AppViewUtil.setVisibility(this, R.id.order_input_group_layout, View.GONE);
            }
        }

    }

    private String getRoomTypeName() {
        // Prefers the room name from the check, falling back to the listing name before the first
        // check.
        return checkResult != null ? checkResult.getRoomInfo().getRoomName() : roomDetail.getBaseName();
    }

    private int getNightCount(Calendar checkInCalendar, Calendar checkOutCalendar) {
        return DateUtil.getDates(checkInCalendar, checkOutCalendar);
    }

    private String getRoomBasicItemValue(int type) {
        // Returns the first basic item whose type matches, or an empty string when none does.
        for (HotelRoomBasicItemModel basicItem : roomDetail.getRoomBasicList()) {
            if (type == basicItem.getType()) {
                return basicItem.getItemValue();
            }
        }

        return "";
    }

    private void refreshIncentive() {
        CharSequence incentiveText = buildIncentiveText();
        // The incentive row is hidden for flash-sale rooms, or when there is no message to show.
        if (TextUtils.isEmpty(incentiveText) || isFlashSale()) {
            AppViewUtil.setVisibility(this, R.id.order_input_incentive_layout, View.GONE);
        } else {
            AppViewUtil.setVisibility(this, R.id.order_input_incentive_layout, View.VISIBLE);
            TextView incentiveTextView = AppViewUtil.setText(this, R.id.order_input_incentive_text, incentiveText);
            IcoView incentiveIco = (IcoView) findViewById(R.id.order_input_incentive_ico);
            // A lowest-price room gets the check icon in the theme green; a low-stock warning gets
            // the problem icon in orange.
            if (roomDetail.isLowestPriceRoomFlag()) {
                incentiveIco.setIconText(getString(R.string.ico_font_single_check_044));
                int color = ThemeUtil.getAttrsColor(this, R.attr.ty_green_zx_blue);
                incentiveIco.setTextColor(color);
                incentiveTextView.setTextColor(color);
            } else {
                incentiveIco.setIconText(getString(R.string.ico_font_problem_035));
                int color = ResourcesCompat.getColor(getResources(), R.color.orange, null);
                incentiveIco.setTextColor(color);
                incentiveTextView.setTextColor(color);
            }
        }
        //取消规则
        CharSequence cancelPenaltyText = buildCancelPenaltyText();
        // The cancellation tip view is hidden whenever `buildCancelPenaltyText` returns null.
        if (TextUtils.isEmpty(cancelPenaltyText)) {
            AppViewUtil.setVisibility(this, R.id.order_input_motivation_tip_text, View.GONE);
        } else {
            ((TextView) AppViewUtil.setVisibility(this, R.id.order_input_motivation_tip_text,
                    View.VISIBLE)).setText(cancelPenaltyText);
        }
    }

    CharSequence buildIncentiveText() {
        String incentive = null;
        // A lowest-price room always gets the praise text; otherwise the text is only a scarcity
        // warning.
        if (roomDetail.isLowestPriceRoomFlag()) {
            incentive = "好赞！您挑选到了本店最划算的房间";
        } else {
            int maxQuantity = roomDetail.getMax();
            if (checkResult != null && checkResult.getRoomInfo() != null) {
                maxQuantity = checkResult.getRoomInfo().getMaxQuantity();
            }
            // Stock comes from the check result when present, else from the room listing. Only
            // fewer than 5 rooms produces a message: 3 rooms gives "仅剩3间房可订", while 5 or more
            // gives null and the row is hidden.
            if (maxQuantity < 5) {
                incentive = String.format("仅剩%s间房可订，请尽快预订", maxQuantity);
            }
        }

        return incentive;
    }

    CharSequence buildCancelPenaltyText() {
        SpannableStringBuilder cancelPenaltyText = null;
        HotelBookCheckCancelPolicy cancelPolicy = (checkResult != null) ? checkResult.getHotelCancelPenalty() : null;
        if (cancelPolicy != null) {
            String startTime = cancelPolicy.getStartTime();
            // The free-cancel start time must parse and lie in the future; a past or missing time
            // gives null and hides the tip.
            Calendar calendar = DateUtil.strToCalendar(startTime, "yyyy-MM-dd HH:mm:ss");
            String period = "订单确认后，";
            if (!TextUtils.isEmpty(startTime) && calendar != null
                    && calendar.after(DateUtil.getCurrentCalendar())) {
                // `freeCancelTime` is the deadline shown in the pay-type 3 and default texts,
                // formatted as month, day and hour.
                String freeCancelTime = DateUtil.formatDate2(startTime, "MM月dd日 HH点");
                cancelPenaltyText = new SpannableStringBuilder();
                // Pay type 2 says cancellation is free until check-in with no deadline, pay type 3
                // adds the refund of the guarantee, and every other pay type says that after the
                // deadline there is no cancel or refund.
                if ((checkResult != null) && (checkResult.getPayType() == 2)) {
                    cancelPenaltyText.append(period).append("入住前可随时免费取消。");
                } else if ((checkResult != null) && (checkResult.getPayType() == 3)) {
                    // 在线付担保
                    cancelPenaltyText.append(period).append(freeCancelTime).append("前可免费取消，正常入住离店后，担保金额会原路退还。\n");
                } else {
                    cancelPenaltyText.append(period).append(freeCancelTime).append("前可免费取消，逾期不可以取消或退款。");
                }

                // Only the text after the "订单确认后，" prefix is colored, from `period.length()` to
                // the end.
                cancelPenaltyText.setSpan(new ForegroundColorSpan(ThemeUtil.getAttrsColor(this,R.attr.main_color)), period.length(),
                        cancelPenaltyText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        return cancelPenaltyText;
    }

    /**
     * 房间数
     */
    private void showRoomNum(int num) {
        //房间数
        View roomNumLayout = findViewById(R.id.order_input_room_num_layout);
        AppViewUtil.setText(roomNumLayout, R.id.display_title, "房间数");
        // Updating the count also rebuilds the guest-name fields to match it, filling them from
        // the saved names.
        AppViewUtil.setText(roomNumLayout, R.id.display_content, num + "间");

        refreshPersonInputs(num, loadSavedPassengerNames());
    }

    /**
     * 担保扣款及取消说明
     */

    private void refreshDepositTip() {
        // Builds the charge note and the cancel note from the deposit info, each only when
        // non-empty; with no deposit the tip text is set empty.
        StringBuilder depositTipText = new StringBuilder();
        // 在线支付，付担保金
        if (checkResult != null) {
            HotelBookCheckDeposit bookCheckDeposit = checkResult.getDepositPayment();
            if (bookCheckDeposit != null) {
                if (!TextUtils.isEmpty(bookCheckDeposit.getGuaranteeRemark())) {
                    depositTipText.append("扣款说明: ").append(bookCheckDeposit.getGuaranteeRemark());
                }
                if (!TextUtils.isEmpty(bookCheckDeposit.getCancelRemark())) {
                    depositTipText.append("\n").append(bookCheckDeposit.getCancelRemark());
                }
            }
        }
        AppViewUtil.setText(this, R.id.order_input_book_tip_text, depositTipText);
    }

    /**
     * 特殊要求
     */

    private void refreshRequirement() {
        View requirementLayout = findViewById(R.id.order_input_requirement_layout);
        // The requirements row exists only when the hotel offers special requirements; otherwise
        // it is hidden whatever the user picked before.
        if (checkResult != null && checkResult.getHotelExt() != null
                && checkResult.getHotelExt().getSpecialHotelList() != null
                && !checkResult.getHotelExt().getSpecialHotelList().isEmpty()) {
            requirementLayout.setVisibility(View.VISIBLE);
            AppViewUtil.setText(requirementLayout, R.id.display_title, "特别要求");
            StringBuilder builder = new StringBuilder();
            String input = "";
            for (HotelInputRequirementItemModel item : specialRequirements) {
                // Items with code -1 are never shown.
                if (item.getCode() == -1) {
                    continue;
                }
                // An item with free text is the typed note; if several have text, the last one
                // read wins. Items without text contribute their label.
                if (!TextUtils.isEmpty(item.getText())) {
                    input = item.getText();
                } else {
                    builder.append(item.getContext()).append(",");
                }
            }
            if(builder.length()>0){
                // Drops the trailing comma left by the join. For example labels "无烟" and "高楼层"
                // with note "安静" give "无烟,高楼层安静".
                builder.delete(builder.length() - 1, builder.length());
            }
            builder.append(input);
            // Nothing selected, or only code -1 items, displays "无".
            if (TextUtils.isEmpty(builder)) {
                AppViewUtil.setText(requirementLayout, R.id.display_content, "无");
            } else {
                AppViewUtil.setText(requirementLayout, R.id.display_content, builder);
            }
        } else {
            requirementLayout.setVisibility(View.GONE);
        }
    }

    private void refreshPersonInputs(int roomNum, List<String>passenger) {
        //入住人
        View inRoomPersonLayout = findViewById(R.id.order_input_in_room_person_layout);
        final ViewGroup inRoomPersonInputLayout = (ViewGroup) inRoomPersonLayout.findViewById(R.id.order_input_room_person_edit_layout);
        AppViewUtil.setText(inRoomPersonLayout, R.id.order_input_in_room_person_text, "入住人");
        int roomPersonCount = inRoomPersonInputLayout.getChildCount();
        // `diff` compares the wanted room count with the fields already shown, one name field per
        // room.
        int diff = roomNum - roomPersonCount;
        if (diff >= 0) {
            int passengerCount = passenger == null ? 0 : passenger.size();
            // Existing fields are overwritten from the given names, and blanked past the end of
            // the list, so unsaved typing is lost; the room-count click saves names before opening
            // the dialog for this reason.
            for (int i = 0; i < roomPersonCount; ++i) {
                TextView editText = (TextView) inRoomPersonInputLayout.getChildAt(i);
                if(i<passengerCount){
                    editText.setText(passenger.get(i));
                }else {
                    editText.setText("");
                }
            }

            // Extra fields are created for the new rooms. For example going from 1 field to 3
            // rooms adds 2, prefilled from names 2 and 3 if the list has them.
            for (int i = roomPersonCount; i < roomNum; ++i) {
                TextView editText = createPersonEditText();
                if (i < passengerCount) {
                    editText.setText(passenger.get(i));
                }
                inRoomPersonInputLayout.addView(editText);
            }
        } else if (diff < 0) {
            // 移除
            savePassengerNames();
            // Before shrinking, the names are saved so the removed guests come back if the count
            // rises again; fields from index `roomNum` on are removed.
            inRoomPersonInputLayout.removeViews(roomNum, -diff);
        }

    }

    private void savePassengerNames() {
        List<String> passengerNames = getPassengerNames();
        List<String> oldNames = loadSavedPassengerNames();
        // Merges the visible names with saved ones beyond them. For example saved [A, B, C] and
        // one visible field holding X gives [X, B, C], so hidden guests are kept.
        if (!PubFun.isEmpty(oldNames)) {
            // 保留之前已保存、但当前未显示的入住人信息
            int oldSize = oldNames.size();
            int newSize = passengerNames.size();
            for (int i = newSize; i < oldSize; ++i){
                passengerNames.add(oldNames.get(i));
            }
        }
        // Stored as a JSON array string, the same form that `loadSavedPassengerNames` reads back.
        ZTSharePrefs.getInstance().commitData(namesKey, new JSONArray(passengerNames).toString());
    }

    private List<String> getPassengerNames() {
        ViewGroup inRoomPersonInputLayout = (ViewGroup) findViewById(R.id.order_input_room_person_edit_layout);
        // Reads every name field in order, empty ones included, so the list length always equals
        // the number of fields.
        int roomPersonCount = inRoomPersonInputLayout.getChildCount();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < roomPersonCount; ++i) {
            TextView editText = (TextView) inRoomPersonInputLayout.getChildAt(i);
            names.add(editText.getText().toString());
        }
        return names;
    }

    private List<String> loadSavedPassengerNames() {
        // Reads the JSON array saved under `namesKey`; it may be null when nothing is saved, which
        // `refreshPersonInputs` treats as zero names.
        return JsonTools.getBeanList(ZTSharePrefs.getInstance().getString(namesKey), String.class);
    }

    private TextView createPersonEditText() {
        ClearEditText textView = new ClearEditText(context);
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelOffset(R.dimen.height_40));
        layoutParams.setMargins(0, 0, getResources().getDimensionPixelOffset(R.dimen.margin_12), 0);
        textView.setLayoutParams(layoutParams);
        textView.setPadding(0, 0, 0, 0);
        textView.setTextColor(ResourcesCompat.getColor(getResources(), R.color.gray_3, null));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // Fields are created in code with fixed height, margin and text style so they match across
        // room counts; the hint asks for one name per room.
        textView.setHint("姓名，1间房填1个人");
        textView.setGravity(Gravity.CENTER_VERTICAL);
        ViewCompat.setBackground(textView, null);
        textView.setHintTextColor(ResourcesCompat.getColor(getResources(), R.color.gray_d, null));
        return textView;
    }


    // 优惠信息 优惠券 专享活动 等  其中一个优惠信息的显示则分割线显示全部分割线隐藏
    private void loadPreferentials() {
        // Discounts are only queried for pay type 1; any other pay type hides all discount rows
        // and the divider.
        if (roomDetail.getPayType() == 1) {
            // payType = 1 才有优惠活动
            buildQueryParams();
            // The query parameters are rebuilt right before the call so price and room count
            // reflect the latest check.
            HotelApiClient.getInstance().queryPreferentials(queryParams, new ZTCallbackBase<HotelPreferentialListModel>() {
                @Override
                public void onSuccess(HotelPreferentialListModel hotelPreferentialListModel) {
                    handlePreferentialList(hotelPreferentialListModel);
                }

                @Override
                public void onError(TZError tzError) {

                }

                public void handlePreferentialList(HotelPreferentialListModel preferentialListModel) {
                    super.onSuccess(preferentialListModel);
                    if (preferentialListModel != null) {
                        preferentialList = preferentialListModel;
                        // A coupon is preselected only if one carries the default flag, while an
                        // activity falls back to the first in the list; each is null when its list
                        // is empty.
                        CouponModelV2 defaultCoupon = PubFun.isEmpty(preferentialList.getCouponList()) ? null
                                : getDefaultCoupon(preferentialList);
                        HotelPreferentialActivityModel defaultActivity = PubFun.isEmpty(preferentialList.getActivityList()) ? null
                                : getDefaultActivity(preferentialList);
                        HotelVipCardModel cardInfo = preferentialList.getCardInfo();
                        // Only non-null items are kept, so the list holds zero to three strategies
                        // in the order coupon, card, activity.
                        List<IPreferentialStrategy> strategies = collectNonNull(defaultCoupon, cardInfo, defaultActivity);
                        // Of the defaults, only the single best one by priority becomes selected;
                        // the rest are shown as rows but not applied.
                        updatePreferentialSelection(strategies);
                        // Rows are drawn after the selection is set, so their color and text
                        // reflect which strategy is selected.
                        applyPreferentials(strategies);
                        refreshSubmitBar();
                    }
                }
            });
        }else {
            hidePreferentials();
        }
    }

    private void updatePreferentialSelection(List<IPreferentialStrategy> strategies) {
        // Starting a fresh selection clears earlier picks, so a recheck replaces the user's
        // choices with the new best default.
        if (!PubFun.isEmpty(selectedStrategies)) {
            selectedStrategies.clear();
        }
        IPreferentialStrategy strategy = pickBestStrategy(strategies);
        if (strategy != null) {
            selectedStrategies.add(strategy);
        }
    }

    private void applyPreferentials(List<IPreferentialStrategy> strategies) {
        // All rows are hidden first, then each strategy shows its own row; a kind absent from the
        // list therefore stays hidden.
        hidePreferentials();
        for (IPreferentialStrategy strategy : strategies) {
            showStrategyRow(strategy);

        }
        showNoCouponAvailable();
        // With Android's visibility values (VISIBLE is 0, GONE is 8), the bitwise AND is 0 once
        // any row is visible. For example coupon VISIBLE with the other two GONE gives 0 & 8 & 8 =
        // 0, showing the divider, while all GONE gives 8 and hides it.
        boolean divisionDisplaySynergy = (vipCardLayout.getVisibility() & preferentialLayout.getVisibility() & couponLayout.getVisibility()) == View.VISIBLE;
        AppViewUtil.setVisibility(this, R.id.divider_preferential_activity, divisionDisplaySynergy ? View.VISIBLE : View.GONE);
    }

    private void showNoCouponAvailable() {
        // A non-empty coupon list with zero usable coupons still shows the coupon row, in gray
        // with "无可用".
        if (!PubFun.isEmpty(preferentialList.getCouponList()) && preferentialList.getAvailableCouponCount() == 0) {
            couponLayout.setVisibility(View.VISIBLE);
            AppViewUtil.setTextColor(couponLayout, R.id.display_content, getResources().getColor(R.color.gray_6));
            AppViewUtil.setText(couponLayout, R.id.display_content, "无可用");
        }
    }

    private void hidePreferentials() {
        // Hides all three discount rows and the divider; callers then show only the rows that
        // apply.
        couponLayout.setVisibility(View.GONE);
        preferentialLayout.setVisibility(View.GONE);
        vipCardLayout.setVisibility(View.GONE);
        AppViewUtil.setVisibility(this, R.id.divider_preferential_activity, View.GONE);
    }

    private void showStrategyRow(@Nullable IPreferentialStrategy mobilePriceStrategy) {
        View contentView=null;
        int count = 0;
        // The row view and the count are chosen by the strategy's concrete type. The VIP card has
        // no count, and any other type, or null, leaves the rows untouched.
        if (mobilePriceStrategy instanceof CouponModelV2) {
            contentView = couponLayout;
            count = preferentialList != null ? preferentialList.getAvailableCouponCount() : 0;
        }else if (mobilePriceStrategy instanceof HotelPreferentialActivityModel) {
            contentView = preferentialLayout;
            count = preferentialList != null ? preferentialList.getAvailableSalesActivities() : 0;
        }else if (mobilePriceStrategy instanceof HotelVipCardModel) {
            contentView = vipCardLayout;
        }else {
            return;
        }
        contentView.setVisibility(View.VISIBLE);
        // Color and text are set from the selection state, so this method is called again whenever
        // a strategy's selection changes.
        AppViewUtil.setTextColor(contentView, R.id.display_content, getStrategyColor(mobilePriceStrategy, count));
        AppViewUtil.setText(contentView, R.id.display_content, getStrategyText(mobilePriceStrategy, count));
        // 更新vip开关
        updateVipSwitch(mobilePriceStrategy, contentView);
    }

    private void updateVipSwitch(IPreferentialStrategy mobilePriceStrategy, View contentView) {
        // Only the VIP row owns the switch, whose state mirrors whether the card is selected.
        if (contentView == vipCardLayout){
            if (selectedStrategies.contains(mobilePriceStrategy)) {
                vipSwitch.setSelect(true);
            }else{
                vipSwitch.setSelect(false);
            }
        }
    }

    /**
     * 优惠项显示颜色：会员卡或已选中为橙色，无可用数量为灰色
     */
    @ColorInt
    private int getStrategyColor(IPreferentialStrategy strategy, int count) {
        // Orange for the VIP card or any selected strategy; an unselected one is gray when its
        // available count is 0, and orange otherwise.
        return strategy instanceof HotelVipCardModel
                || selectedStrategies.contains(strategy) ? getResources().getColor(R.color.orange)
                : count == 0 ? getResources().getColor(R.color.gray_6) :getResources().getColor(R.color.orange);
    }


    /**
     * 已选中时显示优惠名称，否则显示默认文案
     */
    private String getStrategyText(IPreferentialStrategy strategy, int count) {
        // A selected strategy shows its own name; an unselected one shows the default text from
        // the list model for that count.
        return selectedStrategies.contains(strategy)
                ? strategy.getIPreferentialName() : preferentialList.getDefaultDisplayContent(strategy, count);

    }

    private List<IPreferentialStrategy> collectNonNull(IPreferentialStrategy... strategies) {
        // Varargs lets callers pass nullable defaults directly; null entries are dropped.
        List<IPreferentialStrategy> list = new ArrayList<>(3);
        for (IPreferentialStrategy strategy : strategies) {
            if (strategy != null) {
                list.add(strategy);
            }
        }
        return list;
    }

    private IPreferentialStrategy pickBestStrategy(List<IPreferentialStrategy> strategies) {
        IPreferentialStrategy best = null;
        // Keeps the lowest priority value, and a tie keeps the earlier entry. For example
        // priorities coupon 2, card 1, activity 3 give the card; an empty list gives null.
        for (int i = 0; i < strategies.size(); i++) {
            best = i == 0 ? strategies.get(i) :
                    strategies.get(i).getIPreferentialPriority() < best.getIPreferentialPriority()
                            ? strategies.get(i) : best;
        }
        return best;
    }

    private HotelPreferentialActivityModel getDefaultActivity(HotelPreferentialListModel defaultPreferential){
        HotelPreferentialActivityModel activity = null;
        for (HotelPreferentialActivityModel item : defaultPreferential.getActivityList()){
            // Returns the first activity flagged default, else the first activity; callers only
            // call it with a non-empty list.
            if (item.getDefaultFlag() == 1){
                activity = item;
                return activity;
            }
        }
        return defaultPreferential.getActivityList().get(0);
    }

    private CouponModelV2 getDefaultCoupon(HotelPreferentialListModel defaultPreferential) {
        CouponModelV2 model = null;
        for (CouponModelV2 couponModelV2 : defaultPreferential.getCouponList()) {
            // Returns the first coupon flagged default, else null, so with no flagged coupon none
            // is preselected.
            if (couponModelV2.getDefaultFlag() ==1){
                model = couponModelV2;
                return model;
            }
        }
        return model;
    }



    private void buildQueryParams() {
        // The list is shared with the coupon and promotion pickers, so it is rebuilt in place
        // rather than replaced.
        queryParams.clear();
        if (hotelDetail != null) {
            KeyValueModel startParam = new KeyValueModel();
            startParam.setKey("Start");
            startParam.setValue(String.valueOf(hotelDetail.getStarLevel()));
            queryParams.add(startParam);
            if (hotelDetail.getHotelExtraInfo() != null){
                KeyValueModel brandParam = new KeyValueModel();
                brandParam.setKey("BrandId");
                brandParam.setValue(String.valueOf(hotelDetail.getHotelExtraInfo().getBrandId()));
                queryParams.add(brandParam);
            }
            KeyValueModel scoreParam = new KeyValueModel();
            scoreParam.setKey("Score");
            scoreParam.setValue(hotelDetail.getCommonScore());
            queryParams.add(scoreParam);
            KeyValueModel cityParam = new KeyValueModel();
            cityParam.setKey("CityId");
            cityParam.setValue(String.valueOf(hotelDetail.getCityId()));
            queryParams.add(cityParam);
            KeyValueModel hotelIdParam = new KeyValueModel();
            hotelIdParam.setKey("HotelId");
            hotelIdParam.setValue(String.valueOf(hotelDetail.getHotelId()));
            queryParams.add(hotelIdParam);
        }

        KeyValueModel priceParam = new KeyValueModel();
        priceParam.setKey("Price");
        // Price is the room total for all nights and rooms from the current check, or 0 before any
        // check.
        priceParam.setValue(String.valueOf(calcRoomTotal(checkResult)));
        queryParams.add(priceParam);

        KeyValueModel ratePlanParam = new KeyValueModel();
        ratePlanParam.setKey("RatePlanCode");
        ratePlanParam.setValue(String.valueOf(roomDetail.getRatePlanID()));
        queryParams.add(ratePlanParam);
        if (queryModel != null){
            KeyValueModel checkInParam = new KeyValueModel();
            checkInParam.setKey("CheckIn");
            checkInParam.setValue(queryModel.getCheckInDate());
            queryParams.add(checkInParam);
            KeyValueModel checkOutParam = new KeyValueModel();
            checkOutParam.setKey("CheckOut");
            checkOutParam.setValue(queryModel.getCheckOutDate());
            queryParams.add(checkOutParam);
        }
        KeyValueModel controlParam = new KeyValueModel();
        controlParam.setKey("ControlBitMap");
        // Flag value computed from the query model; see `getControlBitmap`.
        controlParam.setValue(String.valueOf(getControlBitmap()));
        queryParams.add(controlParam);
        KeyValueModel queryBitParam = new KeyValueModel();
        queryBitParam.setKey("QueryBitMap");
        queryBitParam.setValue(String.valueOf(roomDetail.getActivityType()));
        queryParams.add(queryBitParam);
        KeyValueModel versionParam = new KeyValueModel();
        versionParam.setKey("ClientVersion");
        versionParam.setValue(String.valueOf(1));
        queryParams.add(versionParam);
        KeyValueModel vendorParam = new KeyValueModel();
        vendorParam.setKey("VendorId");
        vendorParam.setValue(String.valueOf(roomDetail.getVendorId()));
        queryParams.add(vendorParam);
        KeyValueModel cardPriceParam = new KeyValueModel();
        cardPriceParam.setKey("CardPrice");
        cardPriceParam.setValue(checkResult != null && checkResult.getRoomInfo() != null ? String.valueOf(checkResult.getRoomInfo().getCardPrice()) : "");
        queryParams.add(cardPriceParam);
        // Room number is only sent once a check has returned a room rate.
        if (checkResult != null && checkResult.getRoomRate() != null) {
            KeyValueModel roomNumberParam = new KeyValueModel();
            roomNumberParam.setKey("RoomNumber");
            roomNumberParam.setValue(String.valueOf(roomCount));
            queryParams.add(roomNumberParam);
        }
    }

    private int getControlBitmap() {
        int value = 0;
        // Hotel type 7 or special channel 2 adds 1024, and control value 4 adds 4; for example
        // both conditions give 1028, neither gives 0.
        boolean useFullHouseActivity = queryModel.getHotelType() == 7
                || queryModel.getSpecialChannel() == 2;

        if (useFullHouseActivity) {
            value += 1024;
        }
        if (queryModel.getContrl() == 4) {
            value += 4;
        }
        return value;
    }





    /**
     * 发票
     **/

    private void showInvoice(HotelInvoiceModel invoice) {
        View invoiceLayout = findViewById(R.id.order_input_invoice_layout);

        AppViewUtil.setText(invoiceLayout, R.id.display_title, "发票");
        // The invoice picker is only enabled for pay type 1 with vendor id 0; otherwise the row
        // shows a notice, loses its click and its arrow.
        if (roomDetail.getPayType() != 1|| roomDetail.getVendorId() != 0) {
            // 该房型不能在此开发票
            AppViewUtil.setText(invoiceLayout, R.id.display_content, "如需要发票，可向酒店索取");
            AppViewUtil.setClickListener(this, R.id.order_input_invoice_layout, null);
            AppViewUtil.setVisibility(invoiceLayout, R.id.display_arrow, View.GONE);
        } else {
            AppViewUtil.setClickListener(this, R.id.order_input_invoice_layout, this);
            AppViewUtil.setVisibility(invoiceLayout, R.id.display_arrow, View.VISIBLE);
            if (invoice != null) {
                StringBuilder invoiceSummary = new StringBuilder();
                // The summary lists the fixed fee of 10, the contact name and title, then the zone
                // and address on a second line.
                invoiceSummary.append("¥").append(10).append(",").append(invoice.getContactName())
                        .append(",").append(invoice.getTitle()).append("\n")
                        .append(invoice.getZone()).append(invoice.getAddress());
                AppViewUtil.setText(invoiceLayout, R.id.display_content, invoiceSummary);
            } else {
                AppViewUtil.setText(invoiceLayout, R.id.display_content, "不需要");
            }
        }
    }


    /**
     * 最晚到店时间
     **/
    private void refreshLatestTime() {
        // The guarantee is resolved against the new check before the row is drawn, so the row
        // never shows a stale option.
        updateGuarantee();

        View latestTimeLayout = findViewById(R.id.order_input_latest_time_layout);
        if (checkResult != null && checkResult.getHotelGuaranteeList() != null
                && !checkResult.getHotelGuaranteeList().isEmpty()) {
            latestTimeLayout.setVisibility(View.VISIBLE);
            AppViewUtil.setText(latestTimeLayout, R.id.display_title, "最晚到店");
            // The row title is always set, but the content is only written when a guarantee is
            // chosen; a null guarantee leaves the previous text.
            if (guaranteeType != null) {
                String guaranteeTypeText;
                guaranteeTypeText = guaranteeType.getTitle();
                // A positive guarantee price is appended, for example title "18:00前" with price
                // 200.0 shows "18:00前(担保¥200)".
                if (guaranteeType.getPrice() > 0) {
                    guaranteeTypeText += "(担保¥" + PubFun.subZeroAndDot(guaranteeType.getPrice()) + ")";
                }
                AppViewUtil.setText(latestTimeLayout, R.id.display_content, guaranteeTypeText);
            }
        } else {
            latestTimeLayout.setVisibility(View.GONE);
        }
    }

    /**
      更新担保方式
     */
    private void updateGuarantee() {
        if (checkResult != null && checkResult.getHotelGuaranteeList() != null){
            List<HotelGuaranteeTypeModel> guaranteeList = checkResult.getHotelGuaranteeList();
            // On first use, the default option from the list is taken; it stays null if none is
            // flagged default.
            if (guaranteeType == null){
                // 首次取默认担保方式
                guaranteeType = getDefaultGuarantee(guaranteeList);
            }else {
                // 返回了新的担保方式列表,则进行对比是否有变化
                if (!guaranteeList.contains(guaranteeType)){
                    // 变为null,以便取最新返回的数据中的默认值
                    guaranteeType = null;
                    // The previous choice is gone from the new list (compared with `equals`), so
                    // it falls back to the new default.
                    guaranteeType = getDefaultGuarantee(guaranteeList);
                }else {
                    // 替换为最新列表中对应的对象
                    for (HotelGuaranteeTypeModel guarantee : guaranteeList){
                        // The choice is swapped for the equal object from the fresh list, so later
                        // reads of its price and title come from the latest check.
                        if (guaranteeType.equals(guarantee)){
                            guaranteeType = guarantee;
                            return;
                        }
                    }

                }
            }
        }else {
            // No guarantee list means no guarantee is sent in the next check or order.
            guaranteeType =null;
        }
    }

    private HotelGuaranteeTypeModel getDefaultGuarantee(List<HotelGuaranteeTypeModel> guaranteeList) {
        HotelGuaranteeTypeModel typeModel = null;
        // Returns the first option flagged default, or null if none is.
        for (HotelGuaranteeTypeModel model : guaranteeList) {
            if (model.isDefaultItem()) {
                typeModel = model;
                return typeModel;
            }
        }
        return typeModel;
    }


    /**
     * 底部提交信息
     **/

    private void refreshSubmitBar() {
        View subBar = findViewById(R.id.order_input_submit_layout);
        TextView couponInfoTextView = (TextView) findViewById(R.id.price_detail_coupon_text);
        double totalMobilePrice =0.0;
        // Sums the amounts of all selected discounts for the "已减" label; the label is hidden when
        // the sum is 0.
        if (!PubFun.isEmpty(selectedStrategies)){
            for (IPreferentialStrategy strategy : selectedStrategies){
                totalMobilePrice += strategy.getIPreferentialPrice();
            }
        }
        if (totalMobilePrice != 0){
            couponInfoTextView.setVisibility(View.VISIBLE);
            couponInfoTextView.setText(String.format("已减%1s元", PubFun.subZeroAndDot(totalMobilePrice)));
        } else {
            couponInfoTextView.setVisibility(View.GONE);
        }

        String submitText;
        StringBuilder priceString = new StringBuilder("¥");
        // Pay type 3 submits a guarantee: the amount is the chosen guarantee price if positive,
        // else the deposit guarantee amount, else just "¥".
        if (checkResult != null && checkResult.getPayType() == 3) {
            //在线付担保 需付担保金额
            submitText = "去担保";
            if (guaranteeType != null && guaranteeType.getPrice() > 0){
                priceString.append(PubFun.subZeroAndDot(guaranteeType.getPrice()));
            }else if (checkResult.getDepositPayment() != null) {
                // Deposit amount is the fallback when no guarantee option carries a price.
                priceString.append(PubFun.subZeroAndDot(checkResult.getDepositPayment().getGuaranteeAmount()));
            }
        } else {
            // Every other pay type shows the full payable price from `getPayPrice`.
            priceString.append(PubFun.subZeroAndDot(getPayPrice()));
            submitText ="提交订单";
        }
        AppViewUtil.setText(subBar, R.id.price_detail_submit_ok, submitText);
        AppViewUtil.setText(subBar, R.id.price_detail_submit_price, priceString);

        // 更新时间价格标签
        TextView priceTagTextView = (TextView) AppViewUtil.findViewById(subBar, R.id.price_detail_submit_price_tag);
        StringBuilder builder = new StringBuilder();
        // Hour rooms get a "/duration" tag after the price; otherwise the tag is cleared.
        if (checkResult != null && checkResult.getHourRoomInfo() != null) {
            String duringTime = checkResult.getHourRoomInfo().getDuringTime();
            if (!TextUtils.isEmpty(duringTime)){
                builder.append("/").append(duringTime);
            }
        }
        priceTagTextView.setText(builder);
    }


    /**
     * 计算应付金额（房费加发票费用，减去已选优惠）
     */
    private double getPayPrice() {
        // For example a 1240 room total plus 10 for an invoice minus a 50 discount gives 1200.
        double total = calcRoomTotal(checkResult);
        if (invoice != null) {
            // A fixed invoice fee of 10 is added whenever an invoice is chosen, matching the 10
            // shown in the invoice summary.
            total += 10;
        }
        if (!PubFun.isEmpty(selectedStrategies)) {
            for (IPreferentialStrategy mobilePriceStrategy : selectedStrategies) {
                // Each selected discount is subtracted once, regardless of room count.
                total -= mobilePriceStrategy.getIPreferentialPrice();
            }
        }
        return total;
    }

    private double calcRoomTotal(HotelBookCheckResult checkResult) {
        double total = 0.0;
        if (checkResult != null && checkResult.getRoomRate() != null) {
            HotelBookCheckRoomRate roomRate = checkResult.getRoomRate();
            // Every night's after-tax rate is multiplied by the room count. For example nights of
            // 300 and 320 with 2 rooms give 600 + 640 = 1240.
            for (HotelBookCheckRoomRateItem item : roomRate.getEveryRoomRateList()) {
                total += item.getAmountAfterTax() * roomCount;
            }
        }
        return total;
    }


    private HotelCreateOrderRequest buildCreateOrderRequest() {
        HotelCreateOrderRequest requestModel = new HotelCreateOrderRequest();
        requestModel.setQueryModel(queryModel);
        requestModel.setQuantity(roomCount);
        requestModel.setHotelModel(hotel);
        requestModel.setHotelRoomDetailItemModel(roomDetail);
        requestModel.setHotelCheckResult(checkResult);
        requestModel.setHotelInvoiceModel(invoice);
        requestModel.setRequirementList(specialRequirements);
        requestModel.setGuaranteeTypeModel(guaranteeType);
        // The phone is taken as typed; it is not validated here, only when saved.
        requestModel.setMobile(AppViewUtil.getText(this, R.id.order_input_mobile_edit).toString());
        // The request carries the price computed on the client from the current check, invoice and
        // discounts.
        requestModel.setPrice(getPayPrice());
        requestModel.setPassengerList(getPassengerNames());
        requestModel.setCoupon(getSelectedCoupon());
        requestModel.setPreferential(getSelectedActivity());
        requestModel.setVipCardModel(getSelectedVipCard());
        return requestModel;
    }



    private void submitOrder() {
       // Only the analytics event differs by pay type; both paths submit the same request.
       if (checkResult != null && checkResult.getPayType() == 3) {
           addUmentEventWatch("JDDT_danbao");
       }else {
           addUmentEventWatch("JDDT_fdbtijiao");
       }
        HotelCreateOrderRequest orderRequest = buildCreateOrderRequest();
        HotelApiClient.getInstance().createOrder(orderRequest, new ZTCallbackBase<HotelCreateOrderResult>() {
            @Override
            public void onSuccess(HotelCreateOrderResult hotelCreateOrderResult) {
                handleOrderResult(hotelCreateOrderResult);
            }
            public void handleOrderResult(HotelCreateOrderResult hotelCreateOrderResult) {
                // The order id is logged with this page's two page ids, the same ones returned by
                // the page-id overrides at the end.
                logOrder(hotelCreateOrderResult.getOrderId(), "10320661161", "10320661177");
                // Names and phone are persisted only after an order succeeds, so they prefill the
                // next order.
                savePassengerNames();
                savePhone();
                // The selection is cleared once it is used in an order.
                selectedStrategies.clear();
                // Orders that need payment go to the payment flow; others open the order detail
                // page directly.
                if (hotelCreateOrderResult.isContinuePayFlag()) {
                    handlePayment(hotelCreateOrderResult);
                } else {
                    HotelNavigator.openOrderDetail(HotelOrderInputActivity.this, hotelCreateOrderResult.getOrderId());
                }
                traceHotelInput();
            }

            @Override
            public void onError(TZError tzError) {
                super.onError(tzError);
                // Error code -5 triggers a recheck of availability and price for the current room
                // count; other errors are only passed to the base handler.
                if (tzError.getCode() == -5) {
                    // 重新检测当前的房间数
                    recheckBooking();
                }
            }
        });
    }

    // 跳转支付
    private void handlePayment(HotelCreateOrderResult orderResult) {
        if (orderResult != null) {
            addUmentEventWatch("Jdzhifuzhongxin");
            String orderId = orderResult.getOrderId();
            ZTOrderPayInfo payInfo = orderResult.getOrderPaymentInfo();
            // Without payment info the order detail opens and this page closes; otherwise payment
            // info is filled in and the common payment screen opens.
            if (payInfo == null) {
                HotelNavigator.openOrderDetail(this, orderResult.getOrderId());
                finish();
            } else {
                payInfo.setOrderType("pay_type_hotel");
                payInfo.setPayOrderNumber(orderId);
                payInfo.setTopRemark(orderResult.getPriceChangedPrompt());
                if (checkResult != null) {
                    // The guarantee flag follows pay type 3, the same rule the submit bar uses for
                    // "去担保".
                    payInfo.setGuarantee(checkResult.getPayType() == 3);
                }
                BaseActivityHelper.switchZTCommonPayActivity(this, orderId, payInfo, orderResult.getPayTypes());
            }
        }
    }

    private void pickPerson() {
        // The id is masked to its low 16 bits for use as a request code, and the same mask is used
        // in `onActivityResult` to recognize the reply.
        HotelNavigator.openPersonPicker(this, getPassengerNames(), roomCount,
                R.id.order_input_room_pick_person & 0xFFFF);
    }

    private void savePhone() {
        CharSequence phone = AppViewUtil.getText(this, R.id.order_input_mobile_edit);

        // Only a non-empty number that passes the mobile check is saved, so an invalid entry never
        // replaces the stored phone.
        if (!TextUtils.isEmpty(phone) && RegularUtil.isMobileNo(phone.toString())) {
            ZTSharePrefs.getInstance().commitData(phoneKey, phone.toString());
        }
    }

    private CharSequence getDefaultPhone() {
        String savedPhone = ZTSharePrefs.getInstance().getString(phoneKey);
        // Falls back to the logged-in user's bound phone when nothing is saved and user info is
        // present.
        if ((TextUtils.isEmpty(savedPhone)) && CTLoginManager.getInstance().getUserInfoModel() != null) {
            savedPhone = CTLoginManager.getInstance().getUserInfoModel().bindedMobilePhone;
        }
        return savedPhone;
    }

    private void ensurePersonDialog() {
        // The price-detail dialog is created once and refilled each time it is shown.
        if (personDialog == null) {
            personDialog = new HotelPriceDialog(this);
        }
    }

    // 房费明细
    private void showPriceDetailDialog() {
        // The detail dialog needs the nightly rates, so it only opens after a check has returned a
        // room rate.
        if (checkResult != null && checkResult.getRoomRate() != null){
            ensurePersonDialog();
            personDialog.setRoomCount(roomCount);
            personDialog.setRoomRates(checkResult.getRoomRate().getEveryRoomRateList());
            personDialog.setSelectedStrategies(selectedStrategies);
            personDialog.setHasInvoice(invoice != null);
            personDialog.show();
        }

    }


    /**
     * 选择房间数
     */

    private void ensureRoomNumDialog() {
        if (roomNumDialog == null) {
            // The dialog and its listener are created once; the maximum is updated on every show.
            roomNumDialog = new RoomNumDialog(this,roomDetail.getMax());
            RoomNumDialog.OnRoomNumSelectListener roomNumSelectListener = new RoomNumDialog.OnRoomNumSelectListener() {
                @Override
                public void onRoomNumSelected(int roomNum) {
                    if (roomNumDialog != null) {
                        roomNumDialog.dismiss();
                    }
                    // The current count becomes the rollback point before the new count is tried,
                    // so a failed or cancelled recheck returns to it.
                    lastRoomCount = roomCount;
                    roomCount = roomNum;
                    recheckBooking();
                }
            };
            roomNumDialog.setOnRoomNumSelectListener(roomNumSelectListener);
        }
    }

    private void showRoomNumDialog() {
        ensureRoomNumDialog();
        roomNumDialog.setMaxRoomNum(roomDetail.getMax());
        if (checkResult != null) {
            // The check result's maximum overrides the listing's maximum once a check has run.
            roomNumDialog.setMaxRoomNum(checkResult.getRoomInfo().getMaxQuantity());
        }
        roomNumDialog.show();
        showFlashSaleToast();
    }

    private void showFlashSaleToast() {
        if (isFlashSale()) {
            ToastView.showToast(flashSaleTip, this);
        }
    }

    private boolean isFlashSale() {
        // Activity type 2 marks a flash-sale room: it hides the incentive row and shows the
        // two-room toast when the count dialog opens.
        return roomDetail.getActivityType() == 2;
    }

    private void ensureRoomInfoDialog() {
        if (roomInfoDialog == null) {
            roomInfoDialog = new RoomInfoDialog(this);
            // The room detail is set only once, at creation, since `roomDetail` does not change on
            // this page.
            roomInfoDialog.setRoomDetail(roomDetail);
        }
    }

    private void showRoomInfoDialog() {
        ensureRoomInfoDialog();
        // The slide animation is only applied when the dialog has a window.
        if (roomInfoDialog.getWindow() != null){
            roomInfoDialog.getWindow().setWindowAnimations(R.style.upOrDownAn);
        }
        roomInfoDialog.show();
    }

    private void confirmLeave() {
        addUmentEventWatch("JDDT_return");
        BaseBusinessUtil.selectDialog(HotelOrderInputActivity.this, new OnSelectDialogListener() {
            @Override
            public void onSelect(boolean yes) {
                // On confirmation the typed phone and names are saved, the detail page is notified
                // and this page closes; cancelling keeps the user here.
                if (yes) {
                   savePhone();
                    savePassengerNames();
                    EventBus.getDefault().post(true,"UPDATE_HOTEL_DETAIL");
                    finish();
                }
            }
        }, "温馨提示", "您的订单尚未填写完成，是否确定要离开当前页面?", "取消", "确定");
    }

    @Override
    public boolean onKeyBack(int keyCode, KeyEvent event) {
        confirmLeave();
        // Returns true so the key is consumed and the page stays open until the dialog is
        // confirmed.
        return true;
    }

    @Override
    public void onClick(View v) {
        // Handles every clickable view by id, including the invoice row and the error view, whose
        // listeners are bound in other methods.
        int i = v.getId();
        if(i == R.id.order_input_mobile_pick_phone) {
            PhonePickUtil.startPickPhone(this, R.id.order_input_mobile_pick_phone & 0xFFFF);
        }else if(i == R.id.order_input_invoice_layout) {
            addUmentEventWatch("JDDT_fapiao");
            HotelNavigator.openInvoice(this, invoice);
        }else if(i == R.id.order_input_room_num_layout) {
            addUmentEventWatch("JDDT_fangshu");
            // Names are saved before the count dialog, because the redraw after the recheck
            // repopulates the fields from saved names.
            savePassengerNames();
            showRoomNumDialog();
        }else if(i == R.id.price_detail_submit_ok) {
            addUmentEventWatch("JDDT_tijiao");
            submitOrder();
        }else if(i == R.id.order_input_requirement_layout) {
            if(checkResult != null && checkResult.getHotelExt() != null) {
                HotelNavigator.openRequirements(this, checkResult.getHotelExt().getSpecialHotelList(), specialRequirements);
            }
        }else if(i == R.id.price_detail_submit_price_layout) {
            addUmentEventWatch("JDDT_mingxi");
            showPriceDetailDialog();
        }else if(i == R.id.order_input_room_info_layout) {
            addUmentEventWatch("JDDT_fangxing");
            showRoomInfoDialog();
        }else if(i == R.id.order_input_coupon_layout) {
            // The coupon picker gets the current coupon and the last query parameters; its reply
            // comes back in `onActivityResult`.
            BaseActivityHelper.ShowChooseCouponActivity(this, getSelectedCoupon(), queryParams, 300);
        }else if(i == R.id.order_input_preferential_activities_layout) {
            HotelNavigator.openPreferentials(this, getSelectedActivity(), queryParams);
        }else if(i == R.id.order_choose_vip_card_layout) {
            chooseVipCard();
        }else if(i == R.id.hotel_order_input_error_layout) {
            // Error-view taps retry the full check.
            loadCheckData();
        }else if(i == R.id.order_input_room_pick_person) {
            addUmentEventWatch("JDDT_renxuan");
            pickPerson();
        }else if(i == R.id.order_input_latest_time_layout) {
            // The arrival-time popup opens only when there are at least two options to choose
            // from; the event is logged either way.
            if (checkResult != null && checkResult.getHotelGuaranteeList() != null && checkResult.getHotelGuaranteeList().size() > 1){
                // The popup view, grid and adapter are created once and reused; only the data and
                // selection are refreshed per show.
                if (latestTimeView == null) {
                    latestTimeView = LayoutInflater.from(this).inflate(R.layout.pop_lateat_time_to_hotel, null);
                    GridView latestTimeGridView = (GridView) latestTimeView.findViewById(R.id.grid_latest_time);
                    latestTimeAdapter = new LatestTimeAdapter(this);
                    latestTimeAdapter.setOnSelectListener(new LatestTimeAdapter.OnLatestTimeSelectListener() {
                        @Override
                        public void onSelected(HotelGuaranteeTypeModel item) {
                            // Switching between a guaranteed and a non-guaranteed option changes
                            // the booking terms, so a recheck runs; otherwise only the row and the
                            // submit bar are redrawn.
                            if (guaranteeType != null && guaranteeType.isGuarantee() != item.isGuarantee()) {
                                // 担保类型发生变化时，重新检测
                                guaranteeType = item;
                                recheckBooking();
                            }else {
                                guaranteeType = item;
                                refreshLatestTime();
                                refreshSubmitBar();
                            }
                            // The popup is hidden after any pick, whichever path was taken.
                            latestTimePopup.hiden();
                        }
                    });
                    latestTimeGridView.setAdapter(latestTimeAdapter);
                    latestTimePopup.setContentView(latestTimeView);
                }
                // The adapter is refilled each time because the option list can change after a
                // recheck.
                latestTimeAdapter.setData(checkResult.getHotelGuaranteeList());
                latestTimeAdapter.setSelected(guaranteeType);
                latestTimePopup.show();
            }
            addUmentEventWatch("JDDT_arrivetime");
        }
        // Each click is also passed to the base activity's handler.
        super.onClick(v);
    }

    private void chooseVipCard() {
        // Turns the card on if it is off and off if it is on; turning it off passes null with an
        // empty type, which `filterStrategies` treats as clearing every selected discount.
        boolean select = !vipSwitch.isSelect();
        applySelection(select ? preferentialList.getCardInfo() : null, "");
    }


    /**
     * 获取当前选中的vipCard 策略
     */

    private HotelVipCardModel getSelectedVipCard() {
        HotelVipCardModel selectedCard = null;
        for (IPreferentialStrategy strategy : selectedStrategies){
            // If several cards were selected, the last one in the list is returned; null when none
            // is.
            selectedCard = strategy instanceof HotelVipCardModel ? (HotelVipCardModel) strategy : selectedCard;
        }
        return selectedCard;
    }

    /**
     * 获取当前选中的促销策略
     */
    @Nullable
    private HotelPreferentialActivityModel getSelectedActivity() {
        HotelPreferentialActivityModel selectedActivity = null;
        for (IPreferentialStrategy strategy : selectedStrategies){
            selectedActivity = strategy instanceof HotelPreferentialActivityModel ? ((HotelPreferentialActivityModel) strategy) : null;
        }
        return selectedActivity;
    }


    /**
     * 获取当前选中的优惠券
     */

    @Nullable
    private CouponModelV2 getSelectedCoupon() {
        CouponModelV2 selectedCoupon = null;
        for (IPreferentialStrategy strategy : selectedStrategies) {
            selectedCoupon = strategy instanceof CouponModelV2 ? ((CouponModelV2) strategy) : null;
        }
        return selectedCoupon;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored, and every result is still forwarded to the
        // base class.
        if (resultCode == Activity.RESULT_OK) {
            // Matches the masked request code used when launching the phone picker.
            if ((R.id.order_input_mobile_pick_phone & 0XFFFF) == requestCode) {
                PhonePickUtil.retrievePhone(this, data, pickPhoneCallback);
            } else if (804 == requestCode) {
                // Request code 804 returns the invoice; a null result clears the invoice and its
                // fee.
                invoice = (HotelInvoiceModel) data.getSerializableExtra("result");
                showInvoice(invoice);
                refreshSubmitBar();
            } else if (805 == requestCode) {
                @SuppressWarnings("unchecked")
                List<HotelInputRequirementItemModel> requirements = (List<HotelInputRequirementItemModel>) data.getSerializableExtra("result");
                // A null list keeps the previous requirements, while an empty list clears them.
                if (requirements != null) {
                    specialRequirements.clear();
                    specialRequirements.addAll(requirements);
                }
                refreshRequirement();
            } else if ((R.id.order_input_room_pick_person & 0xFFFF) == requestCode) {
                ArrayList<String> names =data.getStringArrayListExtra("result");
                if (names != null){
                    // Picked names refill the fields for the current count and are saved right
                    // away.
                    refreshPersonInputs(roomCount, names);
                    savePassengerNames();
                }

            }else if (requestCode == 4104){
                // Request codes 4104 and 4105 return a coupon or promotion, possibly null, with a
                // type tag that tells `applySelection` which kind was cleared.
                applySelection((IPreferentialStrategy) data.getSerializableExtra("selectedCoupon"),"selectedCoupon");
            }else if (requestCode == 4105){
                applySelection((IPreferentialStrategy) data.getSerializableExtra("selectedPreferential"),"selectedPreferential");
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void applySelection(@Nullable IPreferentialStrategy strategy,String SelectedType) {
        //已选中的优惠策略里选出需要清除的过滤策略
        List<IPreferentialStrategy>exclusiveStrategies = filterStrategies(selectedStrategies, strategy,SelectedType);
        // Removal happens before adding, so a non-null pick ends up as the only selected discount.
        selectedStrategies.removeAll(exclusiveStrategies);
        if (strategy != null) {
            selectedStrategies.add(strategy);
        }
        // Rows of removed strategies are redrawn so they drop back to default text and color; then
        // the new pick's row is drawn, which does nothing for null.
        for (IPreferentialStrategy item : exclusiveStrategies) {
            showStrategyRow(item);
        }
        showStrategyRow(strategy);
        refreshSubmitBar();
    }

    private List<IPreferentialStrategy> filterStrategies(List<IPreferentialStrategy> strategies, @Nullable IPreferentialStrategy selectedStrategy,String selectedType) {
        List<IPreferentialStrategy> exclusiveList = new ArrayList<>(3);
        for (IPreferentialStrategy item : strategies) {
            // 选中新的优惠时清除所有已选优惠
            boolean shouldCancel = true;
            // A non-null pick cancels every current selection. With null, the coupon type cancels
            // only coupons and the preferential type only activities; any other type cancels all,
            // as in the VIP card toggle.
            if (selectedStrategy == null) {
                if ("selectedCoupon".equalsIgnoreCase(selectedType)) {
                    //取消所有已选优惠券
                    shouldCancel = item instanceof CouponModelV2;
                }else if ("selectedPreferential".equalsIgnoreCase(selectedType)) {
                    //取消所有已选促销活动
                    shouldCancel = item instanceof HotelPreferentialActivityModel;
                }
            }
            if (shouldCancel) {
                exclusiveList.add(item);
            }
        }
        return exclusiveList;
    }


    private void traceHotelInput() {
        // Tracing needs both the hotel and the query model, and it is skipped when either is
        // missing.
        if (hotel == null || queryModel == null) {
            return;
        }
        // Any failure while building the JSON is printed and dropped, so tracing never breaks the
        // order flow.
        try {
            JSONObject rootJson = new JSONObject();
            String token = ZTSharePrefs.getInstance().getString("key_Ument_device_token");
            rootJson.put("DeviceToken", token);
            JSONObject sequenceJson = JsonUtil.toJsonObject(queryModel);
            sequenceJson.put("hotelIndex", hotel.getHotelIndex());
            rootJson.put("Sequence", sequenceJson);
            logTrace("O_HOTEL_INPUT", JsonTools.convertJson2Map2(rootJson));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private final PhonePickUtil.PickCallback pickPhoneCallback = new PhonePickUtil.PickCallback() {
        @Override
        public void onPicked(String mobile) {
            // An empty pick leaves the current phone untouched.
            if (!TextUtils.isEmpty(mobile)){
                AppViewUtil.setText(HotelOrderInputActivity.this, R.id.order_input_mobile_edit, mobile);
            }
        }
    };

    @Override
    protected String zxGeneratePageId() {
        // Page ids for the two page-id hooks; the same values are passed to `logOrder` on submit.
        return "10320661161";
    }

    @Override
    protected String tyGeneratePageId() {
        return "10320661177";
    }
}
