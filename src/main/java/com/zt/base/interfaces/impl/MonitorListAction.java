/*
 * A stateless action that opens the train monitor list when a screen is done, through the Bus job.
 * It carries no data, so its parcel holds nothing and CREATOR just builds a fresh instance.
 */
package com.zt.base.interfaces.impl;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.zt.base.Bus;
import com.zt.base.interfaces.OnActivityFinish;

/**
 * Goes to the train monitor list when the screen that carries this action is done.
 */
public class MonitorListAction implements OnActivityFinish {

    @Override
    public void onActivityFinishAction(Context context) {
        Bus.getBusJob().SwitchTrainHomeMonitorActivity(context);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Parcelable.Creator<MonitorListAction> CREATOR = new Parcelable.Creator<MonitorListAction>() {
        @Override
        public MonitorListAction createFromParcel(Parcel source) {
            return new MonitorListAction();
        }

        @Override
        public MonitorListAction[] newArray(int size) {
            return new MonitorListAction[size];
        }
    };
}
