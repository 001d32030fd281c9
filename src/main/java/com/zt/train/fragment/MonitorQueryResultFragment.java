/*
 * Train result list for a ticket-grab monitor, built on QueryResultFragment. parseArguments takes
 * the Monitor from the arguments and copies its query, passengers, order, tickets and
 * change-station flag into inherited fields. initData shows the trains MonitorCacheManager has
 * cached for that monitor, or falls back to the base loading. onLoadData queries MonitorService,
 * refills both train lists and applies the filters.
 */
package com.zt.train.fragment;

import android.os.Bundle;
import android.view.View;

import com.zt.base.business.TZError;
import com.zt.base.business.ZTCallbackBase;
import com.zt.base.model.train6.Train;
import com.zt.train.monitor.MonitorCacheManager;
import com.zt.train6.service.MonitorService;
import com.zt.train6.model.Monitor;
import com.zt.train6.model.MonitorResult;

import java.util.List;

public class MonitorQueryResultFragment extends QueryResultFragment {

    private Monitor monitor;

    @Override
    protected void parseArguments(Bundle bundle) {
        // If no monitor is passed, the inherited query fields stay as they were and hasQuery
        // returns false.
        monitor = (Monitor) bundle.get("monitor");
        if (monitor != null) {
            trainQuery = monitor.getTq();
            trainQuery.setPassengers(monitor.getPassengers());
            order = monitor.getOrder();
            tickets = monitor.getTickets();
            changeStation = monitor.isChangeStations();
        }
        listTopPadding = bundle.getInt("dateSwitchLayoutHeight", 0);
    }

    /**
     * The arguments are read later by parseArguments.
     */
    public static QueryResultFragment createInstance(Bundle args, boolean orientationEnabled) {
        MonitorQueryResultFragment fragment = new MonitorQueryResultFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected boolean hasQuery() {
        return super.hasQuery() && monitor != null;
    }

    @Override
    protected void initData() {
        // A null cache result means nothing is cached for this monitor, so the base class loads
        // instead.
        List<Train> cachedTrains = MonitorCacheManager.getInstance().getCachedTrains(monitor);
        if (cachedTrains == null) {
            super.initData();
        } else {
            allTrains.clear();
            filteredTrains.clear();
            allTrains.addAll(cachedTrains);
            // Stations are collected after allTrains is filled and before the filtered copy is
            // made.
            collectStations();
            filteredTrains.addAll(cachedTrains);
            bottomLayout.setVisibility(View.VISIBLE);
            resultAdapter.setTrains(filteredTrains);
            resultAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadData(boolean isManualRefresh) {
        bottomLayout.setVisibility(View.GONE);
        // A non-zero callbackId marks an earlier query; its callback is broken before starting a
        // new one.
        if (callbackId != 0) {
            MonitorService.getInstance().breakCallback(callbackId);
        }
        callbackId = MonitorService.getInstance().queryMonitorTrains(monitor, new ZTCallbackBase() {
            @Override
            public void onSuccess(Object object) {
                onMonitorResult((MonitorResult) object);
            }

            @Override
            public void onError(TZError error) {
                super.onError(error);
                refreshView.stopRefresh(null);
                resultAdapter.showLoadError();
            }

            // A null result or train list leaves the lists unchanged, but the refresh is still
            // stopped. For high-speed queries, the first two filter flags are set before
            // applyFilters runs.
            public void onMonitorResult(MonitorResult result) {
                if (result != null && result.getTrains() != null) {
                    bottomLayout.setVisibility(View.VISIBLE);
                    allTrains.clear();
                    filteredTrains.clear();
                    allTrains.addAll(result.getTrains());
                    collectStations();
                    filteredTrains.addAll(result.getTrains());
                    if (monitor.getTq().isGaotie()) {
                        filterFlags[0] = true;
                        filterFlags[1] = true;
                    }
                    applyFilters();
                }
                refreshView.stopRefresh(allTrains);
            }
        });
    }
}
