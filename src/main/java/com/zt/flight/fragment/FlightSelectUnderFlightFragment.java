/*
 * Shows three flight groups (transfer preference, product group, transfer recommend) as one
 * checkable list and tracks the selection as a list of keys from FlightKeyUtil. The groups are
 * sorted one by one, by price or by time, then joined in that fixed order into allFlights, which
 * the adapter displays. A FilterDialog builder narrows the groups and calls back onFilterResult,
 * which rebuilds the list and reapplies the current sort. The header row selects or clears every
 * shown flight, and submit returns the selected keys, or an empty list when their count equals the
 * initial flight count.
 */
package com.zt.flight.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zt.base.BaseFragment;
import com.zt.base.model.flight.FlightModel;
import com.zt.base.uc.IcoView;
import com.zt.base.utils.AppViewUtil;
import com.zt.base.utils.PubFun;
import com.zt.flight.R;
import com.zt.flight.adapter.FlightSelectAdapter;
import com.zt.flight.adapter.listener.OnFlightCheckedListener;
import com.zt.flight.callback.FilterChangeListener;
import com.zt.flight.comparator.FlightPriceComparator;
import com.zt.flight.comparator.FlightTimeComparator;
import com.zt.flight.model.FlightListResponse;
import com.zt.flight.widget.FilterDialog;
import com.zt.flight.util.FlightKeyUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Flight selection list.
 * Has sort/filter toolbar, and flight list with checkboxes.
 */
public class FlightSelectUnderFlightFragment extends BaseFragment implements View.OnClickListener, FilterDialog.FilterDialogBuilder.FilterDialogListener {

    private FlightListResponse flightListResponse;
    /**
     * Concatenation of the three groups in the order transfer, product, recommend; rebuilt after
     * every filter or sort.
     */
    private ArrayList<FlightModel> allFlights = new ArrayList<>();
    /**
     * Keys may belong to flights currently hidden by a filter; they stay in this list.
     */
    private List<String> selectedFlightKeys;
    private View rootView;
    private RecyclerView flightRecyclerView;
    private FlightSelectAdapter flightAdapter;
    private RadioButton sortTimeButton;
    private RadioButton sortPriceButton;
    private RadioGroup sortGroup;
    /**
     * Number of flights currently shown, updated by each filter result.
     */
    private int totalCount;
    /**
     * Initial unfiltered count, set only in loadFlightData; submit and the initial header state
     * compare against it.
     */
    private int displayedCount;
    private FilterDialog.FilterDialogBuilder filterPanelHelper;
    private View headerView;
    private TextView headerText;
    private IcoView headerCheckBox;
    private FilterChangeListener listener;

    // Filtered flight lists
    private List<FlightModel> transferFlights = new ArrayList<>();
    private List<FlightModel> productFlights = new ArrayList<>();
    private List<FlightModel> recommendFlights = new ArrayList<>();

    public void setListener(FilterChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing argument becomes an empty list, so later code can call methods on it without
        // null checks.
        selectedFlightKeys = (ArrayList<String>) getArguments().getSerializable("selectedFlight");
        if (selectedFlightKeys == null) {
            selectedFlightKeys = new ArrayList<>();
        }
        flightListResponse = (FlightListResponse) getArguments().getSerializable("flightList");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_flight_select_under_flight, container, false);
        // Must precede initList, which reads displayedCount and selectedFlightKeys to set the
        // header and count.
        loadFlightData(flightListResponse);
        initList();
        bindListeners();
        return rootView;
    }

    private void loadFlightData(FlightListResponse response) {
        // A null or empty response leaves every list empty and both counts at zero.
        if (response != null && !response.isFlightListEmpty()) {
            transferFlights = response.getTransferPreferenceProductList();
            productFlights = response.getProductGroupList();
            recommendFlights = response.getTransferRecommendProductList();

            allFlights.clear();
            allFlights.addAll(transferFlights);
            allFlights.addAll(productFlights);
            allFlights.addAll(recommendFlights);

            // With no preselection every flight starts selected.
            if (selectedFlightKeys == null || selectedFlightKeys.size() == 0) {
                selectedFlightKeys = new ArrayList<>();
                for (FlightModel flight : allFlights) {
                    selectedFlightKeys.add(FlightKeyUtil.getFlightKey(flight));
                }
            }

            displayedCount = allFlights.size();
            totalCount = displayedCount;
        }
    }

    private void initList() {
        flightRecyclerView = (RecyclerView) rootView.findViewById(R.id.flight_monitor_flight_select_recycler_view);
        flightAdapter = new FlightSelectAdapter(context, new OnFlightCheckedListener() {
            @Override
            public void onFlightChecked(List<String> selectedKeys, int headerChecked) {
                // The header is checked only when every shown flight is selected, e.g. 5 shown
                // with 4 selected leaves it unchecked; the check mode is then set back to 0, the
                // mode the sort methods pass.
                selectedFlightKeys = selectedKeys;
                if (countVisibleSelected(selectedKeys) != totalCount) {
                    headerCheckBox.setSelect(false);
                } else {
                    headerCheckBox.setSelect(true);
                }
                updateSelectedCount();
                flightAdapter.setCheckMode(0);
            }
        });

        headerView = LayoutInflater.from(context).inflate(R.layout.layout_select_flight_head, null, false);
        headerText = (TextView) headerView.findViewById(R.id.headcheckText);
        headerCheckBox = (IcoView) headerView.findViewById(R.id.headcheckBox);
        // The header starts checked when the selection size equals the initial count.
        if (selectedFlightKeys == null || selectedFlightKeys.size() == displayedCount) {
            headerCheckBox.setSelect(true);
        } else {
            headerCheckBox.setSelect(false);
        }

        // A view inflated with a null parent carries no layout params, so full width is set here
        // before it becomes the header.
        LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        headerView.setLayoutParams(headerParams);
        flightAdapter.addHeaderView(headerView);

        flightRecyclerView.setAdapter(flightAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        flightRecyclerView.setLayoutManager(layoutManager);

        // Sort controls
        sortTimeButton = (RadioButton) rootView.findViewById(R.id.rbtnSortByTime);
        sortPriceButton = (RadioButton) rootView.findViewById(R.id.rbtnSortByPrice);
        sortGroup = (RadioGroup) rootView.findViewById(R.id.sortGroup);
        // Price is the default sort, matching the togglePriceSort call below.
        sortGroup.check(R.id.rbtnSortByPrice);

        // Filter dialog helper
        filterPanelHelper = new FilterDialog.FilterDialogBuilder(context, this);
        filterPanelHelper.initFilterItems();
        filterPanelHelper.setFlightData(flightListResponse, null, null);

        // isClick is false, so a descending price label already showing is kept; any other label
        // gives ascending order.
        togglePriceSort(false);
        setHeaderText("全部航班（" + displayedCount + "）");
        updateSelectedCount();
    }

    private void bindListeners() {
        sortTimeButton.setOnClickListener(this);
        sortPriceButton.setOnClickListener(this);
        AppViewUtil.setClickListener(rootView, R.id.btnFilter, this);
        AppViewUtil.setClickListener(rootView, R.id.btn_submit, this);
        // onClick compares the id against R.id.headLayout, so the header layout's root view must
        // carry that id for the toggle to work.
        headerView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnFilter) {
            filterPanelHelper.restoreFilterState();
            filterPanelHelper.show();
        } else if (id == R.id.rbtnSortByTime) {
            toggleTimeSort(true);
        } else if (id == R.id.rbtnSortByPrice) {
            togglePriceSort(true);
        } else if (id == R.id.headLayout) {
            // Clearing removes the keys of shown flights only, so keys of flights hidden by a
            // filter stay selected; the adapter gets mode 2 for clearing and 1 for selecting all.
            if (headerCheckBox.isSelect()) {
                for (FlightModel flight : allFlights) {
                    if (selectedFlightKeys.contains(FlightKeyUtil.getFlightKey(flight))) {
                        selectedFlightKeys.remove(FlightKeyUtil.getFlightKey(flight));
                    }
                }
                flightAdapter.setData(allFlights, 2, selectedFlightKeys);
                headerCheckBox.setSelect(false);
            } else {
                for (FlightModel flight : allFlights) {
                    // The contains check keeps keys from being added twice.
                    if (!selectedFlightKeys.contains(FlightKeyUtil.getFlightKey(flight))) {
                        selectedFlightKeys.add(FlightKeyUtil.getFlightKey(flight));
                    }
                }
                flightAdapter.setData(allFlights, 1, selectedFlightKeys);
                headerCheckBox.setSelect(true);
            }
            updateSelectedCount();
        } else if (id == R.id.btn_submit) {
            Intent resultIntent = new Intent();
            Bundle bundle = new Bundle();
            ArrayList<String> result = new ArrayList<>();
            // Only sizes are compared: with 10 initial flights, 10 selected keys send an empty
            // list, while 7 send those seven keys.
            if (selectedFlightKeys.size() != displayedCount) {
                result.addAll(selectedFlightKeys);
            }
            bundle.putSerializable("selectFlights", result);
            // The filter entry is sent explicitly as null.
            bundle.putSerializable("flightFilter", null);
            resultIntent.putExtras(bundle);
            activity.setResult(Activity.RESULT_OK, resultIntent);
            activity.finish();
        }
    }

    @Override
    public void onFilterResult(ArrayList<FlightModel> transfers, ArrayList<FlightModel> products, ArrayList<FlightModel> recommends) {
        // The given lists replace the group fields by reference, so later sorts reorder them in
        // place.
        allFlights.clear();
        allFlights.addAll(transfers);
        allFlights.addAll(products);
        allFlights.addAll(recommends);

        this.transferFlights = transfers;
        this.productFlights = products;
        this.recommendFlights = recommends;

        // totalCount follows the filter, e.g. 3 + 5 + 2 gives 10, while displayedCount keeps the
        // initial size.
        totalCount = transfers.size() + products.size() + recommends.size();
        setHeaderText("全部航班（" + totalCount + "）");

        updateFilterBadge();

        if (PubFun.isEmpty(transferFlights) && PubFun.isEmpty(productFlights) && PubFun.isEmpty(recommendFlights)) {
            showToast("木有筛选结果，换个条件试试吧");
        }

        // Re-sorts with isClick false so the current direction is kept and the adapter receives
        // the new list.
        if (sortGroup.getCheckedRadioButtonId() == R.id.rbtnSortByPrice) {
            togglePriceSort(false);
        } else if (sortGroup.getCheckedRadioButtonId() == R.id.rbtnSortByTime) {
            toggleTimeSort(false);
        }
    }

    private void updateSelectedCount() {
        if (listener != null) {
            // Reports the whole key list, which can include flights a filter currently hides.
            listener.onSelectCountChanged(String.format("已选%d个航班", selectedFlightKeys.size()), "FromFlight");
        }
    }

    /**
     * Counts shown flights whose key is in keys, one contains lookup per flight.
     */
    private int countVisibleSelected(List<String> keys) {
        int count = 0;
        for (FlightModel flight : allFlights) {
            if (keys.contains(FlightKeyUtil.getFlightKey(flight))) {
                count++;
            }
        }
        return count;
    }

    private void setHeaderText(String text) {
        headerText.setText(text);
    }

    private void updateFilterBadge() {
        // The dot next to the filter button shows while the builder reports an active filter.
        if (filterPanelHelper.isFiltering()) {
            rootView.findViewById(R.id.filterPoint).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.filterPoint).setVisibility(View.GONE);
        }
    }

    /**
     * The direction is read from the button label. An idle "价格" label gives ascending. "从低到高"
     * flips to descending on a click and stays ascending otherwise. "从高到低" stays descending only
     * when not clicked; a click falls back to ascending.
     */
    private void togglePriceSort(boolean isClick) {
        boolean ascending = true;

        if ("价格".equals(sortPriceButton.getText())) {
            // Resets the time button to its idle label, so its next tap starts ascending.
            sortTimeButton.setText("时间");
        } else if ("从低到高".equals(sortPriceButton.getText())) {
            ascending = !isClick ? true : false;
        } else if ("从高到低".equals(sortPriceButton.getText()) && !isClick) {
            ascending = false;
        }

        sortPriceButton.setText(ascending ? "从低到高" : "从高到低");
        sortByPrice(ascending);
    }

    private void toggleTimeSort(boolean isClick) {
        boolean ascending = true;

        // Same label-driven rules as togglePriceSort, with "时间" as the idle label and "从早到晚" and
        // "从晚到早" as the two directions.
        if ("时间".equals(sortTimeButton.getText())) {
            sortPriceButton.setText("价格");
        } else if ("从早到晚".equals(sortTimeButton.getText())) {
            ascending = !isClick ? true : false;
        } else if ("从晚到早".equals(sortTimeButton.getText()) && !isClick) {
            ascending = false;
        }

        sortTimeButton.setText(ascending ? "从早到晚" : "从晚到早");
        sortByTime(ascending);
    }

    /**
     * Each group is sorted on its own, so transfer flights always come before product and
     * recommend flights whatever the order; the adapter gets mode 0.
     */
    private void sortByTime(boolean ascending) {
        FlightTimeComparator cmp = new FlightTimeComparator();
        cmp.setAscending(ascending);
        Collections.sort(transferFlights, cmp);
        Collections.sort(productFlights, cmp);
        Collections.sort(recommendFlights, cmp);

        allFlights.clear();
        allFlights.addAll(transferFlights);
        allFlights.addAll(productFlights);
        allFlights.addAll(recommendFlights);

        flightAdapter.setData(allFlights, 0, selectedFlightKeys);
    }

    private void sortByPrice(boolean ascending) {
        FlightPriceComparator cmp = new FlightPriceComparator();
        cmp.setAscending(ascending);
        // Sorts in place the lists set by loadFlightData or onFilterResult.
        Collections.sort(transferFlights, cmp);
        Collections.sort(productFlights, cmp);
        Collections.sort(recommendFlights, cmp);

        allFlights.clear();
        allFlights.addAll(transferFlights);
        allFlights.addAll(productFlights);
        allFlights.addAll(recommendFlights);

        flightAdapter.setData(allFlights, 0, selectedFlightKeys);
    }
}
