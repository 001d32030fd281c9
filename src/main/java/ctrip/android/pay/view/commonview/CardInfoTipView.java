/*
 * A TextView on a pale background whose setTipText paints the first occurrence of a highlight
 * substring red.
 */
package ctrip.android.pay.view.commonview;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import ctrip.android.pay.R;

/** A one-line tip over the card items (a foreign card's fee), its key part in colour. */
public class CardInfoTipView extends TextView {

    public CardInfoTipView(Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(ContextCompat.getColor(context, R.color.pay_color_fff9e6));
        setTextColor(ContextCompat.getColor(context, R.color.pay_color_666666));
    }

    public void setTipText(String text, String highlight) {
        // A null text shows as an empty tip instead of failing.
        SpannableString tip = new SpannableString(text == null ? "" : text);
        // Only the first occurrence is coloured. An empty or null highlight, or one not found,
        // gives -1 and the tip shows uncoloured. For example, text "fee 1.5%" with highlight
        // "1.5%" gives start 4 and a span over 4 to 8.
        int start = TextUtils.isEmpty(highlight) ? -1 : tip.toString().indexOf(highlight);
        if (start >= 0) {
            tip.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.red_ff5959)),
                    start, start + highlight.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(tip);
    }
}
