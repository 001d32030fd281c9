/*
 * Builds and edits a ticket-watch task. The task covers the route, one or more departure dates,
 * train codes, seat types, passengers, a contact phone, a speed-up package count and a
 * cross-station switch. onCreate loads the task from script JSON or the "Monitor" intent extra,
 * then uses the presence of a monitor id to decide whether the task is new, and fills the views.
 * Each picker returns through onActivityResult and updates the shared selection state
 * (selectedTrainCodes, selectedSeatTypes, departCalendars, passengers, seckillTimes, stopBuyTime),
 * setting monitorDataChanged. Submitting runs validateSubmission, then scheduleSeckillAlarms, then
 * submitMonitor, which either hands a new task to the result screen or saves it through
 * MonitorService and refreshes the cache and event bus. An empty train or seat set means "all".
 */
package com.zt.train.activity;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zt.base.ZTBaseActivity;
import com.zt.base.business.TZError;
import com.zt.base.business.ZTCallbackBase;
import com.zt.base.config.ZTConfig;
import com.zt.base.db.TrainDBUtil;
import com.zt.base.helper.BaseActivityHelper;
import com.zt.base.helper.SharedPreferencesHelper;
import com.zt.base.helper.ZTSharePrefs;
import com.zt.base.model.CodeNameModel;
import com.zt.base.model.Note;
import com.zt.base.model.NoteList;
import com.zt.base.model.Passenger;
import com.zt.base.model.RecommendModel;
import com.zt.base.model.Station;
import com.zt.base.model.User;
import com.zt.base.model.train6.Order;
import com.zt.base.model.train6.Seat;
import com.zt.base.model.train6.Ticket;
import com.zt.base.model.train6.Train;
import com.zt.base.model.train6.TrainQuery;
import com.zt.base.refresh.UIScrollViewNestListView;
import com.zt.base.uc.IButtonClickListener;
import com.zt.base.uc.IcoView;
import com.zt.base.uc.LongPressTextView;
import com.zt.base.uc.OnSelectDialogListener;
import com.zt.base.uc.RemoteImageView;
import com.zt.base.uc.SwitchButton;
import com.zt.base.uc.UITitleBarView;
import com.zt.base.utils.AlarmManagerUtil;
import com.zt.base.utils.AppUtil;
import com.zt.base.utils.AppViewUtil;
import com.zt.base.utils.BaseBusinessUtil;
import com.zt.base.utils.DateUtil;
import com.zt.base.utils.JsonTools;
import com.zt.base.utils.JsonUtil;
import com.zt.base.utils.PubFun;
import com.zt.base.utils.RegularUtil;
import com.zt.base.utils.SYLog;
import com.zt.base.utils.SoftKeyBoardListener;
import com.zt.base.utils.StringUtil;
import com.zt.base.utils.ThemeUtil;
import com.zt.base.utils.UserUtil;
import com.zt.base.widget.TrainCitySelectTitleView;
import com.zt.train.R;
import com.zt.train.adapter.PassengerAdapter;
import com.zt.train.comparator.StartTimeComparator;
import com.zt.train.helper.MonitorHelper;
import com.zt.train.helper.TrainNavigator;
import com.zt.train.monitor.MonitorCacheManager;
import com.zt.train.util.DialogShareUtil;
import com.zt.train.util.UuidUtil;
import com.zt.train6.service.MonitorService;
import com.zt.train6.model.AcrossStationModel;
import com.zt.train6.model.CloudMonitor;
import com.zt.train6.model.Monitor;
import com.zt.train6.model.MonitorStartResponse;
import com.zt.train6.model.ServicePayResponse;

import ctrip.business.login.CTLoginManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.Subcriber;
import org.simple.eventbus.EventBus;

/**
 * 输入监控信息（发车日期，车次，乘车乘客，坐席信息）
 */
public class MonitorInputActivity extends ZTBaseActivity {

	private UIScrollViewNestListView passengerListView;
	private EditText phoneEdit, speedPackageNumEdit;
	private LinearLayout addPassengerLayout, cloudMonitorLayout, topMessageLayout;
	private View passengerLine;
	private TextView dateText, trainNameText, seatNameText, addPassengerText, addChildText, monitorButton,
			cloudMonitorDescText, cloudMonitorContentText, messageRemindText, speedPackageNameText, statusActionText,
			statusText, shareText, resignMessageText, topMessageText, speedPackageInfoText;
	private TrainCitySelectTitleView stationSelectView;
	private LongPressTextView speedPackageSubView, speedPackagePlusView;
	private IcoView contactIcon; // 从通讯录选择
	private PassengerAdapter passengerAdapter;
	private MonitorService trainServiceClient;
	private Monitor monitor, localMonitor; // 传入的monitor，上次本地保存的monitor
	private CloudMonitor cloudMonitor;
	private AcrossStationModel acrossStationModel;
	private static final String logTag = "MonitorInputActivity";
	private LinearLayout resignPassengerLayout;
	private RelativeLayout shareLayout, statusLayout;
	private View resignPassengerLine;
	private ImageView cloudMonitorImage, statusImage;
	/**
	 * Chosen speed-up package count; the stepper and input handlers keep it at 0 or between
	 * cloudMonitor's minimum and CloudMonitor.MAX_PACKAGE_NUM.
	 */
	private int packageNum;
	/**
	 * Preference key holding the temporary id of a new task; initMonitorId reuses it across
	 * openings until clearShareId removes it after submission.
	 */
	private final String monitorIdShareKey = "monitor_id_for_share";

	/**
	 * Speed options from config; speedNote starts at code "1" and is replaced by the saved task's
	 * speed when that code exists in this list.
	 */
	protected final NoteList speedNoteList = ZTConfig.getNoteList("monitorSpeeds");

	/**
	 * Computed once when the activity is built from server time; resolveQueryDate compares
	 * departure dates against it.
	 */
	private Calendar today = DateUtil.DateToCal(PubFun.getServerTime(), "yyyy-MM-dd");
	private Station fromStation, toStation;
	private Note speedNote = speedNoteList.getByCode("1");
	
	/**
	 * Rebuilt before every train search and on submit, so its value reflects only the most recent
	 * of those calls.
	 */
	private TrainQuery trainQuery;
	/**
	 * Empty means every train; updateTrainCodeSelection clears it when the selection covers all
	 * loaded trains.
	 */
	private final HashSet<String> selectedTrainCodes = new HashSet<String>();
	/**
	 * Holds seat codes, not names; empty means all seats, and a set one smaller than seatCodeMap
	 * is also collapsed to empty.
	 */
	private final HashSet<String> selectedSeatTypes = new HashSet<String>();
	/**
	 * Kept sorted by refreshDateText, so index 0 is the earliest date and the last index the
	 * latest, which submitMonitor and the stop-buy-time logic rely on.
	 */
	private ArrayList<Calendar> departCalendars;
	/**
	 * Seat code to display name, loaded from config in initIntentData.
	 */
	private HashMap<String, String> seatCodeMap = new HashMap<String, String>();

	/**
	 * Last search result for the current route and date; cleared whenever stations or dates change
	 * so the next picker triggers a fresh search.
	 */
	private final ArrayList<Train> trains = new ArrayList<Train>();
	/**
	 * Train objects returned by the train picker; the first gives the query's station names on
	 * submit and the latest-departing one sets stopBuyTime.
	 */
	private ArrayList<Train> selectedTrainModels = new ArrayList<Train>();
	private int seatNum = 1;
	private boolean isNewMonitor; // 是添加新的监控还是monitor列表页进入的
	private ArrayList<Passenger> passengers = new ArrayList<Passenger>();
	private ArrayList<Ticket> tickets = new ArrayList<Ticket>(); // 改签车票
	/**
	 * Id of the latest train search, passed to breakCallback once that search returns results.
	 */
	private long queryRequestId = 0;
	/**
	 * Phone numbers of the contact being picked; reset to a new list each time the contact picker
	 * is opened.
	 */
	private List<HashMap<String, String>> contactPhones = new ArrayList<HashMap<String, String>>();
	/**
	 * Upper bound on selectable departure dates, overridden from config "mult_select_count" and
	 * passed to the date picker.
	 */
	private int maxSelectCount = 3;
	/**
	 * Sale-start times, parsed elsewhere with the pattern "yyyy-MM-dd HH:mm:ss"; a non-empty list
	 * drives the sale reminder flow and top tip.
	 */
	private final List<String> seckillTimes = new ArrayList<String>();
	/**
	 * A date-time string whose characters from index 10 onward are treated as the time part when
	 * the date is moved to the last departure date.
	 */
	private String stopBuyTime = "";
	/**
	 * Account name stored on the task; filled from the saved task or, after passenger selection or
	 * at submit when empty, from the current logged-in account.
	 */
	private String userName;
	private SwitchButton acrossStationSwitch;
	/**
	 * Cross-station flag; loaded from the task, changed only through acrossStationCheckListener,
	 * and written back on submit.
	 */
	private boolean rushCrossStation;
	private LinearLayout acrossStationLayout;
	/**
	 * Read from the intent; when true, navigation calls receive request code 29572 instead of
	 * their default values.
	 */
	boolean openTransferDetail = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_monitor_input);

		initIntentData();
		monitorId = initMonitorId();
		initViews();
		initListeners();
		initMonitorData();
		addUmentEventWatch("jk_orderedit");
		refreshTopMessage();
		initTitle();
		initRushInsuranceView();
		loadRecommend();
	}

	/**
	 * Right button is hidden for new tasks; for existing ones it reads "stop" while running and
	 * "delete" otherwise, matching what TitleBarButtonListener.right does.
	 */
	private void initTitle() {
		UITitleBarView titleBar = initTitleSetColor("监控设置", " ",ThemeUtil.getAttrsColor(context,R.attr.ty_night_blue_zx_blue));
		if (isNewMonitor) {
			titleBar.hidenRightButton();
			actionZTLogPage("10320660196", "10320660216");
		} else {
			if (monitor.isRuning()) {
				titleBar.setRightText("停止");
			} else {
				titleBar.setRightText("删除");
			}
		}
		// 复制隐藏功能：标题连续点击九次,提示复制monitorID
		TextView titleNameTextView = (TextView) titleBar.findViewById(R.id.tvTitleName);
		titleNameTextView.setOnClickListener(this);
		titleBar.setButtonClickListener(new TitleBarButtonListener(titleBar));
	}

	/**
	 * Title bar right-button handler; it stops a running task and asks to delete one that is not
	 * running, deciding each tap from the current monitor state.
	 */
	private class TitleBarButtonListener extends IButtonClickListener {
		final UITitleBarView titleBar;

		public TitleBarButtonListener(UITitleBarView titleBar) {
			this.titleBar = titleBar;
		}
		@Override
		public void right(View v) {
			if (MonitorInputActivity.this.monitor.isRuning()) {
				stopMonitor();
			} else {
				confirmDelete();
			}
		}

		/**
		 * When the task has a rush insurance, a warning dialog asks first; otherwise the stop
		 * request goes straight out. The recommendation banner is hidden in both cases before any
		 * answer.
		 */
		private void stopMonitor() {
			if (hasRushInsurance()) {
				showStopWarning();
			} else {
				stopMonitorRequest();
			}
			setRecommendVisible(false);
			addUmentEventWatch("JKOW_stop");
		}

		/**
		 * Checks only the insurance text, unlike the activity-level hasRushInsurance, which also
		 * requires the insurance URL.
		 */
		private boolean hasRushInsurance() {
			return MonitorInputActivity.this.monitor != null
					&& !TextUtils.isEmpty(MonitorInputActivity.this.monitor.getRushInsurance());
		}

		/**
		 * The left choice of the dialog sends the stop request; the other choice only logs an
		 * event and leaves the task running.
		 */
		private void showStopWarning() {
			BaseBusinessUtil.selectDialog(MonitorInputActivity.this, new OnSelectDialogListener() {
				@Override
				public void onSelect(boolean isLeftClick) {
					if (isLeftClick) {
						stopMonitorRequest();
					} else {
						addUmentEventWatch("JKOW_stoptoast_continue");
					}
				}
			}, "温馨提示", "停止任务，安心抢票险将失效，确定要停止任务吗", "继续监控", "确认停止");
		}

		/**
		 * On success the button is relabelled "delete" so the next tap deletes, the stopped task
		 * is re-cached, and listeners on "monitor_data_changed" are notified with 3. The screen
		 * stays open. On error only the progress dialog is closed.
		 */
		private void stopMonitorRequest() {
			if (MonitorInputActivity.this.monitor != null) {
				showProgressDialog("正在停止监控，请稍候");

				MonitorService.getInstance().stopMonitor(MonitorInputActivity.this.monitor, new ZTCallbackBase() {
					@Override
					public void onSuccess(Object obj) {
						String result = (String) obj;
						titleBar.setRightText("删除");
						MonitorCacheManager.getInstance().save(MonitorInputActivity.this.monitor);

						EventBus.getDefault().post(3, "monitor_data_changed");
						dissmissDialog();
					}

					@Override
					public void onError(TZError error) {
						super.onError(error);
						dissmissDialog();
					}
				});
			}
		}

		/**
		 * Deletion runs only when the left choice is taken; the other choice just closes the
		 * dialog.
		 */
		private void confirmDelete() {
			BaseBusinessUtil.selectDialog(MonitorInputActivity.this, new OnSelectDialogListener() {
				@Override
				public void onSelect(boolean isLeftClick) {
					if (isLeftClick) {
						deleteMonitor(MonitorInputActivity.this.monitor);
						addUmentEventWatch("QPOW_delete");
					}
				}
			}, "温馨提示", "是否确定删除监控任务 ?", "返回", "确定");
		}
	}



	@Override
	protected String zxGeneratePageId() {
		return "10320671017";
	}
	@Override
	protected String tyGeneratePageId() {
		return "10320671018";
	}

	/**
	 * Script data takes precedence over the serialized "Monitor" extra. For an existing task (one
	 * with an id), the config's cloud package number is overwritten by the task's saved package
	 * count, so the stepper starts from the saved value.
	 */
	private void initIntentData() {
		// 获取传进来的监控
		openTransferDetail = getIntent().getBooleanExtra("opten_activity_tranfer_detail", false);
		maxSelectCount = ZTConfig.getInt("mult_select_count", maxSelectCount);
		multDateDistance = ZTConfig.getInt("multDateDistance", 3);
		seatCodeMap = (HashMap<String, String>) ZTConfig.getSeatMap(true);
		if (scriptData != null && scriptData.length() > 0) {
			monitor = JsonUtil.toObject(scriptData, Monitor.class);
		} else {
			monitor = (Monitor) getIntent().getSerializableExtra("Monitor");
		}
		// The last submitted non-resign task, used as the default for stations, dates, seat count
		// and speed when no task is passed in.
		localMonitor = (Monitor) SharedPreferencesHelper.getObject("LOCAL_MONITOR");
		if (null != monitor) {
			// The clone must be taken before any editing so the submit click can compare the
			// edited route and date against the values first loaded.
			backupMonitor();
			userName = monitor.getUserName();
		}

		// Cloud and cross-station settings come from config JSON; when a string is empty the model
		// stays null and its section is hidden later.
		String cloudMonitorStr = ZTConfig.getString("cloudMonitor");
		if (!TextUtils.isEmpty(cloudMonitorStr)) {
			cloudMonitor = JsonTools.getBean(cloudMonitorStr, CloudMonitor.class);
		}
		if(null!=monitor&& null !=cloudMonitor && !TextUtils.isEmpty(monitor.getMonitorId())){
			cloudMonitor.setPackageNum(monitor.getSpeedPacks()) ;
		}
		String acrossStationStr = ZTConfig.getString("acrossStationQP");
		if(!TextUtils.isEmpty(acrossStationStr)){
			acrossStationModel = JsonTools.getBean(acrossStationStr, AcrossStationModel.class);
		}
		// Stored flag; while true, switching cross-station on shows its explanation dialog once.
		acrossStationFirstOpen = SharedPreferencesHelper.getBoolean("monitor_across_station_first_open", true);
	}

	/**
	 * Snapshot of the loaded task; onClick compares its stations and date with the submitted task
	 * to log a restart rather than a new start.
	 */
	private Monitor originalMonitor;

	/**
	 * If cloning fails, originalMonitor stays null and the submit click logs a new start instead
	 * of a restart.
	 */
	private void backupMonitor() {
		try {
			originalMonitor = monitor.clone();// 保存原始监控，用于统计是否为重启
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only finds views and wires the share and content clicks; the remaining listeners are
	 * attached in initListeners.
	 */
	private void initViews() {
		acrossStationLayout = (LinearLayout) findViewById(R.id.lay_across_station_QP);
		topMessageLayout = (LinearLayout) findViewById(R.id.layTopMessage);
		topMessageText = (TextView) findViewById(R.id.txtTopMessage);
		stationSelectView = (TrainCitySelectTitleView) findViewById(R.id.selectStation);
		passengerListView = (UIScrollViewNestListView) findViewById(R.id.listPassenger);
		passengerLine = findViewById(R.id.linePassenger);
		monitorButton = (TextView) findViewById(R.id.btnMonitor);
		dateText = (TextView) findViewById(R.id.txtDateName);
		trainNameText = (TextView) findViewById(R.id.txtTrainName);
		seatNameText = (TextView) findViewById(R.id.txtSeatName);
		addPassengerText = (TextView) findViewById(R.id.txtAddPassenger);
		addChildText = (TextView) findViewById(R.id.txtAddChild);
		dateLayout = (LinearLayout) findViewById(R.id.layDate);
		trainNameLayout = (LinearLayout) findViewById(R.id.layTrainName);
		seatNameLayout = (LinearLayout) findViewById(R.id.laySeatName);
		addPassengerLayout = (LinearLayout) findViewById(R.id.layAddPassenger);
		resignPassengerLayout = (LinearLayout) findViewById(R.id.layResignPassenger);
		cloudMonitorLayout = (LinearLayout) findViewById(R.id.layCloudMonitor);
		shareLayout = (RelativeLayout) findViewById(R.id.rlayShare);
		resignMessageText = (TextView) findViewById(R.id.txtResignMessage);
		statusText = (TextView) findViewById(R.id.txtStatus);
		resignPassengerLine = findViewById(R.id.resignPassengerLine);
		phoneEdit = (EditText) findViewById(R.id.etPhoneNumber);
		contactIcon = (IcoView) findViewById(R.id.icContact);// 联系人
		cloudMonitorContentText = (TextView) findViewById(R.id.txtCloudMonitorContent);
		cloudMonitorDescText = (TextView) findViewById(R.id.txtCloudMonitorDesc);
		messageRemindText = (TextView) findViewById(R.id.txtMessageRemind);
		speedPackageNameText = (TextView) findViewById(R.id.txtSpeedPackageName);
		speedPackageSubView = (LongPressTextView) findViewById(R.id.txtSpeedPackageSub);
		speedPackageNumEdit = (EditText) findViewById(R.id.etSpeedPackageNum);
		speedPackagePlusView = (LongPressTextView) findViewById(R.id.txtSpeedPackagePlus);
		speedPackageInfoText = (TextView) findViewById(R.id.txtSpeedPackageInfo);

		statusLayout = (RelativeLayout) findViewById(R.id.rlayStatus);
		statusActionText = (TextView) findViewById(R.id.txtStatusAction);
		statusImage = (ImageView) findViewById(R.id.ivStatusImg);
		cloudMonitorImage = (ImageView) findViewById(R.id.ivClouldMonitor);
		shareText = (TextView) findViewById(R.id.txtShare);

		// Default "0 friends" text, replaced in initMonitorData when the task carries its own help
		// description.
		shareText.setText(Html.fromHtml("已有<font color='#FC6E51'>0</font>位好友为您加速"));
		TextView shareButton = (TextView) findViewById(R.id.txtShareButton);
		shareButton.setOnClickListener(this);
		shareText.setOnClickListener(this);
		cloudMonitorContentText.setOnClickListener(this);
	}

	/**
	 * The package section appears only for existing tasks whose config has a package name.
	 * packageNum is seeded from config only while the name text is still empty, that is on the
	 * first call, so later calls keep the user's count.
	 */
	private void initCloudMonitorView() {
		if (null != cloudMonitor && !TextUtils.isEmpty(cloudMonitor.getPackageName()) && !isNewMonitor) {
			cloudMonitorLayout.setVisibility(View.VISIBLE);
			if(TextUtils.isEmpty(speedPackageNameText.getText().toString())){
				speedPackageNameText.setText(cloudMonitor.getPackageName());
				packageNum = cloudMonitor.getPackageNum();
			}
			refreshPackageViews(packageNum, cloudMonitor.getMinPackageNum());
		} else {
			cloudMonitorLayout.setVisibility(View.GONE);
		}

		// The remind text is independent of whether the task is new and is rendered as HTML.
		if (null != cloudMonitor && !TextUtils.isEmpty(cloudMonitor.getMessageRemind())) {
			messageRemindText.setVisibility(View.VISIBLE);
			messageRemindText.setText(Html.fromHtml(cloudMonitor.getMessageRemind()));
		} else {
			messageRemindText.setVisibility(View.GONE);
		}
	}

	private void initShareView() {
		if (isNewMonitor) {
			shareLayout.setVisibility(View.GONE);
		} else {
			shareLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Shown only for existing tasks when config enables it. The switch state is set before the
	 * listener is attached, so restoring a saved true value does not show the dialog, log the
	 * event or mark the task as changed.
	 */
	private void initAcrossStationView() {
		if (null != acrossStationModel && acrossStationModel.isShown() && !isNewMonitor) {
			acrossStationLayout.setVisibility(View.VISIBLE);
			ImageView acrossStationIcon = (ImageView) findViewById(R.id.iv_across_station);
			TextView acrossStationTitle = (TextView) findViewById(R.id.tv_across_station_title);
			TextView acrossStationDesc = (TextView) findViewById(R.id.tv_across_station_description);
			acrossStationSwitch = (SwitchButton) findViewById(R.id.sbtn_across_station);

			AppViewUtil.displayImage(acrossStationIcon, acrossStationModel.getIcon());
			acrossStationTitle.setText(acrossStationModel.getTitle());
			acrossStationDesc.setText(acrossStationModel.getDescription());
			acrossStationTitle.setOnClickListener(this);
			acrossStationSwitch.setChecked(rushCrossStation);
			acrossStationSwitch.setOnCheckedChangeListener(acrossStationCheckListener);//此监听请勿提前

		} else {
			acrossStationLayout.setVisibility(View.GONE);
		}
	}



	/**
	 * Also assigns trainServiceClient, which the share, search and recommendation calls use later.
	 */
	private void initListeners() {
		trainServiceClient = MonitorService.getInstance();
		monitorButton.setOnClickListener(this);
		addPassengerText.setOnClickListener(this);
		addChildText.setOnClickListener(this);
		speedPackageSubView.setOnClickListener(this);
		speedPackagePlusView.setOnClickListener(this);
		cloudMonitorDescText.setOnClickListener(this);
		dateLayout.setOnClickListener(this);
		contactIcon.setOnClickListener(this);
		trainNameLayout.setOnClickListener(this);
		seatNameLayout.setOnClickListener(this);
		statusActionText.setOnClickListener(this);
		// Both station taps open the same picker with the current names; the boolean tells it
		// which end is being edited, and the result returns as request 4116.
		stationSelectView.setDepartListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TrainNavigator.openStationSelect(MonitorInputActivity.this, fromStation.getName(), toStation.getName(),
						true);
			}
		});
		stationSelectView.setArriverListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TrainNavigator.openStationSelect(MonitorInputActivity.this, fromStation.getName(), toStation.getName(),
						false);
			}
		});
		stationSelectView.setOnAnimationEndListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			// After the swap animation the stations are exchanged. The view reset and selection
			// reset are posted with zero delay so they run after this animation callback returns.
			@Override
			public void onAnimationEnd(Animation animation) {
				swapStations();
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						stationSelectView.resetView(fromStation.getName(), toStation.getName());
						resetSearchSelection();
					}
				}, 0L);
			}
		});

		// Resign tasks keep their route and passengers fixed, so adding passengers is hidden and
		// the station view is not clickable.
		if (monitor != null && monitor.isResign()) { // 改签
			addPassengerLayout.setVisibility(View.GONE);
			stationSelectView.setClickable(false);
		} else {
			stationSelectView.setClickable(true);
			stationSelectView.buildListener();
			addPassengerLayout.setVisibility(View.VISIBLE);
		}

		passengerAdapter = new PassengerAdapter(this);
		passengerListView.setAdapter(passengerAdapter);
		// A child ticket (type "2") is removed only at its position. For any other passenger,
		// every entry equal to it is removed, and if only child tickets remain the whole list is
		// emptied. Package pricing and the student note are then refreshed, and the task is marked
		// changed.
		passengerAdapter.setOnPassengerRemoveListener(new PassengerAdapter.OnPassengerRemoveListener() {
			@Override
			public void onRemove(int position) {
				Passenger selectedPassenger = (Passenger) passengerAdapter.getItem(position);
				if ("2".equals(selectedPassenger.getTicket_type()))
					passengers.remove(position);
				else {
					while (passengers.remove(selectedPassenger))
						;// 去除所有相同的乘客的票种
					if (isAllChildPassengers())
						passengers.clear();
				}

				passengerAdapter.add(passengers);
				refreshPassengerViews();
				updateStudentRemark(passengers);
				if (null != cloudMonitor) {
					refreshPackageViews(packageNum, cloudMonitor.getMinPackageNum());
				}
				monitorDataChanged = true;
				setRecommendVisible(false);
			}
		});

		//键盘改变键盘listener
		SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
			@Override
			public void keyBoardShow(int height) {

			}

			@Override
			public void keyBoardHide(int height) {
				if(speedPackageNumEdit.isFocused()) {
					updatePackageNumFromInput();
				}else if(phoneEdit.isFocused()){
					setRecommendVisible(false);
				}
			}
		});

		// Losing focus applies the typed count, which covers leaving the field without closing the
		// keyboard.
		speedPackageNumEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// 输入框失去焦点时更新加速包数量
				if(!hasFocus) {
					updatePackageNumFromInput();
				}
			}
		});

		// Holding either stepper repeats the same step as a single tap, so the same bounds apply.
		speedPackageSubView.setLongPressRepeatListener(new LongPressTextView.LongPressRepeatListener() {
			@Override
			public void repeatAction(View view) {
				decreasePackageNum();
			}

			@Override
			public void overAction(View view) {

			}
		});
		speedPackagePlusView.setLongPressRepeatListener(new LongPressTextView.LongPressRepeatListener() {
			@Override
			public void repeatAction(View view) {
				increasePackageNum();
			}

			@Override
			public void overAction(View view) {

			}
		});

	}

	// 根据输入框内容更新加速包数量
	private void updatePackageNumFromInput() {
		if(null != cloudMonitor) {
			String packageNumStr = speedPackageNumEdit.getText().toString().trim();
			if(TextUtils.isEmpty(packageNumStr)) {
				packageNum = cloudMonitor.getPackageNum();
			} else {
				int packageInputNum;
				try {
					packageInputNum = Integer.parseInt(packageNumStr);
				} catch (Exception e) {
					packageInputNum = cloudMonitor.getPackageNum();
				}
				if(packageInputNum >= cloudMonitor.getMinPackageNum() && packageInputNum <= CloudMonitor.MAX_PACKAGE_NUM)
					packageNum = packageInputNum;
				else if(packageInputNum > CloudMonitor.MAX_PACKAGE_NUM)
					packageNum = CloudMonitor.MAX_PACKAGE_NUM;
				else
					packageNum = 0;
			}
			refreshPackageViews(packageNum, cloudMonitor.getMinPackageNum());
		}
	}

	/**
	 * Returns true for an empty list as well, so the removal handler clears an already empty list
	 * harmlessly.
	 */
	private boolean isAllChildPassengers() {
		for (Passenger passenger : passengers) {
			if (!"2".equals(passenger.getTicket_type()))
				return false;
		}
		return true;
	}

	/**
	 * "Add child" is offered only while the adapter has a selected passenger; the divider shows
	 * only for a non-empty list outside resign mode.
	 */
	private void refreshPassengerViews() {
		if (passengerAdapter.getSelectedPassenger() != null) {
			addChildText.setVisibility(View.VISIBLE);
		} else {
			addChildText.setVisibility(View.GONE);
		}
		if (passengers.size() > 0) {
			if (monitor != null && monitor.isResign())
				passengerLine.setVisibility(View.GONE);
			else {
				passengerLine.setVisibility(View.VISIBLE);
			}
		} else {
			passengerLine.setVisibility(View.GONE);
		}
	}

	/**
	 * Either the task's real id or the temporary id from initMonitorId; the share request sends
	 * it.
	 */
	private String monitorId;
	private boolean monitorDataChanged = false; // 任务条件是否有变化

	/**
	 * Stations, dates and phone are filled first because they have their own fallbacks.
	 * Task-specific state is then copied in: resign tasks build the passenger list from their
	 * tickets in ticket order, taking each passenger's ticket type from the ticket.
	 */
	private void initMonitorData() {
		initStations();
		initDepartDates();
		fillPhoneNumber();

		if (monitor != null) {
			// 改签以车票的排序为准与乘客无关
			if (monitor.isResign() && monitor.getTickets() != null) {
				ArrayList<Ticket> tkts = monitor.getTickets();
				tickets.addAll(tkts);
				for (int i = 0; i < tickets.size(); i++) {
					Passenger p1 = tickets.get(i).getPassenger();
					p1.setTicket_type(tickets.get(i).getType());
					passengers.add(p1);
				}
				showResignTickets(tkts);
			} else {
				passengers = monitor.getPassengers();
			}
			// trains is still empty here, so the "all selected" collapse only applies when the
			// saved code set is itself empty.
			updateTrainCodeSelection(monitor.getTrainCodes());
			updateSeatSelection(monitor.getSeatTypes());
			seatNum = monitor.getSeatNum();
			Note n = speedNoteList.getByCode(String.valueOf(monitor.getSpeed()));
			if (n != null) {
				speedNote = n;
			}
			if (!TextUtils.isEmpty(monitor.getMonitorLog()) && !TextUtils.isEmpty(monitor.getMonitorId())) {
				statusLayout.setVisibility(View.VISIBLE);
				// Status 6 shows the success icon and a pay action; every other status shows the
				// running icon with the task log and no action.
				if (monitor.getStatus() == 6) {
					statusImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_clould_monitor_success));
					statusActionText.setVisibility(View.VISIBLE);
					statusActionText.setText("支付");
					statusText.setText(Html.fromHtml(monitor.getMonitorLog()));
					PubFun.setViewBackground(statusActionText, context.getResources().getDrawable(R.drawable.btn_green_four_oval));
				} else {
					statusActionText.setVisibility(View.GONE);
					statusImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_clould_monitor_runing));
					statusText.setText(Html.fromHtml(monitor.getMonitorLog()));
				}
			} else {
				statusLayout.setVisibility(View.GONE);
			}
			if (!TextUtils.isEmpty(monitor.getHelpMonitorDesc())) {
				shareText.setText(Html.fromHtml(monitor.getHelpMonitorDesc()));
			}

			// The sale times and stop-buy time carry over so reminders and the stop time survive
			// an edit.
			replaceCollection(seckillTimes, monitor.getSeckillTimes());
			stopBuyTime = monitor.getStopBuyTime();
			rushCrossStation = monitor.isRushCrossStation();

			alarmClockType = monitor.getAlarmClock();
		} else if (localMonitor != null) {
			seatNum = localMonitor.getSeatNum();
			Note n = speedNoteList.getByCode(String.valueOf(localMonitor.getSpeed()));
			if (n != null) {
				speedNote = n;
			}
		}
		// The task's passenger list can be null; in that case a fresh list is used so later add
		// and remove calls work.
		if (passengers != null) {
			passengerAdapter.add(passengers);
		} else {
			passengers = new ArrayList<Passenger>();
		}

		// The button label follows the mode: next step for a new task, share for show-off mode,
		// and continue otherwise; onClick checks the same mode.
		if (isNewMonitor) {
			monitorButton.setText("下一步");
		} else if (isShowoffMode()) {
			monitorButton.setText("向好友炫耀一下");
		} else {
			monitorButton.setText("继续监控");
		}

		refreshPassengerViews();
		refreshTrainNameText();
		refreshSeatNameText();

		// These three read isNewMonitor and the restored state, so they run after that state is
		// filled.
		initCloudMonitorView();
		initShareView();
		initAcrossStationView();

	}

	/**
	 * Date spacing limit from config "multDateDistance" (default 3), passed to the date picker.
	 */
	private int multDateDistance;

	/**
	 * The sale tip wins only for new tasks that have sale times; otherwise the config message is
	 * shown as HTML, and with neither the bar is hidden. It is called again after route, date or
	 * train changes.
	 */
	private void refreshTopMessage() {
		if (isNewMonitor && !seckillTimes.isEmpty()) {
			topMessageLayout.setVisibility(View.VISIBLE);
			topMessageText
					.setText("提交任务开售自动抢，开售时可到秒杀页面配合手动秒杀，成功率更高。");
			ImageView seckillImage = (ImageView) findViewById(R.id.imgTopMessage);
			seckillImage.setVisibility(View.VISIBLE);
			seckillImage.setBackgroundResource(R.drawable.ic_monitor_seckill);
		} else if (!TextUtils.isEmpty(ZTConfig.getString("monitorTopMessage"))) {
			topMessageLayout.setVisibility(View.VISIBLE);
			topMessageText.setText(Html.fromHtml(ZTConfig.getString("monitorTopMessage")));
		} else {
			topMessageLayout.setVisibility(View.GONE);
		}
	}

	private void fillPhoneNumber() {
		// 联系号码：如果外面有监控手机号码取监控手机号码，如果缓存里面有取缓存，缓存里面没有取默认登录手机号
		String monitorPhoneNumber = ZTSharePrefs.getInstance().getString("monitor_phone_number");
		if (monitor != null && !TextUtils.isEmpty(monitor.getMobile())) {
			phoneEdit.setText(monitor.getMobile());
		} else if (!TextUtils.isEmpty(monitorPhoneNumber)) {
			phoneEdit.setText(monitorPhoneNumber);
		} else if (CTLoginManager.getInstance().getUserInfoModel() != null
				&& !TextUtils.isEmpty(CTLoginManager.getInstance().getUserInfoModel().bindedMobilePhone)) {
			phoneEdit.setText(CTLoginManager.getInstance().getUserInfoModel().bindedMobilePhone);
		}
	}

	/**
	 * Resign tasks show one text line instead of the editable list, with each ticket written as
	 * "name(train code/seat name)" followed by two spaces.
	 */
	private void showResignTickets(List<Ticket> tkts) {
		resignPassengerLayout.setVisibility(View.VISIBLE);
		resignPassengerLine.setVisibility(View.VISIBLE);
		passengerListView.setVisibility(View.GONE);
		passengerLine.setVisibility(View.GONE);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < tkts.size(); i++) {
			sb.append(tkts.get(i).getPassenger().getName());
			sb.append(String.format("(%s/%s)  ", tkts.get(i).getTrain().getCode(), tkts.get(i).getSeat_type_name()));
		}
		resignMessageText.setText(sb);
	}

	private LinearLayout dateLayout, trainNameLayout, seatNameLayout;

	/**
	 * Example: with 5 loaded trains and all 5 codes chosen the set is cleared, which the rest of
	 * the code reads as "all trains".
	 */
	private void updateTrainCodeSelection(Collection<String> trainCodes) {
		replaceCollection(selectedTrainCodes, trainCodes);
		if (selectedTrainCodes.size() == trains.size()) {// 全选
			selectedTrainCodes.clear();
		}
	}

	/**
	 * Example: with a seat map of 10 entries, choosing 9 codes clears the set so it reads as "all
	 * seats".
	 */
	private void updateSeatSelection(Collection<String> seatTypes) {
		replaceCollection(selectedSeatTypes, seatTypes);
		if (selectedSeatTypes.size() == seatCodeMap.size() - 1) { // 选择了全部座席时视为不限
			selectedSeatTypes.clear();
		}
	}
	/**
	 * A null source leaves the target empty. If both arguments are the same collection, the clear
	 * empties it before the copy.
	 */
	private <T> void replaceCollection(@NonNull Collection<T> fromCollection, @Nullable Collection<T> toSaveCollection) {
		fromCollection.clear();
		if (toSaveCollection != null) {
			fromCollection.addAll(toSaveCollection);
		}
	}

	/**
	 * Matches the collapse rule in updateTrainCodeSelection, so a full selection and an empty one
	 * read the same.
	 */
	private boolean isAllTrainsSelected() {
		return selectedTrainCodes.isEmpty()
				|| (trains.size() == selectedTrainCodes.size());
	}

	private boolean isAllSeatsSelected() {
		return selectedSeatTypes.isEmpty() || selectedSeatTypes.size() == (seatCodeMap.size() - 1);
	}

	private void refreshTrainNameText() {
		CharSequence text = isAllTrainsSelected() ? "全部车次" : (joinNames(selectedTrainCodes));
		trainNameText.setText(text);
	}

	private void refreshSeatNameText() {
		CharSequence text = isAllSeatsSelected() ? "全部座席" : (joinNames(getSelectedSeatNames()));
		seatNameText.setText(text);
	}

	/**
	 * Converts codes to display names through seatCodeMap; a code missing from the map adds null,
	 * and repeated names collapse in the set.
	 */
	private HashSet<String> getSelectedSeatNames() {
		HashSet<String> selectedSeatTypeNames = new HashSet<>();
		for (String code : selectedSeatTypes) {
			selectedSeatTypeNames.add(seatCodeMap.get(code));
		}
		return selectedSeatTypeNames;
	}
	/**
	 * Each item is prefixed with a comma and the first comma is then removed. Example: {"G1","G3"}
	 * builds ",G1,G3" and returns "G1,G3". Set iteration order is not fixed, and null or empty
	 * input gives an empty text.
	 */
	private CharSequence joinNames(Collection<String> tempList) {
		StringBuilder sb = new StringBuilder();
		if (tempList != null) {
			for (String code : tempList) {
				sb.append(",").append(code);
			}

			if (sb.length() > 1) {
				sb.delete(0, 1);
			}

		}
		return sb;
	}

	/**
	 * The stations are taken from the passed task, then from the last saved task, and otherwise
	 * looked up by name from the local station database.
	 */
	private void initStations() {
		if (monitor != null) {
			fromStation = monitor.getTq().getFrom();
			toStation = monitor.getTq().getTo();
		} else if (localMonitor != null) {
			fromStation = localMonitor.getTq().getFrom();
			toStation = localMonitor.getTq().getTo();
		} else {
			fromStation = TrainDBUtil.getInstance().getTrainStation("上海");
			toStation = TrainDBUtil.getInstance().getTrainStation("北京");
		}
		refreshStationViews();
	}

	/**
	 * Explicit date lists win over the single query date. With no task at all the default is
	 * tomorrow, server time plus 86400000 ms. The single date is added only when no list filled
	 * departCalendars.
	 */
	private void initDepartDates() {
		String date = "";
		departCalendars = new ArrayList<Calendar>();
		if (monitor != null) {
			List<String> dates = monitor.getDepartDates();
			if (dates != null && dates.size() > 0) {
				for (String departDate : dates) {
					Calendar cal = DateUtil.strToCalendar(departDate, "yyyy-MM-dd");
					departCalendars.add(cal);
				}
			} else {
				date = monitor.getTq().getDate();
			}
		} else if (localMonitor != null) {
			List<String> dates = localMonitor.getDepartDates();
			if (dates != null && dates.size() > 0) {
				for (String departDate : dates) {
					Calendar cal = DateUtil.strToCalendar(departDate, "yyyy-MM-dd");
					departCalendars.add(cal);
				}
			} else {
				date = localMonitor.getTq().getDate();
			}
		} else {
			date = DateUtil.longToString(PubFun.getServerTime().getTime() + 86400000L,
					"yyyy-MM-dd");
		}
		if (StringUtil.strIsNotEmpty(date) && departCalendars.isEmpty()) {
			Calendar cal = DateUtil.strToCalendar(date, "yyyy-MM-dd");
			departCalendars.add(cal);
		}
		refreshDateText();

	}

	private void refreshStationViews() {
		stationSelectView.resetView(fromStation.getName(), toStation.getName());
	}

	/**
	 * Sorting here keeps departCalendars ordered for all later readers; the text joins dates as
	 * "MM月dd日" with commas, for example two dates become "03月05日,03月07日".
	 */
	private void refreshDateText() {
		Collections.sort(departCalendars);
		String str = "";
		for (Calendar cal : departCalendars) {
			str = String.format(StringUtil.strIsEmpty(str) ? "%s%s" : "%s,%s", str,
					DateUtil.formatDate(cal, "MM月dd日"));
		}
		dateText.setText(str);
	}

	private void swapStations() {
		Station from = fromStation;
		fromStation = toStation;
		toStation = from;
	}

	/**
	 * Trains, sale times, stop time and seat choices all depend on the route, so a station change
	 * clears them and marks the task as changed.
	 */
	private void resetSearchSelection() {
		trains.clear();
		this.seckillTimes.clear();
		selectedTrainCodes.clear();
		selectedSeatTypes.clear();//切换地点,换乘站,座位类型应重置
		selectedTrainModels.clear();
		trainNameText.setText("全部车次");
		seatNameText.setText("全部座席");
		stopBuyTime = "";
		monitorDataChanged = true;
		if (monitor != null)
			monitor.setSeckillTime(null);
		setRecommendVisible(false);
	}

	/**
	 * Sends the route names and date with an empty fourth argument; the callback adds nothing
	 * beyond the base class. The event is logged even when the query is null.
	 */
	private void shareMonitor(Monitor monitor) {
		TrainQuery tq = monitor.getTq();
		if (tq != null) {
			String fromCity = tq.getFrom().getName();
			String toCity = tq.getTo().getName();
			String monitorDate = tq.getDate();

			MonitorService.getInstance().requestShareQuery(fromCity, toCity, monitorDate, "",
					new ZTCallbackBase<Object>());
		}

		addUmentEventWatch("QP_share");
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int clickId = v.getId();
		// Show-off mode shares instead of submitting. After either path the click is logged as a
		// restart when from, to and date still match the original task; a null in that chain is
		// caught, and then nothing is logged.
		if (clickId == R.id.btnMonitor) {
			if (isShowoffMode()) {
				shareMonitor(monitor);
			} else {
				if(validateSubmission())
					scheduleSeckillAlarms();
			}
			if(null!=originalMonitor) {
				try{// 出发站、到达站、出发日期都未变时记为重启
					if(monitor.getTq().getFrom().getName().equals(originalMonitor.getTq().getFrom().getName())
							&& monitor.getTq().getTo().getName().equals(originalMonitor.getTq().getTo().getName())
							&& monitor.getTq().getDate().equals(originalMonitor.getTq().getDate())){
						addUmentEventWatch("QPOW_restart");
					}
					else{
						addUmentEventWatch("QPOW_start_qiangpiao");
					}
				}catch (NullPointerException npe){
				}
			}else {
				addUmentEventWatch("QPOW_start_qiangpiao");
			}

		} else if (clickId == R.id.txtAddPassenger) {
			// The picker returns its result as request 4100.
			TrainNavigator.openPassengerSelect(this, passengers, true);
		} else if (clickId == R.id.txtAddChild) {
			addChildPassenger();
		} else if (clickId == R.id.layDate) {
			addUmentEventWatch("QPOW_departure_time");
			if(!isNewMonitor){
				addUmentEventWatch("jkd_duoriqi");
			}
			openDatePicker();
		} else if (clickId == R.id.layTrainName) {
			openTrainList();
			if(!isNewMonitor){
				addUmentEventWatch("jkd_duocheci");
			}
			addUmentEventWatch("QPOW_train_type");
		} else if (clickId == R.id.laySeatName) {
			selectSeats();
			if (!isNewMonitor) {
				addUmentEventWatch("jkd_duozuoxi");
			}
			addUmentEventWatch("QPOW_zuoxiduoxuan");
		} else if (clickId == R.id.txtSpeedPackagePlus) {
			increasePackageNum();

		} else if (clickId == R.id.txtSpeedPackageSub) {
			decreasePackageNum();

		} else if (clickId == R.id.txtCloudMonitorDesc) {
			if (null != cloudMonitor && !TextUtils.isEmpty(cloudMonitor.getDescUrl())) {
				TrainNavigator.openWebPage(this, "云监控说明", cloudMonitor.getDescUrl());
			}
			addUmentEventWatch("QPOW_detailbutton");
		}
		else if (clickId == R.id.icContact) {
			try {
				contactPhones = new ArrayList<HashMap<String, String>>();
				Intent it = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
				startActivityForResult(it, 4114);
			} catch (Exception e) {
			}
		}
		else if (clickId == R.id.txtStatusAction) {
			if (monitor.getStatus() == 6) {
				if (UserUtil.getUserInfo().isBookInLoggedT6(monitor.getUserName())) {
					TrainNavigator.openOrderPay(this, (Order) null, openTransferDetail ? 29572 : 13);
				} else {
					User user = UserUtil.getUserInfo().getT6UserByName(monitor.getUserName());
					if (user == null || !monitor.getUserName().equals(user.getLogin())) {
						user = new User();
						user.setLogin(monitor.getUserName());
					}
					TrainNavigator.openT6Login(this, user);
				}
				addUmentEventWatch("QPOW_pay");
			} else {
				if (!TextUtils.isEmpty(monitor.getSeckillTime())) {
					if (monitorDataChanged) {
						submitMonitor(true);
					} else {
						finish();
					}
					addUmentEventWatch("QPOW_miaosha");
				}
			}
		} else if(clickId == R.id.tvTitleName) {
			handleTitleTapCopy();
		} else if (clickId == R.id.txtShare) {
			// The channel parameter depends on which app variant is running.
			TrainNavigator.openWebPage(this, "分享说明", "http://pages.example/promote/train/share_desc.html?channel=" + (AppUtil.isZXApp() ? "zx" : "ty"));
		} else if (clickId == R.id.txtShareButton) {
			// A share channel id is requested for the current id and destination, and the share
			// dialog opens only after it arrives.
			trainServiceClient.requestShareId(ZTConfig.clientType.name(), monitorId, toStation.getName(), new ZTCallbackBase() {
				@Override
				public void onSuccess(Object obj) {
					super.onSuccess(obj);
					shareMonitorId((String) obj);
				}
			});
			addUmentEventWatch("hyjs_txy");

		} else if(clickId == R.id.tv_across_station_title){
			showAcrossStationDialog();
		} else if(clickId == R.id.monitor_input_rush_insurance_help){
			TrainNavigator.openWebPage(this,"抢票险",monitor.getRushInsuranceUrl());
		} else if(clickId == R.id.txtCloudMonitorContent) {
			String helpPackageUrl = ZTConfig.getString("speed_up_help");
			if(!TextUtils.isEmpty(helpPackageUrl)) {
				BaseActivityHelper.ShowBrowseActivity(this, "我的加速包", helpPackageUrl);
			}
		}
	}

	/**
	 * Confirming the dialog turns the switch on. The first-open flag is cleared and stored before
	 * that can happen, so the switch listener does not show the dialog a second time.
	 */
	private void showAcrossStationDialog(){
		BaseBusinessUtil.showWaringDialog(this, acrossStationModel.getDialogTitle(), acrossStationModel.getDialogContent(),
				acrossStationModel.getDialogBtnTxt(), "main_color", new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						acrossStationSwitch.setChecked(true);
					}
				});
		acrossStationFirstOpen = false;
		SharedPreferencesHelper.setBoolean("monitor_across_station_first_open",acrossStationFirstOpen);
	}

	// 分享监控
	private void shareMonitorId(String shareChannel) {
		if (null != monitor) {
			String toPlace = monitor.getTq().getTo().getName();
			DialogShareUtil.share(this, shareChannel, monitor.getMonitorId(), toPlace);
		}

	}
	/**
	 * Puts the text on the clipboard as plain text with an empty label, then launches the given
	 * app through PubFun.
	 */
	private void copyAndLaunchApp(String app, String txt) {
		ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		ClipData clip = ClipData.newPlainText("", txt);
		cmb.setPrimaryClip(clip);

		PubFun.startAPP(this, app);

		addUmentEventWatch("QPOW_zhantie");

	}

	/**
	 * With no specific trains the generic seat picker opens. With chosen trains but no loaded
	 * results, a search runs first and its callback opens the seat list; otherwise the seat list
	 * opens straight away.
	 */
	private void selectSeats() {
		if (selectedTrainCodes.isEmpty())
			TrainNavigator.openSeatTypes(this, selectedSeatTypes);
		else {
			if (trains.isEmpty()) {
				Calendar date = resolveQueryDate();
				trainQuery = new TrainQuery(fromStation, toStation, DateUtil.formatDate(date));
				queryTrains("正在查询座席...", trainQuery, false);
			} else {
				openSeatSelection();
			}
		}
	}

	/**
	 * Offers the union of seat codes found on the selected trains, named through the seat map, so
	 * only seats those trains actually carry can be picked.
	 */
	private void openSeatSelection() {
		HashSet<String> seatTypes = new HashSet<String>();
		for (Train train : trains) {
			if (selectedTrainCodes.contains(train.getCode()) && train.getSeats() != null) { // 将选中车次有的座席放入联合座次
				for (Seat seat : train.getSeats()) {
					seatTypes.add(seat.getZtcode());
				}
			}
		}
		ArrayList<CodeNameModel> types = new ArrayList<CodeNameModel>();
		Map<String, String> allSeatTypesMap = ZTConfig.getSeatMap(true);
		for (String type : seatTypes) {
			types.add(new CodeNameModel(type, allSeatTypesMap.get(type)));
		}
		TrainNavigator.openSeatTypeDetail(this,types,selectedSeatTypes);
	}

	/**
	 * A task without an id exists only locally, so the screen just closes. Otherwise the server
	 * delete must succeed before the cache entry is removed and the screen finishes.
	 */
	private void deleteMonitor(final Monitor m) {
		if (m != null && !TextUtils.isEmpty(m.getMonitorId())) {
			showProgressDialog("正在删除监控，请稍候");
			MonitorService.getInstance().removeMonitor(m, new ZTCallbackBase<Object>() {
				@Override
				public void onSuccess(Object obj) {
					MonitorCacheManager.getInstance().remove(m);
					EventBus.getDefault().post(3,"monitor_data_changed");
					dissmissDialog();

					finish();
				}

				@Override
				public void onError(TZError error) {
					super.onError(error);
					dissmissDialog();
				}
			});
		} else
			finish();
	}

	/**
	 * 开售提醒
	 */
	private void scheduleSeckillAlarms() {
		List<String> alarms = new ArrayList<>();
		if (!seckillTimes.isEmpty()) {
			SYLog.info(logTag, "!seckillTimes.isEmpty()");
			List<String> addedTimes = new ArrayList<>();
			if (JsonTools.getBeanList(
					ZTSharePrefs.getInstance().getString("monitor_clock_times"), String.class) != null) {
				addedTimes.addAll(JsonTools.getBeanList(
						ZTSharePrefs.getInstance().getString("monitor_clock_times"), String.class));
			}

			if (addedTimes != null) {
				List<String> times = new ArrayList<>();
				times.addAll(addedTimes);
				String now = DateUtil.DateToStr(PubFun.getServerTime(), "yyyy-MM-dd HH:mm:ss");
				// Iterates over a copy so entries can be removed from addedTimes during the loop.
				for (String x : times) {
					if (!TextUtils.isEmpty(now) && x.compareTo(now) < 0) {
						addedTimes.remove(x);
					}
				}
				for (String s : seckillTimes) {
					Date sTime = DateUtil.StrToDate(s, "yyyy-MM-dd HH:mm:ss");
					if (!addedTimes.contains(s) && sTime != null && sTime.getTime() - PubFun.getServerTime().getTime() > 600000L) {
						alarms.add(s);
						addedTimes.add(s);
					}
				}
				ZTSharePrefs.getInstance().commitData("monitor_clock_times", addedTimes);
			}
		}
		if (!alarms.isEmpty()) {
			showAlarmDialog(alarms);
		} else {
			submitMonitor(false);
		}

	}

	/**
	 * The checks run in order: phone present, phone format, then passengers. With no passengers a
	 * dialog takes over and false is returned, and the dialog's non-left choice continues with
	 * scheduleSeckillAlarms itself.
	 */
	private boolean validateSubmission() {

		if (StringUtil.strIsEmpty(phoneEdit.getText().toString())) {
			showToastMessage("请输入联系手机号");
			return false;
		} else if (!RegularUtil.isMobileNo(phoneEdit.getText().toString())) {
			showToastMessage("手机号格式输入不正确");
			return false;
		} else if (passengers == null || passengers.size() == 0) {
			BaseBusinessUtil.selectDialog(this, new OnSelectDialogListener() {
				@Override
				public void onSelect(boolean isLeftClick) {
					if (isLeftClick) {
						TrainNavigator.openPassengerSelect(MonitorInputActivity.this, passengers, true);
					} else {
						scheduleSeckillAlarms();
					}
				}
			}, "提示", "尚未添加联系人，无法云端加速，确定要直接开始监控吗？", "本地监控", "返回填写", false);
			return false;
		} else
			return true;
	}

	/**
	 * Builds and sends the task. departCalendars must be non-empty and sorted, since index 0
	 * becomes the query date. When trains are chosen, the query uses the first train's station
	 * names on cloned stations, so fromStation and toStation keep the user's route. Status is set
	 * to 2 and the next run time to 0.
	 */
	private void submitMonitor(boolean isSecKill) {
		String tip;
		if (monitor == null) {
			monitor = new Monitor();
		}
		Calendar departCal = departCalendars.get(0);
		if (selectedTrainModels != null && selectedTrainModels.size() > 0) { // 有选中车次时使用车次的起止站名
			Train train = selectedTrainModels.get(0);
			Station qstart = fromStation.clone();
			Station qend = toStation.clone();
			qstart.setName(train.getFrom_name());
			qend.setName(train.getTo_name());
			trainQuery = new TrainQuery(qstart, qend, DateUtil.formatDate(departCal));
		} else {
			trainQuery = new TrainQuery(fromStation, toStation, DateUtil.formatDate(departCal));
		}
		trainQuery.setQueryType(8);
		// The query is flagged as a resign only when the task also carries an order.
		trainQuery.setResign(monitor.getOrder() != null && monitor.isResign());

		monitor.setSeatTypes(selectedSeatTypes);
		monitor.setTrainCodes(selectedTrainCodes);//选了全部车次则存空
		if (StringUtil.strIsEmpty(userName)) {
			userName = UserUtil.getUserInfo().getT6UserName();
		}
		monitor.setUserName(userName);
		ArrayList<String> departDates = getDepartDateStrings();
		monitor.setDepartDates(departDates);
		if (monitor.isResign()) {
			monitor.setTickets(tickets);
		}
		monitor.setPassengers(passengers);
		monitor.setSeatNum(seatNum);
		monitor.setVoiceNotify(true);
		monitor.setShakeNotify(true);
		monitor.setSpeed(speedNote.getInt());
		monitor.setStatus(2);
		monitor.setNextRunTime(0L);
		monitor.setMobile(phoneEdit.getText().toString().trim());
		// Package price and count are written only when cloud config exists; otherwise the task
		// keeps whatever values it already had.
		if (null != cloudMonitor) {
			monitor.setPackPrice(cloudMonitor.getPackagePrice());
			monitor.setSpeedPacks(packageNum);
		}
		trainQuery.setTrainNums(selectedTrainCodes);
		HashSet<String> selectSeatTypeNames = getSelectedSeatNames();//传放在trainQuery中的是名称 而其他是name对应的code
		trainQuery.setSeatNames(selectSeatTypeNames);
		trainQuery.setMultDate(departDates);
		monitor.setTq(trainQuery);
		monitor.setStopBuyTime(stopBuyTime);
		monitor.setSeckillTimes(seckillTimes);
		monitor.setRushCrossStation(rushCrossStation);
		monitor.setAlarmClock(alarmClockType);
		// Resign tasks are never stored as the local default, so a later new task does not inherit
		// their tickets.
		if (!monitor.isResign())
			SharedPreferencesHelper.setObject("LOCAL_MONITOR", monitor);

		if (!TextUtils.isEmpty(phoneEdit.getText().toString().trim())) {
			ZTSharePrefs.getInstance().putString("monitor_phone_number",
					phoneEdit.getText().toString().trim());
		}

		if (isNewMonitor) {
			monitor.setMonitorId(monitorId);
			tip = "正在添加监控，请稍候";
		} else {
			tip = "正在更新监控，请稍候";
		}

		// A new task with passengers is not saved here; the result screen receives it and the
		// temporary id is cleared. Any other task is saved through the service behind a progress
		// dialog.
		if (isNewMonitor && passengers != null && passengers.size() > 0) {
			SYLog.info(logTag, "isNewMonitor && selectedPassengers != null && selectedPassengers.size() > 0");
			TrainNavigator.openMonitorResult(this, monitor, openTransferDetail);
			clearShareId();
			MonitorHelper.notifyChanged();
		} else {
			showProgressDialog(tip, MonitorService.getInstance().saveMonitor(monitor,
					new ZTCallbackBase<MonitorStartResponse>() {
						@Override
						public void onSuccess(MonitorStartResponse m) {
							// On success the old cache entry is swapped for the returned task,
							// when one is returned. A "Y" pay flag with options opens the payment
							// page and closes this screen; otherwise the task list opens, and new
							// tasks first go through MonitorHelper.
							Monitor resultMonitor = m.getMonitor();
							if (resultMonitor != null) {
								MonitorCacheManager.getInstance().remove(monitor);// 移除旧的监控
								MonitorCacheManager.getInstance().save(resultMonitor);
							}

							EventBus.getDefault().post(3,"monitor_data_changed");
							clearShareId();
							dissmissDialog();
							if (m != null && m.getServicePay() != null && "Y".equals(m.getServicePay().getPayFlag()) && m.getServicePay().getPayOptions()!=null) {
								SYLog.info(logTag, "dissmissDialog()1");
								ServicePayResponse servicePay = m.getServicePay();
								servicePay.setMonitor(monitor);
								TrainNavigator.openServicePay(MonitorInputActivity.this, servicePay,openTransferDetail);
								finish();
							} else {
								if (isNewMonitor) {
									MonitorHelper.handleStartedMonitor(resultMonitor);
									MonitorHelper.onMonitorAdded();
								}
								TrainNavigator.openMonitorList(MonitorInputActivity.this, 0L, 0,
										openTransferDetail ? 29572 :  0);
							}
						}

						@Override
						public void onError(TZError error) {
							super.onError(error);
							dissmissDialog();
						}
					}));
		}


		// Written right after the save request starts, so it does not depend on the server result.
		ZTSharePrefs.getInstance().putString("last_book_type", "ZL");
	}

	/**
	 * Converts the sorted calendars with DateUtil's default format, keeping their order.
	 */
	private ArrayList<String> getDepartDateStrings() {
		ArrayList<String> departDates = new ArrayList<String>();
		for (Calendar cal : departCalendars) {
			departDates.add(DateUtil.formatDate(cal));
		}
		return departDates;
	}

	/**
	 * At or below the minimum the count drops to 0 instead of going under it. Example with minimum
	 * 3: 5 becomes 4, and 3 becomes 0.
	 */
	private void decreasePackageNum() {
		if (packageNum <= cloudMonitor.getMinPackageNum()) {
			packageNum = 0;
		} else {
			packageNum--;
		}
		refreshPackageViews(packageNum, cloudMonitor.getMinPackageNum());
		addUmentEventWatch("QPOW_jiasubao-");
	}


	/**
	 * Below the minimum the count jumps straight to it, so 0 becomes 3 with minimum 3; at
	 * CloudMonitor.MAX_PACKAGE_NUM it stays unchanged.
	 */
	private void increasePackageNum() {
		if (packageNum < cloudMonitor.getMinPackageNum()) {
			packageNum = cloudMonitor.getMinPackageNum();
		} else if (packageNum < CloudMonitor.MAX_PACKAGE_NUM) {
			packageNum++;
		}
		refreshPackageViews(packageNum, cloudMonitor.getMinPackageNum());
		addUmentEventWatch("QPOW_jiasubao+");
	}

	/**
	 * Greys the minus button at or below the minimum and the plus button at or above the maximum.
	 * The info line shows x times the package price, formatted by PubFun.subZeroAndDot, followed
	 * by the passenger count. The checked content is used when x > 0 and the unchecked content
	 * otherwise. Every count change also hides the recommendation.
	 */
	private void refreshPackageViews(int x, int minNum) {
		setRecommendVisible(false);
		if (x <= minNum) {
			speedPackageSubView.setTextColor(getResources().getColor(R.color.gray_c));
		} else {
			speedPackageSubView.setTextColor(ThemeUtil.getAttrsColor(context,R.attr.main_color));
		}
		if (x >= CloudMonitor.MAX_PACKAGE_NUM) {
			speedPackagePlusView.setTextColor(getResources().getColor(R.color.gray_c));
		} else {
			speedPackagePlusView.setTextColor(ThemeUtil.getAttrsColor(context,R.attr.main_color));
		}
		speedPackageNumEdit.setText("" + x);
		speedPackageInfoText.setText(PubFun.subZeroAndDot(x * cloudMonitor.getPackagePrice()) + "元" + "×" + passengers.size() + "人");
		PubFun.setViewBackground(cloudMonitorImage,context.getResources().getDrawable(ThemeUtil.getAttrsId(context,R.attr.icon_cloud_monitor)));
		if (x > 0) {
			if (!TextUtils.isEmpty(cloudMonitor.getCheckedContent())) {
				cloudMonitorContentText.setVisibility(View.VISIBLE);
				cloudMonitorContentText.setText(Html.fromHtml(cloudMonitor.getCheckedContent()));
			} else {
				cloudMonitorContentText.setVisibility(View.GONE);
			}
		} else {
			if (null != cloudMonitor && !TextUtils.isEmpty(cloudMonitor.getUncheckedContent())) {
				cloudMonitorContentText.setVisibility(View.VISIBLE);
				cloudMonitorContentText.setText(Html.fromHtml(cloudMonitor.getUncheckedContent()));
			} else {
				cloudMonitorContentText.setVisibility(View.GONE);
			}
		}

	}

	/**
	 * The picker gets the current dates and both limits, and returns its choice as request 4115.
	 */
	private void openDatePicker() {
		BaseActivityHelper.SwitchDatePickActivity(this, departCalendars, maxSelectCount,multDateDistance);
	}

	/**
	 * Cached results are reused when present; otherwise a search runs and opens the train picker
	 * (request 4353) when it succeeds.
	 */
	private void openTrainList() {
		Calendar date = resolveQueryDate();
		trainQuery = new TrainQuery(fromStation, toStation, DateUtil.formatDate(date));
		if (!trains.isEmpty()) {
			TrainNavigator.openTrainSelect(this, trains,  trainQuery, 0, selectedTrainCodes,null,4353);
		} else {
			queryTrains("正在查询车次", trainQuery, true);
		}
	}

	/**
	 * The query is flagged before the search, and the request id is stored for breakCallback.
	 * Results replace trains even when empty, but only a non-empty list opens the train picker or,
	 * with openDetail false, the seat list.
	 */
	private void queryTrains(String progressstr, final TrainQuery query, final boolean openDetail) {
		if (query != null)
			query.setQueryFromCtrip(1);

		showProgressDialog(progressstr, queryRequestId = trainServiceClient.searchTrains(query,
				new ZTCallbackBase<List<Train>>() {
					@Override
					public void onSuccess(List<Train> list) {
						super.onSuccess(list);
						dissmissDialog();

						replaceCollection(trains, list);
						if (list != null && list.size() > 0) {
							trainServiceClient.breakCallback(queryRequestId);

							if (openDetail)
								TrainNavigator.openTrainSelect(MonitorInputActivity.this, trains, query, 0,
										selectedTrainCodes, null, 4353);
							else
								openSeatSelection();
						}
					}

					@Override
					public void onError(TZError error) {
						super.onError(error);
						dissmissDialog();
					}
				}));
	}

	// 多个日期时取今天之后的第一个日期，没有则取明天
	private Calendar resolveQueryDate() {
		// With several dates, the first one after today in sorted order is used. A single date is
		// returned even if it has passed. When nothing qualifies, the result is tomorrow from
		// server time.
		Calendar date = null;
		if (departCalendars.size() > 1) {
			for (Calendar cal : departCalendars) {
				if (cal.after(today)) {
					date = cal;
					break;
				}
			}
		} else if (departCalendars.size() == 1) {
			date = departCalendars.get(0);
		}
		if (date == null) {
			date = DateUtil.strToCalendar(
					DateUtil.longToString(PubFun.getServerTime().getTime() + 86400000L,
							"yyyy-MM-dd"), "yyyy-MM-dd");
		}
		return date;
	}

	/**
	 * Limited to 5 passengers in total. A clone of the selected passenger is turned into a child
	 * ticket (type "2") and inserted right after the entry equal to it, then prices are refreshed
	 * and the task is marked changed.
	 */
	private void addChildPassenger() {
		if (passengers.size() == 5) {
			showToastMessage(getString(R.string.passenger_limit_warning));
			return;
		} else if (passengerAdapter.getSelectedPassenger() == null)
			return;
		else {
			Passenger selectedPassenger = passengerAdapter.getSelectedPassenger();
			if (selectedPassenger != null) {
				Passenger child = selectedPassenger.clone();
				int position = passengers.indexOf(child);
				child.setTicket_type("2");
				child.setType_name("儿童");
				passengers.add(position + 1, child);
				passengerAdapter.notifyDataSetChanged();
				if (null != cloudMonitor) {
					refreshPackageViews(packageNum, cloudMonitor.getMinPackageNum());
				}
				monitorDataChanged = true;
				setRecommendVisible(false);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			setRecommendVisible(false);
			switch (requestCode) {
				case 4116:
					Bundle bundle = data.getExtras();
					fromStation = (Station) bundle.getSerializable("fromStation");
					toStation = (Station) bundle.getSerializable("toStation");
					refreshStationViews();
					resetSearchSelection();
					refreshTopMessage();
					break;
				case 4115:
					// New dates invalidate the loaded trains and sale times. stopBuyTime keeps its
					// time part, from index 10 on, and takes the last date as its date. Resign
					// tasks accept the new value only if it is earlier than the original train's
					// departure plus ":00". Any exception leaves stopBuyTime unchanged.
					departCalendars = (ArrayList<Calendar>) data.getSerializableExtra("sDates");
					refreshDateText();
					trains.clear();
					seckillTimes.clear();
					if (monitor != null)
						monitor.setSeckillTime(null);
					refreshTopMessage();
					try {
						if (!TextUtils.isEmpty(stopBuyTime)) {
							String concatStopBuyTime = DateUtil.formatDate(
									departCalendars.get(departCalendars.size() - 1), "yyyy-MM-dd")
									+ stopBuyTime.substring(10);
							if (monitor != null && monitor.isResign()) {
								if (monitor.getTickets() != null && !monitor.getTickets().isEmpty() && monitor.getTickets().get(0).getTrain() != null) {
									String departAt = monitor.getTickets().get(0).getTrain().getDeparture_at() + ":00";
									if (!TextUtils.isEmpty(departAt)
											&& concatStopBuyTime.compareTo(departAt) < 0) {
										stopBuyTime = concatStopBuyTime;
									}
								}
							} else {
								stopBuyTime = concatStopBuyTime;
							}
						}
					} catch (Exception e) {
					}
					monitorDataChanged = true;
					break;
				case 4100:
					userName = UserUtil.getUserInfo().getT6UserName();
					setPassengers((ArrayList<Passenger>) data.getSerializableExtra("result"));
					monitorDataChanged = true;
					break;
				case 4114:
					pickContact(data);
					break;
				case 4118:
					TrainNavigator.openOrderPay(this, (Order) null, 13);
					break;
				case 4353:
					addUmentEventWatch("QPOW_designated_train");
					// Selected trains are sorted by start time so the last one departs latest; its
					// time on the last date becomes stopBuyTime, with the same resign limit as the
					// date case.
					HashSet<String> selectTrainNames = (HashSet<String>)data.getSerializableExtra("selectTrainNames");
					updateTrainCodeSelection(selectTrainNames);
					seckillTimes.clear();
					selectedTrainModels = (ArrayList<Train>) data.getSerializableExtra("selectTrainModels");
					try {
						String stopBuyTimeStr = "";
						if (selectedTrainModels != null && !selectTrainNames.isEmpty()) {
							Collections.sort(selectedTrainModels, new StartTimeComparator()); // 取发车时间最晚的车次
							stopBuyTimeStr = DateUtil.formatDate(
									departCalendars.get(departCalendars.size() - 1), "yyyy-MM-dd")
									+ " "
									+ selectedTrainModels.get(selectedTrainModels.size() - 1).getDeparture_time()
									+ ":00";
						}
						if (monitor != null && monitor.isResign()) {
							if (monitor != null && monitor.getTickets() != null && !monitor.getTickets().isEmpty() && monitor.getTickets().get(0).getTrain() != null) {
								String orginTrainStart =  monitor.getTickets().get(0).getTrain().getDeparture_at() + ":00";
								if (!TextUtils.isEmpty(orginTrainStart) && !TextUtils.isEmpty(stopBuyTimeStr)
										&& stopBuyTimeStr.compareTo(orginTrainStart) < 0) {
									stopBuyTime = stopBuyTimeStr;
								}
							}
						} else {
							stopBuyTime = stopBuyTimeStr;
						}
					} catch (Exception e) {
					}
					// Sale times are collected from forwardable trains without duplicates. Seat
					// codes not carried by any selected train are dropped, iterating over a clone
					// so the live set can be changed during the loop.
					if(selectedTrainModels!=null&&selectedTrainModels.size()>0){
						HashSet<String> validSelectSeatTypeSet = new HashSet<>();
						for(Train train:selectedTrainModels){
							if(train.isForwardable()&&!TextUtils.isEmpty(train.getSale_at())&&!seckillTimes.contains(train.getSale_at()))
								seckillTimes.add(train.getSale_at());
							if(train.getSeats()!=null){
								for(Seat seat:train.getSeats()){
									validSelectSeatTypeSet.add(seat.getZtcode());
								}
							}
						}
						//坐席过滤
						HashSet<String> tmpFilterSet=(HashSet<String>)selectedSeatTypes.clone();
						for(String seat:tmpFilterSet){
							if(!validSelectSeatTypeSet.contains(seat))
								selectedSeatTypes.remove(seat);
						}
					}


					refreshTrainNameText();
					refreshSeatNameText();
					refreshTopMessage();
					monitorDataChanged = true;
					break;
				case 4119:
					addUmentEventWatch("QPOW_seat_type");
					updateSeatSelection((HashSet<String>) data.getSerializableExtra("selectSeatNames"));
					refreshSeatNameText();
					monitorDataChanged = true;
					break;

				default:
					break;
			}
		}
	}

	/**
	 * Event bus handler; type 1 empties the passenger list, and other types are ignored.
	 */
	@Subcriber(tag = "passegner_clear_on_account_change")
	private void onPassengerClear(int type) {
		if (type == 1) {
			setPassengers(new ArrayList<Passenger>());
		}
	}
	/**
	 * Copies into the field list rather than replacing it, so the adapter and removal handler keep
	 * working with the same list. A null argument just empties it.
	 */
	private void setPassengers(ArrayList<Passenger> passengers) {
		this.passengers.clear();
		if (passengers != null) {
			this.passengers.addAll(passengers);
			passengerAdapter.add(this.passengers);
		}
		refreshPassengerViews();
		updateStudentRemark(this.passengers);
		if (null != cloudMonitor) {
			refreshPackageViews(packageNum, cloudMonitor.getMinPackageNum());
		}
	}

	/**
	 * Shows the student note when any passenger has ticket type "3".
	 */
	private void updateStudentRemark(ArrayList<Passenger> passengers) {

		boolean isContainStudent = false;
		for (Passenger passenger : passengers) {
			isContainStudent = "3".equals(passenger.getTicket_type()) || isContainStudent;
		}
		if (isContainStudent) {
			AppViewUtil.setVisibility(this, R.id.txt_student_remark, View.VISIBLE);
			AppViewUtil.setText(this, R.id.txt_student_remark,
					getResources().getString(R.string.monitor_input_student_remark));

		} else {
			AppViewUtil.setVisibility(this, R.id.txt_student_remark, View.GONE);
		}
	}
	/**
	 * The help link is wired only when the insurance block is shown, and its click opens the
	 * task's insurance URL.
	 */
	private void initRushInsuranceView() {
		if(hasRushInsurance()){
			AppViewUtil.setVisibility(this,R.id.monitor_input_rush_insurance_layout,View.VISIBLE);
			AppViewUtil.setText(this,R.id.monitor_input_rush_insurance_desc,monitor.getRushInsuranceDesc());
			AppViewUtil.setClickListener(this, R.id.monitor_input_rush_insurance_help, this);
		}else{
			AppViewUtil.setVisibility(this,R.id.monitor_input_rush_insurance_layout,View.GONE);
		}
	}

	/**
	 * Needs both the insurance text and its URL; either one empty means no insurance block.
	 */
	private boolean hasRushInsurance() {
		boolean result = false;
		if(monitor != null){
			String rushInsurance = monitor.getRushInsurance();
			String rushInsuranceUrl = monitor.getRushInsuranceUrl();
			result = !(TextUtils.isEmpty(rushInsurance) || TextUtils.isEmpty(rushInsuranceUrl));
		}
		return result;
	}

	/**
	 * Written to the task on submit: 1 after the left choice of the reminder dialog, 2 after the
	 * other choice, otherwise the restored or default 0.
	 */
	private int alarmClockType = 0;

	/**
	 * Both choices submit the task first. The left choice then sets reminders: sale times falling
	 * today get a device alarm 300000 ms (5 minutes) early and are recorded under
	 * "monitor_clock_times_added"; later ones become calendar entries titled with the first date
	 * and route. Any exception stops the reminder setup after the submit has already happened.
	 */
	private void showAlarmDialog(final List<String> alarms) {
		BaseBusinessUtil.selectDialog(this, new OnSelectDialogListener() {
			@Override
			public void onSelect(boolean isLeftClick) {
				if (isLeftClick) {
					alarmClockType = 1;
					submitMonitor(false);
					try {
						List<String> addedTimes = new ArrayList<>();
						if (JsonTools.getBeanList(
								ZTSharePrefs.getInstance().getString("monitor_clock_times_added"), String.class) != null) {
							addedTimes.addAll(JsonTools.getBeanList(
									ZTSharePrefs.getInstance().getString("monitor_clock_times_added"), String.class));
						}
						for (String sTime : alarms) {
							if (DateUtil.isToday(DateUtil.formatDate(sTime, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"))) {
								Date date = new Date(DateUtil.StrToDate(sTime).getTime() - 300000L);// 提前5分钟提醒
								addedTimes.add(sTime);
								AlarmManagerUtil.creatAlarm(MonitorInputActivity.this.context, DateUtil.DateToStr(date), "【"
										+ getResources().getString(R.string.short_app_name) + "提醒】您预约的车次即将开售，速来抢票！");
							} else {
								Calendar cal = departCalendars.get(0);
								trainQuery = new TrainQuery(fromStation, toStation, DateUtil.formatDate(cal));
								String title = String.format("%s %s-%s的火车票开售提醒", DateUtil.formatDate(trainQuery.getDate(), "MM月dd日"),
										trainQuery.getFrom().getName(), trainQuery.getTo().getName());

								AlarmManagerUtil.insertCalendar(context, "【" + getResources().getString(R.string.short_app_name) + "】火车票开售提醒", title, sTime, "5");
							}
						}
						ZTSharePrefs.getInstance().commitData("monitor_clock_times_added", addedTimes);

					} catch (Exception e) {
					}
					addUmentEventWatch("QPOW_notice", "ok");
				} else {
					alarmClockType = 2;
					submitMonitor(false);
					addUmentEventWatch("QPOW_notice", "cancel");
				}
			}
		}, "设置开售提醒", "距离开售还有较长时间，建议添加闹钟，开售前5分钟提醒您前来秒杀！", "不提醒", "添加提醒");
	}

	/**
	 * Reads the picked contact's id and name, and queries phone rows only when HAS_PHONE_NUMBER is
	 * "1". One number fills the field directly. Several numbers open a single-choice list titled
	 * with the contact name, and the field changes only when one is tapped.
	 */
	private void pickContact(Intent data) {
		String contactName = null;
		Cursor cursor = managedQuery(data.getData(), null, null, null, null);
		if (cursor != null && cursor.moveToFirst()) {
			// 取得联系人id
			String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
			contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
			boolean isPhoneExist = Boolean.parseBoolean(
					cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))
							.equalsIgnoreCase("1") ? "true" : "false");

			if (isPhoneExist) {
				Cursor phoneCursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
						ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[] { contactId }, null);
				if (phoneCursor == null)
					return;
				while (phoneCursor.moveToNext()) {
					String phoneNumber = phoneCursor.getString(
							phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
					HashMap<String, String> contactPhone = new HashMap<String, String>();
					contactPhone.put("phoneNumber", phoneNumber);
					contactPhones.add(contactPhone);
				}
				phoneCursor.close();
			}
		}

		if (contactPhones.size() != 0) {
			if (contactPhones.size() == 1) {
				String num = PubFun.convertPhoneNumber(contactPhones.get(0).get("phoneNumber"));
				phoneEdit.setText(num);
			} else {
				final String[] numbers = new String[this.contactPhones.size()];
				for (int i = 0; i < this.contactPhones.size(); i++) {
					numbers[i] = this.contactPhones.get(i).get("phoneNumber");
				}
				// 显示联系人电话号码，选择其中一个
				new AlertDialog.Builder(this).setTitle(contactName)
						.setSingleChoiceItems(numbers, 0, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								String phoneNum = PubFun.convertPhoneNumber(numbers[which]);
								phoneEdit.setText(phoneNum);
								dialog.dismiss();
							}
						}).show();
			}
		}
	}

	/**
	 * Tap-count state for the id-copy dialog on the title; config can turn the feature off.
	 */
	private boolean debugEnabled = ZTConfig.getBoolean("enbale_debug_setting", true);
	private int titleClickCount = 0;
	private long lastTitleClickTime = 0;
	private int titleClickThreshold = 9;
	private long titleClickIntervalMs = 2500;

	/**
	 * A run starts at its first tap, and taps within 2500 ms of that first tap are counted; the
	 * window is not extended by later taps. The ninth tap resets the counter and shows the id with
	 * a copy choice, or a toast when there is no id. Example: if the ninth tap comes 3000 ms after
	 * the first, counting restarts at 1.
	 */
	private void handleTitleTapCopy() {
		if(!debugEnabled)
			return ;

		if (System.currentTimeMillis() - lastTitleClickTime > titleClickIntervalMs) {
			titleClickCount = 1;
			lastTitleClickTime = System.currentTimeMillis();
		} else {
			titleClickCount++;
			if (titleClickCount == titleClickThreshold) {
				lastTitleClickTime = 0;
				titleClickCount = 0;
				String monitorId = "";
				if(monitor != null) {
					monitorId = monitor.getMonitorId();
				}
				final String idToCopy = monitorId;
				if(TextUtils.isEmpty(monitorId)) {
					showToastMessage("未生成Monitor ID...");
				} else {
					BaseBusinessUtil.selectDialog(this, new OnSelectDialogListener() {
						@Override
						public void onSelect(boolean isLeftClick) {
							if (isLeftClick) {
								ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
								ClipData clip = ClipData.newPlainText("", idToCopy);
								cmb.setPrimaryClip(clip);
								showToastMessage("已复制");
							}
						}
					}, "温馨提示", monitorId, "取消", "复制",false);
				}
			}
		}
	}

	/**
	 * Mirrors the stored "monitor_across_station_first_open" flag; showAcrossStationDialog sets it
	 * to false.
	 */
	private boolean acrossStationFirstOpen = true;
	/**
	 * Attached only after the initial setChecked, so it fires only on user or dialog changes. It
	 * updates rushCrossStation, marks the task changed and hides the recommendation.
	 */
	private CompoundButton.OnCheckedChangeListener acrossStationCheckListener =
			new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if(isChecked && acrossStationFirstOpen) {
						showAcrossStationDialog();
					}
					rushCrossStation = isChecked;
					addUmentEventWatch("jkd_kuazhan");
					monitorDataChanged = true;
					setRecommendVisible(false);
				}
			};

	/**
	 * Only existing tasks flagged for show-off that also have a description qualify; the button
	 * label and click both check this.
	 */
	private boolean isShowoffMode() {
		return !isNewMonitor && monitor != null && monitor.isShowoffMonitor()
				&& !TextUtils.isEmpty(monitor.getShowoffDesc());
	}

	/**
	 * An existing id marks the task as existing. Without one, a stored temporary id is reused, or
	 * a short UUID is created and stored, so repeated openings of a new task share the same id
	 * until submission clears it.
	 */
	private String initMonitorId() {
		String monitorId = null;
		if (monitor != null && !TextUtils.isEmpty(monitor.getMonitorId())) {
			monitorId = monitor.getMonitorId();
			isNewMonitor = false;
		} else {// 没有monitorId时视为新建监控，使用本地缓存的临时ID
			isNewMonitor = true;

			monitorId = ZTSharePrefs.getInstance().getString(monitorIdShareKey);

			if (TextUtils.isEmpty(monitorId)) {
				monitorId = UuidUtil.getShorterUUid();
				ZTSharePrefs.getInstance().commitData(monitorIdShareKey, monitorId);
			}

		}
		return monitorId;
	}

	/**
	 * Only temporary ids of new tasks are removed; existing ids are never stored under this key.
	 */
	private void clearShareId() {
		if (isNewMonitor) {
			ZTSharePrefs.getInstance().remove(monitorIdShareKey);
		}
	}

	/**
	 * Recommendation is queried only for existing, running, non-show-off tasks with a query.
	 * Responses with code ≤ 0 or a type other than "A" are ignored. A click sends the serialized
	 * model to a named rule through callRuleMethod, and any exception hides the banner.
	 */
	private void loadRecommend() {
		try {
			if (isNewMonitor || isShowoffMode() || !monitor.isRuning() || monitor.getTq() == null) {
				setRecommendVisible(false);
			} else {
				trainServiceClient.queryRecommend(1, monitor.getTq(), new ZTCallbackBase() {
					@Override
					public void onSuccess(Object obj) {
						super.onSuccess(obj);
						JSONObject resultJson = (JSONObject) obj;
						int successcode = resultJson.optInt("code");
						JSONObject returnValue = resultJson.optJSONObject("returnValue");
						if (successcode <= 0) {
							return;
						}
						final RecommendModel result = JsonTools.getBean(returnValue.toString(), RecommendModel.class);
						if (result == null || !"A".equals(result.getRecommendType())) {
							return;
						}
						RemoteImageView image = (RemoteImageView) findViewById(R.id.imgIcon);
						image.setImage(result.getIcon());
						String title = String.format("发现<font color=\"#fc6e51\">%s%s到%s</font>全网低价机票",
								DateUtil.formatDate(result.getParams().getDate(), "M月d日"), result.getParams().getFrom(), result.getParams().getTo());
						AppViewUtil.setText(MonitorInputActivity.this, R.id.txtRecommenTitle, Html.fromHtml(title));
						AppViewUtil.setClickListener(MonitorInputActivity.this, R.id.rlRecommenFlight, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								try {
									addUmentEventWatch("qp_flight_recommend");
									result.getParams().setFromPage("monitorInput");
									trainServiceClient.callRuleMethod("ctrip_flight", new JSONObject(JsonTools.getJsonString(result)), new ZTCallbackBase<Object>() {
										@Override
										public void onSuccess(Object obj) {
										}
									});
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});
						setRecommendVisible(true);
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
			setRecommendVisible(false);
		}

	}

	/**
	 * The slide-in animation runs for 700 ms and only when showing; hiding is immediate.
	 */
	private void setRecommendVisible(boolean isVisible) {
		if (isVisible) {
			Animation a = AnimationUtils.loadAnimation(MonitorInputActivity.this, R.anim.query_result_bottom_in);
			a.setDuration(700L);
			AppViewUtil.findViewById(this, R.id.rlRecommenFlight).startAnimation(a);
		}
		AppViewUtil.setVisibility(this, R.id.rlRecommenFlight, isVisible ? View.VISIBLE : View.GONE);
	}

}
