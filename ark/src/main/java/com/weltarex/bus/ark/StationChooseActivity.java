/*
 * Lets the user pick a departure and an arrival station by typing into two fields or tapping a
 * list that has letter headers and a side letter bar. onCreate wires the views and listeners, adds
 * a floating letter overlay window, prefills the fields from the intent and starts the station
 * load. loadInBackground queries the stations. onLoadFinished fills the adapter's list, marks
 * entries matching either field and records each header's position. Scrolling shows the first
 * visible item's letter in the overlay until a delayed task hides it.
 */
package com.weltarex.bus.ark;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltarex.bus.ark.api.CityCodeQuery;
import com.weltarex.bus.ark.helper.TaskResult;
import com.weltarex.bus.ark.model.Station;
import com.weltarex.bus.ark.widget.MyLetterListView;
import com.weltarex.bus.ark.widget.StationAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class StationChooseActivity extends BaseActivity implements
		AbsListView.OnScrollListener {
	/**
	 * Task key for the station load; both task hooks compare it case-insensitively.
	 */
	private static String LOAD_LOCAL_DATA_KEY = "load_local_data";
	private WindowManager windowManager;
	private LayoutInflater inflater;
	/**
	 * The list the adapter shows. The same instance is cleared and refilled, so
	 * notifyDataSetChanged is enough after a reload.
	 */
	ArrayList<Station> stations;
	StationAdapter adapter;
	private MyLetterListView letterListView;
	private LinearLayout emptyView;
	ListView stationList;
	EditText fromInput;
	EditText toInput;
	private ImageButton clearFromButton;
	private ImageButton clearToButton;
	RelativeLayout fromLayout;
	RelativeLayout toLayout;
	private LinearLayout backLayout;
	private LinearLayout swapLayout;
	TextView overlayLetter;
	boolean isResumed;
	boolean isOverlayShown;

	boolean isSearching;

	private CityCodeQuery stationLoader = new CityCodeQuery();

	private String lastLetter = "";

	String fromStation = "";
	String toStation = "";

	/**
	 * The full loaded set; stations is filled from it, and hasStation searches it.
	 */
	ArrayList<Station> allStations = new ArrayList<Station>();

	Handler handler = new Handler();

	HideOverlayTask hideOverlayTask = new HideOverlayTask(this, (byte) 0);

	/**
	 * Maps a header letter (the header name without its leading '-') to its index in stations;
	 * filled in onLoadFinished.
	 */
	HashMap<String, Integer> letterPositions = new HashMap<String, Integer>();

	View.OnClickListener buttonClickListener = new ButtonClickListener(this);

	View.OnFocusChangeListener focusListener = new FocusChangeListener(this);

	private TextWatcher textWatcher = new SearchTextWatcher(this);

	// Shows a simple alert with the given message and a single dismiss button.
	static void showMessageDialog(StationChooseActivity activity, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(activity.getResources().getString(R.string.ark_dialog_title)).setMessage(message).setCancelable(false)
				.setPositiveButton(activity.getResources().getString(R.string.ark_dialog_ok), null);
		builder.create().show();
	}

	final void loadStations() {
		// Runs the load through BaseActivity's task methods under LOAD_LOCAL_DATA_KEY, and the
		// result arrives in onLoadFinished.
		runTask(LOAD_LOCAL_DATA_KEY, false, true);
	}

	/**
	 * Refreshes the selection flags, then replaces the contents of stations with allStations in
	 * the same order, keeping the list instance the adapter holds.
	 */
	final void refreshList() {
		updateSelection();
		if (stations != null)
			stations.clear();
		stations.addAll(allStations);
	}

	static void setResumedFlag(StationChooseActivity activity) {
		activity.isResumed = true;
	}

	/**
	 * A station is selected when its name exactly equals the from or the to text. All others are
	 * cleared, which removes stale selections.
	 */
	private void updateSelection() {
		for (int i = 0; i < allStations.size(); i++) {
			String ename = allStations.get(i).getName();
			if ((!fromInput.getText().toString().equals(ename))
					&& (!toInput.getText().toString().equals(ename)))
				allStations.get(i).setSelected(false);
			else
				allStations.get(i).setSelected(true);
		}
	}

	final void hideKeyboard() {
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(toInput.getWindowToken(), 0);
	}

	/**
	 * Exact, case-sensitive name match against allStations; before the load finishes it returns
	 * false because allStations starts empty.
	 */
	final boolean hasStation(String s) {
		boolean flag = false;

		for (Iterator iterator = allStations.iterator(); iterator.hasNext();) {
			Station station = (Station) iterator.next();
			if (station.getName().equals(s)) {
				flag = true;
				break;
			}
		}

		return flag;
	}

	/**
	 * RESULT_OK with both names is set only when both fields are non-empty and each names a known
	 * station. finish runs in every case, so invalid input closes the screen without that result.
	 */
	final void confirmSelection() {
		if (!"".equals(fromInput.getText().toString())
				&& !"".equals(toInput.getText().toString())
				&& hasStation(fromInput.getText().toString())
				&& hasStation(toInput.getText().toString())) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("fromStation", fromInput.getText().toString());
			bundle.putString("toStation", toInput.getText().toString());
			intent.putExtras(bundle);
			setResult(RESULT_OK, intent);
		}

		finish();
	}

	final void hideOverlay() {
		if (isOverlayShown) {
			isOverlayShown = false;
			overlayLetter.setVisibility(View.INVISIBLE);
		}
	}

	static void setOverlayShownFlag(StationChooseActivity activity) {
		activity.isOverlayShown = true;
	}

	@Override
	protected final void loadInBackground(String key, TaskResult result) {
		super.loadInBackground(key, result);
		try {
			if (key.equalsIgnoreCase(LOAD_LOCAL_DATA_KEY)) {
				result.setData(stationLoader.queryStations());
			}
		} catch (Exception e) {
			e.printStackTrace();
			result.setData((Object) null);
		}
	}

	@Override
	protected final void onLoadFinished(String key, TaskResult result) {
		super.onLoadFinished(key, result);
		if (key.equalsIgnoreCase(LOAD_LOCAL_DATA_KEY)) {
			// Null data becomes an empty list, which shows the empty view and returns before the
			// list or adapter is touched.
			allStations = result.getData() != null ? (ArrayList<Station>) result.getData() : new ArrayList<Station>();
			if (allStations == null || allStations.size() == 0) {
				emptyView.setVisibility(View.VISIBLE);
				return;
			}
			emptyView.setVisibility(View.GONE);
			updateSelection();
			refreshList();
			// entries starting with "-" are letter headers
			for (int i = 0; i < stations.size(); i++) {
				Station station = stations.get(i);
				if (station.getName().startsWith("-")) {
					// Example: a header named "-B" at index 12 stores B mapped to 12.
					String key2 = station.getName().substring(1, station.getName().length());
					letterPositions.put(key2, i);
				}
			}
			// The adapter is created on the first load and only notified on later loads, as it
			// holds the same stations list.
			if (adapter == null) {
				adapter = new StationAdapter(this, stations);
				stationList.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
		}
	}

	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.ark_station_choose);
		stations = new ArrayList<Station>();
		emptyView = (LinearLayout) findViewById(R.id.linearEmpty);

		stationList = (ListView) findViewById(R.id.listView);

		letterListView = (MyLetterListView) findViewById(R.id.letterListView);
		letterListView
				.setOnLetterChangedListener(new LetterSelectListener(this, (byte) 0));

		fromInput = (EditText) findViewById(R.id.editFrom);
		toInput = (EditText) findViewById(R.id.editTo);
		clearFromButton = (ImageButton) findViewById(R.id.imgBtnFrom);
		fromLayout = (RelativeLayout) findViewById(R.id.relateFrom);
		toLayout = (RelativeLayout) findViewById(R.id.relateTo);
		clearToButton = (ImageButton) findViewById(R.id.imgBtnTo);
		backLayout = ((LinearLayout) findViewById(R.id.leftMenuBackLayout));
		swapLayout = (LinearLayout) findViewById(R.id.linearSwap);
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		fromInput.addTextChangedListener(textWatcher);
		toInput.addTextChangedListener(textWatcher);
		fromInput.setOnFocusChangeListener(focusListener);
		toInput.setOnFocusChangeListener(focusListener);
		clearFromButton.setOnClickListener(buttonClickListener);
		clearToButton.setOnClickListener(buttonClickListener);
		swapLayout.setOnClickListener(new SwapClickListener(this));
		backLayout.setOnClickListener(new BackClickListener(this));
		emptyView.setOnClickListener(new EmptyClickListener(this));
		stationList.setItemsCanFocus(false);
		stationList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		stationList.setOnScrollListener(this);
		stationList.setOnItemClickListener(new StationItemClickListener(this));
		windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		overlayLetter = (TextView) inflater.inflate(R.layout.ark_station_overlay, null);
		overlayLetter.setVisibility(View.INVISIBLE);
		// The overlay is a separate window that takes neither focus nor touches, so touches reach
		// the windows behind it; it starts invisible.
		WindowManager.LayoutParams layoutparams = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);

		windowManager.addView(overlayLetter, layoutparams);
		Bundle bundle2 = getIntent().getExtras();
		if (bundle2 != null && !bundle2.isEmpty()) {
			// The intent keys differ from the result keys: from_station and to_station come in,
			// fromStation and toStation go out. The mere presence of stationType moves focus to
			// the arrival field.
			fromStation = bundle2.getString("from_station");
			toStation = bundle2.getString("to_station");
			fromInput.setText(fromStation);
			toInput.setText(toStation);
			if (bundle2.get("stationType") != null)
				toInput.requestFocus();
			else
				fromInput.requestFocus();
		}
		loadStations();
		allStations.size();
	}

	protected void onDestroy() {
		super.onDestroy();
		if (windowManager != null) {
			// The overlay window added in onCreate must be removed here; otherwise the activity is
			// destroyed with the window still attached.
			windowManager.removeViewImmediate(overlayLetter);
		}
	}

	public boolean onKeyDown(int i, KeyEvent keyevent) {
		// Back confirms the selection and finishes before the default back handling runs.
		if (i == KeyEvent.KEYCODE_BACK) {
			hideKeyboard();
			confirmSelection();
		}
		return super.onKeyDown(i, keyevent);
	}

	protected void onPause() {
		super.onPause();
		// Hiding the overlay and clearing isResumed keeps onScroll from showing it while paused.
		hideOverlay();
		isResumed = false;
	}

	protected void onResume() {
		super.onResume();
		isResumed = true;
	}

	public void onScroll(AbsListView absListView, int i, int j, int k) {
		if (isResumed && stations.size() > 0) {
			// i is the first visible position, and its index letter is shown. The overlay only
			// becomes visible when the letter differs from the last one. The text and the 800 ms
			// hide timer are refreshed on each event, so it disappears 800 ms after scrolling
			// stops.
			String str = stations.get(i).getIndexLetter();
			if (!isOverlayShown && !str.equals(lastLetter)) {
				isOverlayShown = true;
				overlayLetter.setVisibility(View.VISIBLE);
			}
			handler.removeCallbacks(hideOverlayTask);
			handler.postDelayed(hideOverlayTask, 800L);
			overlayLetter.setText(str);
			lastLetter = str;
		}
	}

	public void onScrollStateChanged(AbsListView absListView, int i) {
		// Any scroll state change hides the soft keyboard.
		hideKeyboard();
	}
}
