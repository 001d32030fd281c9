/*
 * Shows train search results for one route and date. The screen has a title bar for swapping
 * stations, a scrollable date strip, an optional tip about the other leg of a trip, and a
 * grab-ticket button. The query and order come from script JSON or from intent extras, and the
 * list itself lives in a QueryResultFragment added during setup. After setup, station swaps, date
 * changes and new monitors read the fragment's TrainQuery. The grab button goes through login, A/B
 * flags and a config-built dialog to reach monitoring or cloud grabbing.
 */
package com.zt.train.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zt.base.ZTBaseActivity;
import com.zt.base.config.ZTConfig;
import com.zt.base.helper.BaseActivityHelper;
import com.zt.base.helper.SharedPreferencesHelper;
import com.zt.base.helper.ZTABHelper;
import com.zt.base.helper.ZTSharePrefs;
import com.zt.base.model.train6.Order;
import com.zt.base.model.train6.Seat;
import com.zt.base.model.train6.Train;
import com.zt.base.model.train6.TrainQuery;
import com.zt.base.model.tranfer.TrafficModel;
import com.zt.base.uc.DateSwitchView;
import com.zt.base.uc.RemoteImageView;
import com.zt.base.uc.SimpleDialogShow;
import com.zt.base.utils.AppUtil;
import com.zt.base.utils.AppViewUtil;
import com.zt.base.utils.BaseBusinessUtil;
import com.zt.base.utils.DateUtil;
import com.zt.base.utils.ImageUtil;
import com.zt.base.utils.JsonTools;
import com.zt.base.utils.PubFun;
import com.zt.base.utils.ThemeUtil;
import com.zt.train.R;
import com.zt.train.helper.TrainNavigator;
import com.zt.train.fragment.QueryResultFragment;
import com.zt.train6.model.Monitor;

import ctrip.business.login.CTLoginManager;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;
import org.simple.eventbus.Subcriber;

public class QueryResultActivity extends ZTBaseActivity {

	/**
	 * Query as it was when the screen opened; later swaps and date changes are applied to the
	 * fragment's copy, not this field.
	 */
	protected TrainQuery trainQuery;
	
	protected Order order;
	
	/**
	 * Owns the result list; most title and date actions are forwarded to it.
	 */
	protected QueryResultFragment resultFragment;
	private FrameLayout backLayout;	
	private LinearLayout exchangeLayout;
	private TextView fromStationText;
	private TextView toStationText;
	private FrameLayout rightTitleLayout;
	private DateSwitchView dateSwitchView;
	private Animation topOutAnimation;
	private Animation topInAnimation;
	private LinearLayout dateSwitchLayout;
	private View guideView;
	/**
	 * Cached grab-choice dialog content, built lazily by createRobDialog on first use.
	 */
	private LinearLayout melleRixLayout;
	private SimpleDialogShow dialogShow;
	/**
	 * Passed to the date picker; set to 3 in initDateSwitch for query types other than 0 and 8.
	 */
	private int datePickerType = 0;
	/**
	 * Starts as a 44dp estimate and is replaced by the measured strip height once the window has
	 * focus.
	 */
	protected int dateSwitchHeight = 0;
	protected TrafficModel otherTrafficModel;
	
	/**
	 * Views must exist before the tip and the grab button are updated, so initViews runs first.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_query_result);
		initViews();
		showOtherTripTip(otherTrafficModel);
		updateRobButton();
	}

	/**
	 * loadQueryData must come before the title and date setup because both read trainQuery.
	 */
	protected void initViews(){
		loadQueryData();
		initTitleViews();
		initDateSwitchViews();
		initDateSwitch();
		addUmentEventWatch("TL");
	}
	
	private void initTitleViews(){
		setStatusBarColor(ThemeUtil.getAttrsColor(context,R.attr.ty_night_blue_zx_blue),0);
		backLayout = (FrameLayout) findViewById(R.id.flayBackLayout);
		exchangeLayout = (LinearLayout) findViewById(R.id.layExchange);
		fromStationText = (TextView) findViewById(R.id.txtFromStation);
		toStationText = (TextView) findViewById(R.id.txtToStation);
		rightTitleLayout = (FrameLayout) findViewById(R.id.flay_view_right_title);
		rightTitleLayout.setOnClickListener(this);
		
		backLayout.setOnClickListener(this);		
		exchangeLayout.setOnClickListener(this);
		
		fromStationText.setText(trainQuery.getFrom().getName());
		toStationText.setText(trainQuery.getTo().getName());
	}
	
	private void initDateSwitchViews(){
		dateSwitchLayout = (LinearLayout) findViewById(R.id.dateSwitchViewLayout);
		dateSwitchView = (DateSwitchView) findViewById(R.id.dateSwitchView);
		dateSwitchView.setShowStyle(DateSwitchView.TRAIN_QUERY_RESULT_STYLE);
		guideView = findViewById(R.id.guideView);
		guideView.setOnClickListener(this);

		dialogShow = new SimpleDialogShow();
		topOutAnimation = AnimationUtils.loadAnimation(context,R.anim.query_result_top_out);
		topInAnimation = AnimationUtils.loadAnimation(context,R.anim.query_result_top_in);
	}
	
	/**
	 * When script data is present, the query and order are parsed from its "tq" and "order"
	 * objects, with an empty string passed when a key is absent. Otherwise they are read as
	 * serializable intent extras. The strip height goes into the intent before the fragment is
	 * built, so the fragment receives it through the same extras bundle.
	 */
	protected void loadQueryData(){
		if (scriptData != null && scriptData.length() > 0) {
			trainQuery = JsonTools.getBean(scriptData.optJSONObject("tq")==null?"":scriptData.optJSONObject("tq").toString(), TrainQuery.class);
			order = JsonTools.getBean(scriptData.optJSONObject("order")==null?"":scriptData.optJSONObject("order").toString(), Order.class);
		}else{
			trainQuery = (TrainQuery)getIntent().getSerializableExtra("trainQuery");
			order = (Order)getIntent().getSerializableExtra("order");
		}
		otherTrafficModel = (TrafficModel) getIntent().getSerializableExtra("otherTrafficModel");
		
		dateSwitchHeight = AppUtil.dip2px(this, 44.0);
		getIntent().putExtra("dateSwitchLayoutHeight", dateSwitchHeight);

		resultFragment = QueryResultFragment.newInstance(getIntent().getExtras(),false);
		FragmentTransaction mFragmentTransaction = getSupportFragmentManager().beginTransaction();
		mFragmentTransaction.add(R.id.contentList,resultFragment);

		mFragmentTransaction.commit();
	}

	/**
	 * The ternary binds after the && chain, so this returns isMergeRobB() only for a non-null
	 * resign query of order type "DG". A null query or any other query returns true.
	 */
	public static boolean isMergeRobAllowed(TrainQuery query){
		return query != null && TextUtils.equals("DG",query.getOrderType())
				&& query.isResign() ? ZTABHelper.isMergeRobB() : true;
	}

	
	/**
	 * The tip index is shown one-based, so a model index of 0 displays "1". Times are reformatted
	 * from "yyyy-MM-dd HH:mm" to "HH:mm", giving text like "A - B  08:00 - 10:30".
	 */
	protected void showOtherTripTip(TrafficModel otherTrafficModel){
		if(otherTrafficModel != null) {
			AppViewUtil.setVisibility(this, R.id.query_other_trip_tip_layout, View.VISIBLE);
			AppViewUtil.setText(this, R.id.query_other_trip_tip_index, Integer.toString(otherTrafficModel.getIndex() + 1));
			StringBuilder estDesc = new StringBuilder();
			estDesc.append(otherTrafficModel.getDepartureNameByType()).append(" - ").append(otherTrafficModel.getArriveNameByType()).append("  ");
			estDesc.append(DateUtil.formatDate(otherTrafficModel.getDepartureTime(),"yyyy-MM-dd HH:mm","HH:mm")).append(" - ")
					.append(DateUtil.formatDate(otherTrafficModel.getArrivalTime(),"yyyy-MM-dd HH:mm","HH:mm"));
			AppViewUtil.setText(this, R.id.query_other_trip_tip_detail, estDesc);
		}else{
			AppViewUtil.setVisibility(this, R.id.query_other_trip_tip_layout, View.GONE);
		}
	}
	
	/**
	 * The button is shown only when merge grabbing is allowed and the order carries the grab flag.
	 * Otherwise it is made invisible, which keeps its space, and its click listener is removed.
	 */
	protected void updateRobButton(){
		if(isMergeRobAllowed(trainQuery) && TrainBookActivity.hasGrabFlag(order)){
			rightTitleLayout.setVisibility(View.VISIBLE);
			guideView.setOnClickListener(this);
		}else{
			rightTitleLayout.setVisibility(View.INVISIBLE);
			rightTitleLayout.setOnClickListener(null);
		}
	}
	
	/**
	 * The train period setting is a comma-separated list read by position. Query type 0 uses the
	 * larger of fields 1 and 2, type 8 uses field 0, and any other type uses field 3. The range
	 * ends days-1 after today's server date, so days=30 allows today plus the next 29 dates.
	 */
	private void initDateSwitch() {
		Calendar currentCalendar = DateUtil.DateToCal(PubFun.getServerTime(), "yyyyMMdd");
		Calendar endCalendar = DateUtil.DateToCal(PubFun.getServerTime(), 
				"yyyyMMdd");
		String trainQueryDateSwitch = BaseBusinessUtil.getTrainPeriod();
		int days = Integer.parseInt(trainQueryDateSwitch.split(",")[1]);
		int nineDays = Integer.parseInt(trainQueryDateSwitch.split(",")[2]);
		
		if(trainQuery.getQueryType() == 0 ){
			days = days <= nineDays ? nineDays : days ;
		}else if(trainQuery.getQueryType() == 8 ){
			days = Integer.parseInt(trainQueryDateSwitch.split(",")[0]);
		}else {
			days = Integer.parseInt(trainQueryDateSwitch.split(",")[3]);
			datePickerType = 3;
		}
		endCalendar.add(Calendar.DATE, days - 1);
		
		dateSwitchView.setData(currentCalendar, endCalendar, DateUtil.strToCalendar(trainQuery.getDate()));
		// Side arrows only ask the fragment to move a day; the strip's own date is handled by
		// DateSwitchView.
		dateSwitchView.setOnDateClickListener(new DateSwitchView.OnSideBtnClickListener() {
			@Override
			public void onPreviousDateClickListener(Calendar currentCalendar) {
				resultFragment.selectPreDate(currentCalendar);
			}

			@Override
			public void onNextDateClickListener(Calendar currentCalendar) {
				resultFragment.selectNextDate(currentCalendar);
			}
		});
		dateSwitchView.setOnPopUpDateClickListener(new DateSwitchView.OnMidBtnClickListener() {
			
			@Override
			public void onPopUpChooseDateClick() {
				addUmentEventWatch("TL_timeswtich");
				BaseActivityHelper.SwitchDatePickActivity(QueryResultActivity.this, 
						DateUtil.formatDate(dateSwitchView.getCurrentCalendar(), "yyyy-MM-dd"), 
						datePickerType);
			}
		});
	}

	/**
	 * Swapping is done by the fragment, so the titles are re-read from the fragment's query
	 * afterwards.
	 */
	@Override
	public void onClick(View view) {
		super.onClick(view);
		int i = view.getId();
		if (i == R.id.layExchange) {
			resultFragment.swapStations();
			fromStationText.setText(resultFragment.getTrainQuery().getFrom().getName());
			toStationText.setText(resultFragment.getTrainQuery().getTo().getName());
			addUmentEventWatch("TL_swtich");
		} else if (i == R.id.flayBackLayout) {
			addUmentEventWatch("TL_backstep");
			finish();
		} else if (i == R.id.flay_view_right_title) {
			handleRobClick(i);
        } else if (i == R.id.guideView) {
            guideView.setVisibility(View.GONE);
        }
	}
	
	/**
	 * Runs on the event-bus tag and shows the guide overlay only once, tracked by the preference
	 * flag. It also requires the grab button to be visible, since the guide points at it.
	 */
	@Subcriber(tag = "QUERY_RESULT_ACTIVITY_SHOW_GUIDE_VIEW")
	private void showQueryResultGuide(String noUse) {
		if (ZTSharePrefs.getInstance().getBoolean("is_first_query_result_guide",true)
				&& rightTitleLayout != null && rightTitleLayout.getVisibility() == View.VISIBLE) {
			ImageUtil.setBackground(this, guideView,ThemeUtil.getAttrsId(context,R.attr.bg_query_result_guide));
			guideView.setVisibility(View.VISIBLE);
            ZTSharePrefs.getInstance().putBoolean("is_first_query_result_guide", false);
		}
	}

	/**
	 * When either A/B flag picks variant B, the user goes straight to monitoring. Otherwise the
	 * choice dialog is shown.
	 */
	protected void handleRobClick(int clickBtnId){
		if(ZTABHelper.isMergeRobB()){
			goRobOrMonitor();
		}else if(isXVersionB()){
			goRobOrMonitor();
		}else{
			showRobDialog(clickBtnId);
		}
	}

	boolean isXVersionB(){
		return "B".equalsIgnoreCase(ZTABHelper.getXVersion());
	}

	/**
	 * Without a logged-in user, login opens with request code 4097, and onActivityResult retries
	 * this method on success. Resign queries let the fragment open its own monitor. Other queries
	 * build a Monitor from the fragment's current query, so swaps and date changes are kept.
	 */
	void goRobOrMonitor(){
		if(CTLoginManager.getInstance().getUserInfoModel() != null){
			if(trainQuery.isResign()){
				if(resultFragment != null){
					resultFragment.openMonitor();
				}
			}else{
				Monitor monitor = new Monitor();
				monitor.setTq(resultFragment.getTrainQuery());
				monitor.setResign(resultFragment.getTrainQuery().isResign());
				openMonitor(monitor);
			}
		}else{
			BaseActivityHelper.switchToLoginTyActivity(this,null, 4097);
		}
	}

	/**
	 * Resign queries skip the dialog entirely. The "listpage_qp" event is logged only when the
	 * call came from the title button.
	 */
	void showRobDialog(int clickBtnId){
		if(resultFragment.getTrainQuery().isResign()){
			resultFragment.openMonitor();
		}else{
			if(melleRixLayout == null)
				createRobDialog();
			dialogShow.showDialog(this, melleRixLayout);
		}
		if(clickBtnId == R.id.flay_view_right_title){
			addUmentEventWatch("listpage_qp");
		}
	}

	private void openMonitor(Monitor monitor) {
		TrainNavigator.openMonitor(this, monitor, false);
	}

	/**
	 * Builds one row per item of the "mellerix_infos2" config array, using its image, describe,
	 * button_background and button_callback fields. The first row gets rounded top corners, the
	 * last gets rounded bottom corners with no divider, and the rows between are square. For 3
	 * items the rows are top, middle, bottom. A single item matches i==0 and gets the top style. A
	 * null array yields an empty container.
	 */
	private LinearLayout createRobDialog(){
		LayoutInflater inflater = LayoutInflater.from(this);
		melleRixLayout = (LinearLayout) inflater.inflate(R.layout.dialog_bg_four_corner_linearlayout, null);
		JSONArray itemArray = ZTConfig.getJSONArray("mellerix_infos2");
		if(itemArray != null){
			for(int i = 0;i < itemArray.length();i++){
				final JSONObject item = itemArray.optJSONObject(i);
				View view = inflater.inflate(R.layout.dialog_item_rob_ticket, null);
				View line = view.findViewById(R.id.line);
				LinearLayout layout = (LinearLayout) view.findViewById(R.id.lay);
				RemoteImageView ivLogo = (RemoteImageView) view.findViewById(R.id.ivLogo);
				TextView txtDesc = (TextView)view.findViewById(R.id.txtDesc);
				ivLogo.setImage(item.optString("image"));
				txtDesc.setText(item.optString("describe"));
				String buttonBg = item.optString("button_background");
				// Only the exact value "blue" selects the themed background; any other value falls
				// back to orange.
				if(!TextUtils.isEmpty(buttonBg) && "blue".equals(buttonBg)){
					PubFun.setViewBackground(txtDesc,getResources().getDrawable(ThemeUtil.getAttrsId(this,R.attr.bg_ty_green_zx_blue_four_oval)));
				}else{
					txtDesc.setBackgroundResource(R.drawable.bg_orange_four_oval);
				}
				
				if(i == 0){
					PubFun.setViewBackground(layout,getResources().getDrawable(R.drawable.btn_white_top_four_oval));
					line.setVisibility(View.VISIBLE);
				}else if(i == (itemArray.length() -1)){
					PubFun.setViewBackground(layout,getResources().getDrawable(R.drawable.btn_white_gray_bottom_oval));
					line.setVisibility(View.GONE);
				}else{
					PubFun.setViewBackground(layout,getResources().getDrawable(R.drawable.btn_white_gray_no_oval));
					line.setVisibility(View.VISIBLE);
				}
				
				layout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The dialog is dismissed first. Callbacks other than the two keys below
						// do nothing further.
						String action = item.optString("button_callback");
						dialogShow.dimissDialog();
						if("key_monintor".equals(action)){//挂起抢票
							addUmentEventWatch("QP_add_jiankong");
							Monitor monitor = new Monitor();
			        		monitor.setTq(resultFragment.getTrainQuery());
			        		TrainNavigator.addMonitor(QueryResultActivity.this,monitor);
						}else if("key_cloud_rob".equals(action)){//云捡漏
							addUmentEventWatch("QP_add_jianlou");
							openCloudRob();
						}
					}
				});
				melleRixLayout.addView(view);
			}
		}
		return melleRixLayout;
	}
	
	/**
	 * The preference is cleared before launching, so only the first visit goes through the
	 * for-result start with code 4117. Later visits open cloud grabbing directly.
	 */
	private void openCloudRob(){
		if (SharedPreferencesHelper.getBoolean(
				"isJLGuideFrist", true)) {
			SharedPreferencesHelper.setBoolean(
					"isJLGuideFrist", false);
			TrainNavigator.startCloudRobForResult(this, resultFragment.getTrainQuery(), null, null,
					null, 4117);
		} else {
			TrainNavigator.startCloudRob(context, resultFragment.getTrainQuery(),
					(Train) null, (Seat) null, false);
		}
	}
	
	/**
	 * Back first closes a visible guide overlay and consumes the key; only then does normal back
	 * handling apply.
	 */
	@Override
	public boolean onKeyBack(int keyCode, KeyEvent event) {
        if(guideView.isShown()){
            guideView.setVisibility(View.GONE);
            return true;
        }
		return super.onKeyBack(keyCode, event);
	}

	/**
	 * The real strip height is known only after layout. When it differs from the stored value, the
	 * list's top padding is updated to match.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		int dateSwitchLayoutHeight = dateSwitchLayout.getHeight();
		if(hasFocus && dateSwitchLayoutHeight != dateSwitchHeight){
			dateSwitchHeight = dateSwitchLayoutHeight;
			resultFragment.setListPaddingTop(dateSwitchHeight);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only successful results are handled; a cancelled picker or login leaves the screen
		// unchanged.
		if(resultCode == RESULT_OK){
			if(requestCode == 4115){	//选择日期
				Calendar currentCalendar = DateUtil.DateToCal((Date) data.getSerializableExtra("currentDate"), "yyyy-MM-dd");
				boolean isStudent = data.getBooleanExtra("isStudent", false);
				// A false extra never clears an existing student flag; it only sets it.
				if(isStudent){
					resultFragment.getTrainQuery().setStudent(isStudent);
				}
				initTitleViews();
				fromStationText.setText(resultFragment.getTrainQuery().getFrom().getName());
				toStationText.setText(resultFragment.getTrainQuery().getTo().getName());
				// The strip, the fragment's query date and the list refresh are all updated here
				// from the picked date.
				dateSwitchView.onCurrentCalendarChanged(currentCalendar);
				resultFragment.getTrainQuery().setDate(DateUtil.DateToStr(currentCalendar.getTime(), "yyyy-MM-dd"));
				resultFragment.startRefresh();
				
			}else if(requestCode == 4097){
				if(isXVersionB() || ZTABHelper.isMergeRobB()){
					goRobOrMonitor();
				}
			}
		}
	}
	
	/**
	 * These event-bus handlers animate the date strip out when the picker hides it and back in
	 * when it is shown. The show handler skips the animation if the strip is already visible.
	 */
	@Subcriber(tag = "DATE_PICKER_ANIMATION_HIDE")
	private void onDatePickerHide(String noUse) {
		dateSwitchLayout.startAnimation(topOutAnimation);
		dateSwitchLayout.setVisibility(View.GONE);
	}
	
	@Subcriber(tag = "DATE_PICKER_ANIMATION_SHOW")
	private void onDatePickerShow(String noUse) {
		if(dateSwitchLayout.getVisibility() !=
				View.VISIBLE){
			dateSwitchLayout.startAnimation(topInAnimation);
			dateSwitchLayout.setVisibility(View.VISIBLE);
		}
	}

    @Override
    protected String zxGeneratePageId() {
        return "10320660182";
    }

    @Override
    protected String tyGeneratePageId() {
        return "10320660208";
    }
}
