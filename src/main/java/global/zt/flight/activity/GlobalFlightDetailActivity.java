/*
 * Screen for picking a fare policy (cabin) of one international flight product, with economy and
 * business tabs, a "load more" control that reveals hidden policies, note dialogs and booking.
 * onCreate reads the query, the detail response and the coupon from the intent, builds the segment
 * header and the remarks, selects a default tab, works out the hidden-policy flags and renders the
 * rows. Booking goes through FlightDetailPresenter, which answers through goToBooking or
 * onRequestError. startTime and reSearchPending are shared between onResume and booking, so a page
 * older than the stale limit forces a new search.
 */
package global.zt.flight.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.IdRes;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.zt.base.AppManager;
import com.zt.base.ZTMVPBaseActivity;
import com.zt.base.business.TZError;
import com.zt.base.model.flight.FlightUserCouponInfo;
import com.zt.base.utils.AppViewUtil;
import com.zt.base.utils.BaseBusinessUtil;
import com.zt.base.utils.PubFun;
import com.zt.base.utils.StringUtil;
import com.zt.base.utils.ThemeUtil;
import com.zt.flight.R;
import com.zt.flight.helper.CouponUtil;
import com.zt.flight.helper.FlightNavigator;

import global.zt.flight.mvp.FlightDetailContract;
import global.zt.flight.mvp.FlightDetailPresenter;
import global.zt.flight.model.FlightPolicy;
import global.zt.flight.model.GlobalCabinDetailResponse;
import global.zt.flight.model.GlobalFlightDetailResponse;
import global.zt.flight.model.GlobalFlightNote;
import global.zt.flight.model.GlobalFlightProductDetail;
import global.zt.flight.model.GlobalFlightQuery;
import global.zt.flight.model.GlobalQuerySegment;
import global.zt.flight.uc.GlobalFlightDetailView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GlobalFlightDetailActivity extends ZTMVPBaseActivity implements FlightDetailContract.DetailView {
	private GlobalFlightQuery query;
	private GlobalFlightDetailResponse detailResponse;
	private FlightUserCouponInfo couponInfo;
	/**
	 * The presenter is built at field initialisation with this activity as its view, and is
	 * registered in onCreate before any request can be made.
	 */
	private FlightDetailPresenter presenter = new FlightDetailPresenter(this);
	/**
	 * Each flag is true while its tab still has hidden policies that have not been revealed.
	 * onLoadMore clears only the flag of the current tab, so revealed rows stay revealed after
	 * switching tabs.
	 */
	private boolean hasHiddenEconomy, hasHiddenBusiness;
	private ViewGroup cabinLayout;
	private String searchToken;
	private GlobalFlightProductDetail productDetail;
	/**
	 * Set once in loadIntentData. Every staleness check measures from this moment.
	 */
	private long startTime;
	/**
	 * Stops onResume from opening a second re-search dialog while one is showing. It is cleared
	 * only when the dialog button is pressed.
	 */
	private boolean reSearchPending;
	
	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		this.registerPresenter(presenter);
		setContentView(R.layout.global_activity_flight_detail);
		// This must run first, because every later step reads query or productDetail. The
		// "flightResponse" extra must be present, since its token is read without a null check.
		loadIntentData(getIntent());
		setupTitle();
		initViews();
		fillHeadLayout();// 联程信息
		fillRemarks();// 备注信息
		// initViews has already attached the tab listener, so checking a tab here fires
		// onCabinChanged. That first render runs while both hidden flags are still false and shows
		// every policy. updateLoadMore then sets the flags, and refreshCabins renders the list
		// again with hidden rows filtered out.
		checkDefaultCabin();// 选中舱等
		updateLoadMore();
		refreshCabins();
		addUmentEventWatch("flight_x_in");
	}
	
	private void loadIntentData(Intent intent) {
		query = (GlobalFlightQuery) intent.getSerializableExtra("globalQuery");
		detailResponse = (GlobalFlightDetailResponse) intent.getSerializableExtra("flightResponse");
		couponInfo = (FlightUserCouponInfo) intent.getSerializableExtra("userCouponInfo");
		searchToken = detailResponse.getSearchCriteriaToken();
		productDetail = detailResponse.getProductDetail();
		startTime = System.currentTimeMillis();
	}
	
	private void setupTitle() {
		setStatusBarColor(ThemeUtil.getAttrsColor(context, R.attr.ty_night_blue_zx_blue), 0);
		String title = "选择舱位";
		// Every case reads the first segment, so the segment list must not be empty. Case 2 pairs
		// the first departure city with the arrival city of the last segment, and unknown trip
		// types keep the generic title.
		switch (query.getTripType()) {
			case 0:
				title = query.getSegmentList().get(0).getDepartCity().getCityName() + " — " +
						query.getSegmentList().get(0).getArriveCity().getCityName();
				break;
			case 1:
				title = query.getSegmentList().get(0).getDepartCity().getCityName() + " — " +
						query.getSegmentList().get(0).getArriveCity().getCityName() + " (往返)";
				break;
			case 2:
				title = query.getSegmentList().get(0).getDepartCity().getCityName() + " — " +
						query.getSegmentList().get(query.getSegmentList().size() - 1).getArriveCity().getCityName();
				break;
			default:
				title = "选择舱位";
		}
		initTitleSetColor(title, ThemeUtil.getAttrsColor(this, R.attr.ty_night_blue_zx_blue));
		AppViewUtil.setVisibility(this, R.id.titleLine, View.GONE);
	}
	
	private void initViews() {
		cabinLayout = (ViewGroup) AppViewUtil.findViewById(this, R.id.global_flight_detail_cabin_layout);
		RadioGroup mainTabRadioGroup = (RadioGroup) AppViewUtil.findViewById(this, R.id.global_flight_detail_radio_group);
		mainTabRadioGroup.setOnCheckedChangeListener(new CabinCheckedListener());
		AppViewUtil.setClickListener(this, R.id.global_flight_detail_load_more, this);
	}
	
	private void fillHeadLayout() {
		AppViewUtil.setVisibility(this, R.id.global_content_scroll_view, View.VISIBLE);
		LinearLayout headLayout = (LinearLayout) AppViewUtil.findViewById(this, R.id.global_flight_head_layout);
		// Cleared first so that a repeated call does not stack a second header view.
		headLayout.removeAllViews();
		GlobalFlightDetailView layout = new GlobalFlightDetailView(this);
		layout.bindSegments(productDetail.getSegmentInfoList(), query.getTripType());
		headLayout.addView(layout);
	}
	
	private void fillRemarks() {
		LinearLayout remarkLayout = (LinearLayout) AppViewUtil.findViewById(this, R.id.global_flight_remark_layout);
		if (productDetail.getFlightNoteList() == null || productDetail.getFlightNoteList().isEmpty()){
			remarkLayout.setVisibility(View.GONE);
			return;
		}
		remarkLayout.setVisibility(View.VISIBLE);
		LayoutInflater inflater = LayoutInflater.from(this);
		for (int i = 0; i < productDetail.getFlightNoteList().size(); i++) {
			GlobalFlightNote note = productDetail.getFlightNoteList().get(i);
			View convertView = inflater.inflate(R.layout.global_item_flight_note, remarkLayout, false);
			String noteTitle = note.getNoteTitle();
			String noteContent = note.getNoteContent();
			AppViewUtil.setText(convertView, R.id.global_txt_flight_note, Html.fromHtml("<font color='#fc6e51'>" + noteTitle + ": </font>" + noteContent));
			remarkLayout.addView(convertView);
		}
	}
	
	private void refreshCabins() {
		// A null or empty policy list goes straight to the empty state without touching the rows.
		if (productDetail.getPolicyList() == null || productDetail.getPolicyList().isEmpty()) {
			showEmptyState();
			return;
		}
		List<FlightPolicy> visiblePolicies = getVisiblePolicies();
		// Even with no visible policies the layout is still cleared below, so rows left over from
		// the other tab are removed.
		if (visiblePolicies.size() > 0) {
			showCabinContent();
		} else {
			showEmptyState();
		}
		cabinLayout.removeAllViews();
		for (int i = 0; i < visiblePolicies.size(); i++) {
			View convertView = createCabinView(visiblePolicies.get(i), i);
			cabinLayout.addView(convertView);
		}
	}
	
	private View createCabinView(FlightPolicy policy, int position) {
		View view = LayoutInflater.from(this).inflate(R.layout.global_layout_item_flight_cabin_detail, cabinLayout, false);
		String cabinType = policy.getCabinName();
		String cabinSeat = policy.getClassDisplayRemark();
		// The coupon is taken off the average sale price. For example, an average price of 1200
		// with a 100 coupon gives 1100, and with no coupon the price is unchanged.
		double price = policy.getAvgSalePrice() - (couponInfo == null ? 0 : couponInfo.getCouponPrice());
		double couponPrice = couponInfo == null ? 0 : couponInfo.getCouponPrice();
		String priceStr = getResources().getString(R.string.rmb) + " " +
				PubFun.subZeroAndDot(price);
		SpannableStringBuilder style = new SpannableStringBuilder(priceStr);
		// The first character, the currency sign from R.string.rmb, is drawn at 12 dp and
		// everything from index 1 onward at 16 dp. This assumes that string is one character long.
		style.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		style.setSpan(new AbsoluteSizeSpan(16, true), 1, priceStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		AppViewUtil.setText(view, R.id.global_flight_cabin_type, cabinType);
		AppViewUtil.setText(view, R.id.global_flight_cabin_left, cabinSeat);
		AppViewUtil.setText(view, R.id.global_flight_cabin_price, style);
		
		if (TextUtils.isEmpty(policy.getPolicyRemark())){
			AppViewUtil.setVisibility(view, R.id.special_info, View.GONE);
		}else{
			AppViewUtil.setVisibility(view, R.id.special_info, View.VISIBLE);
			AppViewUtil.setText(view, R.id.special_info, policy.getPolicyRemark());
		}
		
		// The "已减" label, showing the amount taken off, appears only when a coupon amount is
		// non-zero.
		if (couponPrice != 0) {
			AppViewUtil.setVisibility(view, R.id.global_flight_cabin_source_layout, View.VISIBLE);
			AppViewUtil.setText(view, R.id.global_flight_cabin_source_desc,
					"已减" + PubFun.subZeroAndDot(couponPrice) + "元");
		}
		// One listener per row is shared by the two refund views and the submit button, and it
		// tells them apart by view id.
		PolicyClickListener clickListener = new PolicyClickListener(policy, position);
		AppViewUtil.setClickListener(view, R.id.global_flight_cabin_refund_arrow, clickListener);
		AppViewUtil.setClickListener(view, R.id.global_flight_cabin_refund, clickListener);
		AppViewUtil.setClickListener(view, R.id.global_flight_cabin_submit, clickListener);
		return view;
	}
	
	/**
	 * getPoliciesByCabin returns a new list, so removing hidden entries through the iterator never
	 * changes productDetail's own list.
	 */
	private List<FlightPolicy> getVisiblePolicies() {
		boolean isEconomy = isEconomySelected();
		List<FlightPolicy> policies = getPoliciesByCabin(isEconomy);
		if (isEconomy) {
			if (hasHiddenEconomy) {
				Iterator<FlightPolicy> iter = policies.iterator();
				while (iter.hasNext()) {
					FlightPolicy flightPolicy = iter.next();
					if (flightPolicy.isHidden()) {
						iter.remove();
					}
				}
			}
		} else {
			if (hasHiddenBusiness) {
				Iterator<FlightPolicy> iter = policies.iterator();
				while (iter.hasNext()) {
					FlightPolicy flightPolicy = iter.next();
					if (flightPolicy.isHidden()) {
						iter.remove();
					}
				}
			}
		}
		return policies;
	}
	
	private List<FlightPolicy> getPoliciesByCabin(boolean isEconomy) {
		List<FlightPolicy> policies = new ArrayList<>();
		for (FlightPolicy policy : productDetail.getPolicyList()) {
			// Negated XOR is true only when both booleans match, so the policy is kept when its
			// economy flag equals the requested tab. For example, a business policy on the economy
			// tab gives true XOR false, which is true, and the policy is skipped.
			if (!(policy.isEconomy() ^ isEconomy)) {
				policies.add(policy);
			}
		}
		return policies;
	}
	
	private void bookPolicy(FlightPolicy policy) {
		// A stale search is never sent to the presenter. The user is sent to re-search instead.
		if (isSearchStale()) {
			showReSearchDialog();
		} else {
			presenter.requestCabinDetail(query, policy, searchToken);
		}
	}

	@Override
	public void goToBooking(GlobalCabinDetailResponse cabinDetailResponse, GlobalFlightQuery query) {
		FlightNavigator.openFlightBooking(this, query, cabinDetailResponse,couponInfo);
	}
	
	@Override
	public void onRequestError(TZError error) {
		// A null error gives code 0 and the default message, which is shown in an information
		// dialog. Codes 2 and 3 show a warning whose button starts a new search.
		int action = error != null ? error.getCode() : 0;
		String message = (error == null || !StringUtil.strIsNotEmpty(error.getMessage())) ? "未查询到航班，请重试" : error.getMessage();
		if (action == 2 || action == 3) {
			BaseBusinessUtil.showWaringDialog(this, "温馨提示", message, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					reSearch();
				}
			});
		} else {
			BaseBusinessUtil.showInfosDialog(this, message);
		}
	}
	
	@Override
	public void onClick(View v) {
		// The base class handles its own clicks first. Only the load-more view is handled here.
		super.onClick(v);
		if (v.getId() == R.id.global_flight_detail_load_more) {
			onLoadMore();
		}
	}
	
	private class PolicyClickListener implements View.OnClickListener {
		private int index;
		private FlightPolicy policy;
		
		PolicyClickListener(FlightPolicy policy, int idx) {
			this.policy = policy;
			index = idx;
		}
		
		@Override
		public void onClick(View v) {
			int vId = v.getId();
			// Both refund views open the same note dialog, and the submit button books this row's
			// policy.
			if (R.id.global_flight_cabin_refund == vId || R.id.global_flight_cabin_refund_arrow == vId) {
				showNote();
				addUmentEventWatch("global_Fx_refunddetail");
			} else if (R.id.global_flight_cabin_submit == vId) {
				bookPolicy(policy);
				addUmentEventWatch("global_Fx_booking");
			}
		}
		
		private void showNote() {
			String note = policy.getNoteText();
			CouponUtil.showNoteDialog(GlobalFlightDetailActivity.this, note);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// A page left in the background past the limit prompts a re-search on return, unless a
		// prompt is already open.
		if (isSearchStale() && !reSearchPending) {
			showReSearchDialog();
		}
	}
	
	private void showReSearchDialog() {
		// The flag is set before the dialog is shown, so a resume during display does not open a
		// second dialog.
		reSearchPending = true;
		BaseBusinessUtil.showWaringDialog(this, "温馨提示", "您在此页面停留时间过久，将为您重新搜索航班信息 ", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				reSearchPending = false;
				reSearch();
			}
		});
	}
	
	private void reSearch() {
		GlobalFlightQuery globalReQueryModel = query.getGlobalReQueryModel();
		// The existing list screen is finished before a new one opens with the re-query model.
		// This screen then finishes as well, so neither old screen stays in the back stack.
		AppManager.getAppManager().finishActivity(GlobalFlightListActivityV2.class);
		FlightNavigator.openFlightList(this, globalReQueryModel);
		finish();
	}
	
	/**
	 * Economy is preferred. Business is checked only when economy has no policies, and if both are
	 * empty no tab is checked, so isEconomySelected returns false.
	 */
	private void checkDefaultCabin() {
		List<FlightPolicy> policies = getPoliciesByCabin(true);
		boolean isEconomyEmpty = policies.isEmpty();
		RadioGroup mainTabRadioGroup = (RadioGroup) AppViewUtil.findViewById(this, R.id.global_flight_detail_radio_group);
		if (!isEconomyEmpty) {
			mainTabRadioGroup.check(R.id.global_flight_detail_economy_cabin);
		} else {
			policies = getPoliciesByCabin(false);
			boolean isBusinessEmpty = policies.isEmpty();
			if (!isBusinessEmpty) {
				mainTabRadioGroup.check(R.id.global_flight_detail_buiness_cabin);
			}
		}
	}
	
	private void updateLoadMore() {
		// Both flags are computed from the full policy list, but only the current tab's flag
		// decides whether load more is visible.
		hasHiddenEconomy = hasHiddenPolicy(true);
		hasHiddenBusiness = hasHiddenPolicy(false);
		boolean showLoadMore = isEconomySelected() ? hasHiddenEconomy : hasHiddenBusiness;
		AppViewUtil.setVisibility(this, R.id.global_flight_detail_load_more, showLoadMore ? View.VISIBLE : View.GONE);
	}
	
	private boolean hasHiddenPolicy(boolean isEconomy) {
		for (FlightPolicy policy : getPoliciesByCabin(isEconomy)) {
			if (policy.isHidden()) {
				return true;
			}
		}
		return false;
	}
	
	private void onLoadMore() {
		if (isEconomySelected()) {
			// Only the current tab's flag is cleared, so the other tab keeps its hidden rows and
			// its own load-more button.
			hasHiddenEconomy = false;
		} else {
			hasHiddenBusiness = false;
		}
		AppViewUtil.setVisibility(this, R.id.global_flight_detail_load_more, View.GONE);
		refreshCabins();
	}
	
	private void onCabinChanged() {
		if (isEconomySelected()) {
			// Switching tabs restores load-more visibility from the stored flag of the newly
			// selected tab before the rows are rendered again.
			AppViewUtil.setVisibility(this, R.id.global_flight_detail_load_more, hasHiddenEconomy ? View.VISIBLE : View.GONE);
			addUmentEventWatch("global_Fx_economy");
		} else {
			AppViewUtil.setVisibility(this, R.id.global_flight_detail_load_more, hasHiddenBusiness ? View.VISIBLE : View.GONE);
			addUmentEventWatch("global_Fx_first");
		}
		refreshCabins();
	}
	
	private boolean isEconomySelected() {
		RadioGroup mainTabRadioGroup = (RadioGroup) AppViewUtil.findViewById(this, R.id.global_flight_detail_radio_group);
		// With nothing checked the id is -1, so this returns false and callers fall back to the
		// business tab.
		return R.id.global_flight_detail_economy_cabin == mainTabRadioGroup.getCheckedRadioButtonId();
	}
	
	private void showCabinContent() {
		AppViewUtil.setVisibility(this, R.id.global_flight_cabin_content_layout, View.VISIBLE);
		AppViewUtil.setVisibility(this, R.id.global_flight_detail_empty_layout, View.GONE);
	}
	
	private void showEmptyState() {
		AppViewUtil.setVisibility(this, R.id.global_flight_cabin_content_layout, View.GONE);
		AppViewUtil.setVisibility(this, R.id.global_flight_detail_empty_layout, View.VISIBLE);
	}
	
	// search results are treated as expired after 25 minutes on this page
	private boolean isSearchStale() {
		// 25 × 60 × 1000 gives 1,500,000 ms. The comparison is strict, so a page exactly at the
		// limit still counts as fresh.
		long expiredTime = 25 * 60 * 1000;
		return System.currentTimeMillis() - startTime > expiredTime;
	}
	
	private class CabinCheckedListener implements RadioGroup.OnCheckedChangeListener {
		
		@Override
		public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
			// Programmatic checks, such as the one in checkDefaultCabin, also land here, so they
			// re-render rows and log the tab event too.
			onCabinChanged();
		}
	}

	@Override
	protected String zxGeneratePageId() {
		return "10320666034";
	}

	@Override
	protected String tyGeneratePageId() {
		return "10320666040";
	}
}
