package ctrip.android.pay.foundation.util;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.view.View;

import ctrip.android.pay.foundation.init.CtripPayInit;

/**
 * Builds styled texts: pieces in a colour or text appearance, and clickable ranges.
 */
public class CharsHelper {

    /** A text built of pieces, each with its own style. */
    public static class MultiSpanBuilder {
        private final SpannableStringBuilder builder = new SpannableStringBuilder();

        public MultiSpanBuilder append(CharSequence text) {
            builder.append(text == null ? "" : text);
            return this;
        }

        public MultiSpanBuilder appendSpace() {
            return append(" ");
        }

        /** text in the colour of the resource colorRes. */
        public MultiSpanBuilder appendForegroundColor(CharSequence text, int colorRes) {
            return appendSpan(text, new ForegroundColorSpan(PayResourcesUtilKt.getColor(colorRes)));
        }

        /** text in the text appearance styleRes. */
        public MultiSpanBuilder appendAppearance(CharSequence text, int styleRes) {
            return appendSpan(text, new TextAppearanceSpan(CtripPayInit.INSTANCE.getApplication(), styleRes));
        }

        private MultiSpanBuilder appendSpan(CharSequence text, Object span) {
            int start = builder.length();
            append(text);
            builder.setSpan(span, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return this;
        }

        public SpannableStringBuilder build() {
            return builder;
        }
    }

    /** Styles ranges of one text. */
    public static class SpanBuilder {
        private final SpannableString text;

        public SpanBuilder(CharSequence text) {
            this.text = new SpannableString(text == null ? "" : text);
        }

        /** The range [start, end) calls listener when tapped and shows in color, not underlined. */
        public SpanBuilder clickableSpanFrom(int start, int end, final View.OnClickListener listener, final int color) {
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (listener != null) {
                        listener.onClick(widget);
                    }
                }

                @Override
                public void updateDrawState(TextPaint paint) {
                    paint.setColor(color);
                    paint.setUnderlineText(false);
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return this;
        }

        public SpannableString build() {
            return text;
        }
    }
}
