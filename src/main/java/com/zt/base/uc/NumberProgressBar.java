/*
 * Stores an integer percent. onDraw splits the padded width into the reached bar, the "n%" label
 * and the unreached bar. The label's width plus an 8 px gap is taken off the bar length first, so
 * the label moves with the progress without running past the right edge.
 */
package com.zt.base.uc;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** A flat progress bar with its percentage written at the end of the filled part. */
public class NumberProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress;

    public NumberProgressBar(Context context) {
        this(context, null);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
    }

    /** Progress from 0 to 100; values outside are clamped. */
    public void setProgress(int progress) {
        // For example, 150 is stored as 100 and -5 is stored as 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height follows the text size: 1.6 times it, plus the vertical padding.
        int height = (int) (paint.getTextSize() * 1.6f) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String text = progress + "%";
        float textWidth = paint.measureText(text);
        float left = getPaddingLeft();
        // The 8 px covers the 4 px gaps on either side of the label.
        float width = getWidth() - getPaddingLeft() - getPaddingRight() - textWidth - 8;
        float centerY = getHeight() / 2f;
        float lineHeight = Math.max(2, paint.getTextSize() / 4);
        // For example, a width of 200 at progress 30 gives a 60 px reached bar.
        float reached = width * progress / 100f;
        paint.setColor(Color.parseColor("#FF5858"));
        canvas.drawRect(left, centerY - lineHeight / 2, left + reached, centerY + lineHeight / 2, paint);
        // Subtracting half of descent plus ascent centres the text vertically on centerY.
        canvas.drawText(text, left + reached + 4, centerY - (paint.descent() + paint.ascent()) / 2, paint);
        paint.setColor(Color.parseColor("#DDDDDD"));
        // The grey part starts after the label and its gaps and ends at the right end of the
        // usable width.
        canvas.drawRect(left + reached + textWidth + 8, centerY - lineHeight / 2, left + width + textWidth + 8,
                centerY + lineHeight / 2, paint);
    }
}
