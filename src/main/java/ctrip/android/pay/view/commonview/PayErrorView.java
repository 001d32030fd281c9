package ctrip.android.pay.view.commonview;

import android.content.Context;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import ctrip.android.pay.R;

/** The red line under a card item that tells what is wrong with it; gone while nothing is. */
public class PayErrorView extends TextView {

    public PayErrorView(Context context) {
        super(context);
        setTextColor(ContextCompat.getColor(context, R.color.red_ff5959));
        setVisibility(GONE);
    }

    public void setErrorViewShow(String error) {
        setText(error);
        setVisibility(VISIBLE);
    }

    public void setErrorViewGone() {
        setText("");
        setVisibility(GONE);
    }
}
