/*
 * Lets the user pick one preferential activity from a list fetched from the server and hands the
 * choice back to the calling screen. onCreate builds the title bar and list, then loadIntentData
 * reads the current selection and the query key-values from the intent and starts the list
 * refresh, which reaches onLoadData through the IOnLoadDataListener registered in setupList. The
 * response marks the item matching the incoming selection, fills the adapter and adds a footer
 * offering "no preference". A row tap, the right title button and the footer each return a
 * "selectedPreferential" extra with RESULT_OK. The left button finishes without a result.
 */
package com.zt.hotel.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.zt.base.R;
import com.zt.base.ZTMVPBaseActivity;
import com.zt.base.business.TZError;
import com.zt.base.business.ZTCallbackBase;
import com.zt.base.model.KeyValueModel;
import com.zt.base.refresh.IOnLoadDataListener;
import com.zt.base.refresh.UIListRefreshView;
import com.zt.base.uc.IButtonClickListener;
import com.zt.base.utils.AppViewUtil;
import com.zt.base.utils.PubFun;
import com.zt.hotel.adapter.HotelPreferentialAdapter;
import com.zt.hotel.api.HotelApiClient;
import com.zt.hotel.model.HotelPreferentialActivityModel;
import com.zt.hotel.model.HotelPreferentialListModel;

import java.util.ArrayList;
import java.util.List;

public class HotelChoosePreferentialActivity extends ZTMVPBaseActivity implements View.OnClickListener, IOnLoadDataListener {
    private UIListRefreshView listView;
    private HotelPreferentialAdapter adapter;
    /**
     * Selection passed in by the caller. The right title button returns it unchanged, and
     * onLoadData uses it to mark the matching row.
     */
    private HotelPreferentialActivityModel selectedPreferential;
    /**
     * Request parameters taken from the "eventBody" extra and sent as-is with each query.
     */
    private List<KeyValueModel> keyValues;

    /**
     * Starts as an empty list, so stopRefresh never gets null from a successful call, even before
     * any data arrives.
     */
    private List<HotelPreferentialActivityModel> activityList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_preferential_activity);
        initTitleBar();
        // Must run before setupList, which dereferences listView.
        initListView();
        setupList();
        // Runs last because it starts the refresh, which relies on the adapter and listener set in
        // setupList.
        loadIntentData();
    }

    private void setupList() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // This local shadows the field: the tapped row is returned directly and the field
                // keeps the incoming selection.
                HotelPreferentialActivityModel selectedPreferential = (HotelPreferentialActivityModel) adapter.getItem(i);
                Intent intent = new Intent();
                intent.putExtra("selectedPreferential", selectedPreferential);
                HotelChoosePreferentialActivity.this.setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
        adapter = new HotelPreferentialAdapter(this, true, true);
        listView.setAdapter(adapter);
        listView.setOnLoadDataListener(this);
    }

    private void initTitleBar() {
        initTitle("", "").setButtonClickListener(new IButtonClickListener() {
            @Override
            public void right(View v) {
                // Returns the selection the screen was opened with, unchanged, or null if none was
                // passed.
                super.right(v);
                Intent intent = new Intent();
                intent.putExtra("selectedPreferential", selectedPreferential);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }

            @Override
            public boolean left(View v) {
                // No setResult here, so the caller receives Activity.RESULT_CANCELED with no data.
                finish();
                return super.left(v);
            }
        });
    }

    private void initListView() {
        listView = (UIListRefreshView) findViewById(R.id.coupon_list_view);
        listView.setEmptyMessage("\n暂无优惠活动哦");
    }

    private void addBottomView() {
        View bottomLayout = LayoutInflater.from(this).inflate(R.layout.layout_preferential_activity_bottom, null);
        listView.getRefreshListView().addFooterView(bottomLayout);
        // Routes taps on the footer's no-preference text to onClick.
        AppViewUtil.setClickListener(this, R.id.txt_use_no_preference, this);
    }

    private void loadIntentData() {
        selectedPreferential = (HotelPreferentialActivityModel) getIntent().getSerializableExtra("selectedPreferential");
        keyValues = (ArrayList<KeyValueModel>) getIntent().getSerializableExtra("eventBody");
        listView.startRefresh();
    }

    @Override
    public void onLoadData(final boolean vis) {
        HotelApiClient.getInstance().queryPreferentialActivities(keyValues, new ZTCallbackBase<HotelPreferentialListModel>() {
            @Override
            public void onSuccess(HotelPreferentialListModel t) {
                handleModel(t);
            }

            public void handleModel(HotelPreferentialListModel t) {
                // A null response or an empty list skips the update, so activityList keeps its
                // previous contents.
                if (t != null && !PubFun.isEmpty(t.getActivityList())) {
                    activityList = t.getActivityList();
                    for (HotelPreferentialActivityModel preferentialActivity : activityList) {
                        // Marks at most the rows whose id equals the incoming one. For example,
                        // with selection id 5 and rows 3, 5 and 7, only the second is selected.
                        // With no selection, every row is cleared.
                        if (selectedPreferential != null && preferentialActivity.getActivityId() == selectedPreferential.getActivityId()) {
                            preferentialActivity.setSelected(true);
                        } else {
                            preferentialActivity.setSelected(false);
                        }
                    }
                    // Clearing first makes a refresh replace the rows rather than append to them.
                    adapter.clear();
                    adapter.setData(t.getActivityList(), vis);
                    addBottomView();
                }
                // Called on both branches so the refresh indicator always stops; activityList
                // decides between content and the empty message.
                listView.stopRefresh(activityList);
            }

            @Override
            public void onError(TZError error) {
                // Null tells the list view the load produced no data.
                listView.stopRefresh(null);
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.txt_use_no_preference) {
            // An explicit null extra lets the caller tell "no preference chosen" apart from a
            // cancelled screen.
            selectedPreferential = null;
            Intent intent = new Intent();
            intent.putExtra("selectedPreferential", selectedPreferential);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }
}
