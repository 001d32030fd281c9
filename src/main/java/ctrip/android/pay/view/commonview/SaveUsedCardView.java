package ctrip.android.pay.view.commonview;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import ctrip.android.pay.R;
import ctrip.business.util.DeviceInfoUtil;

/** The row under the card items: a text and a second (coloured) text after it. */
public class SaveUsedCardView extends LinearLayout {
    private final TextView mTextOne;
    private final TextView mTextTwo;

    public SaveUsedCardView(Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
        mTextOne = new TextView(context);
        mTextOne.setTextColor(ContextCompat.getColor(context, R.color.pay_color_666666));
        addView(mTextOne);
        mTextTwo = new TextView(context);
        mTextTwo.setTextColor(ContextCompat.getColor(context, R.color.pay_color_19a0f0));
        addView(mTextTwo);
    }

    /** Widens the first text's touch area by dp on each side. */
    public void setHotZone1(int dp) {
        int px = DeviceInfoUtil.getPixelFromDip(dp);
        mTextOne.setPadding(px, px, px, px);
    }

    public void setTextOne(String text) {
        mTextOne.setText(text);
    }

    public void setTextTwo(String text) {
        mTextTwo.setText(text);
    }
}
