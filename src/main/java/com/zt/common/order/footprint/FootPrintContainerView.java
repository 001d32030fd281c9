package com.zt.common.order.footprint;

import android.content.Context;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.alibaba.fastjson.JSONObject;
import com.zt.base.utils.AppViewUtil;

/** The user's footprints on the order centre: the trips taken and the cities reached. */
public class FootPrintContainerView extends AppCompatTextView {

    private JSONObject model;

    public FootPrintContainerView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int padding = AppViewUtil.dp2px(12);
        setPadding(padding, padding, padding, padding);
    }

    public void setModel(JSONObject model) {
        this.model = model;
    }

    /** Shows the figures, or covers the view with the first-trip prompt while there are none. */
    public void setCoverState() {
        int trips = model == null ? 0 : model.getIntValue("tripCount");
        if (trips == 0) {
            setText("开启你的第一段旅程");
        } else {
            setText("已出行" + trips + "次 · 到过" + model.getIntValue("cityCount") + "座城市");
        }
    }
}
