/*
 * Draws a band whose width is the smaller side divided by 2.5, running from the top edge to the
 * right edge. The text is then drawn rotated 45 degrees along the band. setText redraws, and null
 * is shown as empty.
 */
package com.zt.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/** A corner ribbon: a coloured band across the top right corner with its text along it. */
public class SlantedTextView extends View {
    private final Paint bandPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path band = new Path();
    private String text = "";

    public SlantedTextView(Context context) {
        this(context, null);
    }

    public SlantedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bandPaint.setColor(Color.parseColor("#FF5858"));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        invalidate();
    }

    public String getText() {
        return text;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        // Example: a 100 by 60 view gives a band 24px wide, spanning x 52 to 76 on the top edge
        // and y 24 to 48 on the right edge.
        float bandWidth = Math.min(w, h) / 2.5f;
        band.reset();
        band.moveTo(w - 2 * bandWidth, 0);
        band.lineTo(w - bandWidth, 0);
        band.lineTo(w, bandWidth);
        band.lineTo(w, 2 * bandWidth);
        band.close();
        canvas.drawPath(band, bandPaint);
        canvas.save();
        // This point is the middle of the band's centre line, 0.75 times bandWidth in from the
        // corner on each axis.
        float cx = w - bandWidth * 0.75f;
        float cy = bandWidth * 0.75f;
        canvas.rotate(45, cx, cy);
        // The text is centred vertically on that point, and save and restore keep the rotation off
        // later drawing.
        canvas.drawText(text, cx, cy - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        canvas.restore();
    }
}
