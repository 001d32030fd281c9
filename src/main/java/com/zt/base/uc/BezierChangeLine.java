package com.zt.base.uc;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * The curved lower edge of a header: fills the area under a curve whose bow is set by
 * {@link #setCurvature} (0 flat at the bottom, 1 bowed up to the top).
 */
public class BezierChangeLine extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private float curvature = 1f;

    public BezierChangeLine(Context context) {
        this(context, null);
    }

    public BezierChangeLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
    }

    public void setCurvature(float curvature) {
        this.curvature = Math.max(0f, Math.min(1f, curvature));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        path.reset();
        path.moveTo(0, h);
        path.quadTo(w / 2f, h - 2 * h * curvature, w, h);
        path.close();
        canvas.drawPath(path, paint);
    }
}
