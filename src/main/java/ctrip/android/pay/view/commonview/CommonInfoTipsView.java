/*
 * Two stacked texts, a larger dark message over a smaller grey one that setViewData hides when it
 * has no text.
 */
package ctrip.android.pay.view.commonview;

import android.content.Context;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import ctrip.android.pay.R;

/** A tip: its message and, under it, more information when there is some. */
public class CommonInfoTipsView extends LinearLayout {

    private final TextView mMessage;
    private final TextView mAddInfo;

    public CommonInfoTipsView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        mMessage = new TextView(context);
        mMessage.setTextAppearance(context, R.style.pay_text_16_333333);
        addView(mMessage);
        mAddInfo = new TextView(context);
        mAddInfo.setTextAppearance(context, R.style.pay_text_14_999999);
        addView(mAddInfo);
    }

    public void setViewData(String message, String addInfo) {
        mMessage.setText(message);
        mAddInfo.setText(addInfo);
        // GONE rather than INVISIBLE, so an empty or null addInfo takes no space and the view
        // shrinks to the message line alone.
        mAddInfo.setVisibility(TextUtils.isEmpty(addInfo) ? GONE : VISIBLE);
    }
}
