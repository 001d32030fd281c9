/*
 * Lays out a vertical stack: a bar holding a square icon and a title that takes the rest of the
 * width, then two centred lines that stay hidden until given text. The constructor sets the icon
 * and title through setTitle. The icon's listener, its loading state and the title's margins can
 * be changed later.
 */
package ctrip.android.pay.view.commonview;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ctrip.android.pay.R;

/** The title bar of the pay page: an icon (close or back), the title, and under it a subtitle and the order's title. */
public class PayTitleView extends LinearLayout {

    private final ImageView mIcon;
    private final TextView mTitle;
    private final TextView mSubTitle;
    private final TextView mOrderTitle;

    public PayTitleView(Context context, int iconResId, CharSequence title) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(getResources().getColor(R.color.pay_color_ffffff));
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        mIcon = new ImageView(context);
        int padding = getResources().getDimensionPixelOffset(R.dimen.DP_12);
        mIcon.setPadding(padding, padding, padding, padding);
        // The icon sits in a square box the size of R.dimen.DP_48, its image inset on each side by
        // DP_12.
        bar.addView(mIcon, new LayoutParams(getResources().getDimensionPixelOffset(R.dimen.DP_48), getResources().getDimensionPixelOffset(R.dimen.DP_48)));
        mTitle = new TextView(context);
        mTitle.setGravity(Gravity.CENTER);
        mTitle.setTextAppearance(context, R.style.pay_text_16_333333);
        // Weighted to the width right of the icon, so the centred text centres in that part rather
        // than in the whole bar; setTitleTvMargin can shift that area.
        bar.addView(mTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // The order of these calls puts the subtitle above the order title.
        mSubTitle = addLine(context, R.style.pay_text_14_666666);
        mOrderTitle = addLine(context, R.style.pay_text_14_999999);
        setTitle(iconResId, title);
    }

    private TextView addLine(Context context, int style) {
        TextView line = new TextView(context);
        line.setGravity(Gravity.CENTER);
        line.setTextAppearance(context, style);
        // Each line starts GONE and takes no space until a setter gives it text.
        line.setVisibility(GONE);
        addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return line;
    }

    public void setTitle(CharSequence title) {
        mTitle.setText(title);
    }

    public void setTitle(int iconResId, CharSequence title) {
        // An id of 0 keeps the current image. The constructor with 0 leaves the icon empty, and a
        // later call with 0 changes only the title.
        if (iconResId != 0) {
            mIcon.setImageResource(iconResId);
        }
        setTitle(title);
    }

    public void setIconClickListener(View.OnClickListener listener) {
        mIcon.setOnClickListener(listener);
    }

    /** While the page loads its icon does not react. */
    public void setIsStartLoading(boolean isStartLoading) {
        // Disabling stops the icon's clicks, and alpha 0.4 dims it; passing false restores both.
        mIcon.setEnabled(!isStartLoading);
        mIcon.setAlpha(isStartLoading ? 0.4f : 1f);
    }

    public void setSubTitle(CharSequence title) {
        mSubTitle.setText(title);
        // Null or empty text hides the line again.
        mSubTitle.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
    }

    public void setOrderTitle(CharSequence title) {
        mOrderTitle.setText(title);
        mOrderTitle.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
    }

    /** Insets the title text from the bar's start and end. */
    public void setTitleTvMargin(int start, int end) {
        // The cast holds because mTitle was added to the bar with LinearLayout.LayoutParams; the
        // same params object is edited in place.
        LayoutParams params = (LayoutParams) mTitle.getLayoutParams();
        params.setMarginStart(start);
        params.setMarginEnd(end);
        // Setting the params again requests a new layout, which editing the margins alone would
        // not.
        mTitle.setLayoutParams(params);
    }
}
