/*
 * Backs an abstract Android screen that sets up a ticket-grab monitor for one route, several
 * departure dates, chosen trains and seat types. A Monitor is restored from saved state or the
 * arguments, or created new, then given default dates, stations and seats by prepareMonitor, and
 * drawn into the layout by updateViews. Picker screens return edits through onActivityResult, and
 * these update the monitor and the views. The parallel lists seatList and seatCodes hold the seats
 * offered by the chosen trains, and selectedSeats is kept within them. Submitting runs
 * validateInput, then either opens the confirm screen or refetches trains before opening it;
 * subclasses supply passenger handling and any extra views.
 */
package com.zt.train.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zt.base.BaseFragment;
import com.zt.base.business.TZError;
import com.zt.base.business.ZTCallbackBase;
import com.zt.base.config.ZTConfig;
import com.zt.base.db.TrainDBUtil;
import com.zt.base.helper.BaseActivityHelper;
import com.zt.base.helper.SharedPreferencesHelper;
import com.zt.base.helper.ZTABHelper;
import com.zt.base.model.GrabTicketHot;
import com.zt.base.model.Note;
import com.zt.base.model.NoteList;
import com.zt.base.model.Station;
import com.zt.base.model.train6.Seat;
import com.zt.base.model.train6.Train;
import com.zt.base.model.train6.TrainQuery;
import com.zt.base.uc.IcoView;
import com.zt.base.uc.OnSelectDialogListener;
import com.zt.base.uc.UIBottomPopupView;
import com.zt.base.utils.AppViewUtil;
import com.zt.base.utils.ArrayUtil;
import com.zt.base.utils.BaseBusinessUtil;
import com.zt.base.utils.DateUtil;
import com.zt.base.utils.PhonePickUtil;
import com.zt.base.utils.PubFun;
import com.zt.base.utils.RegularUtil;
import com.zt.base.utils.StringUtil;
import com.zt.base.utils.ThemeUtil;
import com.zt.base.widget.TrainCitySelectTitleView;
import com.zt.train.R;
import com.zt.train.adapter.SeatListAdapter;
import com.zt.train.activity.MonitorInputActivityV3;
import com.zt.train.helper.MonitorHelper;
import com.zt.train.helper.TrainNavigator;
import com.zt.train.monitor.MonitorCacheManager;
import com.zt.train.util.UuidUtil;
import com.zt.train6.service.MonitorService;
import com.zt.train6.model.Monitor;
import com.zt.train6.model.MonitorStartResponse;

import ctrip.business.login.CTLoginManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * The hosting activity reaches this fragment as a MonitorFragmentHost to route back presses and to
 * read or replace the monitor. The abstract hooks declared below supply everything to do with
 * passengers.
 */
public abstract class MergeRobInputFragment extends BaseFragment implements OnClickListener,
		MonitorInputActivityV3.MonitorFragmentHost {

	// Config values
	private int mergeRobTrainCount = ZTConfig.getInt("merge_rob_train_count", 100);
	/**
	 * multSelectCount caps how many dates the date picker allows, and multDateDistance is passed
	 * along with it. Both come from remote config and default to 3.
	 */
	private int multSelectCount = ZTConfig.getInt("mult_select_count", 3);
	private int multDateDistance = ZTConfig.getInt("multDateDistance", 3);

	/**
	 * The monitor being edited, created in onCreate and saved under "Monitor". Most methods
	 * dereference it without a null check, so it must exist before any view is bound or clicked.
	 */
	protected Monitor monitor;

	/**
	 * Set true when trains come back from the train picker (request 4113). While true,
	 * proceedToMonitor queries trains again before opening the confirm screen.
	 */
	protected boolean skipTrainQuery;

	protected String tipText = ZTConfig.getString("merge_rob_input_tip", "");

	protected View contentView;

	/**
	 * Today's server date at day precision, used by chooseTravelDate. It is fixed when the
	 * fragment is built, so it does not roll over while the screen stays open.
	 */
	private Calendar today = DateUtil.DateToCal(PubFun.getServerTime(), "yyyy-MM-dd");
	/**
	 * seatList and seatCodes are parallel: seatCodes.get(i) is the ztcode of seatList.get(i). Both
	 * are rebuilt only by collectSeatsFromTrains.
	 */
	private final List<Seat> seatList = new ArrayList<>();
	private final List<String> seatCodes = new ArrayList<>();
	/**
	 * The user's current seat choice; when the trains change, refreshSeatSelection keeps only the
	 * entries whose code is still in seatCodes.
	 */
	private final ArrayList<Seat> selectedSeats = new ArrayList<>();
	private SeatListAdapter seatAdapter;
	private UIBottomPopupView seatPopup;
	private View protocolLayout;
	protected IcoView protocolCheck;
	protected boolean openedFromTransferDetail;

	// UI listeners
	private final OnClickListener departClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			TrainNavigator.selectStation(MergeRobInputFragment.this,
					monitor.getTq().getFrom().getName(), monitor.getTq().getTo().getName(), true);
		}
	};

	private final OnClickListener arriveClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			TrainNavigator.selectStation(MergeRobInputFragment.this,
					monitor.getTq().getFrom().getName(), monitor.getTq().getTo().getName(), false);
		}
	};

	/**
	 * Swapping stations only after the selector's swap animation ends keeps the monitor in step
	 * with what the view shows.
	 */
	private final Animation.AnimationListener swapAnimationListener = new AppViewUtil.BaseAnimationListener() {
		@Override
		public void onAnimationEnd(Animation animation) {
			refreshAfterSwap();
		}
	};

	private final PhonePickUtil.PickCallback phonePickCallback = new PhonePickUtil.PickCallback() {
		@Override
		public void onPicked(String phoneNumber) {
			// The contact pick can finish after the view is gone, so the phone field is written
			// only while contentView exists.
			if (contentView != null) {
				AppViewUtil.setText(contentView, R.id.etPhoneNumber, phoneNumber);
			}
		}
	};

	final boolean showCardProtocol = ZTConfig.showCreateCardProtocol();
	final String cardProtocolName = ZTConfig.getString("key_card_protocol_name", "《火车票购票服务协议》");

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Saved state takes priority over the launch arguments, so a recreated fragment keeps the
		// user's edits; both bundles use the same keys.
		initMonitor(savedInstanceState == null ? getArguments() : savedInstanceState);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("Monitor", monitor);
		// This key must match, spelling included, the one read in initMonitor.
		outState.putBoolean("opten_activity_tranfer_detail", openedFromTransferDetail);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_merge_rob_input, container, false);
		setupTitleBar(view);
		bindClickListeners(view);
		// updateViews writes into the freshly inflated view; contentView is assigned only
		// afterwards, so async callbacks that use contentView rely on this method having returned.
		updateViews(view, monitor);
		updateTipText(view);
		contentView = view;
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// loadTipHot is started here rather than in onCreate because its callback writes into
		// contentView, which exists by this point.
		loadTipHot(monitor);
	}

	protected void setupTitleBar(View view) {
		initTitleSetColor(view, "抢票设置",
				ThemeUtil.getAttrsColor(context, R.attr.ty_night_blue_zx_blue));
		AppViewUtil.setVisibility(view, R.id.btnTitleRight, View.VISIBLE);
		AppViewUtil.setText(view, R.id.btnTitleRight, "预订说明");
		AppViewUtil.setClickListener(view, R.id.btnTitleRight, this);
	}

	protected void initMonitor(Bundle args) {
		if (args != null) {
			monitor = (Monitor) args.getSerializable("Monitor");
			openedFromTransferDetail = args.getBoolean("opten_activity_tranfer_detail", false);
		}
		if (monitor == null) {
			monitor = new Monitor();
		}
		// A fresh short id is assigned on every initialization, including when restoring a saved
		// monitor.
		monitor.setMonitorId(UuidUtil.getShorterUUid());
		prepareMonitor(monitor);
	}

	/**
	 * Order matters: departDates are filled first because fillDefaultDate reads them, and the
	 * query must exist before a date is chosen. An existing query is switched to order type "JL",
	 * no recommendation and query type 8; a newly created one only gets default stations.
	 * chooseTravelDate writes into the monitor field, so both callers set that field to newMonitor
	 * before calling.
	 */
	protected void prepareMonitor(Monitor newMonitor) {
		if (newMonitor != null && PubFun.isEmpty(newMonitor.getDepartDates())) {
			newMonitor.setDepartDates(getDepartDateList(newMonitor));
		}
		if (newMonitor != null && newMonitor.getTq() == null) {
			newMonitor.setTq(new TrainQuery());
			fillDefaultStations(newMonitor);
		} else if (newMonitor != null) {
			TrainQuery tq = newMonitor.getTq();
			tq.setOrderType("JL");
			tq.setRecommend(false);
			tq.setQueryType(8);
		}
		if (newMonitor != null && newMonitor.getTq() != null && TextUtils.isEmpty(newMonitor.getTq().getDate())) {
			fillDefaultDate(newMonitor);
		}
		if (newMonitor != null && newMonitor.getTq() != null) {
			newMonitor.getTq().setQueryFromCtrip(1);
		}
		syncSeatSelection(newMonitor);
	}

	/**
	 * Returns the existing list, otherwise a one-element list holding the query's date, otherwise
	 * tomorrow by server time. For example, with no dates and an empty query date, the result is
	 * the server time plus 86,400,000 ms, formatted as yyyy-MM-dd.
	 */
	private List<String> getDepartDateList(Monitor newMonitor) {
		if (newMonitor == null) {
			return new ArrayList<>();
		}
		if (!PubFun.isEmpty(newMonitor.getDepartDates())) {
			return newMonitor.getDepartDates();
		}
		if (newMonitor.getTq() != null && !TextUtils.isEmpty(newMonitor.getTq().getDate())) {
			List<String> list = new ArrayList<>();
			list.add(newMonitor.getTq().getDate());
			return list;
		}
		String tomorrowStr = DateUtil.longToString(PubFun.getServerTime().getTime() + 24L * 60 * 60 * 1000, "yyyy-MM-dd");
		List<String> list = new ArrayList<>();
		list.add(tomorrowStr);
		return list;
	}

	private void fillDefaultStations(Monitor newMonitor) {
		if (newMonitor == null) {
			return;
		}
		String fromName = null;
		String toName = null;
		// The last search is stored as "from-to"; the text before the dash is used as the
		// departure name and the text after it as the arrival name.
		String lastSearch = SharedPreferencesHelper.getString("lastSearchStation", null);
		if (StringUtil.strIsNotEmpty(lastSearch)) {
			fromName = lastSearch.split("-")[0];
			toName = lastSearch.split("-")[1];
		}
		Station fromStation = TrainDBUtil.getInstance().getTrainStation(fromName);
		Station toStation = TrainDBUtil.getInstance().getTrainStation(toName);
		// A missing or unknown station name falls back to a fixed default station.
		if (fromStation == null || TextUtils.isEmpty(fromStation.getName())) {
			fromStation = TrainDBUtil.getInstance().getTrainStation("上海");
		}
		if (toStation == null || TextUtils.isEmpty(toStation.getName())) {
			toStation = TrainDBUtil.getInstance().getTrainStation("北京");
		}
		newMonitor.getTq().setFrom(fromStation);
		newMonitor.getTq().setTo(toStation);
	}

	private void fillDefaultDate(Monitor newMonitor) {
		if (newMonitor != null && newMonitor.getTq() != null) {
			ArrayList<Calendar> dates = getDepartCalendars(newMonitor);
			chooseTravelDate(dates);
		}
	}

	/**
	 * Seat codes take priority over names. Each code is resolved through seatCodes, taken from the
	 * selected trains' seats; codes those trains do not offer are dropped, and the names are
	 * recomputed. For example, seatTypes {"A"} with "A" at index 0 gives selectedSeats
	 * [seatList.get(0)] and seatNames {its name}. With only names, codes come from the
	 * "seatTypesAll" note list and bare Seat objects are built; with neither, both sets are
	 * emptied.
	 */
	private void syncSeatSelection(Monitor newMonitor) {
		if (newMonitor == null) {
			return;
		}
		selectedSeats.clear();
		// This must run before the lookup below, because indexOf reads the seatCodes rebuilt here
		// from the current trains.
		collectSeatsFromTrains(newMonitor);
		if (!PubFun.isEmpty(newMonitor.getSeatTypes())) {
			HashSet<String> names = new HashSet<>();
			for (String code : newMonitor.getSeatTypes()) {
				int idx = seatCodes.indexOf(code);
				if (idx > -1) {
					Seat seat = seatList.get(idx);
					selectedSeats.add(seat);
					names.add(seat.getName());
				}
			}
			newMonitor.setSeatNames(names);
		} else if (!PubFun.isEmpty(newMonitor.getSeatNames())) {
			NoteList seatNotes = ZTConfig.getNoteList("seatTypesAll");
			HashSet<String> codes = new HashSet<>();
			for (String name : newMonitor.getSeatNames()) {
				Note note = seatNotes.getByName(name);
				if (note != null) {
					codes.add(note.getCode());
					Seat seat = new Seat();
					seat.setName(name);
					seat.setZtcode(note.getCode());
					selectedSeats.add(seat);
				}
			}
			newMonitor.setSeatTypes(codes);
		} else {
			newMonitor.setSeatTypes(new HashSet<String>());
			newMonitor.setSeatNames(new HashSet<String>());
		}
		// The query mirrors the seat names and train codes, so a query sent later matches the
		// selection.
		if (newMonitor.getTq() != null) {
			newMonitor.getTq().setSeatNames(newMonitor.getSeatNames());
			if (!PubFun.isEmpty(newMonitor.getTrainCodes())) {
				newMonitor.getTq().setTrainNums(newMonitor.getTrainCodes());
			}
		}
	}

	/**
	 * setMonitor also calls this on the existing view, which re-registers the listeners and
	 * rebuilds the seat popup and its adapter.
	 */
	protected void bindClickListeners(View view) {
		AppViewUtil.setClickListener(view, R.id.dateAllLayout, this);
		AppViewUtil.setClickListener(view, R.id.layJLTrainName, this);
		AppViewUtil.setClickListener(view, R.id.seatLayout, this);
		AppViewUtil.setClickListener(view, R.id.txtAddChild, this);
		AppViewUtil.setClickListener(view, R.id.txtAddPassenger, this);
		AppViewUtil.setClickListener(view, R.id.submit, this);
		AppViewUtil.setClickListener(view, R.id.seatLayout, this);
		AppViewUtil.setClickListener(view, R.id.contact, this);
		initCitySelector(view);
		initSubclassViews(view);
		initSeatPopup(view);
	}

	protected void initCitySelector(View view) {
		TrainCitySelectTitleView selector = view.findViewById(R.id.layCitySelect);
		selector.setDepartListener(departClickListener);
		selector.setArriverListener(arriveClickListener);
		selector.setOnAnimationEndListener(swapAnimationListener);
		selector.buildListener();
	}

	private void initSeatPopup(View view) {
		UIBottomPopupView popup = view.findViewById(R.id.seat_selector_layout);
		// The popup content is inflated without a parent. Its adapter is kept in seatAdapter,
		// which both onClick and fetchSeatInfo fill before showing the popup.
		View content = LayoutInflater.from(getActivity()).inflate(R.layout.layout_jl_select_seat_pop, null);
		AppViewUtil.setClickListener(content, R.id.btnJSeatLCancel, this);
		AppViewUtil.setClickListener(content, R.id.btnJLSeatConfirm, this);
		ListView list = content.findViewById(R.id.lvJLSeat);
		seatAdapter = new SeatListAdapter(getActivity());
		seatAdapter.setOnSeatChangeListener(null);
		list.setAdapter(seatAdapter);
		popup.setContentView(content);
		seatPopup = popup;
	}

	protected void updateViews(View view, Monitor newMonitor) {
		initProtocolView(view);
		updateCitySelector(view, newMonitor);
		updateDateText(view, newMonitor);
		updateTrainNameText(view, newMonitor);
		updateSeatNameText(view, newMonitor);
		fillCustomViews(view, newMonitor);
	}

	protected void updateTipText(View view) {
		if (TextUtils.isEmpty(tipText)) {
			AppViewUtil.setVisibility(view, R.id.merge_input_tip, View.GONE);
		} else {
			((TextView) AppViewUtil.setVisibility(view, R.id.merge_input_tip, View.VISIBLE)).setText(tipText);
		}
	}

	/**
	 * Checks run in priority order: a student passenger shows the student remark; otherwise more
	 * than one passenger, unless only children are listed, shows split-order advice; otherwise the
	 * remark is hidden.
	 */
	protected void updateStudentRemark(View view) {
		if (isStudentPassenger()) {
			AppViewUtil.setVisibility(view, R.id.txt_student_remark, View.VISIBLE);
			AppViewUtil.setText(view, R.id.txt_student_remark,
					getResources().getString(R.string.monitor_input_student_remark));
		} else if (!isChildOnly() && (getPassengerCount() > 1)) {
			AppViewUtil.setVisibility(view, R.id.txt_student_remark, View.VISIBLE);
			AppViewUtil.setText(view, R.id.txt_student_remark, "多个乘车人建议分开下单，成功率更高");
		} else {
			AppViewUtil.setVisibility(view, R.id.txt_student_remark, View.GONE);
		}
	}

	private void updateCitySelector(View view, Monitor newMonitor) {
		TrainCitySelectTitleView selector = view.findViewById(R.id.layCitySelect);
		// Only the monitor, the query and the selector view are checked; the stations are assumed
		// to be set, as prepareMonitor fills them for a new query.
		if (newMonitor == null || newMonitor.getTq() == null || selector == null) {
			return;
		}
		Station from = newMonitor.getTq().getFrom();
		Station to = newMonitor.getTq().getTo();
		selector.resetView(from.getName(), to.getName());
	}

	private void updateDateText(View view, Monitor newMonitor) {
		if (newMonitor == null) {
			return;
		}
		// Each stored yyyy-MM-dd date is shown as "MM月dd日", and the dates are joined with "，".
		List<Calendar> dates = getDepartCalendars(newMonitor);
		List<String> dateTexts = new ArrayList<>();
		for (Calendar cal : dates) {
			String txt = DateUtil.formatDate(cal, "MM月dd日");
			if (!TextUtils.isEmpty(txt)) {
				dateTexts.add(txt);
			}
		}
		CharSequence joined = ArrayUtil.join(dateTexts, "，");
		AppViewUtil.setText(view, R.id.dateName, joined);
	}

	private void updateTrainNameText(View view, Monitor newMonitor) {
		if (newMonitor == null) {
			return;
		}
		CharSequence joined = ArrayUtil.join(newMonitor.getTrainCodes(), "，");
		AppViewUtil.setText(view, R.id.txtJLTrainName, joined);
	}

	private void updateSeatNameText(View view, Monitor newMonitor) {
		if (newMonitor == null) {
			AppViewUtil.setText(view, R.id.seatName, "");
			return;
		}
		CharSequence joined = ArrayUtil.join(newMonitor.getSeatNames(), "，");
		AppViewUtil.setText(view, R.id.seatName, joined);
	}

	/**
	 * A new route invalidates the trains and seats, so both are cleared and the hot tip is loaded
	 * again for the swapped stations.
	 */
	private void refreshAfterSwap() {
		swapDepartArrive();
		resetSelectionAndRefresh();
		loadTipHot(monitor);
	}

	private void resetSelectionAndRefresh() {
		applyTrainSelection(new HashSet<String>(), new ArrayList<Train>());
		applySeatSelection(new ArrayList<Seat>(), new ArrayList<String>());
		// A zero-delay post on a Handler bound to the current thread's looper resets the selector
		// on a later pass of the message loop, after this callback has returned.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				updateCitySelector(contentView, monitor);
			}
		}, 0);
	}

	private void swapDepartArrive() {
		TrainQuery tq = monitor.getTq();
		Station tmp = tq.getFrom();
		tq.setFrom(tq.getTo());
		tq.setTo(tmp);
	}

	private ArrayList<Calendar> getDepartCalendars(Monitor newMonitor) {
		ArrayList<Calendar> list = new ArrayList<>();
		for (String dateStr : getDepartDateList(newMonitor)) {
			list.add(DateUtil.strToCalendar(dateStr, "yyyy-MM-dd"));
		}
		return list;
	}

	/**
	 * With several dates, the first one strictly after today in list order becomes the query date;
	 * if none is later than today, the query date is left unchanged. A single date is used as
	 * given. For example, with today the 10th and dates [10th, 12th], the query date becomes the
	 * 12th, because a day equal to today is not after it.
	 */
	private void chooseTravelDate(List<Calendar> dates) {
		if (PubFun.isEmpty(dates)) {
			return;
		}
		if (dates.size() > 1) {
			for (Calendar cal : dates) {
				if (cal.after(today)) {
					monitor.getTq().setDate(DateUtil.formatDate(cal, "yyyy-MM-dd"));
					return;
				}
			}
		} else {
			monitor.getTq().setDate(DateUtil.formatDate(dates.get(0), "yyyy-MM-dd"));
		}
	}

	/**
	 * Sorts the caller's list in place, then stores the formatted strings both as departDates and
	 * as the query's multDate before picking the query date. A null or empty list changes nothing.
	 */
	private void applyDepartDates(List<Calendar> dates) {
		if (PubFun.isEmpty(dates)) {
			return;
		}
		Collections.sort(dates);
		List<String> dateStrs = new ArrayList<>();
		for (Calendar cal : dates) {
			dateStrs.add(DateUtil.formatDate(cal, "yyyy-MM-dd"));
		}
		monitor.setDepartDates(dateStrs);
		monitor.getTq().setMultDate(dateStrs);
		chooseTravelDate(dates);
		updateDateText(contentView, monitor);
	}

	/**
	 * Replaces the chosen trains, rebuilds the seat options from them, and then trims the previous
	 * seat choice to the seats those trains still offer.
	 */
	private void applyTrainSelection(HashSet<String> names, ArrayList<Train> trains) {
		monitor.setTrainCodes(names);
		monitor.setSelectTrainModels(trains);
		monitor.getTq().setTrainNums(names);
		collectSeatsFromTrains(monitor);
		updateTrainNameText(contentView, monitor);
		refreshSeatSelection();
	}

	/**
	 * For example, with selected codes A and B and new trains offering B and C, only B stays
	 * selected and is shown.
	 */
	private void refreshSeatSelection() {
		List<Seat> newSelected = new ArrayList<>();
		List<String> names = new ArrayList<>();
		for (Seat seat : selectedSeats) {
			if (seatCodes.contains(seat.getZtcode())) {
				newSelected.add(seat);
				names.add(seat.getName());
			}
		}
		applySeatSelection(newSelected, names);
	}

	/**
	 * Names are copied only when seats is non-empty, so an empty seat list clears both codes and
	 * names. Codes are always taken from selectedSeats, never from names.
	 */
	private void applySeatSelection(List<Seat> seats, Collection<String> names) {
		selectedSeats.clear();
		HashSet<String> nameSet = new HashSet<>();
		if (!PubFun.isEmpty(seats)) {
			selectedSeats.addAll(seats);
			nameSet.addAll(names);
		}
		if (monitor == null) {
			return;
		}
		monitor.setSeatNames(nameSet);
		HashSet<String> codes = new HashSet<>();
		for (Seat seat : selectedSeats) {
			codes.add(seat.getZtcode());
		}
		monitor.setSeatTypes(codes);
		monitor.getTq().setSeatNames(nameSet);
		updateSeatNameText(contentView, monitor);
	}

	/**
	 * When several trains share a code, the later train's Seat replaces the earlier one at the
	 * same index, keeping the order of first appearance. For example, train 1 with seats A and B,
	 * then train 2 with seat B, gives seatCodes [A, B] with seatList.get(1) taken from train 2.
	 */
	private void collectSeatsFromTrains(Monitor newMonitor) {
		seatList.clear();
		seatCodes.clear();
		if (newMonitor == null || PubFun.isEmpty(newMonitor.getSelectTrainModels())) {
			return;
		}
		for (Train train : newMonitor.getSelectTrainModels()) {
			for (Seat seat : train.getSeats()) {
				if (seat == null || TextUtils.isEmpty(seat.getZtcode())) {
					continue;
				}
				int idx = seatCodes.indexOf(seat.getZtcode());
				if (idx > -1) {
					seatList.remove(idx);
					seatList.add(idx, seat);
				} else {
					seatCodes.add(seat.getZtcode());
					seatList.add(seat);
				}
			}
		}
	}

	// MonitorFragmentHost implementation
	@Override
	public void onBack() {
		// A back press closes the seat popup if it is open; only otherwise does it finish the
		// activity.
		if (seatPopup != null && seatPopup.isShow()) {
			seatPopup.hiden();
		} else {
			getActivity().finish();
		}
	}

	@Override
	public Monitor getMonitor() {
		return monitor;
	}

	@Override
	public void setMonitor(Monitor newMonitor) {
		// The field is set before prepareMonitor because chooseTravelDate writes the chosen date
		// through the field.
		this.monitor = newMonitor;
		prepareMonitor(newMonitor);
		if (contentView != null) {
			bindClickListeners(contentView);
			updateViews(contentView, newMonitor);
		}
	}

	/**
	 * On success, the submitted monitor and the server's copy are cached only when the response
	 * carries a monitor, while the change event is always posted. Navigation to the monitor list
	 * happens only if the fragment is still attached; an error only shows a toast.
	 */
	protected void submitMonitor(final Monitor newMonitor) {
		showProgressDialog("正在添加监控，请稍后");
		MonitorService.getInstance().addMonitor(newMonitor, new ZTCallbackBase<MonitorStartResponse>() {
			@Override
			public void onSuccess(MonitorStartResponse response) {
				dissmissDialog();
				Monitor saved = response.getMonitor();
				if (saved != null) {
					MonitorCacheManager.getInstance().saveMonitor(newMonitor);
					MonitorCacheManager.getInstance().cacheMonitor(saved);
				}
				EventBus.getDefault().post(3, "monitor_data_changed");
				if (getActivity() != null) {
					MonitorHelper.setMonitor(saved);
					MonitorHelper.reset();
					TrainNavigator.openMonitorList(getActivity(), 0L, 0);
				}
			}

			@Override
			public void onError(TZError error) {
				dissmissDialog();
				showToast("添加监控失败，请重试");
			}
		});
	}

	protected String getPhoneNumber() {
		return AppViewUtil.getText(contentView, R.id.etPhoneNumber).toString();
	}

	/**
	 * Checks run in order, and the first failure shows a toast and returns false. An empty
	 * passenger list opens a dialog and also returns false: one choice calls addPassenger, the
	 * other runs onBeforeSubmit and submitMonitor directly, bypassing proceedToMonitor. With no
	 * logged-in user under the "B" grab variant, the login screen opens with request 4097, and
	 * onActivityResult then retries submission.
	 */
	protected boolean validateInput() {
		if (monitor == null) {
			return false;
		}
		TrainQuery tq = monitor.getTq();
		if (tq == null || tq.getFrom() == null || tq.getTo() == null) {
			showToast("请选择出发到达站点");
			return false;
		}
		if (PubFun.isEmpty(monitor.getDepartDates())) {
			showToast("请选择出发日期");
			return false;
		}
		if (PubFun.isEmpty(monitor.getTrainCodes())) {
			showToast("请选择车次");
			return false;
		}
		if (PubFun.isEmpty(monitor.getSeatTypes())) {
			showToast("请选择座位");
			return false;
		}
		// getPhoneNumber reads the field from contentView at each call, so the view must exist.
		if (StringUtil.strIsEmpty(getPhoneNumber())) {
			showToast("请输入联系手机号");
			return false;
		}
		if (!RegularUtil.isMobileNo(getPhoneNumber())) {
			showToast("手机号格式输入不正确");
			return false;
		}
		if (isPassengerListEmpty()) {
			BaseBusinessUtil.selectDialog(getActivity(), new OnSelectDialogListener() {
				@Override
				public void onSelect(boolean ok) {
					if (ok) {
						addPassenger();
					} else {
						onBeforeSubmit();
						submitMonitor(monitor);
					}
				}
			}, "提示", "尚未添加联系人，无法云端加速，确定要直接开始监控吗？",
					"本地监控",
					"返回填写",
					false);
			return false;
		}
		if (ZTABHelper.isMergeRobB() && CTLoginManager.getInstance().getUserInfoModel() == null) {
			BaseActivityHelper.switchToLoginTyActivity(this, null, 4097);
			return false;
		}
		return true;
	}

	protected void onSubmitClicked() {
		if (!validateInput()) {
			return;
		}
		onBeforeSubmit();
		proceedToMonitor();
	}

	/**
	 * This hook does nothing by default; it runs just before submission, on both the normal path
	 * and the dialog's direct-submit path.
	 */
	protected void onBeforeSubmit() {

	}

	/**
	 * When the flag is set, trains are queried again for the monitor, and the confirm screen opens
	 * even if that query fails, using the existing train models. onTrainsReady runs before
	 * navigation on success, after navigation on the direct path, and not at all on error.
	 */
	protected void proceedToMonitor() {
		if (isSkipTrainQuery()) {
			showProgressDialog("请稍后 ...");
			MonitorService.getInstance().queryTrains(monitor, new ZTCallbackBase<List<Train>>() {
				@Override
				public void onSuccess(List<Train> trains) {
					dissmissDialog();
					ArrayList<Train> filtered = new ArrayList<>(trains);
					monitor.setSelectTrainModels(filtered);
					onTrainsReady();
					TrainNavigator.openMonitorConfirm((Context) getActivity(), monitor);
				}

				@Override
				public void onError(TZError error) {
					dissmissDialog();
					TrainNavigator.openMonitorConfirm((Context) getActivity(), monitor);
				}
			});
		} else {
			TrainNavigator.openMonitorConfirm((Context) getActivity(), monitor);
			onTrainsReady();
		}
	}

	/**
	 * This hook does nothing by default; subclasses may override it.
	 */
	protected void onTrainsReady() {

	}

	/**
	 * Used when train codes are known but no train models are held. It keeps only the returned
	 * trains whose code was chosen, applies them so the seat options are rebuilt, and then opens
	 * the seat popup. An empty result or an error only shows a toast.
	 */
	protected void fetchSeatInfo() {
		showProgressDialog("正在获取座位信息，请稍后");
		MonitorService.getInstance().querySeatInfo(monitor.getTq(), new ZTCallbackBase<List<Train>>() {
			@Override
			public void onSuccess(List<Train> trains) {
				dissmissDialog();
				ArrayList<Train> selected = new ArrayList<>();
				if (!PubFun.isEmpty(trains)) {
					HashSet<String> names = new HashSet<>();
					Collection<String> wanted = monitor.getTrainCodes();
					for (Train train : trains) {
						if (!wanted.contains(train.getCode())) {
							continue;
						}
						names.add(train.getCode());
						selected.add(train);
					}
					applyTrainSelection(names, selected);
					seatAdapter.setData(seatList, true, selectedSeats, monitor.getSeatNames());
					seatPopup.show();
				} else {
					showToast("请重试");
				}
			}

			@Override
			public void onError(TZError error) {
				dissmissDialog();
				showToast("请重试");
			}
		});
	}

	/**
	 * Read by proceedToMonitor to decide whether trains are fetched again before the confirm
	 * screen.
	 */
	public boolean isSkipTrainQuery() {
		return skipTrainQuery;
	}

	public void setSkipTrainQuery(boolean skipTrainQuery) {
		this.skipTrainQuery = skipTrainQuery;
	}

	// Abstract methods for subclass layout-specific behavior
	abstract protected void initSubclassViews(View view);

	/**
	 * Called at the end of each updateViews so subclasses can fill their own views from the
	 * monitor.
	 */
	abstract protected void fillCustomViews(View view, Monitor monitor);

	abstract protected void addPassenger();

	abstract protected void addChild();

	/**
	 * Used by validation, the protocol layout and card binding; an empty list changes the submit
	 * path.
	 */
	abstract protected boolean isPassengerListEmpty();

	abstract protected int getPassengerCount();

	abstract protected boolean isChildOnly();

	abstract protected boolean isStudentPassenger();

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.dateAllLayout) {
			BaseActivityHelper.SwitchDatePickActivity(
					this,
					getDepartCalendars(monitor),
					multSelectCount,
					multDateDistance);
			addUmentEventWatch("QP_edit_date");
		} else if (id == R.id.layJLTrainName) {
			TrainNavigator.selectTrain(this, null, monitor.getTq(), mergeRobTrainCount,
					monitor.getTrainCodes(), null, null, 4113, false);
			addUmentEventWatch("QP_edit_train");
		} else if (id == R.id.seatLayout) {
			addUmentEventWatch("QP_edit_seat");
			// If seat options are already known, the popup opens with them; if train codes exist
			// but no train models, seat info is fetched first; otherwise the user is asked to pick
			// trains.
			if (!PubFun.isEmpty(seatList)) {
				seatAdapter.setData(seatList, true, selectedSeats, monitor.getSeatNames());
				seatPopup.show();
			} else if (PubFun.isEmpty(monitor.getSelectTrainModels()) && !PubFun.isEmpty(monitor.getTrainCodes())) {
				fetchSeatInfo();
			} else {
				showToast("请选择指定车次。");
			}
		} else if (id == R.id.btnJLSeatConfirm) {
			seatPopup.hiden();
			applySeatSelection(seatAdapter.getSelectedSeats(), seatAdapter.getSelectedNames());
		} else if (id == R.id.btnJSeatLCancel) {
			seatPopup.hiden();
		} else if (id == R.id.txtAddPassenger) {
			addPassenger();
		} else if (id == R.id.txtAddChild) {
			addChild();
		} else if (id == R.id.contact) {
			PhonePickUtil.startPickPhone(this, 4114);
		} else if (id == R.id.submit) {
			addUmentEventWatch("QP_edit_next");
			onSubmitClicked();
		} else if (id == R.id.protocol_agree_check) {
			if (protocolCheck != null) {
				protocolCheck.setSelect(!protocolCheck.isSelect());
				// Unchecking the protocol box logs an event; checking it logs nothing.
				if (!protocolCheck.isSelect()) {
					addUmentEventWatch("KK_HBQP_cancel");
				}
			}
		} else if (id == R.id.protocol_agree_name) {
			if (!TextUtils.isEmpty(ZTConfig.getString("key_card_protocol_url"))) {
				BaseActivityHelper.ShowBrowseActivity(getActivity(), cardProtocolName,
						ZTConfig.getString("key_card_protocol_url"));
			}
		} else if (id == R.id.btnTitleRight) {
			// Appending the current time makes each request URL distinct.
			String url = "http://pages.app.example/document/qpydsmwa.html?type=qpbcsm&t=" + System.currentTimeMillis();
			TrainNavigator.showWebPage(context, "预订须知", url);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled pickers change nothing.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 4116) {
				Station from = (Station) data.getSerializableExtra("fromStation");
				Station to = (Station) data.getSerializableExtra("toStation");
				if (monitor != null && monitor.getTq() != null) {
					monitor.getTq().setFrom(from);
					monitor.getTq().setTo(to);
					// A new route clears the trains and seats, as a swap does.
					resetSelectionAndRefresh();
					loadTipHot(monitor);
				}
			} else if (requestCode == 4115) {
				// The extras are cast unchecked; the picker is expected to return these exact
				// collection types.
				List<Calendar> dates = (ArrayList<Calendar>) data.getSerializableExtra("sDates");
				applyDepartDates(dates);
				loadTipHot(monitor);
			} else if (requestCode == 4113) {
				ArrayList<Train> trains = (ArrayList<Train>) data.getSerializableExtra("selectTrainModels");
				HashSet<String> names = (HashSet<String>) data.getSerializableExtra("selectTrainNames");
				applyTrainSelection(names, trains);
				// The trains now come from the picker, so submission will query them again first.
				setSkipTrainQuery(true);
			} else if (requestCode == 4114) {
				if (getActivity() != null) {
					PhonePickUtil.retrievePhone(getActivity(), data, phonePickCallback);
				}
			} else if (requestCode == 4097) {
				// Returning from login reruns the full validation before anything is submitted.
				onSubmitClicked();
			}
		}
	}

	protected boolean isProtocolEnabled() {
		return showCardProtocol;
	}

	/**
	 * This runs on every updateViews, so rebinding through setMonitor ticks the protocol box
	 * again.
	 */
	protected void initProtocolView(View root) {
		if (isProtocolEnabled()) {
			protocolLayout = AppViewUtil.setVisibility(root, R.id.rob_input_protocol_layout, View.VISIBLE);
			AppViewUtil.setText(root, R.id.protocol_agree_name, cardProtocolName).setOnClickListener(this);
			IcoView check = root.findViewById(R.id.protocol_agree_check);
			check.setOnClickListener(this);
			check.setSelect(true);
			protocolCheck = check;
		} else {
			protocolLayout = AppViewUtil.setVisibility(root, R.id.rob_input_protocol_layout, View.GONE);
		}
	}

	protected void updateProtocolVisibility() {
		if (protocolLayout == null) {
			return;
		}
		// The protocol is shown only when the config enables it and at least one passenger is
		// listed.
		boolean visible = isProtocolEnabled() && !isPassengerListEmpty();
		protocolLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/**
	 * The card is bound only when the protocol is enabled, ticked and passengers exist; the call
	 * is made with a null callback, so its result is not observed.
	 */
	protected void bindBankCardIfAgreed(Monitor newMonitor) {
		if (isProtocolEnabled() && protocolCheck != null && protocolCheck.isSelect() && !isPassengerListEmpty()) {
			MonitorService.getInstance().callRuleMethod("bindBankCard", newMonitor, null);
		}
	}

	/**
	 * Errors are ignored, so a failed load leaves the tip as it was.
	 */
	protected void loadTipHot(Monitor newMonitor) {
		if (newMonitor != null) {
			MonitorService.getInstance().loadGrabTicketHot(newMonitor, new ZTCallbackBase<GrabTicketHot>() {
				@Override
				public void onSuccess(GrabTicketHot hot) {
					showTip(hot);
				}

				@Override
				public void onError(TZError error) {

				}
			});
		}
	}

	/**
	 * Title and subtitle are rendered as HTML, and an empty value clears its text. The icon is
	 * hidden when no URL is given, and a null result hides the whole tip layout.
	 */
	protected void showTip(GrabTicketHot hot) {
		if (hot != null) {
			AppViewUtil.setVisibility(contentView, R.id.rob_input_tip_layout, View.VISIBLE);
			if (!TextUtils.isEmpty(hot.getTitle())) {
				AppViewUtil.setText(contentView, R.id.tip_title, Html.fromHtml(hot.getTitle()));
			} else {
				AppViewUtil.setText(contentView, R.id.tip_title, "");
			}
			if (!TextUtils.isEmpty(hot.getSubTitle())) {
				AppViewUtil.setText(contentView, R.id.tip_content, Html.fromHtml(hot.getSubTitle()));
			} else {
				AppViewUtil.setText(contentView, R.id.tip_content, "");
			}
			ImageView imageView = contentView.findViewById(R.id.tip_image_view);
			if (!TextUtils.isEmpty(hot.getIcon())) {
				AppViewUtil.displayImage(imageView, hot.getIcon());
				imageView.setVisibility(View.VISIBLE);
			} else {
				imageView.setVisibility(View.GONE);
			}
		} else {
			AppViewUtil.setVisibility(contentView, R.id.rob_input_tip_layout, View.GONE);
		}
	}
}
