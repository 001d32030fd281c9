/*
 * A screen for choosing cross-station entries from a list, returning the chosen entries to the
 * hosting activity. onCreateView sets up the title bar, reads the station lists, seat set and
 * depart/arrive names from the fragment arguments, and builds a CrossStationAdapter from them. Row
 * taps are passed to the adapter as selection toggles. The confirm button puts
 * selectedStationInfos into the result intent with RESULT_OK. The left button and handleBack
 * finish without setting a result.
 */
package com.zt.train.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zt.base.BaseFragment;
import com.zt.base.config.ZTConstant;
import com.zt.base.uc.IButtonClickListener;
import com.zt.base.uc.UITitleBarView;
import com.zt.base.utils.StatusBarUtil;
import com.zt.base.utils.ThemeUtil;
import com.zt.train.R;
import com.zt.train.adapter.CrossStationAdapter;
import com.zt.train.activity.CrossStationChooseActivity;
import com.zt.train.model.CrossStationGrabInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class CrossStationChooseFragment extends BaseFragment implements AdapterView.OnItemClickListener, CrossStationChooseActivity.BackHandler {

    private CrossStationAdapter adapter;
    private UITitleBarView titleBar;
    /**
     * These initial values are replaced in readArguments, and a key missing from the bundle leaves
     * the field null.
     */
    private ArrayList<CrossStationGrabInfo> allStationInfos = new ArrayList<>();
    private ArrayList<CrossStationGrabInfo> selectedStationInfos = new ArrayList<>();
    private HashSet<String> seats = new HashSet<>();
    /**
     * Passed to the adapter as entries marked as not cancelable.
     */
    private List<CrossStationGrabInfo> unCancelableData;
    private String departStation;
    private String arriveStation;
    private View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_cross_station_choose, container, false);
        setStatusBarForImageView(0,null);
        initTitleBar();
        // Must run before initListView, because the adapter is built from the fields filled here.
        readArguments();
        initListView();
        return rootView;

    }

    private void initListView() {
        // The adapter receives the same list objects that right() later returns, so a confirmed
        // selection reflects whatever the adapter changed in selectedStationInfos.
        adapter = new CrossStationAdapter(context, allStationInfos, selectedStationInfos, departStation, arriveStation, R.layout.list_item_cross_station2);
        adapter.setUnCancelableData(unCancelableData);
        adapter.setSeats(seats);
        ListView listview = (ListView) rootView.findViewById(R.id.cross_station_listview);
        listview.setOnItemClickListener(this);
        listview.setAdapter(adapter);
        TextView topMessage = (TextView) rootView.findViewById(R.id.top_msg);
        topMessage.setText(ZTConstant.CROSS_STATION_TOP_MESSAGE);
    }

    private void readArguments() {
        Bundle bundle = this.getArguments();
        // getArguments() must not be null here. The casts are unchecked, so the bundle values must
        // have these exact types.
        selectedStationInfos = (ArrayList<CrossStationGrabInfo>) bundle.get("selectedCrossStationInfos");
        allStationInfos = (ArrayList<CrossStationGrabInfo>) bundle.get("allCrossStationInfos");
        unCancelableData = (ArrayList<CrossStationGrabInfo>) bundle.get("unCancelableSelectedData");
        seats = (HashSet<String>) bundle.get("seats");
        departStation = bundle.getString("departStation");
        arriveStation = bundle.getString("arriveStation");
    }

    private void initTitleBar() {
        titleBar = initTitleSetColor(rootView, "跨站抢票", ThemeUtil.getAttrsColor(context, R.attr.ty_night_blue_zx_blue));
        titleBar.setButtonClickListener(new TitleBarClickListener());
        rootView.findViewById(R.id.titleLine).setVisibility(View.GONE);
        titleBar.setRightText("确定");
        // The top padding equals the status bar height, so the title is drawn below it.
        titleBar.setPadding(0,StatusBarUtil.getStatusBarHeight(getActivity()),0,0);
        View title = rootView.findViewById(R.id.title);
        title.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        title.postInvalidate();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list has no header views here, so the row position indexes allStationInfos directly.
        adapter.toggleSelection(allStationInfos.get(position));
    }

    @Override
    public void handleBack() {
        // Finishes without a result, like the left title button.
        getActivity().finish();
    }

    private class TitleBarClickListener extends IButtonClickListener {
        @Override
        public boolean left(View view) {
            getActivity().finish();
            return true;
        }

        @Override
        public void right(View view) {
            Bundle bundle = new Bundle();
            // The result uses the key "selectedStationInfos", which differs from the argument key
            // "selectedCrossStationInfos".
            bundle.putSerializable("selectedStationInfos", selectedStationInfos);
            Intent backIntent = new Intent();
            backIntent.putExtras(bundle);
            getActivity().setResult(Activity.RESULT_OK, backIntent);
            getActivity().finish();
        }
    }
}
