/*
 * Shows the transfer cities suggested for a train query that has no direct trains, and lets the
 * user open train lists for the two legs through a chosen city. onCreate reads the query from the
 * intent and fills the header. It then sets up a pull-to-refresh list and its adapter and starts a
 * refresh. The refresh calls onLoadData, which asks MonitorService for transfer stations and puts
 * the result in the adapter. Tapping a row splits the query into two legs. The recommendation
 * helpers at the end build a header view from a RecommendModel and send its click to a rule method
 * chosen by the model's type.
 */
package com.zt.train.activity;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zt.base.ZTBaseActivity;
import com.zt.base.business.TZError;
import com.zt.base.business.ZTCallbackBase;
import com.zt.base.db.TrainDBUtil;
import com.zt.base.model.IconTitle;
import com.zt.base.model.RecommendModel;
import com.zt.base.model.Station;
import com.zt.base.model.train6.TrainQuery;
import com.zt.base.refresh.IOnLoadDataListener;
import com.zt.base.refresh.UIListRefreshView;
import com.zt.base.uc.RemoteImageView;
import com.zt.base.utils.AppUtil;
import com.zt.base.utils.JsonTools;
import com.zt.base.utils.PubFun;
import com.zt.base.utils.StringUtil;
import com.zt.base.utils.ThemeUtil;
import com.zt.train.R;
import com.zt.train.adapter.TransferStationAdapter;
import com.zt.train.helper.TrainNavigator;
import com.zt.train.model.TransferStationModel;
import com.zt.train6.service.MonitorService;

import java.util.List;

import org.json.JSONObject;

public class TransferStationActivity extends ZTBaseActivity implements IOnLoadDataListener {

    /**
     * Read from the intent. When true, the list shows a message saying the route has no direct
     * trains.
     */
    private boolean noSearchData = false;
    protected UIListRefreshView stationListView;
    /**
     * Null only when the intent carried no query; initQuery then calls finish().
     */
    protected TrainQuery query;
    private TransferStationAdapter transferAdapter;
    /**
     * Assigned in setupItemClick and used by onLoadData and onRecommendClick, so it has to be set
     * before any refresh or recommend click.
     */
    private MonitorService requestManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_station);
        // The order matters: initViews and initStationList read query, so initQuery runs first.
        // onLoadData uses requestManager, so setupItemClick runs before the refresh starts.
        initQuery();
        initViews();
        initStationList();
        setupItemClick();
        stationListView.startRefresh();
        addUmentEventWatch("ZZCL");
    }

    private void initViews() {
        setStatusBarColor(ThemeUtil.getAttrsColor(context, R.attr.ty_night_blue_zx_blue), 0);
        FrameLayout btnBack = (FrameLayout) findViewById(R.id.flayBackLayout);
        TextView tvFromStaion = (TextView) findViewById(R.id.txtFromStation);
        TextView tvToStation = (TextView) findViewById(R.id.txtToStation);
        FrameLayout right_btn = (FrameLayout) findViewById(R.id.flay_view_right_title);
        right_btn.setVisibility(View.GONE);
        btnBack.setOnClickListener(this);
        // With no query the two station labels keep their layout text.
        if (query != null) {
            tvFromStaion.setText(query.getFrom().getName());
            tvToStation.setText(query.getTo().getName());
        }
    }


    private void initQuery() {
        query = (TrainQuery) getIntent().getSerializableExtra("trainQuery");
        if (query != null) {
            query.setRecommend(false);
        }
        noSearchData = getIntent().getBooleanExtra("noSearchData", false);
        // finish() does not return from onCreate, so the remaining setup still runs with a null
        // query.
        if (query == null) {
            finish();
        }
    }

    private void initStationList() {
        stationListView = (UIListRefreshView) findViewById(R.id.stationList);
        TextView txtMessage = (TextView) findViewById(R.id.txtMessage);
        stationListView.getRefreshListView().setDivider(null);
        // The default divider is removed and replaced by a plain gap of the px_20 dimension
        // between rows.
        stationListView.getRefreshListView().setDividerHeight(getResources().getDimensionPixelSize(R.dimen.px_20));
        stationListView.setOnLoadDataListener(this);
        // Only pull-to-refresh loads data, so each load replaces the whole list.
        stationListView.setEnableLoadMore(false);
        transferAdapter = new TransferStationAdapter(TransferStationActivity.this, query);
        stationListView.setAdapter(transferAdapter);

        if (noSearchData) {
            txtMessage.setText("当前线路无直达车次，为您智能推荐中转城市");
        }
    }

    private void setupItemClick() {
        requestManager = MonitorService.getInstance();
        stationListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int index,
                                    long arg3) {
                // Only indexes in this range are handled, and a null model from getItemModel also
                // stops navigation.
                if (index >= 0 && index <= transferAdapter.getCount()) {
                    // Two clones keep the shared query unchanged for later taps and refreshes. For
                    // a query A to C and the chosen city B, the first leg becomes A to B (source
                    // trainTransferOne) and the second B to C (source trainTransferTwo).
                    TrainQuery tempQueryFirst = query.clone();
                    TrainQuery tempQuerySecond = query.clone();
                    tempQueryFirst.setSource("trainTransferOne");
                    tempQuerySecond.setSource("trainTransferTwo");
                    TransferStationModel station = transferAdapter.getItemModel(index);
                    if (station != null) {
                        // The row only carries a station name, so the full Station is looked up by
                        // name in the local train database.
                        Station stationObj = TrainDBUtil.getInstance().getTrainStation(station.getStationName());
                        tempQueryFirst.setTo(stationObj);
                        tempQuerySecond.setFrom(stationObj);
                        TrainNavigator.openTransferTrainList(TransferStationActivity.this, tempQueryFirst, tempQuerySecond);
                    }
                }
            }
        });
    }


    @Override
    public void onLoadData(boolean cancel) {

        requestManager.queryTransferStations(query, new ZTCallbackBase<List<TransferStationModel>>() {
            @Override
            public void onSuccess(List<TransferStationModel> value) {
                super.onSuccess(value);
                // A null result leaves the adapter's previous rows in place. An empty list
                // replaces them and logs the same page event pair as the error path.
                if (value != null) {
                    transferAdapter.setData(value);
                    if (value.size() == 0) {
                        actionZTLogPage("10320660206", "10320660228");
                    }
                }
                stationListView.stopRefresh(value);
            }

            @Override
            public void onError(TZError error) {
                super.onError(error);
                // On failure the refresh stops with no data and the list is emptied.
                stationListView.stopRefresh(null);
                transferAdapter.clear();
                actionZTLogPage("10320660206", "10320660228");
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.flayBackLayout) {
            finish();
        }
    }

    @Override
    protected String zxGeneratePageId() {
        return "10320660203";
    }

    @Override
    protected String tyGeneratePageId() {
        return "10320660225";
    }

    /**
     * Inflates the recommendation header, and a click anywhere on it is passed to
     * onRecommendClick. It returns null when the icon-title list is null or empty, even though the
     * icon and texts are already set, so a caller must check for null before adding the view.
     */
    private <T extends RecommendModel> View buildRecommendHeader(final T recommend) {
        View headerLayout = LayoutInflater.from(this).inflate(R.layout.recommen_listview_head, null);
        headerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRecommendClick(recommend);
            }
        });
        RemoteImageView imgIcon = (RemoteImageView) headerLayout.findViewById(R.id.imgIcon);
        LinearLayout lyRecommend = (LinearLayout) headerLayout.findViewById(R.id.lyRecommend);
        TextView lishiDesc = (TextView) headerLayout.findViewById(R.id.lishiDesc);
        TextView ticketPrice = (TextView) headerLayout.findViewById(R.id.ticketPrice);

        imgIcon.setImage(recommend.getIcon());
        // The description line is shown only when the content is not empty; otherwise it is
        // removed from the layout.
        if (!StringUtil.strIsEmpty(recommend.getContent())) {
            lishiDesc.setVisibility(View.VISIBLE);
            lishiDesc.setText(recommend.getContent());
        } else {
            lishiDesc.setVisibility(View.GONE);
        }
        ticketPrice.setText(recommend.getRemark());
        List<IconTitle> titlees = recommend.getIconTitleList();
        if(titlees == null || titlees.isEmpty()){
            return null;
        }

        // even positions are text, odd positions are icons
        for (int i=0; i < titlees.size(); i++) {
            IconTitle title = titlees.get(i);
            // For a list [text, icon, text] this adds a 16dp gray single-line label, then a 25dp
            // square image with 8dp side margins, then another label.
            if (i % 2 == 0) {
                TextView textView = new TextView(context);
                textView.setSingleLine(true);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                textView.setTextColor(getResources().getColor(R.color.gray_6));
                textView.setText(title.getDisplayValue());
                lyRecommend.addView(textView);
            } else {
                RemoteImageView rmImageview = new RemoteImageView(context);
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(PubFun.dip2px(context, 25.0f),PubFun.dip2px(context, 25.0f));
                param.setMargins(AppUtil.dip2px(context, 8.0),0,AppUtil.dip2px(context, 8.0),0);
                rmImageview.setImage(title.getDisplayValue());
                lyRecommend.addView(rmImageview,param);
            }
        }
        return headerLayout;

    }

    /**
     * Type "A" sends the whole model as JSON to the flight rule method, and type "B" sends only
     * getParams() to the bus rule method. Other types and a null model do nothing. Errors from
     * building the JSON or making the call, including a null type, are caught and printed. Both
     * callbacks ignore the result.
     */
    protected <T extends RecommendModel> void onRecommendClick(T recommend) {
        if (recommend != null) {
            try {
                if (recommend.getRecommendType().equals("A")) {
                    JSONObject json = new JSONObject(JsonTools.getJsonString(recommend));
                    requestManager.callRuleMethod("ctrip_flight", json, new ZTCallbackBase<Object>() {
                        @Override
                        public void onSuccess(Object o) {
                        }
                    });
                    // The event is recorded only for type "A".
                    addUmentEventWatch("TL_listbottom_flight");
                } else if (recommend.getRecommendType().equals("B")) {
                    JSONObject json = new JSONObject(JsonTools.getJsonString(recommend.getParams()));
                    requestManager.callRuleMethod("ctrip_bus", json, new ZTCallbackBase<Object>() {
                        @Override
                        public void onSuccess(Object o) {
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
