package com.weltarex.bus.ark.widget;

import android.content.Context;

import com.weltarex.bus.ark.model.TrainDetail;
import com.weltarex.bus.ark.model.TrainModel;

import java.util.ArrayList;

/** The rows of a list of the server's trains, as TrainListAdapter2 shows a train. */
public class TrainListAdapter3 extends TrainListAdapter2 {

    public TrainListAdapter3() {
    }

    public TrainListAdapter3(Context context, ArrayList<TrainDetail> trains) {
        super(context, new ArrayList<TrainModel>(trains));
    }

    public void setData(ArrayList<TrainDetail> trains) {
        setTrains(new ArrayList<TrainModel>(trains));
    }

    public void setSortMode(int sortMode) {
        setSortType(sortMode);
    }
}
