package com.zt.common.order.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** One discount of a shop's card, in red; hidden when there is none. */
public class HodgePodgeView extends AppCompatTextView {

    public HodgePodgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextColor(Color.parseColor("#FF5959"));
        setTextSize(11);
    }

    public void setData(String discount) {
        setVisibility(discount == null ? GONE : VISIBLE);
        setText(discount);
    }
}
