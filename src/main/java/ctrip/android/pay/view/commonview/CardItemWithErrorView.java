package ctrip.android.pay.view.commonview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/** A card item with the error line above it (the error of the item before it shows there). */
public class CardItemWithErrorView extends LinearLayout {
    private final PayErrorView mPayErrorView;

    public CardItemWithErrorView(Context context, View itemView) {
        super(context);
        setOrientation(VERTICAL);
        mPayErrorView = new PayErrorView(context);
        addView(mPayErrorView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(itemView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public PayErrorView getPayErrorView() {
        return mPayErrorView;
    }
}
