/*
 * Drives a train-ticket search home screen: it restores the last route from saved preferences or
 * launch arguments, keeps the departure date in a shared "selectTime" preference, and on search
 * validates the route, saves it to the history and station stores, builds a TrainQuery and opens
 * the result list. The fields keywordQuery and selectedDate are the state that listeners, activity
 * results and refresh methods read and rewrite, while refreshHistory, refreshDate and
 * refreshCitySelect copy that state back into the views. onCreateView must run first to bind views
 * and keep the inflater. onActivityCreated then loads data, the notice, the banner and the
 * configured function tabs, and onResume re-checks the date and posts tab-hint events.
 */
package com.zt.train.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.google.android.material.appbar.AppBarLayout;
import com.zt.base.BaseFragment;
import com.zt.base.advert.AdvertBannerPresenter;
import com.zt.base.advert.AdvertBannerView;
import com.zt.base.api.impl.CommonApiImpl;
import com.zt.base.config.ZTConfig;
import com.zt.base.config.ZTConstant;
import com.zt.base.db.TrainDBUtil;
import com.zt.base.debug.DebugSettingActivity;
import com.zt.base.helper.BaseActivityHelper;
import com.zt.base.helper.SharedPreferencesHelper;
import com.zt.base.helper.ZTSharePrefs;
import com.zt.base.model.KeywordQuery;
import com.zt.base.model.NotifyModel;
import com.zt.base.model.PublicNoticeModel;
import com.zt.base.model.Station;
import com.zt.base.model.train6.TrainQuery;
import com.zt.base.uc.IcoView;
import com.zt.base.uc.InitExtParams;
import com.zt.base.utils.AppUtil;
import com.zt.base.utils.AppViewUtil;
import com.zt.base.utils.DateUtil;
import com.zt.base.utils.JsonTools;
import com.zt.base.utils.PubFun;
import com.zt.base.widget.TrainCitySelectTitleView;
import com.zt.base.widget.coupon.CouponViewHelper;
import com.zt.base.widget.tab.ZTTabEntity;
import com.zt.train.R;

import app.core.search.helper.TrainSearchHelper;
import app.core.train.helper.FunctionTabRenderer;
import app.core.train.helper.KeywordHistoryStore;
import com.zt.train.helper.TrainNavigator;
import app.core.train.listener.AdvertListener;
import app.core.train.listener.AnimationEndListener;
import app.core.train.listener.AppBarOffsetListener;
import app.core.train.listener.ArriveListener;
import app.core.train.listener.ClearHistoryClickListener;
import app.core.train.listener.CouponTipListener;
import app.core.train.listener.DebugLongClickListener;
import app.core.train.listener.DepartListener;
import app.core.train.listener.GaotieClickListener;
import app.core.train.listener.HistoryItemClickListener;
import app.core.train.listener.HistoryLongClickListener;
import app.core.train.listener.PublicNoticeCallback;
import app.core.train.listener.StudentClickListener;
import app.core.train.manager.HintManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subcriber;

/**
 * Deprecated
 */
@Deprecated
public class HomeTrainQueryFragmentV1 extends BaseFragment implements View.OnClickListener, InitExtParams {

    public View rootView;
    public LinearLayout noticeLayout;
    public TextView noticeTitleText;
    public PublicNoticeModel publicNotice;
    public AdvertBannerView advertBannerView;
    public NestedScrollView scrollView;
    public TrainCitySelectTitleView citySelectView;
    public TextView dateText;
    public TextView weekText;
    public IcoView gaotieCheck;
    public LinearLayout historyLayout;
    /**
     * Kept from onCreateView so history rows can be inflated later; refreshHistory does nothing
     * while it is still null.
     */
    public LayoutInflater inflater;
    public LinearLayout gaotieLayout;
    public LinearLayout studentLayout;
    public IcoView studentCheck;
    /**
     * Starts from the server clock, but refreshDate replaces it with the stored selectTime or with
     * tomorrow before it is ever shown.
     */
    public Calendar selectedDate = DateUtil.DateToCal(PubFun.getServerTime());
    /**
     * Preference key for the current route stored as JSON, read by loadSavedQuery and written by
     * saveKeywordQuery, so the next launch reopens the last searched route.
     */
    public static final String keywordHistoryKey = "home_keyword_search_history";
    public TrainSearchHelper searchHelper;
    /**
     * Current route (names and codes of both ends, plus the date once a search runs); null until
     * loadSavedQuery fills it, and swapStations and startSearch dereference it without a check.
     */
    public KeywordQuery keywordQuery;

    public AdvertBannerView.AdvertBannerListener adListener = new AdvertListener(this);// 广告监听

    /**
     * Counter and first-tap time for onTitleTap; lastTapTime is set only when a new series starts,
     * so all taps must fall within 2500 ms of the first one.
     */
    public int tapCount = 0;
    public long lastTapTime = 0L;
    public int tapThreshold = 11;
    /**
     * Read once when the fragment is built; when false, onTitleTap ignores every tap.
     */
    public boolean debugEnabled = ZTConfig.getBoolean("enbale_debug_setting", true);

    /**
     * Rebuilds the history list from scratch each call, so stale rows never remain after the store
     * changes.
     */
    private void refreshHistory() {
        if (inflater == null) return;
        historyLayout.removeAllViews();
        List<KeywordQuery> queries = KeywordHistoryStore.getHistory();
        // The entry at index 0 is never drawn, so the list appears only with two or more stored
        // queries; with three, two rows plus the clear-all button are added.
        if (queries.size() > 1) {
            for (int i = 0; i < queries.size(); i++) {
                if (i == 0) continue;
                View view = inflater.inflate(R.layout.list_item_train_search_history, historyLayout, false);
                KeywordQuery uniKeyQuery = queries.get(i);
                String fromName = uniKeyQuery.getDepartureName();
                String endName = uniKeyQuery.getArrivalName();
                AppViewUtil.setText(view, R.id.tv_from_to, String.format("", fromName, endName));
                AppViewUtil.setText(view, R.id.tv_label, "");
                // Each row's listeners capture that row's own query object, so clicks act on the
                // route shown rather than on keywordQuery.
                view.setOnClickListener(new HistoryItemClickListener(this, uniKeyQuery));
                view.setOnLongClickListener(new HistoryLongClickListener(this, uniKeyQuery));
                historyLayout.addView(view);
            }
            // The clear-all button is appended after the rows, so it is always the last child.
            View clearAllBtn = inflater.inflate(R.layout.view_history_clearall, historyLayout, false);
            clearAllBtn.setOnClickListener(new ClearHistoryClickListener(this));
            historyLayout.addView(clearAllBtn);
            historyLayout.setVisibility(View.VISIBLE);
        } else {
            historyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Saving comes before refreshHistory so that the redrawn history already includes the route
     * being searched.
     */
    private void startSearch() {
        saveSearchState();
        refreshHistory();
        String departureDate = DateUtil.formatDate(selectedDate, "yyyy-MM-dd");
        Station departStation = TrainDBUtil.getInstance().getTrainStation(keywordQuery.getDepartureName());
        Station arrivalStation = TrainDBUtil.getInstance().getTrainStation(keywordQuery.getArrivalName());
        // When the station table has no match, a Station carrying only the entered name is used,
        // so the search still goes ahead without a code from the table.
        if (departStation == null || TextUtils.isEmpty(departStation.getName())) {
            departStation = new Station();
            departStation.setName(keywordQuery.getDepartureName());
        }
        if (arrivalStation == null || TextUtils.isEmpty(arrivalStation.getName())) {
            arrivalStation = new Station();
            arrivalStation.setName(keywordQuery.getArrivalName());
        }
        // The student flag goes in through the constructor and the high-speed flag through a
        // setter; both read the current check state of the toggles.
        TrainQuery trainQuery = new TrainQuery(departStation, arrivalStation, departureDate, studentCheck.isSelect());
        trainQuery.setGaotie(gaotieCheck.isSelect());
        if (studentCheck.isSelect()) {
            addUmentEventWatch("homepage_student");
        }
        addUmentEventWatch("HOME_query_train");
        trainQuery.setRecommend(true);
        // The date is put into keywordQuery only here, after it has been saved, and logQueryTrace
        // then reads it back from the same object.
        keywordQuery.setDepartureDate(departureDate);
        launchResults(trainQuery, keywordQuery);
        logQueryTrace(trainQuery, keywordQuery);
    }

    private void openDatePicker() {
        BaseActivityHelper.SwitchDatePickActivity(this, DateUtil.formatDate(selectedDate, "yyyy-MM-dd"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent. initView must come before setupAppBar and setListeners, which
        // use the views it binds.
        rootView = inflater.inflate(R.layout.fragment_home_train_query_v1, null);
        this.inflater = inflater;
        initView(rootView);
        setupAppBar(rootView);
        setListeners();
        loadRemark(rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initData runs before the network loads because they use views bound in onCreateView, and
        // initData fills keywordQuery that the refresh methods read.
        initData();
        loadPublicNotice();
        loadAd();
        loadFunctions();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, leaving the date and the route as they were.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 4115) {
                // date picker result
                Date currentDate = (Date) data.getSerializableExtra("currentDate");
                boolean isStudent = data.getBooleanExtra("isStudent", false);
                // A true extra turns the student toggle on, but a false one never turns it off, so
                // an earlier student choice survives.
                if (isStudent) {
                    studentCheck.setSelect(isStudent);
                }
                // The picked date is written to selectTime and refreshDate reads it back, applying
                // the same past-date rule as at startup.
                selectedDate = DateUtil.DateToCal(currentDate, "yyyy-MM-dd");
                SharedPreferencesHelper.setLong("selectTime", selectedDate.getTimeInMillis());
                refreshDate();
            } else if (requestCode == 4116) {
                // station selection result
                KeywordQuery result = (KeywordQuery) data.getExtras().getSerializable("result");
                // A station result missing any name or code is dropped and the previous route
                // kept.
                if (isQueryValid(result)) {
                    keywordQuery = result;
                    refreshCitySelect();
                }
            }
        }
    }

    private void onNoticeClick() {
        // The click is logged even when no notice has loaded yet.
        addUmentEventWatch("HOME_gonggao");
        if (publicNotice == null) return;
        String contentUrl = publicNotice.getContent();
        String title = publicNotice.getTitle();
        if (contentUrl.startsWith("") ||
                contentUrl.startsWith("http") ||
                contentUrl.startsWith("class:") ||
                contentUrl.startsWith("rule:") ||
                contentUrl.startsWith("uri")) {
            AppUtil.runAction(context, contentUrl);
        } else {
            BaseActivityHelper.ShowPublicNoticeActivity(context, title, contentUrl);
        }
        // After the notice opens, it is marked read in the database under its content and title,
        // with an empty summary.
        NotifyModel notifyModel = new NotifyModel();
        notifyModel.setContent(contentUrl);
        notifyModel.setTitle(title);
        notifyModel.setSummary("");
        TrainDBUtil.getInstance().readNotify(notifyModel);
    }

    /**
     * Station lookups here can return null; both save helpers check for that and skip their write
     * instead of failing.
     */
    private void saveSearchState() {
        Station fromStation = TrainDBUtil.getInstance().getTrainStation(keywordQuery.getDepartureName());
        Station endStation = TrainDBUtil.getInstance().getTrainStation(keywordQuery.getArrivalName());
        saveTrainCommonStations(fromStation, endStation);
        saveLastSearchStation(fromStation, endStation);
        saveKeywordQuery();
    }

    private void saveKeywordQuery() {
        // Writes the route under keywordHistoryKey, for restoring at startup, and also appends it
        // to the separate history list that refreshHistory draws.
        ZTSharePrefs.getInstance().commitData(keywordHistoryKey, keywordQuery);
        KeywordHistoryStore.addQuery(keywordQuery);
    }

    private void setupDebugLongClick() {
        // The long-press shortcut is wired only when ZTConfig.isDebug is set.
        if (ZTConfig.isDebug) {
            gaotieLayout.setOnLongClickListener(new DebugLongClickListener(this));
        }
    }

    /**
     * The old departure name and code are held in locals because the departure fields are
     * overwritten first; name and code move together so the pairs stay matched.
     */
    private void swapStations() {
        String previousFrom = keywordQuery.getDepartureName();
        String previousCode = keywordQuery.getDepartureCode();
        keywordQuery.setDepartureName(keywordQuery.getArrivalName());
        keywordQuery.setDepartureCode(keywordQuery.getArrivalCode());
        keywordQuery.setArrivalName(previousFrom);
        keywordQuery.setArrivalCode(previousCode);
    }

    private void refreshDate() {
        // Today's date by the server clock, built with the yyyy-MM-dd pattern; stored dates
        // earlier than this are treated as stale.
        Calendar todayCal = DateUtil.DateToCal(PubFun.getServerTime(), "yyyy-MM-dd");

        long selectTime = SharedPreferencesHelper.getLong("selectTime", 0);
        // A stored time is kept only if it is non-zero and not before today; otherwise the date
        // falls back to tomorrow, so if today is the 10th and the 9th was stored, the 11th is
        // shown.
        if (selectTime != 0 && selectTime >= todayCal.getTimeInMillis()) {
            selectedDate.setTimeInMillis(selectTime);
        } else {
            // Cloned so that adding a day changes selectedDate and not todayCal.
            selectedDate = (Calendar) todayCal.clone();
            selectedDate.add(Calendar.DATE, 1);
        }

        // Calendar.MONTH counts from zero, so one is added; the first + adds numbers before any
        // string joins, so January shows as 1, not 01.
        dateText.setText(selectedDate.get(Calendar.MONTH) + 1 + "" + selectedDate.get(Calendar.DATE) + "");
        weekText.setText(DateUtil.getWeek(DateUtil.formatDate(selectedDate, "yyyy-MM-dd")));

        // Written back every time, so the fallback date also becomes the stored selection.
        SharedPreferencesHelper.setLong("selectTime", selectedDate.getTimeInMillis());
    }

    private void updateMainTabHint() {
        // Posts 12 when the hint count is positive and 10 otherwise, on the same tag
        // updateCouponTab uses; onResume posts the coupon value first and this one second.
        int trainPriority = HintManager.getInstance().getHintCount();
        if (trainPriority > 0) {
            EventBus.getDefault().post(Integer.valueOf(12), "main_tab_hint_change");
        } else {
            EventBus.getDefault().post(Integer.valueOf(10), "main_tab_hint_change");
        }
    }

    private void refreshCitySelect() {
        citySelectView.resetView(keywordQuery.getDepartureName(), keywordQuery.getArrivalName());
    }

    private void initData() {
        searchHelper = TrainSearchHelper.getInstance();

        // Must come before the three refreshes, since refreshCitySelect and the later search read
        // keywordQuery.
        loadSavedQuery();

        refreshHistory();
        refreshDate();
        refreshCitySelect();
    }

    private void initView(View rootView) {
        noticeLayout = (LinearLayout) rootView.findViewById(R.id.layout_notice);
        noticeTitleText = (TextView) rootView.findViewById(R.id.text_notice_title);
        advertBannerView = (AdvertBannerView) rootView.findViewById(R.id.home_head_advertBannerView);

        // When neither AppUtil.isTY nor AppUtil.isZX is true, an alternate banner default and
        // slogan image are used.
        if (!AppUtil.isTY() && !AppUtil.isZX()) {
            advertBannerView.setDefaultBannerResId(R.drawable.bg_home_train_banner_other);
        }
        scrollView = (NestedScrollView) rootView.findViewById(R.id.scrollView);
        citySelectView = (TrainCitySelectTitleView) rootView.findViewById(R.id.layCitySelect);
        dateText = (TextView) rootView.findViewById(R.id.txtChooseFromDate);
        weekText = (TextView) rootView.findViewById(R.id.txtChooseFromWeek);
        gaotieCheck = (IcoView) rootView.findViewById(R.id.checkGaotie);
        studentCheck = (IcoView) rootView.findViewById(R.id.checkStudent);
        historyLayout = (LinearLayout) rootView.findViewById(R.id.layHistory);
        gaotieLayout = (LinearLayout) rootView.findViewById(R.id.layout_gaotie);
        studentLayout = (LinearLayout) rootView.findViewById(R.id.layout_student);
        citySelectView.setCityDescVisiable(View.GONE);
        citySelectView.changeExchangeBtn(R.drawable.icon_city_change);

        // These four views share onClick, which tells them apart by id.
        noticeLayout.setOnClickListener(this);
        AppViewUtil.setClickListener(rootView, R.id.btnSearch, this);
        AppViewUtil.setClickListener(rootView, R.id.layDateChoose, this);
        AppViewUtil.setClickListener(rootView, R.id.btn_toolbar_back, this);
        AppViewUtil.setClickListener(rootView, R.id.btn_toolbar_message, this);
        if (!AppUtil.isTY() && !AppUtil.isZX()) {
            ImageView slogan = rootView.findViewById(R.id.iv_home_train_slogan);
            slogan.setImageResource(R.drawable.icon_home_train_slogan_other);
        }
    }

    private void setListeners() {
        citySelectView.setDepartListener(new DepartListener(this));
        citySelectView.setArriverListener(new ArriveListener(this));
        citySelectView.setOnAnimationEndListener(new AnimationEndListener(this));
        // buildListener is called only after the depart, arrive and animation listeners are set on
        // the view.
        citySelectView.buildListener();
        gaotieLayout.setOnClickListener(new GaotieClickListener(this));
        setupDebugLongClick();
        studentLayout.setOnClickListener(new StudentClickListener(this));
    }

    private void loadSavedQuery() {
        String keywordHistory = ZTSharePrefs.getInstance().getString(keywordHistoryKey);
        // Only a non-empty saved string is parsed; if nothing is saved, or parsing yields null, a
        // default route is built from the station table.
        if (!TextUtils.isEmpty(keywordHistory)) {
            keywordQuery = JsonTools.getBean(keywordHistory, KeywordQuery.class);
        }
        if (keywordQuery == null) {
            Station defaultDeparture = TrainDBUtil.getInstance().getTrainStation("");
            Station defaultArrival = TrainDBUtil.getInstance().getTrainStation("");
            keywordQuery = new KeywordQuery();
            keywordQuery.setDepartureName(defaultDeparture.getName());
            keywordQuery.setDepartureCode(defaultDeparture.getCode());
            keywordQuery.setArrivalName(defaultArrival.getName());
            keywordQuery.setArrivalCode(defaultArrival.getCode());
        }
        // Launch arguments are applied last, so a route passed in by the caller overrides the
        // saved one.
        initExtraBundle(getArguments());
    }

    private boolean canSearch() {
        // The same four-field check as isQueryValid; a false result makes the search button do
        // nothing.
        if (!isQueryValid(keywordQuery)) {
            return false;
        }
        return true;
    }

    private void clearHistory() {
        // Clears the store, then redraws, and with fewer than two entries left the history list
        // hides itself.
        KeywordHistoryStore.clear();
        refreshHistory();
    }

    private void onTitleTap() {
        if (!debugEnabled) return;
        // A tap more than 2500 ms after the series began starts a new count at 1; otherwise the
        // count grows, and on the 11th tap it resets and opens the debug settings screen.
        if (System.currentTimeMillis() - lastTapTime > 2500) {
            tapCount = 1;
            lastTapTime = System.currentTimeMillis();
        } else if (++tapCount == tapThreshold) {
            lastTapTime = 0L;
            tapCount = 0;
            startActivity(new Intent(getActivity(), DebugSettingActivity.class));
        }
    }

    /**
     * 加载广告
     */
    private void loadAd() {
        // The presenter is tied to the banner view and adListener before getAd is called, so the
        // ad result has a view and listener to go to.
        AdvertBannerPresenter presenter = new AdvertBannerPresenter(activity, advertBannerView, 411402);
        advertBannerView.setPresenter(presenter, adListener);
        presenter.getAd();
    }

    /**
     * 获取公告
     */
    private void loadPublicNotice() {
        // The notice is requested only when the network is up and is not retried later; the reply
        // goes to PublicNoticeCallback, and the channel string depends on AppUtil.isZXApp.
        if (AppUtil.isNetworkAvailable(this.getActivity())) {
            //获取公告
            CommonApiImpl commonApi = new CommonApiImpl();
            commonApi.getPublicNotice(AppUtil.isZXApp() ? "ixvefen" : "tieyouapp", new PublicNoticeCallback(this));
        }
    }

    private void loadFunctions() {
        // Each element of the configured array becomes one tab entity; a missing or empty array
        // hides the whole functions area.
        List<ZTTabEntity> treeEntityList = new ArrayList<>(4);
        JSONArray trainFunctions = ZTConfig.getJSONArray("home_train_common_function");
        if (trainFunctions != null) {
            for (int i = 0; i < trainFunctions.length(); i++) {
                treeEntityList.add(new ZTTabEntity(trainFunctions.optJSONObject(i)));
            }
        }
        if (!PubFun.isEmpty(treeEntityList)) {
            ViewGroup viewGroup = (ViewGroup) AppViewUtil.setVisibility(rootView, R.id.view_train_functions, View.VISIBLE);
            // The renderer runs only when setVisibility returned a view group to draw into.
            if (viewGroup != null) {
                FunctionTabRenderer.render(viewGroup, treeEntityList);
            }
        } else {
            AppViewUtil.setVisibility(rootView, R.id.view_train_functions, View.GONE);
        }
    }

    /** The remark under the search button, from the settings; hidden when there is none. */
    private void loadRemark(View rootView) {
        String remark = ZTConfig.getString("home_train_remark", "");
        // The view returned by setText is the one whose visibility is then switched.
        AppViewUtil.setText(rootView, R.id.txt_home_train_remark, remark)
                .setVisibility(TextUtils.isEmpty(remark) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void initExt(String str) {
        super.initExt(str);
        // The argument is expected to be a JSON object; optBoolean gives false when "isStudent" is
        // missing, which clears the student toggle, and a parse error is printed and ignored.
        if (!TextUtils.isEmpty(str)) {
            try {
                JSONObject jsonObj = new JSONObject(str);
                // Guarded because this can be called before initView has bound the toggle.
                if (studentCheck != null) {
                    setStudentChecked(jsonObj.optBoolean("isStudent"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void initExtraBundle(Bundle bundle) {
        if (bundle == null) return;
        String fromName = bundle.getString("fromName");
        String fromCode = bundle.getString("fromCode");
        String endName = bundle.getString("toName");
        String endCode = bundle.getString("toCode");
        String date = bundle.getString("date");
        // Flags arrive as ints and count as set only when equal to 1; a missing key counts as 0.
        boolean isStudent = bundle.getInt("isStudent", 0) == 1;
        boolean highWay = bundle.getInt("highWay", 0) == 1;
        TrainDBUtil trainDBUtil = TrainDBUtil.getInstance();
        Station fromStation = trainDBUtil.getTrainStation(fromName, fromCode);
        Station endStation = trainDBUtil.getTrainStation(endName, endCode);
        // If either station is unknown the whole bundle is ignored, including its date and flags.
        if (fromStation == null || endStation == null) return;
        if (keywordQuery == null) keywordQuery = new KeywordQuery();
        keywordQuery.setDepartureName(fromStation.getName());
        keywordQuery.setDepartureCode(fromStation.getCode());
        keywordQuery.setArrivalName(endStation.getName());
        keywordQuery.setArrivalCode(endStation.getCode());
        // The date string is stored even when null or empty; the shown date changes only when it
        // parses with yyyy-MM-dd.
        keywordQuery.setDepartureDate(date);
        refreshCitySelect();
        if (!TextUtils.isEmpty(date)) {
            Calendar calendar = DateUtil.strToCalendar(date, "yyyy-MM-dd");
            if (calendar != null) {
                SharedPreferencesHelper.setLong("selectTime", calendar.getTimeInMillis());
                refreshDate();
            }
        }
        setStudentChecked(isStudent);
        setGaotieChecked(highWay);
    }

    private void setStudentChecked(boolean isStudent) {
        studentCheck.setSelect(isStudent);
        // The color follows the toggle's state read back after setting it, so text and check state
        // stay in step.
        studentCheck.setTextColor(studentCheck.isSelect() ? AppViewUtil.getColorById(context, R.color.ty_green_zx_blue) : context.getResources().getColor(R.color.base_query_line));
    }

    private void setGaotieChecked(boolean gaotie) {
        gaotieCheck.setSelect(gaotie);
        gaotieCheck.setTextColor(gaotieCheck.isSelect() ? AppViewUtil.getColorById(context, R.color.ty_green_zx_blue) : context.getResources().getColor(R.color.base_query_line));
    }

    private void logVipGradeView(int grade) {
        // Only grades equal to entries 2, 3 and 4 of the shared grade array log an event; any
        // other grade logs nothing, and the array needs at least five entries.
        int[] grades = ZTConstant.NUM_IN_VIP_GRADE_INT;
        if (grade == grades[2]) {
            addUmentEventWatch("");
        } else if (grade == grades[3]) {
            addUmentEventWatch("");
        } else if (grade == grades[4]) {
            addUmentEventWatch("");
        }
    }

    private void logVipGradeClick(int grade) {
        int[] grades = ZTConstant.NUM_IN_VIP_GRADE_INT;
        if (grade == grades[2]) {
            addUmentEventWatch("");
        } else if (grade == grades[3]) {
            addUmentEventWatch("");
        } else if (grade == grades[4]) {
            addUmentEventWatch("");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-running refreshDate on every resume means a date that became past while the screen
        // was away is moved to tomorrow.
        refreshDate();
        updateCouponTab();
        updateMainTabHint();
        // The coupon tip is anchored to the titleTrainCoupon view, with its result handled by
        // CouponTipListener.
        CouponViewHelper.showTabCouponTip(activity, rootView.findViewById(R.id.titleTrainCoupon), 100, new CouponTipListener(this));
    }

    private void updateCouponTab() {

        // Posts 11 when a coupon hint exists and 10 otherwise on the shared tab-hint tag.
        if (HintManager.getInstance().getCouponHint() != null) {
            EventBus.getDefault().post(Integer.valueOf(11), "main_tab_hint_change");
        } else {
            EventBus.getDefault().post(Integer.valueOf(10), "main_tab_hint_change");
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnSearch) {
            // An incomplete route makes the search button do nothing, with no message.
            if (canSearch()) {
                startSearch();
            }
        } else if (id == R.id.layDateChoose) {
            openDatePicker();
            addUmentEventWatch("HOME_departure_time");
        } else if (id == R.id.imgDefaultAd) {
            // the default ad image needs no action here
        } else if (id == R.id.layout_notice) {
            onNoticeClick();
        } else if (id == R.id.btn_toolbar_back) {
            getActivity().finish();
        } else if (id == R.id.btn_toolbar_message) {
            TrainNavigator.openMessageCenter(getActivity());
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The page counts as shown only when it is both visible and resumed; then it scrolls to
        // the top and restarts the banner, and in every other case the banner is paused.
        if (isVisibleToUser && isResumed()) {//可见
            if (scrollView != null) {
                scrollView.smoothScrollTo(0, 0);
            }
            if (advertBannerView != null) {
                advertBannerView.restart();
            }
        } else {//不可见
            if (advertBannerView != null) {
                advertBannerView.pause();
            }
        }
    }

    @Override
    public String zxGeneratePageId() {
        return "";
    }

    @Override
    public String tyGeneratePageId() {
        return "";
    }

    /**
     * Event bus subscriber on the change_home_hint tag; only status 1 refreshes the main tab hint,
     * and other values are ignored.
     */
    @Subcriber(tag = "change_home_hint")
    private void onHintChange(int status) {
        if (status == 1) {
            updateMainTabHint();
        }
    }

    private void setupAppBar(View rootView) {
        AppBarLayout appBarLayout = rootView.findViewById(R.id.home_train_appBarLayout);
        // Offset changes of the app bar are handed to AppBarOffsetListener, which gets this
        // fragment.
        appBarLayout.addOnOffsetChangedListener(new AppBarOffsetListener(this));
    }

    /**
     * Valid only when the query exists and both ends have a non-empty name and code; a name with
     * no code fails.
     */
    public boolean isQueryValid(KeywordQuery keywordQuery) {
        if (keywordQuery == null) return false;
        if (TextUtils.isEmpty(keywordQuery.getDepartureName())) return false;
        if (TextUtils.isEmpty(keywordQuery.getDepartureCode())) return false;
        if (TextUtils.isEmpty(keywordQuery.getArrivalName())) return false;
        if (TextUtils.isEmpty(keywordQuery.getArrivalCode())) return false;
        return true;
    }

    private void launchResults(TrainQuery trainQuery, KeywordQuery keywordQuery) {
        TrainNavigator.openTrainList(context, trainQuery, keywordQuery);
    }

    private void saveTrainCommonStations(Station depart, Station arrival) {
        // Nothing is saved unless both stations were found in the table.
        if (depart == null || arrival == null) return;
        TrainDBUtil.getInstance().saveTrainCommonStation(depart.getName(), arrival.getName());
    }

    private void saveLastSearchStation(Station depart, Station arrival) {
        if (depart == null || TextUtils.isEmpty(depart.getName())) return;
        if (arrival == null || TextUtils.isEmpty(arrival.getName())) return;
        // Besides the last searched pair, it sets the needSyncToFlight flag, and both writes are
        // skipped when either station or its name is missing.
        SharedPreferencesHelper.setString("lastSearchStation", String.format("", depart.getName(), arrival.getName()));
        SharedPreferencesHelper.setBoolean("needSyncToFlight", true);
    }

    private void logQueryTrace(TrainQuery trainQuery, KeywordQuery keywordQuery) {
        // Logs one O_TRAIN_LIST_QUERY event holding the device token and a nested map of route,
        // date and the student and high-speed flags as 1 or 0.
        Map<String, Object> eventMap = new HashMap<String, Object>();
        String token = ZTSharePrefs.getInstance().getString("key_Ument_device_token");
        Map<String, Object> sequence = new HashMap<String, Object>();
        sequence.put("fromName", keywordQuery.getDepartureName());
        sequence.put("fromCode", keywordQuery.getDepartureCode());
        sequence.put("toName", keywordQuery.getArrivalName());
        sequence.put("toCode", keywordQuery.getArrivalCode());
        sequence.put("departureDate", keywordQuery.getDepartureDate());
        sequence.put("studentFlag", trainQuery.isStudent() ? 1 : 0);
        sequence.put("gaotieFlag", trainQuery.isGaotie() ? 1 : 0);
        eventMap.put("DeviceToken", token);
        eventMap.put("Sequence", sequence);

        logTrace("O_TRAIN_LIST_QUERY", eventMap);
    }
}
