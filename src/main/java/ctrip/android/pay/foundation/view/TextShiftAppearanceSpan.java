/*
 * Applies a text appearance and then moves the text's baseline by textShift pixels, which stays 0
 * until setTextShift is called.
 */
package ctrip.android.pay.foundation.view;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.TextAppearanceSpan;

/**
 * A text appearance whose text is moved up (negative shift) or down by textShift pixels.
 */
public class TextShiftAppearanceSpan extends TextAppearanceSpan {

    private int textShift = 0;

    public TextShiftAppearanceSpan(Context context, int appearance) {
        super(context, appearance);
    }

    public void setTextShift(int textShift) {
        this.textShift = textShift;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        super.updateDrawState(paint);
        // The shift is added to any shift already on the paint, in both the draw and the measure
        // state, so the laid-out line allows for the moved text.
        paint.baselineShift += textShift;
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        super.updateMeasureState(paint);
        paint.baselineShift += textShift;
    }
}
