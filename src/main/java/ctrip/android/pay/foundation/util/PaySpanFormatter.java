/*
 * A formatter wraps one PaySpanFormatStyles, which its setters fill from colour and dimension
 * resources. format then applies the normal colour and size to the whole text and the special
 * colour to each non-overlapping match. The setters change the styles object passed to getBuilder,
 * so formatters built on a shared styles object also share their settings.
 */
package ctrip.android.pay.foundation.util;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import androidx.core.content.ContextCompat;

/** Builds a text in a normal colour and size, with every occurrence of a special part in the special colour. */
public class PaySpanFormatter {
    private final PaySpanFormatStyles styles;

    /** The colours (ints) and size (px, 0 for the view's own) a formatter applies. */
    public static class PaySpanFormatStyles {
        /**
         * hasNormalColor and hasSpecialColor are needed because a colour int of 0 is a valid
         * colour and cannot mean "unset".
         */
        int normalColor;
        int normalSize;
        int specialColor;
        boolean hasNormalColor;
        boolean hasSpecialColor;
    }

    private PaySpanFormatter(PaySpanFormatStyles styles) {
        this.styles = styles;
    }

    public static PaySpanFormatter getBuilder(PaySpanFormatStyles styles) {
        // A null styles gives fresh defaults: no colours and size 0.
        return new PaySpanFormatter(styles == null ? new PaySpanFormatStyles() : styles);
    }

    public PaySpanFormatter setNormalColor(Context context, int colorRes) {
        styles.normalColor = ContextCompat.getColor(context, colorRes);
        styles.hasNormalColor = true;
        return this;
    }

    public PaySpanFormatter setNormalSize(Context context, int dimenRes) {
        // Stored in pixels, rounded from the dimension resource.
        styles.normalSize = context.getResources().getDimensionPixelSize(dimenRes);
        return this;
    }

    public PaySpanFormatter setSpecialColor(Context context, int colorRes) {
        styles.specialColor = ContextCompat.getColor(context, colorRes);
        styles.hasSpecialColor = true;
        return this;
    }

    public CharSequence format(String text, String special) {
        // Null text formats as an empty string.
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        int length = spannable.length();
        if (styles.hasNormalColor) {
            spannable.setSpan(new ForegroundColorSpan(styles.normalColor), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (styles.normalSize > 0) {
            spannable.setSpan(new AbsoluteSizeSpan(styles.normalSize), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // An empty special is skipped because indexOf finds it at every position, and start + 0
        // would never move the loop forward.
        if (styles.hasSpecialColor && special != null && !special.isEmpty()) {
            // The search resumes after each match, so matches never overlap: "aaa" with "aa"
            // colours only 0..2. These spans come after the whole-text colour, so they win where
            // both apply.
            for (int start = spannable.toString().indexOf(special); start >= 0; start = spannable.toString().indexOf(special, start + special.length())) {
                spannable.setSpan(new ForegroundColorSpan(styles.specialColor), start, start + special.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }
}
