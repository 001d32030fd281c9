/*
 * Lets the user pick the departure and arrival cities for a flight search, either from a
 * letter-grouped city list read from the local database or from remote fuzzy-search results shown
 * while typing. Both edit boxes share one focus listener, which records in isFromStationChosen
 * which end is being edited. Every selection path ends in selectStation, which writes into the
 * matching airport model and then moves focus or confirms. The city list is rebuilt on the
 * main-looper handler from common, hot and per-letter rows, and a header index lets the letter bar
 * jump to sections. Typing schedules a debounced search, and confirmSelection resolves missing
 * city codes before returning both models as the activity result.
 */
package com.zt.flight.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import androidx.annotation.IdRes;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zt.base.ZTBaseActivity;
import com.zt.base.business.ZTCallbackBase;
import com.zt.base.db.TrainDBUtil;
import com.zt.base.model.FlightAirportModel;
import com.zt.base.uc.IButtonClickListener;
import com.zt.base.utils.AppUtil;
import com.zt.base.utils.AppViewUtil;
import com.zt.base.utils.ExecutorTool;
import com.zt.base.utils.PubFun;
import com.zt.base.utils.SYLog;
import com.zt.base.utils.SoftKeyBoardListener;
import com.zt.base.utils.ThemeUtil;
import com.zt.base.widget.MyLetterListView;
import com.zt.flight.R;
import com.zt.flight.api.DeliveryRequestManager;
import com.zt.flight.adapter.CityListAdapter;
import com.zt.flight.adapter.FuzzySearchAdapter;
import com.zt.flight.model.FlightFuzzySearchItem;
import com.zt.flight.model.FlightFuzzySearchResult;
import com.zt.flight.model.FuzzySearchRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 机票 -- 站名搜索
 *
 */

public class FlightStationSelectActivity extends ZTBaseActivity implements
        AdapterView.OnItemClickListener {
    private static final String TAG = "FlightStationSelectActivity";
    /**
     * Each hot-city set is one pipe-separated string, which buildHotCityItems stores whole as the
     * city name of a single row.
     */
    private final String hotCitiesDomestic = "北京|上海|广州|深圳|成都|杭州|武汉|西安|重庆|青岛|长沙|南京|厦门|昆明|大连|天津|郑州|三亚|济南|福州";
    private final String hotCitiesInternational = "香港|首尔|新加坡|台北|曼谷|大阪|胡志明市|马尼拉|名古屋|伦敦|吉隆坡|釜山|悉尼|法兰克福|温哥华|巴黎|纽约|洛杉矶";
    private EditText fromStation;
    private EditText toStation;
    private ListView cityListView;// 城市列表 listview
    /**
     * Starts from the intent extra, is then rewritten by the focus listener, and decides which
     * model updateStation writes into.
     */
    private boolean isFromStationChosen;// 是否选择的是出发站点
    /**
     * Both models are read without a null check in initViews, so the caller must supply both the
     * fromStation and toStation extras.
     */
    private FlightAirportModel fromStationModel;
    private FlightAirportModel toStationModel;

    private TextView indexView;

    private CityListAdapter cityAdapter = null;

    private List<FlightAirportModel> cityList = new ArrayList<>();// 所有城市列表
    private List<FlightAirportModel> commonCityList = new ArrayList<>();// 常用城市列表

    /**
     * Row positions here match the adapter rows, because onItemClick indexes this list with the
     * clicked position.
     */
    private ArrayList<FlightAirportModel> resultList = new ArrayList<>();// 展示的城市列表 包含常用城市 热门城市
    /**
     * When true, the domestic/international switch is hidden.
     */
    private boolean isOnlyHomeCountry;// 是否隐藏国际 只显示国内

    private ExpandableListView fuzzyListView;

    /**
     * Debounce delay in milliseconds between the last keystroke and the fuzzy search request.
     */
    public static final long SEARCH_DELAY_MS = 300;

    /**
     * Keys are header names without their leading "-", such as single letters, "常用城市" and "热门城市";
     * values are row positions in resultList.
     */
    private HashMap<String, Integer> letterIndexMap = new HashMap<>();// 字母表，快读查找

    @Override
    protected String zxGeneratePageId() {
        return "10320660297";
    }

    @Override
    protected String tyGeneratePageId() {
        return "10320660302";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flight_station_choose);
        // The intent must be parsed before initViews, because initViews reads both station models.
        parseIntent(getIntent());
        initViews();
        initFuzzyList();
        // The keyboard listener maintains isKeyboardVisible, which gates whether typed text starts
        // a search.
        SoftKeyBoardListener.setListener(this, new KeyboardListener());
        // Runs last: the database read happens off the main thread and then posts a list refresh.
        loadCityData();
    }

    /**
     * 解析传递的参数
     *
     * @param intent
     */
    private void parseIntent(Intent intent) {
        // Defaults to editing the departure end when the extra is absent.
        isFromStationChosen = intent.getBooleanExtra("isChooseFromStation",
                true);
        fromStationModel = (FlightAirportModel) intent
                .getSerializableExtra("fromStation");
        toStationModel = (FlightAirportModel) intent
                .getSerializableExtra("toStation");
        isOnlyHomeCountry = intent.getBooleanExtra("isOnlyHomeCountry", false);
    }

    /**
     * Sets the title to the end being edited and wires the confirm button to confirmSelection
     * through buttonClickListener.
     */
    private void initTitle(boolean isChooseFromStation) {
        // 切换标题时，设置标题状态
        int textColor = ThemeUtil.getAttrsColor(context, R.attr.ty_night_blue_zx_blue);
        (isChooseFromStation
                ? initTitleSetColor("出发城市", "确定", textColor)
                : initTitleSetColor("到达城市", "确定", textColor)).setButtonClickListener(buttonClickListener);
    }

    private void initViews() {
        fromStation = (EditText) findViewById(R.id.station_choose_from_station);
        toStation = (EditText) findViewById(R.id.station_choose_to_station);
        fromStation.setOnFocusChangeListener(focusChangeListener);
        toStation.setOnFocusChangeListener(focusChangeListener);
        // The names are set before the text watchers are attached below, so the initial text does
        // not start a search or clear a model.
        fromStation.setText(fromStationModel.getShowName());
        toStation.setText(toStationModel.getShowName());
        // The focus listener is already attached, so this request also sets the box weights and
        // the title.
        if (isFromStationChosen) {
            fromStation.requestFocus();
        } else {
            toStation.requestFocus();
        }
        fromStation.addTextChangedListener(stationTextWatcher);
        toStation.addTextChangedListener(stationTextWatcher);

        // Also resets isKeyboardVisible, so text changes start no searches until the keyboard is
        // reported shown.
        hideKeyboard();
        // 字母
        indexView = (TextView) findViewById(R.id.station_choose_index_view);
        // 中文列表
        cityListView = (ListView) findViewById(R.id.station_choose_local_list_view);

        cityAdapter = new CityListAdapter(this, cityClickListener);
        cityListView.setAdapter(cityAdapter);
        if (isOnlyHomeCountry) {
            AppViewUtil.setVisibility(this, R.id.station_switch_layout, View.GONE);
        }
        // 列表属性
        cityListView.setItemsCanFocus(false);
        cityListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        cityListView.setOnItemClickListener(this);

        MyLetterListView letterListView = (MyLetterListView) findViewById(R.id.station_choose_local_litter_list_view);
        letterListView.setOnTouchingLetterChangedListener(letterChangedListener);

        View titleLayout = findViewById(R.id.station_choose_title_layout);
        titleLayout.findViewById(R.id.titleLine).setVisibility(View.GONE);

        domesticRadio = (RadioButton) findViewById(R.id.radio_left);
        internationalRadio = (RadioButton) findViewById(R.id.radio_right);
        domesticRadio.setText("国内");
        internationalRadio.setText("国际");

        RadioGroup group = (RadioGroup) AppViewUtil.findViewById(this, R.id.switch_radio_group);
        // Any tab change logs a page event for that tab and posts a full list rebuild, because the
        // hot row and the city rows both depend on the selected tab.
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // 统计 值不同
                if (isGlobalSelected()) {
                    SYLog.info("FlightStationSelectActivity", "isGlobalRadioChecked()");
                    actionZTLogPage("10320666037", "10320666038");
                } else {
                    actionZTLogPage("10320660297", "10320660302");
                }
                handler.post(refreshCityListRunnable);

            }
        });
        // The start tab follows the model of the end being edited, and checking the international
        // button here fires the group listener above.
        if (isCurrentGlobal())
            internationalRadio.setChecked(true);
        else
            internationalRadio.setChecked(false);
        // Clicks are handled by the onClick override at the end of the class.
        internationalRadio.setOnClickListener(this);

    }

    private boolean isCurrentGlobal() {
        return isFromStationChosen ? fromStationModel.isGlobalCity() : toStationModel.isGlobalCity();
    }

    //加载所有城市
    private void loadCityData() {
        // The database reads run on a background executor; the lists are swapped by reference and
        // the rebuild is posted to the main-looper handler, so the adapter is only touched on the
        // main thread.
        ExecutorTool.execute(new Runnable() {
            @Override
            public void run() {
                //常用城市
                commonCityList = TrainDBUtil.getInstance()
                        .getFlightCommonCity();
                cityList = TrainDBUtil.getInstance().getFligtCityInfo();

                handler.post(refreshCityListRunnable);
            }
        });
    }

    //构建常用城市
    private List<FlightAirportModel> buildCommonCityItems() {
        // Returns an empty list when there are no common cities; otherwise returns a "-" header
        // row followed by a single row of all their names.
        List<FlightAirportModel> list = new ArrayList<>();
        if (!PubFun.isEmpty(commonCityList)) {
            FlightAirportModel model = new FlightAirportModel();
            model.setCityName("-常用城市");
            model.setCityNamePY("");
            model.setCityNameJP("");
            model.setFirstLetter("常用");
            list.add(model);

            FlightAirportModel model1 = new FlightAirportModel();
            StringBuilder stringBuilder = new StringBuilder();
            int commonCityListSize = commonCityList.size();
            // The separator is skipped after the last index, so cities A, B and C give "A|B|C"
            // with no trailing pipe.
            for (int i = 0; i < commonCityListSize; i++) {
                stringBuilder.append(commonCityList.get(i).getCityName());
                if (i != (commonCityListSize - 1)) {
                    stringBuilder.append("|");
                }
            }
            model1.setCityName(stringBuilder.toString());
            model1.setCityNameJP("");
            model1.setCityNamePY("");
            model1.setFirstLetter("_常用");
            list.add(model1);
        }
        return list;
    }

    //构建热门城市
    public List<FlightAirportModel> buildHotCityItems() {
        List<FlightAirportModel> list = new ArrayList<>();
        FlightAirportModel model = new FlightAirportModel();
        model.setCityName("-热门城市");
        model.setCityNamePY("");
        model.setCityNameJP("");
        model.setFirstLetter("热门");
        list.add(model);

        FlightAirportModel hotCity = new FlightAirportModel();
        // The hot set is chosen by the tab selected at rebuild time.
        hotCity.setCityName(isGlobalSelected() ? hotCitiesInternational : hotCitiesDomestic);
        hotCity.setCityNameJP("");
        hotCity.setCityNamePY("");
        hotCity.setFirstLetter("_热门");
        list.add(hotCity);

        return list;
    }

    //构建城市数据
    public List<FlightAirportModel> buildCityItems() {
        // Walks cityList in stored order, keeps only the cities matching the selected tab, and
        // inserts a letter header whenever the first letter differs from the previously kept city.
        // Kept letters A, A, B yield header A, city, city, header B, city. If the same letter
        // reappears later, it gets a second header, and the index keeps the later position.
        List<FlightAirportModel> list = new ArrayList<>();
        // Sentinel value, so the first kept city always gets a header.
        String firstLetter = "0";
        for (FlightAirportModel flight : cityList) {
            if (isGlobalSelected()) {
                if (flight.isGlobalCity()) {
                    // 首字母
                    if (!TextUtils.equals(firstLetter, flight.getFirstLetter())) {
                        firstLetter = flight.getFirstLetter();
                        FlightAirportModel firstLetterItems = makeLetterHeader(firstLetter);
                        list.add(firstLetterItems);
                    }
                    list.add(flight);

                }
            } else {
                if (!flight.isGlobalCity()) {
                    // 首字母
                    if (!TextUtils.equals(firstLetter, flight.getFirstLetter())) {
                        firstLetter = flight.getFirstLetter();
                        FlightAirportModel firstLetterItems = makeLetterHeader(firstLetter);
                        list.add(firstLetterItems);
                    }
                    list.add(flight);
                }

            }
        }
        return list;
    }

    //首字母head标题
    private FlightAirportModel makeLetterHeader(String letter) {
        // The "-" prefix on the city name marks header rows, and buildLetterIndex depends on it.
        FlightAirportModel firstLetterItems = new FlightAirportModel();
        firstLetterItems.setCityName("-" + letter);
        firstLetterItems.setCityNamePY("");
        firstLetterItems.setFirstLetter("" + letter);
        return firstLetterItems;
    }

    /**
     * 数据更新后创建索引
     */
    private void buildLetterIndex(List<FlightAirportModel> cityList) {
        // With common cities present, "-常用城市" sits at 0, its row at 1, "-热门城市" at 2 and the hot
        // row at 3, so the key "热门城市" maps to 2 and the first letter header sits at 4.
        letterIndexMap.clear();
        for (int i = 0; i < cityList.size(); i++) {
            FlightAirportModel model = cityList.get(i);
            if (!TextUtils.isEmpty(model.getCityName())
                    && model.getCityName().startsWith("-")) {
                String key = model.getCityName().substring(1, model.getCityName().length());
                letterIndexMap.put(key, i);
            }
        }
    }

    // 刷新城市列表
    private Runnable refreshCityListRunnable = new Runnable() {

        @Override
        public void run() {
            // Order matters: common, then hot, then letter rows, so the index positions and
            // onItemClick positions match what the adapter shows.
            resultList.clear();

            resultList.addAll(buildCommonCityItems());
            resultList.addAll(buildHotCityItems());
            resultList.addAll(buildCityItems());
            // 索引
            buildLetterIndex(resultList);
            cityAdapter.setCityList(resultList);
            // Each rebuild scrolls back to the top.
            cityListView.setSelection(0);

        }
    };

    /**
     * The token of the departure box is used for either box, since both share the activity window.
     */
    private void hideKeyboard() {
        isKeyboardVisible = false;
        InputMethodManager inputMgr = (InputMethodManager) this
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMgr.hideSoftInputFromWindow(fromStation.getWindowToken(), 0);
    }

    /**
     * Both names must be non-empty. A model without a city code, such as one from a hot or common
     * row or from typed text, is replaced by the database record found by name. The activity
     * returns RESULT_OK only when both ends end up with a code; otherwise it shows a toast and
     * stays open.
     */
    private void confirmSelection() {
        if (TextUtils.isEmpty(fromStationModel.getCityName())) {
            showToastMessage("请重新选择出发站名");
        } else if (TextUtils.isEmpty(toStationModel.getCityName())) {
            showToastMessage("请重新选择到达站名");
        } else {
            if (TextUtils.isEmpty(fromStationModel.getCityCode())) {
                FlightAirportModel currentModel = TrainDBUtil.getInstance()
                        .getFligtCityByName(fromStationModel.getCityName());
                if (currentModel != null && !TextUtils.isEmpty(currentModel.getCityCode())) {
                    fromStationModel = currentModel;
                } else {
                    showToastMessage("请重新选择出发站名");
                    return;
                }
            }
            if (TextUtils.isEmpty(toStationModel.getCityCode())) {
                FlightAirportModel currentModel = TrainDBUtil.getInstance()
                        .getFligtCityByName(toStationModel.getCityName());
                if (currentModel != null && !TextUtils.isEmpty(currentModel.getCityCode())) {
                    toStationModel = currentModel;
                } else {
                    showToastMessage("请重新选择到达站名");
                    return;
                }
            }
            Intent currentIntent = new Intent();
            currentIntent.putExtra("fromStation", fromStationModel);
            currentIntent.putExtra("toStation", toStationModel);
            setResult(RESULT_OK, currentIntent);
            finish();
        }
    }

    /**
     * Mutates the model of the end being edited in place; the country ID is set to 2 when isGlobal
     * is true and to 1 otherwise.
     */
    private void updateStation(String cityName, String cityCode, String airportName, String airportCode, boolean isGlobal) {
        if (isFromStationChosen) {
            fromStationModel.setCityName(cityName);
            fromStationModel.setCityCode(cityCode);
            fromStationModel.setAirportName(airportName);
            fromStationModel.setAirportCode(airportCode);
            fromStationModel.setCountryID(isGlobal ? 2 : 1);
        } else {
            toStationModel.setCityName(cityName);
            toStationModel.setCityCode(cityCode);
            toStationModel.setAirportName(airportName);
            toStationModel.setAirportCode(airportCode);
            toStationModel.setCountryID(isGlobal ? 2 : 1);
        }
    }

    /**
     * 站点选中
     */
    private void selectStation(String cityName, String cityCode, String airportName, String airportCode,
                               boolean isGlobal) {
        // After a departure pick, focus moves to the arrival box, and the focus listener flips
        // isFromStationChosen. After an arrival pick, the activity confirms unless the departure
        // box is empty. Every caller calls hideKeyboard first, so the setText calls here do not
        // schedule a search through the watcher.
        updateStation(cityName, cityCode, airportName, airportCode, isGlobal);

        if (isFromStationChosen) {
            toStation.requestFocus();
            fromStation.setText(fromStationModel.getShowName());
        } else {
            toStation.setText(toStationModel.getShowName());
            if (TextUtils.isEmpty(fromStation.getText())) {
                fromStation.requestFocus();
            } else {
                confirmSelection();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Guards against a position past the current data.
        if (resultList.size() > position) {
            hideKeyboard();
            FlightAirportModel model = resultList.get(position);
            selectStation(model.getCityName(), model.getCityCode(), model.getAirportName()
                    , model.getAirportCode(), model.isGlobalCity());
        }
    }

    ////////////////////////////////////////热门或常用的点击响应////////////////////////////////////////////
    private CityListAdapter.CityClickListener cityClickListener = new CityListAdapter.CityClickListener() {

        @Override
        public void onCityClick(String city) {
            hideKeyboard();
            // Hot and common rows carry only a name, so the codes are empty and confirmSelection
            // later looks the city up by name.
            selectStation(city, "", "", "", false);
        }
    };

    /**
     * 是否国际click
     */
    private boolean isGlobalSelected() {
        // International means the right-hand radio button is checked.
        RadioGroup group = (RadioGroup) AppViewUtil.findViewById(this, R.id.switch_radio_group);
        return R.id.radio_right == group.getCheckedRadioButtonId();
    }

    //输入框焦点改变
    private View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Acts only when a box gains focus: the focused box gets weight 6 against 4, the
            // parent relayout applies the new weights, and the title switches to that end.
            if (hasFocus) {
                int id = v.getId();
                LinearLayout.LayoutParams fromParam = (LinearLayout.LayoutParams) fromStation
                        .getLayoutParams();
                LinearLayout.LayoutParams toParam = (LinearLayout.LayoutParams) toStation
                        .getLayoutParams();
                if (id == R.id.station_choose_from_station) {
                    isFromStationChosen = true;
                    fromParam.weight = 6;
                    toParam.weight = 4;
                } else if (id == R.id.station_choose_to_station) {
                    isFromStationChosen = false;
                    fromParam.weight = 4;
                    toParam.weight = 6;
                }
                v.getParent().requestLayout();
                initTitle(isFromStationChosen);

            }

        }
    };

    //点击字母，滚动
    private MyLetterListView.OnTouchingLetterChangedListener letterChangedListener = new MyLetterListView.OnTouchingLetterChangedListener() {

        @Override
        public void onTouchingLetterChanged(String customerLetter) {
            // 中文索引对应“常用城市”“热门城市”标题
            if (customerLetter.matches("[\u4E00-\u9FA5]+$")) {
                // Labels made only of CJK ideographs in the range U+4E00 to U+9FA5 get "城市"
                // appended, so "热门" becomes "热门城市" and matches the key built from the "-热门城市"
                // header.
                customerLetter = customerLetter + "城市";
            }
            // Letters with no header in the current list are ignored. Otherwise the index bubble
            // shows, and removing the pending hide restarts its 800 ms timer on every touch.
            if (letterIndexMap.get(customerLetter) != null) {
                int position = letterIndexMap.get(customerLetter);
                cityListView.setSelection(position);
                indexView.setText(customerLetter);
                indexView.setVisibility(View.VISIBLE);
                handler.removeCallbacks(hideIndexRunnable);
                handler.postDelayed(hideIndexRunnable, 800);
            }
        }
    };

    /**
     * A single main-looper handler carries the list refresh, the index hide and the search
     * debounce.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private Runnable hideIndexRunnable = new Runnable() {

        @Override
        public void run() {
            indexView.setVisibility(View.INVISIBLE);
        }
    };

    /**
     * Keeps isKeyboardVisible in step with the soft keyboard.
     */
    private class KeyboardListener implements SoftKeyBoardListener.OnSoftKeyBoardChangeListener {

        @Override
        public void keyBoardShow(int height) {
            isKeyboardVisible = true;
            SYLog.info("fuzzy", "keyBoardShow : ");
        }

        @Override
        public void keyBoardHide(int height) {
            isKeyboardVisible = false;
            SYLog.info("fuzzy", "keyBoardHide : ");
        }
    }

    //切换国际/国内按钮
    private RadioButton domesticRadio;
    private RadioButton internationalRadio;

    //选择返回结果
    private IButtonClickListener buttonClickListener = new IButtonClickListener() {
        // Title confirm button.
        @Override
        public void right(View v) {
            confirmSelection();
        }
    };

    /**
     * Only real keyboard input should start a search, so text set by code while this is false does
     * nothing in the watcher.
     */
    private boolean isKeyboardVisible;

    private TextWatcher stationTextWatcher = new AppViewUtil.BaseTextWatch() {

        // Empty text cancels both the in-flight and the pending search, clears the current end's
        // model and hides the results. Non-empty typed text schedules a mode-1 search and stores
        // the text as the city name with empty codes, so confirmation will look it up by name.
        // With no network, only a toast is shown and the model keeps its previous value.
        @Override
        public void afterTextChanged(Editable s) {
            SYLog.info("fuzzy", s.toString());
            if (TextUtils.isEmpty(s)) {
                cancelSearchCallback();
                cancelPendingSearch();
                updateStation("", "", "", "", false);
                setFuzzyVisible(View.GONE);
            } else if (isKeyboardVisible) {
                if (AppUtil.isNetworkAvailable(context)) {
                    scheduleSearch(1, s.toString());
                    updateStation(s.toString(), "", "", "", false);
                    setFuzzyVisible(View.VISIBLE);
                } else {
                    showToastMessage("网络不可用");
                }
            }
        }

    };
    /**
     * Zero means no search request has been issued yet, so there is nothing to break.
     */
    private long searchCallbackId = 0;

    void initFuzzyList() {
        fuzzyAdapter = new FuzzySearchAdapter(this);
        fuzzyListView = (ExpandableListView) findViewById(R.id.station_choose_fuzzy_search_list_view);
        fuzzyListView.setOnGroupClickListener(groupClickListener);
        fuzzyListView.setOnChildClickListener(childClickListener);
        fuzzyListView.setAdapter(fuzzyAdapter);
    }

    /**
     * Hiding also clears the adapter, so stale results are not shown when the list reappears.
     */
    void setFuzzyVisible(int visible) {
        if (visible == View.VISIBLE) {
            fuzzyListView.setVisibility(View.VISIBLE);
        } else {
            fuzzyAdapter.clear();
            fuzzyAdapter.notifyDataSetChanged();
            fuzzyListView.setVisibility(View.GONE);
        }
    }

    private ExpandableListView.OnGroupClickListener groupClickListener = new ExpandableListView.OnGroupClickListener() {
        @Override
        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
            FlightFuzzySearchItem item = fuzzyAdapter.getGroupItem(groupPosition);
            onFuzzyItemPicked(item);
            // Returning true consumes the click, so the group does not collapse or expand.
            return true;
        }
    };

    private ExpandableListView.OnChildClickListener childClickListener = new ExpandableListView.OnChildClickListener() {
        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
            FlightFuzzySearchItem item = fuzzyAdapter.getChildItem(groupPosition, childPosition);
            onFuzzyItemPicked(item);
            return true;
        }
    };

    FuzzySearchAdapter fuzzyAdapter;

    /**
     * One shared request object; scheduleSearch overwrites it, and the runnable reads it when it
     * fires, so only the latest keyword is sent.
     */
    private final FuzzySearchRequest searchRequest = new FuzzySearchRequest();
    private final Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            doSearch(searchRequest);
        }
    };

    /**
     * Detaches the callback of the last issued request, so a late response is not rendered.
     */
    private void cancelSearchCallback() {
        if (searchCallbackId != 0) {
            DeliveryRequestManager.getInstance().breakCallback(searchCallbackId);
        }
    }

    private void cancelPendingSearch() {
        handler.removeCallbacks(searchRunnable);
    }

    /**
     * Each keystroke drops the previous pending run and the in-flight callback, then reposts.
     * Three keys typed 100 ms apart send one request, 300 ms after the third.
     */
    private void scheduleSearch(int mode, String str) {
        cancelSearchCallback();
        cancelPendingSearch();
        searchRequest.setKeyword(str);
        searchRequest.setMode(mode);
        handler.postDelayed(searchRunnable, SEARCH_DELAY_MS);
    }

    /**
     * Every group is expanded, so the child airports show without extra taps.
     */
    private void showFuzzyResult(FlightFuzzySearchResult results) {
        fuzzyAdapter.setSearchResult(results);
        fuzzyAdapter.notifyDataSetChanged();
        int groups = fuzzyAdapter.getGroupCount();
        for (int i = 0; i < groups; ++i) {
            fuzzyListView.expandGroup(i);
        }
    }

    /**
     * Only the newest request keeps a live callback, and its id is stored for the next cancel.
     */
    private void doSearch(FuzzySearchRequest request) {
        cancelSearchCallback();
        searchCallbackId = DeliveryRequestManager.getInstance().fuzzySearch(request, new ZTCallbackBase<FlightFuzzySearchResult>() {
            @Override
            public void onSuccess(FlightFuzzySearchResult result) {
                onResult(result);
            }

            public void onResult(FlightFuzzySearchResult result) {
                showFuzzyResult(result);
            }
        });
    }

    /**
     * Items the adapter marks unselectable are ignored. The hide condition is checked before
     * selectStation changes focus: when an arrival is picked with a departure already filled,
     * selectStation goes straight to confirmation.
     */
    void onFuzzyItemPicked(FlightFuzzySearchItem item) {
        hideKeyboard();
        if (fuzzyAdapter.isSelectable(item)) {
            if (isFromStationChosen || TextUtils.isEmpty(fromStation.getText())) {
                setFuzzyVisible(View.GONE);
            }
            selectStation(item.getCityName(), item.getCityCode(), item.getAirportName(), item.getAirportCode(),
                    item.isInternational());
        }
    }

    /**
     * Base click handling runs first; a tap on the international button also logs a tab event.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.radio_right) {
            addUmentEventWatch("fh_intertab");
        }
    }

}
