/*
 * Lists the store groups matching a hotel search passed in as "queryModel" and opens the hotel
 * list for the group the user taps. onCreate reads the query, builds the title bar and views,
 * binds the click handler, then loads. A StateLayout switches between loading, content, empty and
 * error views. A tap on the error view re-runs loadStoreList through onClick. Leaving by the
 * title's back button or the hardware back key logs the same event.
 */
package com.zt.hotel.activity;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;

import com.zt.base.ZTBaseActivity;
import com.zt.base.business.TZError;
import com.zt.base.business.ZTCallbackBase;
import com.zt.base.uc.IButtonClickListener;
import com.zt.base.uc.UITitleBarView;
import com.zt.base.utils.AppUtil;
import com.zt.base.utils.ThemeUtil;
import com.zt.base.widget.StateLayout;
import com.zt.hotel.R;
import com.zt.hotel.adapter.HotelGroupStoreAdapter;
import com.zt.hotel.api.HotelApiClient;
import com.zt.hotel.model.HotelGroupInfo;
import com.zt.hotel.model.HotelGroupInfoResult;
import com.zt.hotel.model.HotelQueryModel;
import com.zt.hotel.helper.HotelNavigator;

import java.util.List;

public class HotelGroupStoreListActivity extends ZTBaseActivity {

    private HotelGroupStoreAdapter storeAdapter;
    /**
     * Shared between the store request and navigation. A store tap writes its group id here, so
     * any later reload sends that id too.
     */
    private HotelQueryModel queryModel;
    private StateLayout stateLayout;

    @Override
    protected String zxGeneratePageId() {
        return "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotel_group_store_list);
        setStatusBarColor(ThemeUtil.getAttrsColor(context, R.attr.main_color), 0);
        loadQueryModel();
        initTitleBar();
        // Must precede bindStoreClick, because storeAdapter is created inside initViews.
        initViews();
        bindStoreClick();
        loadStoreList();
        addUmentEventWatch("JDStorelist");
    }

    private void bindStoreClick() {
        storeAdapter.setOnStoreClickListener(new HotelGroupStoreAdapter.OnStoreClickListener() {
            @Override
            public void onStoreClick(int position, HotelGroupInfo info) {
                // Ignores the tap if the screen was opened without a query or the row has no info.
                if (queryModel != null && info != null) {
                    queryModel.setGroupId(info.getGroupId());
                    HotelNavigator.openHotelList(HotelGroupStoreListActivity.this, queryModel, null, null, null, null);
                    addUmentEventWatch("JDStorelist_store", info.getGroupName());
                }
            }
        });
    }

    private void loadQueryModel() {
        queryModel = (HotelQueryModel) getIntent().getSerializableExtra("queryModel");
    }

    private void loadStoreList() {
        // Without a query model no request is made and the error view is shown. Retrying from it
        // lands here again, because the model is read only once in onCreate.
        if (queryModel != null) {
            stateLayout.showLoadingView();
            HotelApiClient.getInstance().queryGroupInfo(queryModel, new ZTCallbackBase<HotelGroupInfoResult>() {
                @Override
                public void onSuccess(HotelGroupInfoResult t) {
                    handleResult(t);
                }

                public void handleResult(HotelGroupInfoResult t) {
                    if (t != null) {
                        List<HotelGroupInfo> groupInfoList = t.getGroupInfoList();
                        storeAdapter.setStoreList(groupInfoList);
                        // Checks the adapter's list after setting it, so a null list and an empty
                        // list both lead to the empty view.
                        if (storeAdapter.getStoreList() != null && storeAdapter.getStoreList().size() > 0) {
                            stateLayout.showContentView();
                        } else {
                            stateLayout.showEmptyView();
                        }
                    } else {
                        // A null result is treated like a failure: stale rows are dropped and the
                        // error view offers a retry.
                        storeAdapter.clear();
                        stateLayout.showErrorView();
                    }

                }

                @Override
                public void onError(TZError error) {
                    storeAdapter.clear();
                    stateLayout.showErrorView();
                }
            });
        } else {
            stateLayout.showErrorView();
        }
    }

    private void initViews() {
        stateLayout = (StateLayout) findViewById(R.id.state_layout);
        // Makes the filler inside the state layout visible and sets its height to 125dp, converted
        // to pixels for the device.
        stateLayout.findViewById(R.id.state_filler).setVisibility(View.VISIBLE);
        (stateLayout.findViewById(R.id.state_filler)).getLayoutParams().height = AppUtil.dip2px(this, 125.0);
        // Sends error-view taps to onClick below, where they trigger a reload.
        stateLayout.getErrorView().setOnClickListener(this);

        RecyclerView storeListView = (RecyclerView) findViewById(R.id.rv_group_store_list);
        storeListView.setLayoutManager(new LinearLayoutManager(this));
        storeAdapter = new HotelGroupStoreAdapter(this);
        storeListView.setAdapter(storeAdapter);
    }

    private void initTitleBar() {
        initTitleSetColor("", ThemeUtil.getAttrsColor(this, R.attr.main_color));
        UITitleBarView titleBarView = (UITitleBarView) findViewById(R.id.titleBarView);
        titleBarView.setButtonClickListener(new IButtonClickListener() {
            @Override
            public boolean left(View v) {
                // Logs the same event as onKeyBack, so both back routes are counted alike.
                addUmentEventWatch("JDStorelist_back");
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // super handles any other clicks; only the view with id state_error triggers a reload.
        super.onClick(v);
        if (v.getId() == R.id.state_error) {
            loadStoreList();
        }
    }

    @Override
    public boolean onKeyBack(int keyCode, KeyEvent event) {
        addUmentEventWatch("JDStorelist_back");
        // Only adds logging; the normal back behaviour comes from super.
        return super.onKeyBack(keyCode, event);
    }
}
