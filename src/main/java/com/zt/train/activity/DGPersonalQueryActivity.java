/*
 * Builds a train search from a departure station, an arrival station, a travel date and filter
 * switches, then opens the result list. onCreate binds views and attaches listeners. It then loads
 * the last searched stations, restores the date, clears the high-speed switch and applies the
 * query_type extra, which sets the titles, texts and visible switches. The station and date
 * pickers report back through onActivityResult, which updates the shared fromStation, toStation
 * and selectedDate. A search stores the switch state, the route and the common stations before it
 * builds the TrainQuery.
 */
package com.zt.train.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zt.base.BaseActivity;
import com.zt.base.db.TrainDBUtil;
import com.zt.base.helper.BaseActivityHelper;
import com.zt.base.helper.SharedPreferencesHelper;
import com.zt.base.model.Station;
import com.zt.base.model.train6.TrainQuery;
import com.zt.base.uc.SwitchButton;
import com.zt.base.uc.UITitleBarView;
import com.zt.base.utils.BaseBusinessUtil;
import com.zt.base.utils.DateUtil;
import com.zt.base.utils.PubFun;
import com.zt.base.utils.StringUtil;
import com.zt.base.widget.TrainCitySelectTitleView;
import com.zt.train.R;
import com.zt.train.helper.TrainNavigator;

import java.util.Calendar;
import java.util.Date;

/**
 * 个性查询
 */

public class DGPersonalQueryActivity extends BaseActivity {

    private TrainCitySelectTitleView cityTitleView;

    private TextView dateText;

    private Button searchButton;

    private UITitleBarView titleBar;

    private LinearLayout dateLayout;

    private SwitchButton berthSwitch;

    private SwitchButton gaotieSwitch;

    private Station fromStation;

    private Station toStation;

    /**
     * Starts at the server time; restoreSelectedDate then moves it one day ahead or to a stored
     * date.
     */
    private Calendar selectedDate = DateUtil.DateToCal(PubFun.getServerTime());//选择日期

    private TextView weekText;

    private LinearLayout queryTypeLayout;

    private TextView queryInfoText;

    private TextView onlySearchText;

    private TextView queryTypeText;

    private LinearLayout onlyGaoLayout;

    /**
     * Read from the query_type extra, it picks the page texts and is copied into every TrainQuery.
     */
    private int queryType;

    private View layUp;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_query);
        bindViews();
        setListeners();
        loadInitialState();
    }

    private void bindViews() {
        cityTitleView = (TrainCitySelectTitleView) findViewById(R.id.layCitySelect);
        dateText = (TextView) findViewById(R.id.txtChooseFromDate);
        weekText = (TextView) findViewById(R.id.txtChooseFromWeek);
        queryTypeText = (TextView) findViewById(R.id.txtQueryType);
        queryInfoText = (TextView) findViewById(R.id.txtQueryInfo);
        onlySearchText = (TextView) findViewById(R.id.txtOnlySearch);
        berthSwitch = (SwitchButton) findViewById(R.id.sbtnBerth);
        gaotieSwitch = (SwitchButton) findViewById(R.id.sbtnGaotie);
        searchButton = (Button) findViewById(R.id.btnSearch);
        dateLayout = (LinearLayout) findViewById(R.id.layDateChoose);
        queryTypeLayout = (LinearLayout) findViewById(R.id.layQueryType);
        onlyGaoLayout = (LinearLayout) findViewById(R.id.layOnlyGao);

        searchButton.setOnClickListener(this);
        dateLayout.setOnClickListener(this);

        titleBar = initTitle("订单填写");

    }

    /**
     * The high-speed switch is cleared before applyQueryType so that type 5 can turn it on and
     * keep it on.
     */
    private void loadInitialState() {
        loadLastStations();
        restoreSelectedDate();
        resetGaotieSwitch();
        applyQueryType();
    }

    private void applyQueryType() {
        // Each known type sets the title, label and blurb. Type 2 swaps the high-speed switch for
        // the sleeper switch, and type 5 forces high-speed on and hides that row. Any type other
        // than 1, 2, 4, 5, 6 or 7, including the default 0, hides the label and blurb.
        queryType = this.getIntent().getIntExtra("query_type", 0);
        switch (queryType) {
            case 1:
                titleBar.setTitleText("经典送票");
                queryTypeText.setText("经典送票:");
                queryInfoText.setText("经典送票，经典品质，安全放心");
                break;
            case 2:
                titleBar.setTitleText(
                        "指定下铺票");
                queryTypeText.setText("指定下铺票:");
                queryInfoText.setText("指定下铺票，出行便捷，老少皆宜");
                onlySearchText.setText("只查有卧铺的车");
                gaotieSwitch.setVisibility(View.GONE);
                berthSwitch.setVisibility(View.VISIBLE);
                break;
            case 4:
                titleBar.setTitleText("连座/卧铺包间票");
                queryTypeText.setText("连座/卧铺包间票:");
                queryInfoText.setText("连座/卧铺包间票，寸步不离，一路相伴");
                break;
            case 5:
                titleBar.setTitleText("高铁动车选座票");
                queryTypeText.setText("高铁动车选座票:");
                queryInfoText.setText("高铁动车选座票，自主选座，好位任选");
                gaotieSwitch.setChecked(true);
                onlyGaoLayout.setVisibility(View.GONE);
                break;
            case 6:
                titleBar.setTitleText("指定靠窗票");
                queryTypeText.setText("指定靠窗票:");
                queryInfoText.setText("指定靠窗票，安静舒适，美景相伴");
                break;
            case 7:
                titleBar.setTitleText("团体票");
                queryTypeText.setText("指定团体票:");
                queryInfoText.setText("多人出行，一单搞定，支持同时预订10人");
                break;
            default:
                queryTypeLayout.setVisibility(View.GONE);
                queryInfoText.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Only the two fields change here; the title view is redrawn separately.
     */
    private void swapStations() {
        Station tempStation = fromStation;
        fromStation = toStation;
        toStation = tempStation;
    }

    private void setListeners() {
        cityTitleView.setDepartListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addUmentEventWatch("HOME_departure_city");
                // Both city buttons open the picker with the current names; the departure side
                // passes true and the arrival side passes false.
                TrainNavigator.openCitySelect(DGPersonalQueryActivity.this,
                        fromStation.getName(), toStation.getName(),
                        true);
            }

        });
        cityTitleView.setArriverListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addUmentEventWatch("HOME_arrival_city");
                TrainNavigator.openCitySelect(DGPersonalQueryActivity.this,
                        fromStation.getName(), toStation.getName(),
                        false);
            }
        });
        cityTitleView.setOnAnimationEndListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // When the swap animation ends, the stations are swapped in the fields. The redraw
                // is posted with zero delay so it runs after this callback returns.
                swapStations();
                addUmentEventWatch("HOME_change_station");
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        cityTitleView.resetView(fromStation.getName(),
                                toStation.getName());
                    }
                }, 0);
            }
        });
        cityTitleView.buildListener();

        gaotieSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    addUmentEventWatch("HOME_seach_gdc");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSearch:
                doSearch();
                addUmentEventWatch("HOME_query_train");
                break;
            case R.id.layDateChoose: // 选择时间
                openDatePicker();
                break;
        }
    }

    private void openDatePicker() {
        BaseActivityHelper.SwitchDatePickActivity(this,
                DateUtil.formatDate(selectedDate, "yyyy-MM-dd"), 3);
    }


    private void restoreSelectedDate() {
        // The fourth comma-separated field of the train period gives the number of days ahead that
        // can be booked. A stored date is reused only when it lies between one day after today and
        // one day after the last bookable day; otherwise, or when none is stored, one day is added
        // to the current selectedDate. With maxDay 30, a stored date tomorrow or 31 days ahead is
        // kept, but one 32 days ahead falls back.
        String[] dateStr = BaseBusinessUtil.getTrainPeriod().split(",");
        int maxDay = Integer.parseInt(dateStr[3]);
        Calendar nowCal = DateUtil.DateToCal(PubFun.getServerTime(),
                "yyyy-MM-dd");
        Calendar maxCal = (Calendar) nowCal.clone();
        maxCal.add(Calendar.DAY_OF_MONTH, maxDay);
        long lastTime = SharedPreferencesHelper.getLong("selectTime", 0);
        if (lastTime == 0 || lastTime < nowCal.getTimeInMillis() + 24 * 60 * 60 * 1000
                || lastTime > maxCal.getTimeInMillis() + 24 * 60 * 60 * 1000) {
            selectedDate.add(Calendar.DAY_OF_MONTH, 1);
        } else {
            selectedDate.setTimeInMillis(lastTime);
        }
        // Calendar months are 0-based, hence the +1.
        dateText.setText((selectedDate.get(Calendar.MONTH) + 1) + "月"
                + selectedDate.get(Calendar.DAY_OF_MONTH) + "日");
        weekText.setText(DateUtil.getWeek(DateUtil.formatDate(selectedDate,
                "yyyy-MM-dd")));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 4115:
                    // The picked date is stored under selectTime and then re-read by
                    // restoreSelectedDate, which applies the same range check to it.
                    selectedDate = DateUtil.DateToCal((Date) data.getSerializableExtra("currentDate"), "yyyy-MM-dd");
                    SharedPreferencesHelper.setLong("selectTime", selectedDate.getTimeInMillis());
                    restoreSelectedDate();
                    break;
                case 4116:
                    Bundle bundle = data.getExtras();
                    // Both stations are replaced from the picker's extras, then the title view is
                    // redrawn.
                    fromStation = (Station) bundle.getSerializable("fromStation");
                    toStation = (Station) bundle.getSerializable("toStation");
                    showStations();
                    break;
                default:
                    break;
            }
        }
    }

    private void showStations() {
        cityTitleView.resetView(fromStation.getName(), toStation.getName());
    }

    /**
     * Preferences and the common-station table are written before the query is built, so they hold
     * this route even if the result page is left at once.
     */
    private void doSearch() {
        saveOnlySearchPref();
        saveLastSearch();
        saveCommonStation();
        String dateStr = DateUtil.formatDate(selectedDate, "yyyy-MM-dd");
        TrainQuery trainQuery = new TrainQuery(fromStation, toStation, dateStr, false);
        // Only type 2 passes the sleeper-only flag, while the high-speed flag is sent for every
        // type.
        if (queryType == 2) {
            trainQuery.setOnlyWoPu(berthSwitch.isChecked());
        }
        trainQuery.setQueryType(queryType);
        trainQuery.setGaotie(gaotieSwitch.isChecked());
        TrainNavigator.openTrainQueryResult(this, trainQuery);
    }

    /**
     * 保存常用车站
     */
    private void saveCommonStation() {
        TrainDBUtil.getInstance().saveTrainCommonStation(fromStation.getName(), toStation.getName());
    }


    private void saveOnlySearchPref() {
        SharedPreferencesHelper.setBoolean("isOnlySearchGDC", gaotieSwitch.isChecked());
    }

    private void resetGaotieSwitch(){
        gaotieSwitch.setChecked(false);
    }
    private void saveLastSearch() {
        // The route is stored as from-to joined by a hyphen, which loadLastStations splits apart
        // again.
        SharedPreferencesHelper.setString("lastSearchStation", String.format("%s-%s",
                fromStation.getName(), toStation.getName()));

    }

    private void loadLastStations() {
        // Without a stored route the pair 上海 and 北京 is used. Each name is looked up in the station
        // table and shown in the title view.
        String placeValue = SharedPreferencesHelper.getString("lastSearchStation", null);
        String fromCity, toCity;
        if (StringUtil.strIsNotEmpty(placeValue)) {
            fromCity = placeValue.split("-")[0];
            toCity = placeValue.split("-")[1];
        } else {
            fromCity = "上海";
            toCity = "北京";
        }
        fromStation = TrainDBUtil.getInstance().getTrainStation(fromCity);
        toStation = TrainDBUtil.getInstance().getTrainStation(toCity);
        showStations();
    }


}
