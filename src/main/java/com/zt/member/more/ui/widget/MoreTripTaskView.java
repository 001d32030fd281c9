package com.zt.member.more.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.zt.base.model.member.TaskInfo;
import com.zt.train.R;
import com.zt.train.personal.view.VipCardMoreTripView;

/**
 * The member's trip task (three steps) on the home page: the member card's task view in the
 * home page's orange.
 */
public class MoreTripTaskView extends VipCardMoreTripView {

    public MoreTripTaskView(Context context) {
        super(context);
    }

    public MoreTripTaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(TaskInfo taskInfo) {
        setTaskInfo(taskInfo, R.color.orange, R.color.white);
    }
}
