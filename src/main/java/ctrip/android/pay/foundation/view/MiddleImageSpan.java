/*
 * Draws an image in a line of text centred on the text's middle, not on its baseline or bottom.
 * getSize either lets ImageSpan measure and enlarge the line's font metrics or, with the flag set,
 * returns only the drawable's right edge as the width and leaves the metrics alone.
 */
package ctrip.android.pay.foundation.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * An image in a line of text, centred on the text's height. With avoidSuperChangeFontMetrics the
 * image does not make the line taller.
 */
public class MiddleImageSpan extends ImageSpan {

    private boolean avoidSuperChangeFontMetrics = false;

    public MiddleImageSpan(Context context, int resourceId, int verticalAlignment) {
        super(context, resourceId, verticalAlignment);
    }

    public void setAvoidSuperChangeFontMetrics(boolean avoid) {
        avoidSuperChangeFontMetrics = avoid;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        if (avoidSuperChangeFontMetrics) {
            return getDrawable().getBounds().right;
        }
        return super.getSize(paint, text, start, end, fm);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
        // ascent is negative, so y plus half of descent plus ascent is the text's middle; for
        // example y 100, ascent -40 and descent 10 give 100 - 15 = 85.
        int textCentre = y + (metrics.descent + metrics.ascent) / 2;
        int shift = textCentre - drawable.getBounds().height() / 2;
        canvas.save();
        canvas.translate(x, shift);
        drawable.draw(canvas);
        canvas.restore();
    }
}
