package com.zt.flight.common.widget;

import android.content.Context;
import android.widget.ListView;

import com.zt.base.db.TrainDBUtil;
import com.zt.base.model.flight.FlightRearchHistoryModel;
import com.zt.base.model.flight.FlightSearchHistoryModel;
import com.zt.base.utils.JsonTools;
import com.zt.flight.adapter.FlightHistoryAdapter;

/** The flight searches kept (latest first); a tap hands the search to the listener. */
public class FlightHistoryListView extends ListView {

    public interface FlightHistoryListener {
        void onHistoryShow();

        void onHistoryHide();

        void onHistorySelected(FlightSearchHistoryModel model);
    }

    /** global: opened from an international list (the history holds the searches of both). */
    public FlightHistoryListView(Context context, FlightHistoryListener listener, boolean global) {
        super(context);
        final FlightHistoryAdapter adapter = new FlightHistoryAdapter(context);
        adapter.setData(TrainDBUtil.getInstance().getSearchHisList2());
        setAdapter(adapter);
        setOnItemClickListener((parent, view, position, id) -> {
            FlightRearchHistoryModel item = adapter.getItem(position);
            listener.onHistorySelected(JsonTools.getBean(JsonTools.getJsonString(item), FlightSearchHistoryModel.class));
        });
    }
}
