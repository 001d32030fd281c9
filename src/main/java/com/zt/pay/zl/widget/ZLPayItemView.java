package com.zt.pay.zl.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zt.pay.zl.model.ZLPayType;

import ctrip.android.pay.R;

/** One row of the pay-type list: the pay means' name over a divider line. */
public class ZLPayItemView extends LinearLayout {

    private final TextView mName;
    private final View mDivider;

    public ZLPayItemView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        mName = new TextView(context);
        mName.setGravity(Gravity.CENTER_VERTICAL);
        int padding = getResources().getDimensionPixelOffset(R.dimen.DP_15);
        mName.setPadding(padding, 0, padding, 0);
        mName.setTextAppearance(context, R.style.pay_text_16_333333);
        addView(mName, new LayoutParams(LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.DP_50)));
        mDivider = new View(context);
        mDivider.setBackgroundColor(getResources().getColor(R.color.color_dddddd));
        addView(mDivider, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
    }

    public void setData(ZLPayType payType) {
        mName.setText(payType == null ? "" : payType.name);
    }

    /** In a dialog the rows run to the edges: the divider is indented like the name. */
    public void dealDividerForDialogMode() {
        LayoutParams params = (LayoutParams) mDivider.getLayoutParams();
        params.leftMargin = getResources().getDimensionPixelOffset(R.dimen.DP_15);
        mDivider.setLayoutParams(params);
    }
}
