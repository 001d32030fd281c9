package com.zt.flight.helper;

import android.app.Activity;
import android.text.TextUtils;

import com.zt.base.business.TZError;
import com.zt.base.business.ZTCallbackBase;
import com.zt.base.model.flight.FlightMonitor;
import com.zt.flight.api.DeliveryRequestManager;
import com.zt.flight.model.FlightMonitorListResponse;

import org.simple.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import ctrip.business.login.CTLoginManager;

/**
 * Keeps the signed-in user's flight price monitors. Each new list is announced on the event bus
 * under {@link FlightMonitor#FLIGHT_MONITOR_DATE_QUERY} with the number of monitors.
 */
public class FlightMonitorManager {

    private static FlightMonitorManager instance;

    private List<FlightMonitor> monitorList = new ArrayList<>();

    public static synchronized FlightMonitorManager getInstance() {
        if (instance == null) {
            instance = new FlightMonitorManager();
        }
        return instance;
    }

    public List<FlightMonitor> getMonitorList() {
        return monitorList;
    }

    /** Loads the monitors; without a signed-in user the list is empty. The callback may be null. */
    public void requestMonitorList(final ZTCallbackBase<List<FlightMonitor>> callback) {
        if (TextUtils.isEmpty(CTLoginManager.getInstance().getUserID())) {
            updateList(null, callback);
            return;
        }
        DeliveryRequestManager.getInstance().queryMonitorList(new ZTCallbackBase<FlightMonitorListResponse>() {
            @Override
            public void onSuccess(FlightMonitorListResponse response) {
                updateList(response == null ? null : response.getOrders(), callback);
            }

            @Override
            public void onError(TZError error) {
                if (callback != null) {
                    callback.onError(error);
                }
            }
        });
    }

    private void updateList(List<FlightMonitor> monitors, ZTCallbackBase<List<FlightMonitor>> callback) {
        monitorList = monitors == null ? new ArrayList<FlightMonitor>() : monitors;
        EventBus.getDefault().post(monitorList.size(), FlightMonitor.FLIGHT_MONITOR_DATE_QUERY);
        if (callback != null) {
            callback.onSuccess(monitorList);
        }
    }

    /** The running monitor of the route that watches the day, or null. */
    public FlightMonitor getMonitor(String departCityCode, String arriveCityCode, String departDate) {
        for (FlightMonitor monitor : monitorList) {
            if (monitor.getStatus() == FlightMonitor.MONITOR_STATUS_MONITORING
                    && TextUtils.equals(departCityCode, monitor.getDepartureCityCode())
                    && TextUtils.equals(arriveCityCode, monitor.getArrivalCityCode())
                    && monitor.getEffectiveDepartDateList().contains(departDate)) {
                return monitor;
            }
        }
        return null;
    }

    public boolean isMonitored(String departCityCode, String arriveCityCode, String departDate) {
        return getMonitor(departCityCode, arriveCityCode, departDate) != null;
    }

    /** A tap on a monitor card of a page: the monitor's detail opens, marked with the page. */
    public void handleMonitorClick(String fromPage, FlightMonitor monitor, Activity activity) {
        monitor.setFromPage(fromPage);
        FlightNavigator.openMonitorDetail(activity, monitor);
    }

    /** handleMonitorClick, under the name the monitor list calls it by. */
    public void recordMonitor(String fromPage, FlightMonitor monitor, Activity activity) {
        handleMonitorClick(fromPage, monitor, activity);
    }
}
