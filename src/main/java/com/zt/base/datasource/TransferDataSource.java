package com.zt.base.datasource;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zt.base.helper.ZTSharePrefs;
import com.zt.base.model.tranfer.TrafficModel;
import com.zt.base.model.tranfer.TransferModel;
import com.zt.base.model.train6.Order;

import java.util.ArrayList;
import java.util.List;

/**
 * The transfer trips (a trip of several legs) the user books, kept on the device, latest first,
 * with the order booked for each leg. The transfer screen opens with a trip (extra
 * "transferModel") or with the order number of one of its legs (extra "transferSerialId"); the
 * order screens bind their orders to the legs of the latest trip and keep them up to date.
 */
public class TransferDataSource {

    public interface Callback {
        void call(Object result);
    }

    static final String PREFS_KEY = "key_transfer_models";
    static final int MAX_TRANSFERS = 5;
    static final String STATE_KEY = "transfer_data";
    /** trainOrderType of a leg: its order is paid, or only booked. */
    static final int ORDER_PAID = 1;
    static final int ORDER_BOOKED = 2;

    private final Activity activity;
    private TransferModel data;
    private int storedIndex = -1;

    public TransferDataSource(Activity activity) {
        this.activity = activity;
    }

    /**
     * Loads the trip the screen was opened with, then calls back (with no value) on this thread.
     */
    public void initData(Callback callback) {
        Intent intent = activity.getIntent();
        Object extra = intent == null ? null : intent.getSerializableExtra("transferModel");
        List<TransferModel> stored = load();
        if (extra instanceof TransferModel) {
            data = (TransferModel) extra;
            storedIndex = -1;
        } else if (intent != null) {
            storedIndex = indexOfOrder(stored, intent.getStringExtra("transferSerialId"));
            data = storedIndex < 0 ? null : stored.get(storedIndex);
        }
        if (callback != null) {
            callback.call(null);
        }
    }

    public TransferModel getData() {
        return data;
    }

    public List<TrafficModel> getLines() {
        return data == null || data.getLines() == null ? new ArrayList<TrafficModel>() : data.getLines();
    }

    public TrafficModel getTrafficModelByIndex(int index) {
        return getLines().get(index);
    }

    public int getTransferSize() {
        return getLines().size();
    }

    public boolean isEmpty() {
        return getTransferSize() == 0;
    }

    public void onSaveInstanceState(Bundle outState) {
        if (outState != null && data != null) {
            outState.putSerializable(STATE_KEY, data);
            outState.putInt(STATE_KEY + "_index", storedIndex);
        }
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.getSerializable(STATE_KEY) instanceof TransferModel) {
            data = (TransferModel) savedInstanceState.getSerializable(STATE_KEY);
            storedIndex = savedInstanceState.getInt(STATE_KEY + "_index", -1);
        }
    }

    /**
     * Keeps the trip on the device as the latest one (in place of the copy it was loaded from).
     */
    public void saveData() {
        if (data == null) {
            return;
        }
        synchronized (TransferDataSource.class) {
            List<TransferModel> stored = load();
            if (storedIndex >= 0 && storedIndex < stored.size()) {
                keepStoredOrders(stored.get(storedIndex));
                stored.remove(storedIndex);
            }
            stored.add(0, data);
            storedIndex = 0;
            save(stored);
        }
    }

    /* ------------------------------ orders of the stored trips ------------------------------ */

    public static void bindTrainOrderInLastTransfer(String orderNumber, int index) {
        bindInLastTransfer(orderNumber, index);
    }

    public static void bindTrainOrderInLastTransfer(Order order, int index) {
        synchronized (TransferDataSource.class) {
            List<TransferModel> stored = load();
            TrafficModel line = lineOf(stored, index);
            if (line != null && order != null) {
                line.setOrderNo(order.getSequence_no());
                line.setTrainOrder(order);
                line.setTrainOrderType(ORDER_BOOKED);
                save(stored);
            }
        }
    }

    public static void bindFlightOrderInLastTransfer(String orderNumber, int index) {
        bindInLastTransfer(orderNumber, index);
    }

    private static synchronized void bindInLastTransfer(String orderNumber, int index) {
        List<TransferModel> stored = load();
        TrafficModel line = lineOf(stored, index);
        if (line != null && !TextUtils.isEmpty(orderNumber)) {
            line.setOrderNo(orderNumber);
            line.setTrainOrderType(ORDER_BOOKED);
            save(stored);
        }
    }

    /**
     * The order no longer belongs to its leg (it was cancelled or failed).
     */
    public static synchronized void unBindOrder(String orderNumber) {
        List<TransferModel> stored = load();
        int index = indexOfOrder(stored, orderNumber);
        if (index >= 0) {
            stored.get(index).cancelOrder(orderNumber);
            save(stored);
        }
    }

    public static synchronized void updateOrderPaySuccess(String orderNumber) {
        List<TransferModel> stored = load();
        boolean changed = false;
        for (TransferModel transfer : stored) {
            for (TrafficModel line : linesOf(transfer)) {
                if (!TextUtils.isEmpty(orderNumber) && orderNumber.equals(line.getOrderNo())) {
                    line.setTrainOrderType(ORDER_PAID);
                    changed = true;
                }
            }
        }
        if (changed) {
            save(stored);
        }
    }

    /**
     * Refreshes the train order kept with its leg; other order kinds keep only their number.
     */
    public static synchronized void updateOrder(Object order) {
        if (!(order instanceof Order)) {
            return;
        }
        Order trainOrder = (Order) order;
        List<TransferModel> stored = load();
        boolean changed = false;
        for (TransferModel transfer : stored) {
            for (TrafficModel line : linesOf(transfer)) {
                if (trainOrder.getSequence_no() != null && trainOrder.getSequence_no().equals(line.getOrderNo())) {
                    line.setTrainOrder(trainOrder);
                    changed = true;
                }
            }
        }
        if (changed) {
            save(stored);
        }
    }

    /**
     * Looks up, off the main thread, the stored trip one of whose legs has this order; the trip
     * (or null) is handed to the callback on the main thread.
     */
    public static void findTransferModellAsyn(final String orderNumber, final Callback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            TransferModel found;
            synchronized (TransferDataSource.class) {
                List<TransferModel> stored = load();
                int index = indexOfOrder(stored, orderNumber);
                found = index < 0 ? null : stored.get(index);
            }
            final TransferModel result = found;
            main.post(() -> callback.call(result));
        }, "transfer-lookup").start();
    }

    /* ------------------------------ storage ------------------------------ */

    static List<TransferModel> load() {
        String json = ZTSharePrefs.getInstance().getString(PREFS_KEY, "");
        List<TransferModel> list = TextUtils.isEmpty(json) ? null : JSON.parseArray(json, TransferModel.class);
        return list == null ? new ArrayList<TransferModel>() : list;
    }

    static void save(List<TransferModel> transfers) {
        List<TransferModel> kept = transfers.size() > MAX_TRANSFERS ? transfers.subList(0, MAX_TRANSFERS) : transfers;
        ZTSharePrefs.getInstance().putString(PREFS_KEY, JSON.toJSONString(kept));
    }

    /** Legs whose order is bound or updated on the device take the stored leg. */
    private void keepStoredOrders(TransferModel storedTransfer) {
        List<TrafficModel> lines = getLines();
        List<TrafficModel> storedLines = linesOf(storedTransfer);
        for (int i = 0; i < lines.size() && i < storedLines.size(); i++) {
            if (!TextUtils.isEmpty(storedLines.get(i).getOrderNo()) || !TextUtils.isEmpty(lines.get(i).getOrderNo())) {
                lines.set(i, storedLines.get(i));
            }
        }
    }

    private static List<TrafficModel> linesOf(TransferModel transfer) {
        return transfer.getLines() == null ? new ArrayList<TrafficModel>() : transfer.getLines();
    }

    private static TrafficModel lineOf(List<TransferModel> stored, int index) {
        if (stored.isEmpty()) {
            return null;
        }
        List<TrafficModel> lines = linesOf(stored.get(0));
        return index >= 0 && index < lines.size() ? lines.get(index) : null;
    }

    private static int indexOfOrder(List<TransferModel> stored, String orderNumber) {
        if (TextUtils.isEmpty(orderNumber)) {
            return -1;
        }
        for (int i = 0; i < stored.size(); i++) {
            for (TrafficModel line : linesOf(stored.get(i))) {
                if (orderNumber.equals(line.getOrderNo())) {
                    return i;
                }
            }
        }
        return -1;
    }
}
