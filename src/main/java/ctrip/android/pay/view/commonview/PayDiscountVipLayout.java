/*
 * A horizontal bar: a title stretched over the free width, then the use-now text and an arrow
 * text, each taking its own click listener. viewStyle only decides whether the arrow shows. It
 * starts as STYLE_USE, so the arrow stays hidden until STYLE_EXPAND is set.
 */
package ctrip.android.pay.view.commonview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import ctrip.android.pay.R;

/**
 * A discount bar: its title, a "use" button and, in the expandable style, an arrow that opens
 * the other discounts.
 */
public class PayDiscountVipLayout extends LinearLayout {

    /** Styles: 4 title and use button, 5 with the expand arrow too. */
    public static final int STYLE_USE = 4;
    /**
     * Other values are not rejected; any value other than STYLE_EXPAND simply hides the arrow.
     */
    public static final int STYLE_EXPAND = 5;

    private final TextView mTitle;
    private final TextView mUse;
    private final TextView mExpand;
    private int viewStyle = STYLE_USE;

    public PayDiscountVipLayout(Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = getResources().getDimensionPixelOffset(R.dimen.DP_15);
        setPadding(padding, 0, padding, 0);
        mTitle = new TextView(context);
        mTitle.setTextAppearance(context, R.style.pay_text_14_333333);
        // Width 0 with weight 1 lets the title take all width the use text and arrow leave,
        // pushing both to the end.
        addView(mTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        mUse = new TextView(context);
        mUse.setText(R.string.pay_foundation_use_immediately);
        mUse.setTextAppearance(context, R.style.pay_text_14_4C9FF0);
        addView(mUse);
        mExpand = new TextView(context);
        mExpand.setText("›");
        // Only start padding, to space the arrow from the use text.
        mExpand.setPadding(padding, 0, 0, 0);
        addView(mExpand);
        // Needed because a new view starts VISIBLE; without this call the arrow would show in the
        // default style.
        setViewStyle(STYLE_USE);
    }

    public void setTitle(CharSequence title) {
        mTitle.setText(title);
    }

    public void setUseClickListener(View.OnClickListener listener) {
        mUse.setOnClickListener(listener);
    }

    public void setExpandClickListener(View.OnClickListener listener) {
        mExpand.setOnClickListener(listener);
    }

    public int getViewStyle() {
        return viewStyle;
    }

    public void setViewStyle(int viewStyle) {
        this.viewStyle = viewStyle;
        // GONE frees the arrow's width for the title; the stored style is returned unchanged by
        // getViewStyle.
        mExpand.setVisibility(viewStyle == STYLE_EXPAND ? VISIBLE : GONE);
    }
}
