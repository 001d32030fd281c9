/*
 * Lets the user rebook tickets from an existing order by picking a new departure date and, when
 * the first ticket allows it, a new arrival station. onCreate binds the views first, then reads
 * the order and tickets from the intent, then refreshes, because refreshViews needs both the views
 * and the data. The date and station pickers report back through onActivityResult, which updates
 * departureDate or toStation. It also recomputes stationChanged against a copy of the original
 * arrival station. The query button builds a TrainQuery from the current values, runs checkResign
 * with the order and tickets, and on success opens the rebooking train list.
 */
package com.zt.train.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zt.base.ZTBaseActivity;
import com.zt.base.business.TZError;
import com.zt.base.business.ZTCallbackBase;
import com.zt.base.db.TrainDBUtil;
import com.zt.base.helper.BaseActivityHelper;
import com.zt.base.model.Station;
import com.zt.base.model.train6.Order;
import com.zt.base.model.train6.Ticket;
import com.zt.base.model.train6.Train;
import com.zt.base.model.train6.TrainQuery;
import com.zt.base.utils.BaseBusinessUtil;
import com.zt.base.utils.DateUtil;
import com.zt.train.R;
import com.zt.train.helper.TrainNavigator;
import com.zt.train6.service.MonitorService;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

/**
 * 改签到站变更
 *
 */

public class ResigenActivity extends ZTBaseActivity {

    /**
     * Must hold at least one ticket; every trip detail shown here is taken from the first element.
     */
    protected ArrayList<Ticket> tickets;
    /**
     * Controls whether the station chooser is enabled and whether the status text is shown; the
     * date chooser stays enabled either way.
     */
    protected boolean changeable = true;
    protected Order order;
    protected Date departureDate;
    protected Station fromStation;
    protected Station toStation;
    /**
     * True only while the chosen arrival station's name differs from originalToStation; it is
     * passed on to checkResign and to the train list.
     */
    protected boolean stationChanged = false;
    //原到站Station
    protected Station originalToStation;
    private LinearLayout dateChooseLayout;
    private LinearLayout stationChooseLayout;
    private TextView toStationText;
    private TextView fromDateText;
    private TextView weekText;
    private TextView changeStatusText;
    private Button queryButton;
    private TextView resignDescText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resign);
        initTitle("改签/变更到站");
        initViews();
        loadIntentData();
        refreshViews();
    }

    protected void loadIntentData() {
        order = (Order) getIntent().getSerializableExtra("order");
        tickets = (ArrayList<Ticket>) getIntent().getSerializableExtra("tickets");
        // The first ticket's flag decides changeability for the whole group; an empty list would
        // throw here.
        changeable = tickets.get(0).isChangeTSable();
        Ticket first = tickets.get(0);
        Train train = first.getTrain();
        // Parsed with the same "yyyy-MM-dd" pattern that is later used to format it for the picker
        // and the query.
        departureDate = DateUtil.StrToDate(train.getDeparture_date(), "yyyy-MM-dd");
        fromStation = TrainDBUtil.getInstance().getTrainStation(train.getFrom_name());
        toStation = TrainDBUtil.getInstance().getTrainStation(tickets.get(0).getTrain().getTo_name());
        // A separate copy kept as the baseline, so reassigning toStation from the picker leaves
        // the comparison value unchanged.
        originalToStation = toStation.clone();
    }

    protected void initViews() {
        dateChooseLayout = (LinearLayout) findViewById(R.id.layDateChoose);
        stationChooseLayout = (LinearLayout) findViewById(R.id.layStationChoose);
        toStationText = (TextView) findViewById(R.id.txtToStation);
        fromDateText = (TextView) findViewById(R.id.txtFromDate);
        weekText = (TextView) findViewById(R.id.txtFromWeek);
        changeStatusText = (TextView) findViewById(R.id.txtchangStatus);
        resignDescText = (TextView) findViewById(R.id.txtResignDesc);
        queryButton = (Button) findViewById(R.id.btnQuery);

        dateChooseLayout.setOnClickListener(this);
        stationChooseLayout.setOnClickListener(this);
        queryButton.setOnClickListener(this);
        resignDescText.setOnClickListener(this);
    }

    protected void refreshViews() {
        if (changeable) {
            changeStatusText.setVisibility(View.GONE);
        } else {
            changeStatusText.setVisibility(View.VISIBLE);
        }
        // Only the station chooser follows changeable; dates can always be changed.
        stationChooseLayout.setEnabled(changeable);
        updateDate();
        updateToStation();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.layStationChoose) {
            openStationPicker();

        } else if (id == R.id.layDateChoose) {
            openDatePicker();

        } else if (id == R.id.btnQuery) {
            queryTrain();
            // The event is logged after queryTrain has started its asynchronous call, and only
            // when the arrival station was changed.
            if (stationChanged) {
                addUmentEventWatch("ZLOW_biangengdaozhan");
            }
        }else if (id == R.id.txtResignDesc) {
            TrainNavigator.openWebPage(ResigenActivity.this, "改签/变更到站说明", "http://help.example/help/info_gaiqian.html");
        }
    }

    private void openDatePicker() {
        BaseActivityHelper.SwitchDatePickActivity(this, DateUtil.DateToStr(departureDate, "yyyy-MM-dd"));
    }

    private void openStationPicker() {
        TrainNavigator.chooseStation(this,
                0,
                fromStation.getName(),
                toStation.getName(), false, true);
    }


    protected void queryTrain() {

        // Built before the async call and captured final, so the train list gets the date and
        // stations as they were at click time, even if they change while loading.
        final TrainQuery query = new TrainQuery(fromStation, toStation, DateUtil.DateToStr(departureDate, "yyyy-MM-dd"));
        query.setResign(true);
        query.setOrderType("E");
        BaseBusinessUtil.showLoadingDialog(this, "正在获取改签信息");

        MonitorService.getInstance().checkResign(order, tickets, stationChanged, new ZTCallbackBase<JSONObject>() {
            @Override
            public void onSuccess(final JSONObject t) {
                super.onSuccess(t);
                // The returned JSON is not inspected; any success leads straight to the train
                // list.
                handleResult(t);
            }

            public void handleResult(final JSONObject t) {
                dissmissDialog();
                TrainNavigator.openResignTrainList(ResigenActivity.this, query, order, tickets, stationChanged);
            }

            @Override
            public void onError(TZError e) {
                super.onError(e);
                // On error only the loading dialog is closed and the user stays on this screen.
                dissmissDialog();
            }
        });
    }


    protected void updateToStation() {
        String name = "";
        // A null station shows an empty label instead of failing.
        if (toStation != null) {
            name = toStation.getName();
        }
        toStationText.setText(name);
    }

    protected void updateDate() {
        // The weekday is computed from the "yyyy-MM-dd" string, while the label shows month and
        // day in the "MM月dd日" form.
        String week = DateUtil.getWeek(DateUtil.DateToStr(departureDate, "yyyy-MM-dd"));
        weekText.setText(week);
        String date = DateUtil.DateToStr(departureDate, "MM月dd日");
        fromDateText.setText(date);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Cancelled pickers are ignored, which keeps the previous date and station.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 4115:
                    // Request code whose result carries the chosen date under "currentDate".
                    departureDate = (Date) intent.getSerializableExtra("currentDate");
                    updateDate();
                    break;
                case 4116:
                    toStation = (Station) intent.getExtras().getSerializable("toStation");
                    // Compares by name, so picking a different station sets the flag and picking
                    // the original station again resets it to false.
                    if (!toStation.getName().equals(originalToStation.getName())) {
                        stationChanged = true;
                    } else {
                        stationChanged = false;
                    }
                    updateToStation();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected String zxGeneratePageId() {
        return "10320671013";
    }

    @Override
    protected String tyGeneratePageId() {
        return "10320671014";
    }
}
