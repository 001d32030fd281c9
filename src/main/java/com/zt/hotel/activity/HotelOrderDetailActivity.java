/*
 * Shows one hotel order, fetched by the order number passed in the intent, and offers paying,
 * cancelling, rebooking, rating, calling the hotel and contacting support. onCreate reads the
 * extras, shows a loading state and calls loadOrder. Pull-to-refresh, the error view and delayed
 * refreshes also end in loadOrder. Its success callback stores the shared order field and redraws
 * every section through refreshAllContent. An order awaiting payment starts an
 * OrderCountdownTimer, whose listener rewrites the status line each second and triggers a refresh
 * when time runs out. The BasePayActivity parent is served through the overridden order-number,
 * deadline, pay-type and refreshOrder hooks.
 */
package com.zt.hotel.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import androidx.core.content.res.ResourcesCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zt.base.BasePayActivity;
import com.zt.base.business.TZError;
import com.zt.base.business.ZTCallbackBase;
import com.zt.base.config.ZTConfig;
import com.zt.base.dialog.CommonDialog;
import com.zt.base.helper.BaseActivityHelper;
import com.zt.base.model.CommonPayType;
import com.zt.base.refresh.ultraptr.PtrZTFrameLayout;
import com.zt.base.uc.IButtonClickListener;
import com.zt.base.uc.OnSelectDialogListener;
import com.zt.base.uc.ToastView;
import com.zt.base.uc.UITitleBarView;
import com.zt.base.utils.AppUtil;
import com.zt.base.utils.AppViewUtil;
import com.zt.base.utils.BaseBusinessUtil;
import com.zt.base.utils.DateUtil;
import com.zt.base.utils.PubFun;
import com.zt.base.utils.ThemeUtil;
import com.zt.base.widget.EditLayout;
import com.zt.base.widget.StateLayout;
import com.zt.hotel.R;
import com.zt.hotel.api.HotelApiClient;
import com.zt.hotel.helper.HotelNavigator;
import com.zt.hotel.dialog.HotelPriceDialog;
import com.zt.hotel.util.HotelConsultHelper;
import com.zt.hotel.model.HotelInvoiceModel;
import com.zt.hotel.model.HotelModel;
import com.zt.hotel.model.HotelOrderModel;

import ctrip.business.login.CTLoginManager;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.simple.eventbus.EventBus;

/**
 * 订单详情页面。
 */
public class HotelOrderDetailActivity extends BasePayActivity {
	public static int requestCode = 0x20170414;
	/**
	 * goBack compares the "from" intent extra with this value. On a match, back navigation opens
	 * the hotel home page instead of only finishing this screen.
	 */
	public static int fromHotelRequestCode = requestCode - 1;
	private PtrZTFrameLayout refreshLayout;
	private StateLayout stateLayout;
	private ScrollView scrollView;
	/** 订单号 */
	private String orderNumber;
	/**
	 * Null until the first load succeeds, then replaced on every load by whatever the callback
	 * delivers. Most update and click methods use it without a null check, so they may only run
	 * after onOrderLoaded has seen a non-null model.
	 */
	private HotelOrderModel order = null;

	private boolean waitingForResult = false;
	/**
	 * Set by openCommentPage and consumed once in onResume, so coming back from the comment page
	 * reloads the order and its comment state.
	 */
	private boolean refreshOnResume = false;
	/**
	 * At most one live timer. It is cancelled and cleared before any new one is started, and again
	 * when it finishes.
	 */
	private OrderCountdownTimer countdownTimer;
	/**
	 * The submit button pays when order.isPayFlag() is true and rebooks otherwise;
	 * getPayActionCode picks between these two codes.
	 */
	private static final int PAY_ACTION_CODE = 0x20170317;
	private static final int NO_PAY_ACTION_CODE = 0x20170316;
	/**
	 * Receives callbacks from the countdown timer. On finish it scrolls up and refreshes, so the
	 * state the server reports after the deadline replaces the countdown, then drops the timer.
	 */
	private CountdownListener countdownListener = new CountdownListener() {

		@Override
		public void onCountdownTick(String minutes, String seconds) {
			// %1s and %2s are plain %s conversions with a minimum width of one, so the minute and
			// second strings are inserted unpadded.
			AppViewUtil.setText(HotelOrderDetailActivity.this, R.id.order_detail_status_detail_text,
					Html.fromHtml(String.format("请在%1s分%2s秒内完成支付", minutes,
							seconds)));
		}

		@Override
		public void onCountdownFinish() {
			scrollTopAndRefresh();
			cancelCountdown();
		}

	};
	/**
	 * Read once when the activity is constructed. It is dialled from the call entry of the online
	 * dialog.
	 */
	final String hotelServicePhone = ZTConfig.getString("hotel_service_phone");

	/**
	 * Runs for a manual pull and for autoRefresh calls made by scrollTopAndRefresh. Either way the
	 * refresh indicator is stopped by refreshComplete inside loadOrder's callbacks.
	 */
	private final PtrHandler refreshHandler = new PtrDefaultHandler() {
		@Override
		public void onRefreshBegin(PtrFrameLayout frame) {
			loadOrder();
		}
	};
	/**
	 * Built lazily on the first press of the right title button, then reused.
	 */
	private Dialog onlineDialog;
	private HotelPriceDialog priceDialog;
	private TextView callTextView;
	private View cellLineView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hotel_order_detail);
		setStatusBarColor(ThemeUtil.getAttrsColor(context, R.attr.hotel_main_color), 0);
		// Extras must be read before loadOrder, because the request uses orderNumber.
		readIntentExtras(getIntent());
		initTitleBar();
		// initViews assigns stateLayout and refreshLayout, which the next two lines and
		// loadOrder's callbacks depend on.
		initViews();
		stateLayout.showLoadingView();
		loadOrder();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (waitingForResult) {
			waitingForResult = false;
		}
		// The flag is cleared before refreshing, so the reload happens once per return, not on
		// every resume.
		if (refreshOnResume) {
			refreshOnResume = false;
			scrollTopAndRefresh();
		}
	}

	/**
	 * 滚动到顶部，并且自动刷新
	 */
	private void scrollTopAndRefresh() {
		// Scrolling to the top first keeps the status section and the refresh indicator in view
		// while autoRefresh reloads the order through refreshHandler.
		if (scrollView != null) {
			scrollView.scrollTo(0, 0);
		}
		if (refreshLayout != null) {
			refreshLayout.autoRefresh();
		}
	}

	/**
	 * 初始化TitlebarView
	 */
	private void initTitleBar() {
		UITitleBarView view = initTitleSetColor("", R.drawable.ic_hotel_detail_online_no_bg,
				ThemeUtil.getAttrsColor(this, R.attr.ty_night_blue_zx_hotel_blue));
		findViewById(R.id.titleLine).setVisibility(View.GONE);
		// The right button toggles the online dialog. For an order with a non-zero vendor id, the
		// hotline entry and its divider are hidden before the dialog is shown.
		view.setButtonClickListener(new IButtonClickListener() {
			@Override
			public void right(View v) {
				if (onlineDialog == null) {
					createOnlineDialog();
				}
				if (onlineDialog.isShowing()) {
					onlineDialog.dismiss();
				} else {
					if(order != null && order.getVendorId() != 0 && callTextView != null){
						callTextView.setVisibility(View.GONE);
						if(cellLineView != null){
							cellLineView.setVisibility(View.GONE);
						}
					}
					onlineDialog.show();
				}
			}

			@Override
			public boolean left(View v) {
				goBack();
				return true;
			}
		});
	}

	private void readIntentExtras(Intent intent) {
		orderNumber = intent.getStringExtra("orderNumber");
		// Defaults to 0 when absent and is stored in the inherited openActivityType that goBack
		// checks.
		openActivityType = intent.getIntExtra("from", 0);
	}

	private void initViews() {
		stateLayout = (StateLayout) findViewById(R.id.hotel_order_detail_state_layout);
		scrollView = (ScrollView) findViewById(R.id.hotel_order_detail_scroll_view);
		// Clicks on the error view go to onClick, where R.id.state_error triggers another
		// loadOrder.
		stateLayout.getErrorView().setOnClickListener(this);
		refreshLayout = (PtrZTFrameLayout) findViewById(R.id.hotel_order_detail_fresh_view);
		refreshLayout.setPtrHandler(refreshHandler);
	}

	/**
	 * Requires a non-null order; onOrderLoaded is the only caller and checks this first.
	 */
	private void refreshAllContent() {
		updateStatusView();
		updatePriceInfo();
		updateHotelInfo();
		updateContactInfo();
		updateBottomButtons();
	}

	/**
	 * 是否显示底部支付按钮
	 *
	 */
	 void updateBottomPayLayout() {
		// The bottom pay bar is shown only while an order is loaded. It is called after both
		// successful and failed loads, so a failed reload hides it.
		if(order != null){
			AppViewUtil.setVisibility(this, R.id.hotel_detail_bottom_pay_layout, View.VISIBLE);
		}else {
			AppViewUtil.setVisibility(this, R.id.hotel_detail_bottom_pay_layout, View.GONE);
		}
	}
	
	/**
	 * 是否展示订单状态变更详情入口
	 *
	 */
	boolean isOrderSettled(){
		// True only when the order has a non-empty state-change list and its state is 2, 3, 4 or
		// 5. For example, state 3 with two history entries gives true, while state 1 or an empty
		// list gives false.
		boolean result = false;
		if (order != null && order.getOrderStateChangeInfo() != null && !order.getOrderStateChangeInfo().getOrderStateList().isEmpty()) {
			int status = order.getOrderState();
			if(status == 2
					|| status == 3
					|| status == 4
					|| status == 5){
				result = true;
			}
		}					
		return result;
	}

	private void updateStatusView() {

		// The state-detail entry follows isOrderSettled; tapping it opens the state history in
		// onClick.
		AppViewUtil.setClickListener(this, R.id.order_detail_detail_tag, this).setVisibility(isOrderSettled() ? View.VISIBLE:View.GONE);
		AppViewUtil.setText(this, R.id.order_detail_status_text,
				order.getOrderStateDesc());
		AppViewUtil.setText(this, R.id.order_detail_status_detail_text,
				order.getOrderStateRemark());
		ImageView iconImageView = (ImageView) findViewById(R.id.order_detail_status_icon);
		// The old timer is cancelled before the switch. A refresh that moves the order out of
		// state 1 then stops the countdown, and re-entering state 1 never leaves two timers
		// running.
		cancelCountdown();
		// Only state 1 starts a countdown. States 2, 4, 5 and 8 show the success icon, 3 the
		// confirm icon, and 6, 7 and 9 the cancel icon. Any other state falls back to the success
		// icon.
		switch (order.getOrderState()) {
		case 1:// 待支付
			iconImageView.setBackgroundResource(R.drawable.ic_order_pay);
			startCountdown();
			break;
		case 2:
		case 4:
		case 5:
		case 8:
			iconImageView.setBackgroundResource(R.drawable.ic_order_success);
			break;
		case 3:
			iconImageView.setBackgroundResource(R.drawable.ic_order_confirm);
			break;
		case 6:
		case 7:
		case 9:
			iconImageView.setBackgroundResource(R.drawable.ic_order_cancel);
			break;
		default:
			iconImageView.setBackgroundResource(R.drawable.ic_order_success);
		}

	}

	private void cancelCountdown() {
		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer = null;
		}
	}

	/**
	 * The duration is the payment deadline minus the server time. A deadline of 12:15:00 against a
	 * server time of 12:00:30 gives 870000 ms, shown as 14 min 30 s. An unparsable deadline starts
	 * no timer. A past deadline gives a non-positive duration, for which CountDownTimer calls
	 * onFinish at once, so the page refreshes immediately.
	 */
	private void startCountdown() {
		Date endDate = DateUtil.StrToDate(order.getLastPayTime());
		if (endDate != null) {
			long duration = endDate.getTime() - PubFun.getServerTime().getTime();
			countdownTimer = new OrderCountdownTimer(duration, 1000,
					countdownListener);
			countdownTimer.start();
		}
	}

	private void updatePriceInfo() {
		AppViewUtil.setText(this, R.id.order_detail_pay_status, order.getPayTypeDesc());
		AppViewUtil.setText(this, R.id.order_detail_price_text,
				getResources().getString(R.string.rmb) + PubFun.subZeroAndDot(order.getOrderPrice()));
		// Discount text precedence: a positive coupon price first, then a named activity with a
		// positive price, then the price remark. When none applies, this view is not written and
		// keeps its previous text.
		if (order.getCouponInfo() != null && order.getCouponInfo().getCouponPrice() > 0) {// 折扣/优惠
			AppViewUtil.setText(this, R.id.order_detail_coupon_text,
					"" + PubFun.subZeroAndDot(order.getCouponInfo().getCouponPrice()) + "");
		} else if (order.getActivityInfo() != null
				&& !TextUtils.isEmpty(order.getActivityInfo().getActivityName())
				&& order.getActivityInfo().getActivityPrice() > 0) {
			AppViewUtil.setText(this, R.id.order_detail_coupon_text,
					"(" + order.getActivityInfo().getActivityName() + ")");
		} else if (!TextUtils.isEmpty(order.getPriceRemark())) {// 优惠/折扣文案
			AppViewUtil.setText(this, R.id.order_detail_coupon_text, "(" + order.getPriceRemark() + ")");
		}

		// 退款进度 有退款进度信息才展示
		if(order.getOrderState() == 7 && order.getRefundStatusInfo() != null){
			AppViewUtil.setVisibility(this, R.id.lay_refund_entrance, View.VISIBLE);
		}else{
			AppViewUtil.setVisibility(this, R.id.lay_refund_entrance, View.GONE);
		}
		// The progress text is cleared on every refresh.
		AppViewUtil.setText(this, R.id.order_detail_refund_progress_text, "");
		AppViewUtil.setClickListener(this, R.id.lay_refund_entrance, this);
		
		AppViewUtil.setText(this, R.id.order_detail_price_detail_text, "费用早餐明细").setOnClickListener(this);

		// Each remark view is hidden when its text is empty. Cancel and top remarks are rendered
		// as HTML, while the deduction and disclaimer remarks are set as plain text.
		if (TextUtils.isEmpty(order.getCancelRemark())) {
			AppViewUtil.setVisibility(this, R.id.order_detail_cancel_policy, View.GONE);
		} else {
			((TextView) AppViewUtil.setVisibility(this, R.id.order_detail_cancel_policy, View.VISIBLE))
					.setText(Html.fromHtml(order.getCancelRemark()));
		}
		if (TextUtils.isEmpty(order.getTopRemark())) {
			AppViewUtil.setVisibility(this, R.id.order_detail_top_remark, View.GONE);
		} else {
			((TextView) AppViewUtil.setVisibility(this, R.id.order_detail_top_remark, View.VISIBLE))
					.setText(Html.fromHtml(order.getTopRemark()));
		}
				
		if (TextUtils.isEmpty(order.getDeductionInstruction())) {
			AppViewUtil.setVisibility(this, R.id.hotel_order_detail_remark, View.GONE);
		} else {
			((TextView)AppViewUtil.setVisibility(this, R.id.hotel_order_detail_remark, View.VISIBLE)).setText(order.getDeductionInstruction());
		}
		
		if (TextUtils.isEmpty(order.getDisclaimerRemark())) {
			AppViewUtil.setVisibility(this, R.id.hotel_order_disclaimer_remark, View.GONE);
		} else {
			((TextView)AppViewUtil.setVisibility(this, R.id.hotel_order_disclaimer_remark, View.VISIBLE)).setText(order.getDisclaimerRemark());
		}

		// Only the listener is set here; updateHotelInfo decides whether the member card is
		// visible.
		AppViewUtil.setClickListener(this, R.id.lay_hotel_vip_layout, this);
	}

	private void updateHotelInfo() {
		AppViewUtil.setText(this, R.id.hotel_order_detail_hotel_name, order.getHotelName());
		AppViewUtil.setText(this, R.id.hotel_order_detail_hotel_address, order.getAddress());
		// The contact-hotel view is kept so its visibility can follow the phone number further
		// down.
		View contactView = AppViewUtil.setClickListener(this, R.id.hotel_order_detail_contact_hotel, this);
		
		AppViewUtil.setClickListener(this, R.id.hotel_order_detail_map_navigation, this);
		AppViewUtil.setClickListener(this, R.id.hotel_order_detail_address_layout_tag, this);
		
		TextView commentView = (TextView) findViewById(R.id.hotel_order_detail_comment);
		TextView commentTagView = (TextView) findViewById(R.id.hotel_order_detail_comment_tag);
		commentView.setOnClickListener(this);
		// Comment text and tag are hidden when empty or when commentState is 2. A tap on the text
		// in onClick opens the comment page only for state 1.
		if(TextUtils.isEmpty(order.getCommentText()) || (order.getCommentState() == 2)){
			commentView.setVisibility(View.GONE);
		}else{
			commentView.setVisibility(View.VISIBLE);
			commentView.setText(order.getCommentText());
		}
		if(TextUtils.isEmpty(order.getCommentTag()) || (order.getCommentState() == 2)){
			commentTagView.setVisibility(View.GONE);
		}else{
			commentTagView.setVisibility(View.VISIBLE);
			commentTagView.setText(order.getCommentTag());
		}

		// The contact-hotel entry exists only with a phone number, which callHotel dials after
		// confirmation.
		if (TextUtils.isEmpty(order.getPhoneNumber())) {
			contactView.setVisibility(View.GONE);
		} else {
			contactView.setVisibility(View.VISIBLE);
		}
		AppViewUtil.setText(this, R.id.hotel_order_detail_room_type, order.getRoomName());
		// Bed, breakfast and broadband descriptions are joined with no separator between them.
		AppViewUtil.setText(this, R.id.hotel_order_detail_room_type_detail, order.getBedType()+ order.getBreakfastType()+order.getBroadnetType());
		// 房间类型
		AppViewUtil.setText(this, R.id.hotel_order_detail_room_type, order.getRoomName());
		// 入住时间
		String indate = DateUtil.formatDate(order.getCheckInDate(), "");
		String outdate = DateUtil.formatDate(order.getCheckOutDate(), "");

		AppViewUtil.setText(this, R.id.hotel_order_detail_in_room_time, indate + " - " + outdate);

		// Night count, then the count from getCheckNum, then the latest-arrival label followed by
		// that time, all in one line.
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append(order.getCheckDayNum()).append("")
		.append(order.getCheckNum()).append("")
		.append("最晚到店时间").append(order.getLastArriveTime());
		
		AppViewUtil.setText(this, R.id.hotel_order_detail_in_room_time_detail, stringBuilder);

		// The member section needs upgrade info with a non-empty title. Title and content are both
		// rendered as HTML, and the content has no emptiness check of its own.
		if(order.getLevelUpgradeInfo() != null && !TextUtils.isEmpty(order.getLevelUpgradeInfo().getTitle())){
			AppViewUtil.setVisibility(this, R.id.lay_hotel_vip_layout, View.VISIBLE);
			AppViewUtil.setText(this, R.id.tv_vip_card_title, Html.fromHtml(order.getLevelUpgradeInfo().getTitle()));
			AppViewUtil.setText(this, R.id.tv_vip_card_content, Html.fromHtml(order.getLevelUpgradeInfo().getContent()));
		}else{
			AppViewUtil.setVisibility(this, R.id.lay_hotel_vip_layout, View.GONE);
		}
	}

	/**
	 * Five EditLayout rows are used as read-only labels. Colour, gravity and disabled state are
	 * reapplied on every refresh.
	 */
	private void updateContactInfo() {
		EditLayout layoutPerson = (EditLayout) findViewById(R.id.hotel_order_detail_info_person_detail);
		EditLayout layoutRequest = (EditLayout) findViewById(R.id.hotel_order_detail_info_requirement);
		EditLayout layoutInvoice = (EditLayout) findViewById(R.id.hotel_order_detail_info_invoice);
		EditLayout layoutOrderNum = (EditLayout) findViewById(R.id.hotel_order_detail_info_order_num);
		EditLayout layoutBookTime = (EditLayout) findViewById(R.id.hotel_order_detail_info_book_time);
		int fontColor = ResourcesCompat.getColor(getResources(), R.color.gray_9, null);
		layoutPerson.mTextViewName.setTextColor(fontColor);
		layoutRequest.mTextViewName.setTextColor(fontColor);
		layoutInvoice.mTextViewName.setTextColor(fontColor);
		layoutOrderNum.mTextViewName.setTextColor(fontColor);
		layoutBookTime.mTextViewName.setTextColor(fontColor);
		
		layoutPerson.mTextViewName.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
		layoutRequest.mTextViewName.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
		layoutInvoice.mTextViewName.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
		layoutOrderNum.mTextViewName.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
		layoutBookTime.mTextViewName.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
		

		layoutPerson.mEditText.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
		layoutRequest.mEditText.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
		layoutInvoice.mEditText.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
		layoutOrderNum.mEditText.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
		layoutBookTime.mEditText.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
		
		layoutPerson.mEditText.setEnabled(false);
		layoutRequest.mEditText.setEnabled(false);
		layoutInvoice.mEditText.setEnabled(false);
		layoutOrderNum.mEditText.setEnabled(false);
		layoutBookTime.mEditText.setEnabled(false);
		
		// The invoice row may wrap to three lines, matching the three-line text built by
		// getInvoiceText.
		layoutInvoice.mEditText.setMaxLines(3);
		layoutInvoice.mEditText.setSingleLine(false);
		layoutInvoice.mEditText.setPadding(0,0,0,0);
		
		layoutInvoice.mImageIndicator.setVisibility(View.GONE);

		layoutPerson.mEditText.setText(order.getContactUser());
		layoutRequest.mEditText.setText(getSpecialRequestText());
		layoutInvoice.mEditText.setText(getInvoiceText());

		// The vendor order number row appears only when that number is non-zero.
		if(0L != order.getVendorOrderNumber()){
			layoutOrderNum.setVisibility(View.VISIBLE);
			layoutOrderNum.mEditText.setText(String.valueOf(order.getVendorOrderNumber()));
		}else{
			layoutOrderNum.setVisibility(View.GONE);
		}
		layoutBookTime.mEditText.setText(order.getCreateTime());
		// 联系电话
		AppViewUtil.setText(this, R.id.hotel_detail_info_contact_phone, order.getContactMobile());

	}

	/**
	 * With the invoice flag and invoice info present, returns three lines: state; title, a space
	 * and contact name; address. Otherwise pay types 2 and 3 and any vendor order get a hint that
	 * the invoice can be requested from the hotel. All other orders get an empty string.
	 */
	private CharSequence getInvoiceText() {
		CharSequence str;
		// 是否有发票
		if (order.isNeedInvoiceFlag() && order.getInvoiceInfo() != null) {
			HotelInvoiceModel invoiceInfo = order.getInvoiceInfo();
			StringBuilder showStr = new StringBuilder();
			showStr.append(invoiceInfo.getState());
			showStr.append("\n").append(invoiceInfo.getTitle()).append(" ").append(invoiceInfo.getContactName());
			showStr.append("\n").append(invoiceInfo.getAddress());
			str = showStr;
		} else {
			if (order.getPayType() == 2
					|| order.getPayType() == 3
					|| order.getVendorId() != 0) {
				str = "如需发票，可向酒店索取";
			} else {
				str = "";
			}
		}
		return str;
	}

	private CharSequence getSpecialRequestText() {
		return !TextUtils.isEmpty(order.getSpecialRequestRemark()) ? order.getSpecialRequestRemark() : "";
	}

	private void updateBottomButtons() {
		// Cancellable orders show the cancel button styled as active. Otherwise a comment with
		// state 1 or 2 and non-empty text replaces it with the comment button, enabled only for
		// state 1. In every other case the cancel button is shown in the disabled style.
		boolean showCancel = order.isCancelFlag();
		TextView textViewCancel = (TextView) findViewById(R.id.hotel_detail_bottom_cancel);
		TextView textViewRemark = (TextView) findViewById(R.id.hotel_detail_bottom_remark);
		TextView textViewSubmit = (TextView) findViewById(R.id.hotel_detail_bottom_submit);

		if (showCancel) {
			textViewRemark.setVisibility(View.GONE);
			textViewCancel.setVisibility(View.VISIBLE);
			textViewCancel.setBackgroundResource(R.drawable.btn_white_gray_stroke_gray_four_oval);
			textViewCancel.setTextColor(ThemeUtil.getAttrsColor(HotelOrderDetailActivity.this,R.attr.main_color));
		} else {
			if(order.getCommentState() == 1 || order.getCommentState() == 2)
			{
				if(TextUtils.isEmpty(order.getCommentText())){
					textViewRemark.setVisibility(View.GONE);
					textViewCancel.setVisibility(View.VISIBLE);
				}else{
					textViewCancel.setVisibility(View.GONE);
					textViewRemark.setVisibility(View.VISIBLE);
					textViewRemark.setText(order.getCommentText());
					if(order.getCommentState() == 1){
						textViewRemark.setEnabled(true);
						textViewRemark.setTextColor(ThemeUtil.getAttrsColor(HotelOrderDetailActivity.this,R.attr.main_color));
						textViewRemark.setBackgroundResource(ThemeUtil.getAttrsId(HotelOrderDetailActivity.this, R.attr.btn_white_maincolor_stroke_maincolor_3_oval));
					}else{
						textViewRemark.setEnabled(false);
						textViewRemark.setTextColor(getResources().getColor(R.color.white));
						textViewRemark.setBackgroundResource(R.drawable.bg_disable_four_oval);
					}
				}
			}else{
				textViewRemark.setVisibility(View.GONE);
				textViewCancel.setVisibility(View.VISIBLE);
			}
			// Applies to every non-cancellable order, even when the cancel button is hidden.
			// onClick still re-checks isCancelFlag, so a tap on the disabled-looking button only
			// shows a toast.
			textViewCancel.setBackgroundResource(R.drawable.bg_disable_four_oval);
			textViewCancel.setTextColor(getResources().getColor(R.color.white));
		}
		textViewCancel.setOnClickListener(this);
		textViewRemark.setOnClickListener(this);
		textViewSubmit.setOnClickListener(this);
		textViewSubmit.setText(getSubmitText());
	}

	/**
	 * Used by both getSubmitText and onSubmitClick, so the button label and its action always
	 * follow the same flag.
	 */
	private int getPayActionCode() {
		return order.isPayFlag() ? PAY_ACTION_CODE : NO_PAY_ACTION_CODE;
	}

	private String getSubmitText() {
		String label = "";
		switch (getPayActionCode()) {
		case PAY_ACTION_CODE: {
			if (order.getPayType() == 3) {
				label = "";
			} else {
				label = "";
			}
		}
			break;
		case NO_PAY_ACTION_CODE:
			label = "";
			break;
		default:

		}
		return label;
	}

	private void onSubmitClick() {
		switch (getPayActionCode()) {
		case PAY_ACTION_CODE: {
			// onPay is inherited from BasePayActivity.
			onPay();
		}
			break;
		case NO_PAY_ACTION_CODE:
			rebookOrder();
			break;
		default:

		}
	}

	private void rebookOrder() {
		// Works on a clone, so the displayed order keeps its own dates.
		HotelOrderModel orderCopy = order.clone();
		// Unless the order has fixed dates, the dates become today and tomorrow as yyyy-MM-dd. On
		// the last day of a year, adding one DAY_OF_YEAR also rolls the year, so check-out falls
		// on the next year's first day.
		if (!isFixedDateOrder()) {
			Calendar current = DateUtil.getCurrentCalendar();
			Calendar tomorrow = (Calendar) current.clone();
			tomorrow.add(Calendar.DAY_OF_YEAR, 1);
			String checkInDate = DateUtil.formatDate(current, "yyyy-MM-dd");
			String checkOutDate = DateUtil.formatDate(tomorrow, "yyyy-MM-dd");
			orderCopy.setCheckInDate(checkInDate);
			orderCopy.setCheckOutDate(checkOutDate);
		}
		HotelNavigator.openHotelDetail(this, orderCopy);
	}

	/**
	 * Only queryBitMap 2 counts as fixed-date, and only then does rebookOrder keep the original
	 * stay dates.
	 */
	private boolean isFixedDateOrder() {
		return order.getQueryBitMap() == 2;
	}

	/**
	 * 取消订单弹窗
	 *
	 */
	private void showCancelDialog() {
		String remark = "";
		// The vendor's cancel remark, when present, becomes the dialog message. Only the positive
		// choice goes on to cancelOrder.
		if (order != null && !TextUtils.isEmpty(order.getVendorCancelRemark())) {
			remark = order.getVendorCancelRemark();
		}
		BaseBusinessUtil.selectDialog(this, new OnSelectDialogListener() {
			@Override
			public void onSelect(boolean isPositive) {
				if (isPositive) {
					cancelOrder();
				}
			}
		}, "", remark, "", "");
	}

	private void cancelOrder() {
		showProgressDialog("正在取消订单，请稍后");
		// The progress dialog is dismissed only in onSuccess, which also shows a toast and calls
		// refreshOrder. The request id is added to the inherited callbackIds list.
		long id = HotelApiClient.getInstance().cancelOrder(orderNumber, new ZTCallbackBase<Object>(){

			@Override
			public void onSuccess(Object t) {
				dissmissDialog();
				showToastMessage("订单取消成功");
				refreshOrder();
			}
		});
		callbackIds.add(id);
	}

	private void callHotel() {
		BaseBusinessUtil.selectDialog(this, new OnSelectDialogListener() {
			@Override
			public void onSelect(boolean isPositive) {
				if (isPositive) {
					// Dials the order's hotel phone only after the user confirms the dialog, which
					// shows that number.
					AppUtil.dialPhone(HotelOrderDetailActivity.this, order.getPhoneNumber());
				}
			}
		}, "", "" + order.getPhoneNumber(), "", "");
	}

	/**
	 * The content view holds the hotline and online-consult entries, and both route clicks to
	 * onClick, which dismisses the dialog. The hotline view and divider are kept in fields so the
	 * title-button handler can hide them for vendor orders.
	 */
	private void createOnlineDialog() {
		onlineDialog = null;
		LinearLayout linearLayout = new LinearLayout(this);
		linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		LayoutInflater.from(this)
				.inflate(R.layout.layout_hotel_order_detail_online, linearLayout);
		callTextView = (TextView) linearLayout.findViewById(R.id.txt_hotel_detail_call);
		callTextView.setOnClickListener(this);
		cellLineView = linearLayout.findViewById(R.id.cell_line);
		AppViewUtil.setClickListener(linearLayout, R.id.txt_hotel_detail_online, this);

		onlineDialog = new CommonDialog.Builder(this).setTitle("").setPositive("")
				.setContentView(linearLayout)
				.setPositiveColor(getResources().getColor(ThemeUtil.getAttrsId(this,R.attr.main_color)))
				.setOnPositiveClickListener(new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create();
	}

	private void createPriceDialog() {
		// A new dialog is built on each showPriceDetail call, so it always uses the room prices
		// from the latest load.
		priceDialog = new HotelPriceDialog(this, order.getRoomPriceList());
	}

	private void showPriceDetail() {
		createPriceDialog();
		priceDialog.setHasInvoice(order.isNeedInvoiceFlag());
		priceDialog.setDiscountInfo(order.getCouponInfo(),order.getActivityInfo(),order.getCardInfo());
		priceDialog.show();
	}

	private void navigateToHotel() {
		// Fills only the fields the map page is given here: id, coordinates, name and address.
		HotelModel hotelModel = new HotelModel();
		hotelModel.setHotelId(order.getHotelId());
		hotelModel.setGeoList(order.getGeoList());
		hotelModel.setName(order.getHotelName());
		hotelModel.setAddress(order.getAddress());
		HotelNavigator.openHotelMap(context, hotelModel, 1);
	}

	/**
	 * 延迟刷新订单
	 *
	 */
	private void refreshOrderDelayed() {
		// The handler posts to the looper of the calling thread. After 500 ms, a page with no
		// loaded order is loaded directly; otherwise it scrolls up and auto-refreshes.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				if (order == null) {
					loadOrder();
				} else {
					scrollTopAndRefresh();
				}
			}
		}, 500);
	}

	private void loadOrder() {
		// The request id is recorded in callbackIds. Both callbacks end with refreshComplete, so
		// the pull indicator stops whether the load succeeds or fails.
		long id = HotelApiClient.getInstance().getOrderDetail(orderNumber, new ZTCallbackBase<HotelOrderModel>() {
			@Override
			public void onSuccess(HotelOrderModel hotelOrderModel) {
				onOrderLoaded(hotelOrderModel);
			}

			private void onOrderLoaded(HotelOrderModel orderModel) {
				// The field is overwritten before the null check, so a null response also clears a
				// previously loaded order.
				order = orderModel;
				if (order != null) {
					refreshAllContent();
					countdownIfNeed();
					stateLayout.showContentView();
				} else {
					stateLayout.showErrorView();
				}
				//底部支付栏，请求成功状态下，才展示
				updateBottomPayLayout();
				refreshLayout.refreshComplete();
			}
			
			@Override
			public void onError(TZError error) {
				//底部支付栏，请求失败状态下，不展示
				updateBottomPayLayout();
				stateLayout.showErrorView();
				refreshLayout.refreshComplete();
			}
		});
		callbackIds.add(id);
	}

	/**
	 * A static class that reaches the activity only through the listener it is given.
	 */
	private static class OrderCountdownTimer extends CountDownTimer {
		private final CountdownListener listener;

		private OrderCountdownTimer(long millisInFuture,
				long countDownInterval, CountdownListener listener) {
			super(millisInFuture, countDownInterval);
			this.listener = listener;
		}

		@Override
		public void onTick(long millisUntilFinished) {
			updateTimeText(millisUntilFinished);
		}

		/**
		 * Splits the remaining time into days, hours, minutes and seconds. For example, 3723000 ms
		 * gives 0 days, 1 hour, 2 minutes and 3 seconds. Only the minute and second parts are
		 * passed on, so whole hours are not included in the text.
		 */
		private void updateTimeText(long millisUntilFinished) {
			long day = millisUntilFinished / (24 * 60 * 60 * 1000);
			long hour = (millisUntilFinished / (60 * 60 * 1000) - day * 24);
			long min = ((millisUntilFinished / (60 * 1000)) - day * 24 * 60 - hour * 60);
			long s = (millisUntilFinished / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);
			String minute = String.format(Locale.getDefault(), "",
					min);
			String second = String.format(Locale.getDefault(), "", s);
			if (listener != null) {
				listener.onCountdownTick(minute, second);
			}
		}

		@Override
		public void onFinish() {
			if (listener != null) {
				listener.onCountdownFinish();
			}
		}
	}

	/**
	 * Implemented by countdownListener above, which updates the status line and refreshes on
	 * finish.
	 */
	interface CountdownListener {
		void onCountdownTick(String minutes, String seconds);

		void onCountdownFinish();
	}

	void goBack() {
		// Opened from the hotel flow, back leads to the hotel home page; from anywhere else it
		// just finishes.
		if (openActivityType == HotelOrderDetailActivity.fromHotelRequestCode) {
			HotelNavigator.openHotelHome(this, 0X9b);
		} else {
			finish();
		}
	}
	
	@Override
	public boolean onKeyBack(int keyCode, KeyEvent event) {
		goBack();
		return true;
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the view id. super.onClick runs after every branch, so the parent also
		// sees each click.
		int id = v.getId();
		if (R.id.state_error == id) {
			loadOrder();
		} else if (R.id.order_detail_price_detail_text == id) {
			showPriceDetail();
		} else if (R.id.lay_refund_entrance == id) {
			HotelNavigator.openRefundProgress(context, order);
		} else if (R.id.hotel_order_detail_contact_hotel == id) {
			callHotel();
		} else if (R.id.hotel_order_detail_map_navigation == id) {
			navigateToHotel();
		} else if (R.id.hotel_detail_bottom_cancel == id) {
			// Re-checked because the cancel button can be visible for orders that cannot be
			// cancelled.
			if (order.isCancelFlag()) {//可取消订单
				showCancelDialog();
			} else {
				ToastView.showToast("该订单不可取消", this);
			}
		} else if (R.id.hotel_detail_bottom_submit == id) {
			onSubmitClick();
		} else if (R.id.hotel_order_detail_address_layout_tag == id) {
			rebookOrder();
		} else if (R.id.order_detail_detail_tag == id) {
			HotelNavigator.openOrderStateDetail(this, order.getOrderStateChangeInfo());
		} else if (R.id.hotel_detail_bottom_remark == id) {
			openCommentPage();
		} else if (R.id.hotel_order_detail_comment == id) {
			if(order.getCommentState() == 1){
				openCommentPage();
			}else{
				showToastMessage("入住后才能点评哦");
			}
		} else if (R.id.txt_hotel_detail_call == id) {
			AppUtil.dialPhone(this, hotelServicePhone);
			// Both online-dialog entries dismiss the dialog after acting, since the dialog's only
			// button just closes it.
			onlineDialog.dismiss();
		} else if (R.id.txt_hotel_detail_online == id) {
			HotelNavigator.openWebPage(this, "", HotelConsultHelper
					.getConsultUrl(order != null && 0L!= order.getVendorOrderNumber() ? Long.toString(order.getVendorOrderNumber()) : ""));
			onlineDialog.dismiss();
			addUmentEventWatch("JDDT_asking");
		} else if(R.id.lay_hotel_vip_layout == id){
			addUmentEventWatch("JDDD_member");
			HotelNavigator.openVipPage(this, order.getVendorId());
		}
		super.onClick(v);
	}

	private void openCommentPage() {
		// Setting refreshOnResume here makes the page reload after the comment page closes. The
		// uid is added only when a user is logged in, followed by hotel id, order number and hotel
		// name.
		if (order != null) {
			refreshOnResume = true;
			JSONObject objClassCount = new JSONObject();
			if (CTLoginManager.getInstance().getUserInfoModel() != null) {
				objClassCount.put("uid", CTLoginManager.getInstance().getUserInfoModel().userID);
			}
			objClassCount.put("hotelid", order.getHotelId());
			objClassCount.put("orderid", order.getOrderNumber());
			objClassCount.put("hotelName", order.getHotelName());
			BaseActivityHelper.switchWeexPageActivity(this, "file:///hotel/comment.js", objClassCount);
		}
	}

	@Override
	protected Date getLastPayDate() {
		// Parses the deadline with an explicit yyyy-MM-dd HH:mm:ss pattern and needs a loaded
		// order.
		return DateUtil.StrToDate(order.getLastPayTime(), "yyyy-MM-dd HH:mm:ss");
	}

	@Override
	protected void refreshOrder() {
		// Reloads after a delay, then posts true under the UPDATE_HOTEL_ORDER_LIST tag so any
		// order-list subscriber refreshes too.
		refreshOrderDelayed();
		// 刷新订单列表
		EventBus.getDefault().post(true, "UPDATE_HOTEL_ORDER_LIST");
	}

	@Override
	protected String getOrderNumber() {
		return orderNumber;
	}

	@Override
	protected String getOrderType() {
		return "";
	}

	@Override
	protected List<CommonPayType> getPayTypeList() {
		// Needs a loaded order; the pay types come from the latest order detail response.
		return order.getPayTypes();
	}

	@Override
	protected String zxGeneratePageId() {
		return "";
	}

	@Override
	protected String tyGeneratePageId() {
		return "";
	}

}
