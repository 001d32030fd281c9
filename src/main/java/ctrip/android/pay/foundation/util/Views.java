package ctrip.android.pay.foundation.util;

import android.text.TextPaint;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

/**
 * View helpers of the pay screens.
 */
public class Views {

    /** The view with id inside parent, typed as the caller wants it. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T findViewById(View parent, int id) {
        return parent == null ? null : (T) parent.findViewById(id);
    }

    /** Where view is in its window (x, y); 0, 0 without a view. */
    public static int[] getLocationInWindow(View view) {
        int[] location = new int[2];
        if (view != null) {
            view.getLocationInWindow(location);
        }
        return location;
    }

    /** Makes the text of textView smaller by step pixels at a time until text fits in maxWidth. */
    public static void decreaseFontSize(TextView textView, CharSequence text, int step, int maxWidth) {
        if (textView == null || text == null || step <= 0 || maxWidth <= 0) {
            return;
        }
        TextPaint paint = new TextPaint(textView.getPaint());
        float size = textView.getTextSize();
        paint.setTextSize(size);
        while (size > step && paint.measureText(text, 0, text.length()) > maxWidth) {
            size -= step;
            paint.setTextSize(size);
        }
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    /** The same within the width textView has for its text. */
    public static void adjustTextSize(TextView textView, CharSequence text, int step) {
        if (textView == null) {
            return;
        }
        decreaseFontSize(textView, text, step,
                textView.getWidth() - textView.getCompoundPaddingLeft() - textView.getCompoundPaddingRight());
    }
}
