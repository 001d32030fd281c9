/*
 * Screen for picking a bus departure city or, when a "from_city" extra is given, an arrival city
 * for that origin. onCreate chooses the mode and starts a named task; onTaskRun reads cities
 * through BusCityDao, first refreshing arrival cities from BusCityApi when the version from
 * ConfigUtil is newer than the local one. onTaskSuccess stores the result in allCities, and
 * showCities copies it into cityList, builds the letter index bar and attaches the adapter. Search
 * text filters cityList from allCities, the index bar jumps to header rows, and a tap returns the
 * chosen city through setResult. A floating hint view is added to the window in onCreate and
 * removed in onDestroy.
 */
package com.weltarex.bus.ark.bus.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltarex.bus.ark.BaseActivity;
import com.weltarex.bus.ark.R;
import com.weltarex.bus.ark.bus.adapter.CityAdapter;
import com.weltarex.bus.ark.bus.api.BusCityApi;
import com.weltarex.bus.ark.bus.db.BusCityDao;
import com.weltarex.bus.ark.bus.model.CityModel;
import com.weltarex.bus.ark.helper.TaskResult;
import com.weltarex.bus.ark.model.ApiResult;
import com.weltarex.bus.ark.util.ConfigUtil;
import com.weltarex.bus.ark.util.StringUtils;
import com.weltarex.bus.ark.widget.MyLetterListView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 汽车选择城市
 */
public class BusCityChooseActivity extends BaseActivity implements
        OnScrollListener {

    ListView cityListView;

    private MyLetterListView letterListView;

    private TextView titleView;

    /**
     * Created once in showCities over cityList, so later changes go through notifyDataSetChanged
     * rather than a new adapter.
     */
    CityAdapter cityAdapter;

    /**
     * Overlay in its own window that shows the index key of the first visible row while the list
     * scrolls.
     */
    TextView indexHintView;

    /**
     * Set in onResume and cleared in onPause; onScroll changes the hint only while it is true.
     */
    private boolean resumed;

    /**
     * The hint becomes visible only when two scroll callbacks in a row report the same key, so a
     * single callback never shows it.
     */
    private String lastIndexKey = "";

    /**
     * Empty means departure mode; otherwise it names the origin used for arrival lookups and is
     * passed back with the chosen city.
     */
    String fromCity = "";

    EditText searchEditText;

    private ImageButton clearButton;

    private LinearLayout letterContainer, clearLayout;

    private LinearLayout emptyView;

    /**
     * Task names passed to startTask and compared case-insensitively in the task callbacks to pick
     * the branch.
     */
    private static String LOAD_FROM_CITY = "load_from_city_data";
    static String LOAD_TO_CITY = "load_to_city_data";
    private static String LOAD_LOCAL_TO_CITY = "load_local_to_city_data";

    private String[] indexLetters;

    private LayoutInflater inflater;

    private WindowManager windowManager;

    boolean hintVisible;
    boolean hintPending;

    /**
     * Rows the adapter shows. It is changed in place with clear and addAll rather than reassigned,
     * so the instance handed to CityAdapter stays the one being changed.
     */
    ArrayList<CityModel> cityList;
    /**
     * Full loaded list, replaced by each successful task; every reset and search starts from it.
     */
    ArrayList<CityModel> allCities = new ArrayList<>();

    Handler handler = new Handler();

    HideHintTask hideHintTask = new HideHintTask();

    /**
     * Maps header text as the index bar shows it (without its leading "-", four characters
     * shortened to two) to that header's index in the full list built by showCities.
     */
    HashMap<String, Integer> letterPositions = new HashMap<>();

    /**
     * True when picking a departure city; it selects the task and title and is returned as
     * "isFromCity".
     */
    boolean fromMode = true;

    RelativeLayout searchLayout;

    OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Setting empty text runs the text watcher, which restores the full list.
            searchEditText.setText("");
        }
    };

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            hintPending = true;
            String key = editable.toString().trim();
            // Each edit starts again from the full list, so deleting characters widens the results
            // again instead of filtering what is already filtered.
            resetCities();
            if (key.length() > 0) {
                ArrayList<CityModel> matched = new ArrayList<>();
                for (CityModel model : cityList) {
                    // Header rows, whose names start with "-", are left out so results hold only
                    // cities; the match is a case-sensitive substring test.
                    if (!model.getName().startsWith("-") && model.getName().contains(key)) {
                        matched.add(model);
                    }
                }
                cityList.clear();
                cityList.addAll(matched);
            }
            // The adapter does not exist until the first load succeeds, so typing before then only
            // changes cityList.
            if (cityAdapter != null) {
                cityAdapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bus_city_choose);

        // Created before the text watcher can fire, because the watcher reads cityList straight
        // away.
        cityList = new ArrayList<>();

        emptyView = (LinearLayout) findViewById(R.id.empty_view);

        letterContainer = (LinearLayout) findViewById(R.id.letter_container);
        cityListView = (ListView) findViewById(R.id.city_city_list);
        searchEditText = (EditText) findViewById(R.id.city_search_text);
        clearButton = (ImageButton) findViewById(R.id.city_clear_text_button);
        clearLayout = (LinearLayout) findViewById(R.id.city_clear_layout);
        searchLayout = (RelativeLayout) findViewById(R.id.bus_city_choose_search_layout);
        titleView = (TextView) findViewById(R.id.city_title);

        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        searchEditText.addTextChangedListener(textWatcher);
        searchEditText.setOnClickListener(new SearchClickListener());

        clearButton.setOnClickListener(clickListener);
        clearLayout.setOnClickListener(new ContainerClickListener());

        emptyView.setOnClickListener(new EmptyViewClickListener());

        cityListView.setItemsCanFocus(false);
        cityListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        cityListView.setOnScrollListener(this);
        cityListView.setOnItemClickListener(new CityItemClickListener());

        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

        // Inflated without a parent and shown through the window manager; the not-touchable and
        // not-focusable flags keep it from taking touches or focus from the list underneath.
        indexHintView = (TextView) inflater.inflate(R.layout.city_list_position, null);
        indexHintView.setVisibility(View.INVISIBLE);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);

        windowManager.addView(indexHintView, lp);

        Bundle bundle = getIntent().getExtras();

        if (bundle != null && !bundle.isEmpty()) {
            fromCity = bundle.getString("from_city");
        }
        // No origin, or an empty one, means departure mode: a local load of departure cities;
        // otherwise arrival cities are loaded, which may involve a network refresh.
        if (StringUtils.isEmpty(fromCity)) {
            fromMode = true;
            titleView.setText("出发城市");
        } else {
            fromMode = false;
            titleView.setText("到达城市");
        }

        searchEditText.requestFocus();

        if (fromMode) {
            startTask(LOAD_FROM_CITY, false, true);
        } else {
            startTask(LOAD_TO_CITY, true, false);
        }

        allCities.size();
    }

    /**
     * 重置城市列表
     */
    final void resetCities() {
        // Replaces the visible rows with the full list, dropping any search filter; callers
        // refresh the adapter themselves.
        if (cityList != null) {
            cityList.clear();
        }

        cityList.addAll(allCities);
    }

    /**
     * 隐藏键盘
     */
    final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Called on every scroll state change, so starting to scroll closes the keyboard.
        imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (windowManager != null) {
            // The overlay was added directly to the window manager in onCreate, so it has to be
            // removed here or it outlives the activity's window.
            windowManager.removeViewImmediate(indexHintView);
        }
    }

    final void hideHint() {
        if (hintVisible) {
            hintVisible = false;
            indexHintView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 建立字母索引并显示城市列表，标题项以"-"开头
     */
    private void showCities() {
        // Works on the full list, so the positions stored below are indexes into the unfiltered
        // rows.
        resetCities();
        // Headers start with "-"; four-character text is shortened to two for the bar, and the bar's
        // text is the key for letterPositions, e.g. "-ABCD" is shown and stored as "AB".
        ArrayList letters = new ArrayList<>();
        for (int i = 0; i < cityList.size(); i++) {
            CityModel model = cityList.get(i);
            if (model.getName().startsWith("-")) {
                // Drops only the leading "-"; for example "-A" becomes "A", while "-ABCD" has four
                // characters left and is cut to "AB" on the next step.
                String letter = model.getName().substring(1, model.getName().length());
                if (letter.length() == 4) {
                    letter = letter.substring(0, 2);
                }
                // If two headers shorten to the same text, the later index overwrites the earlier
                // one, while both entries stay on the bar.
                letterPositions.put(letter, i);
                letters.add(letter);
            }
        }
        indexLetters = new String[letters.size()];
        for (int i = 0; i < letters.size(); i++) {
            indexLetters[i] = (String) letters.get(i);
        }
        // The bar lists the letters in the order their headers appear in the list.
        letterListView = new MyLetterListView(this, indexLetters);
        letterListView.setOnTouchingLetterChangedListener(new LetterSelectListener());
        this.letterContainer.addView(letterListView);
        if (cityAdapter == null) {
            cityAdapter = new CityAdapter(this, cityList);
            cityListView.setAdapter(cityAdapter);
        } else {
            cityAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected final void onTaskRun(String taskName, TaskResult result) {
        super.onTaskRun(taskName, result);
        try {
            if (taskName.equalsIgnoreCase(LOAD_FROM_CITY)) {
                // Departure cities come only from the local database.
                result.setData(new BusCityDao().getFromCities());
            } else if (taskName.equalsIgnoreCase(LOAD_TO_CITY)) {
                showLoading("正在加载到达城市");
                BusCityDao dao = new BusCityDao();
                String cityName = this.fromCity;
                Integer localVersion = dao.queryInt("SELECT version FROM bus_from_city WHERE cityName = ?", new String[]{cityName});
                // A negative local version counts as 0, so any positive remote version forces a
                // download; for example local -1 and remote 3 gives 3 > 0, and the cities are
                // fetched.
                int version = localVersion.intValue() < 0 ? 0 : localVersion;
                int remoteVersion = ConfigUtil.getBusCityVersion();
                // 服务端版本较新时先更新本地到达城市数据
                if (remoteVersion > version) {
                    ApiResult<ArrayList<CityModel>> apiResult = new BusCityApi().getToCities(cityName);
                    // If the API call fails, the stored data is left untouched and the read below
                    // returns whatever is already stored.
                    if (apiResult.isSuccess()) {
                        dao.saveToCities(apiResult.getData(), cityName, remoteVersion);
                    }
                }
                // The result is always read back from the database, so freshly saved cities and
                // older local ones reach the screen the same way.
                result.setData(dao.getToCities(cityName));
            } else if (taskName.equalsIgnoreCase(LOAD_LOCAL_TO_CITY)) {
                result.setData(new BusCityDao().getToCities(this.fromCity));
            }
        } catch (Exception e) {
            // Exceptions are printed and not rethrown, so a failure here only shows up as missing
            // data.
            e.printStackTrace();
        }
    }

    @Override
    protected final void onTaskSuccess(String taskName, TaskResult result) {
        super.onTaskSuccess(taskName, result);
        // Only the local fallback shows the empty view when the list is empty; for the other tasks
        // an empty result leaves the views as they are.
        if (taskName.equalsIgnoreCase(LOAD_LOCAL_TO_CITY)) {
            if (result.getData() != null) {
                allCities = (ArrayList) result.getData();
                if (allCities != null && allCities.size() > 0) {
                    showCities();
                    emptyView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        } else if (result.getData() != null) {
            allCities = (ArrayList) result.getData();
            if (allCities.size() > 0) {
                showCities();
                emptyView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected final void onTaskError(String taskName, TaskResult result) {
        super.onTaskError(taskName, result);
        // 在线加载到达城市失败时改用本地数据
        if (taskName.equalsIgnoreCase(LOAD_TO_CITY) && result.getCode() == -100) {
            startTask(LOAD_LOCAL_TO_CITY, false, true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the hint and stops onScroll from updating it while the screen is not in front.
        hideHint();
        resumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        hideKeyboard();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (resumed && cityList.size() > 0) {
            // firstVisibleItem indexes cityList directly; the size check above keeps an empty list
            // from being read.
            String indexKey = cityList.get(firstVisibleItem).getIndexKey();

            if (!hintVisible) {
                if (indexKey.equals(lastIndexKey)) {
                    hintVisible = true;
                    indexHintView.setVisibility(View.VISIBLE);
                }
            }

            // The hide is pushed back on every scroll callback, so the hint disappears 800 ms
            // after scrolling stops.
            handler.removeCallbacks(hideHintTask);
            handler.postDelayed(hideHintTask, 800);

            indexHintView.setText(indexKey);
            lastIndexKey = indexKey;
        }
    }

    private final class HideHintTask implements Runnable {
        @Override
        public void run() {
            hideHint();
        }
    };

    /**
     * 选择城市点击事件
     */
    private final class CityItemClickListener implements OnItemClickListener {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Bundle bundle = new Bundle();

            // The tapped row's CityModel goes back as "obj", together with the mode and origin,
            // under RESULT_OK.
            bundle.putSerializable("obj", cityList.get(position));
            bundle.putBoolean("isFromCity", fromMode);
            bundle.putString("from_city", fromCity);

            Intent intent = new Intent();
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);

            finish();
        }
    }

    // 输入框响应事件
    private final class SearchClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            searchEditText.requestFocus();
        }
    }

    // 取消按钮响应事件
    private final class ContainerClickListener implements OnClickListener {
        public void onClick(View v) {
            // Leaves without calling setResult, so the caller gets no chosen city.
            BusCityChooseActivity.this.finish();
        }
    }

    /**
     * 空列表视图点击事件
     */
    private final class EmptyViewClickListener implements OnClickListener {
        public void onClick(View v) {
            // Clears the search and shows the full list again so the user can start over from an
            // empty result.
            searchEditText.requestFocus();
            searchEditText.setText("");
            resetCities();
            if (cityAdapter != null) {
                cityAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 定位列表点击事件
     */
    private final class LetterSelectListener implements MyLetterListView.OnTouchingLetterChangedListener {

        @Override
        public void onTouchingLetterChanged(final String s) {
            // Letters without a recorded header are ignored; otherwise the list jumps so that
            // header's row is selected.
            if (letterPositions.containsKey(s)) {
                int position = letterPositions.get(s);
                cityListView.setSelection(position);
            }
        }
    }

}
