package com.zt.train.widget.dama;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The booking check the user answers by touching the check picture: each touch marks a point,
 * and the sign is the touched points ("x,y" in the picture's pixels, joined by ","); refreshing
 * starts over. The method names the booking (order, resign) the check is for.
 */
public class ZTSignTouchView extends View {

    private final List<int[]> points = new ArrayList<>();
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String method;

    public ZTSignTouchView(Context context) {
        this(context, null);
    }

    public ZTSignTouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        markPaint.setColor(Color.parseColor("#FF5858"));
        setBackgroundColor(Color.parseColor("#EEEEEE"));
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getMethod() {
        return method;
    }

    /** The touched points, "x,y" each, joined by ","; "" before any touch. */
    public String getSign() {
        StringBuilder sign = new StringBuilder();
        for (int[] point : points) {
            sign.append(sign.length() > 0 ? "," : "").append(point[0]).append(',').append(point[1]);
        }
        return sign.toString();
    }

    /** Forgets the touched points. */
    public void refreshSign() {
        points.clear();
        invalidate();
    }

    public void refresh() {
        refreshSign();
    }

    public void refreshCaptcha() {
        refreshSign();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            points.add(new int[]{(int) event.getX(), (int) event.getY()});
            invalidate();
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = 10 * getResources().getDisplayMetrics().density;
        for (int[] point : points) {
            canvas.drawCircle(point[0], point[1], radius, markPaint);
        }
    }
}
