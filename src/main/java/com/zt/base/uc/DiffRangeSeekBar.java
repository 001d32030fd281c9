/*
 * Keeps a price range, up to two marks and one value. refreshSeekBar sets them, onDraw maps prices
 * to x through toX, and onTouchEvent maps the touch x back to a price and tells the listener. The
 * value is held as a double and rounded only in getValue, so dragging is smooth while reports are
 * whole numbers. The track is inset by the 12 dp thumb radius on both sides, so the thumb stays
 * inside the view.
 */
package com.zt.base.uc;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Expected-price picker: one thumb on a bar from a lowest to a highest price, with marks at the
 * recommended and the reference (history) price. Moving it reports the whole-number price.
 */
public class DiffRangeSeekBar extends View {

    public interface OnRangeSeekBarChangeListener {
        void onRangeSeekBarValuesChanged(DiffRangeSeekBar bar, int newValue);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius;
    private double minPrice;
    private double maxPrice;
    private double value;
    /**
     * Null means that mark is not drawn.
     */
    private Double recommendPrice;
    private Double referencePrice;
    private OnRangeSeekBarChangeListener listener;

    public DiffRangeSeekBar(double expectPrice, double historyPrice, Context context) {
        super(context);
        thumbRadius = 12 * getResources().getDisplayMetrics().density;
        paint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
        refreshSeekBar(expectPrice, historyPrice);
    }

    /** Range 0 to the history price, which is marked. */
    public void refreshSeekBar(double expectPrice, double historyPrice) {
        // Example: expectPrice 120 and historyPrice 100 give range 0 to 100, a mark at 100 and a
        // value clamped to 100.
        refreshSeekBar(expectPrice, 0d, historyPrice, null, historyPrice);
    }

    /** Range min to max, with marks at the recommended and the reference price. */
    public void refreshSeekBar(double expectPrice, Double min, Double max, Double recommend, Double reference) {
        minPrice = min == null ? 0 : min;
        // A missing or non-positive span is widened to one unit so toX never divides by zero; e.g.
        // min 50 and max 50 give 50 to 51.
        maxPrice = max == null || max <= minPrice ? minPrice + 1 : max;
        recommendPrice = recommend;
        referencePrice = reference;
        // The value is clamped into the range, so an expected price outside it sits at the nearer
        // end.
        value = Math.max(minPrice, Math.min(maxPrice, expectPrice));
        invalidate();
    }

    public int getValue() {
        // Rounds half up: a value of 99.5 reports 100.
        return (int) Math.round(value);
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (thumbRadius * 4), heightMeasureSpec));
    }

    private float toX(double price) {
        // Linear map from price to x: minPrice lands at thumbRadius and maxPrice at width minus
        // thumbRadius; e.g. width 300, radius 12, range 0 to 100 and price 50 give 12 + 0.5*276 =
        // 150.
        return (float) (thumbRadius + (price - minPrice) / (maxPrice - minPrice) * (getWidth() - 2 * thumbRadius));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The track sits at a third of the height so the price labels fit below it.
        float y = getHeight() / 3f;
        paint.setStrokeWidth(thumbRadius / 3);
        paint.setColor(Color.parseColor("#DDDDDD"));
        canvas.drawLine(thumbRadius, y, getWidth() - thumbRadius, y, paint);
        paint.setColor(Color.parseColor("#FF5858"));
        canvas.drawLine(thumbRadius, y, toX(value), y, paint);
        paint.setColor(Color.parseColor("#999999"));
        paint.setTextAlign(Paint.Align.CENTER);
        for (Double mark : new Double[]{recommendPrice, referencePrice}) {
            // Marks that fall outside the current range are skipped.
            if (mark != null && mark >= minPrice && mark <= maxPrice) {
                canvas.drawLine(toX(mark), y - thumbRadius / 2, toX(mark), y + thumbRadius / 2, paint);
                canvas.drawText("¥" + Math.round(mark), toX(mark), y + thumbRadius * 2, paint);
            }
        }
        // The thumb is drawn last, filled white and then outlined, so it covers the track and the
        // marks; the style goes back to FILL for the next draw.
        paint.setColor(Color.WHITE);
        canvas.drawCircle(toX(value), y, thumbRadius, paint);
        paint.setColor(Color.parseColor("#FF5858"));
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(toX(value), y, thumbRadius, paint);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            // Asks the parent, e.g. a scroll view, not to take the drag while the finger is down.
            getParent().requestDisallowInterceptTouchEvent(true);
            double width = getWidth() - 2 * thumbRadius;
            // The touch x becomes a 0..1 ratio across the inset track, clamped at both ends; zero
            // or negative width gives 0.
            double ratio = width <= 0 ? 0 : Math.max(0, Math.min(1, (event.getX() - thumbRadius) / width));
            value = minPrice + ratio * (maxPrice - minPrice);
            invalidate();
            if (listener != null) {
                listener.onRangeSeekBarValuesChanged(this, getValue());
            }
            return true;
        }
        // Any other action, such as up or cancel, lets the parent intercept again.
        getParent().requestDisallowInterceptTouchEvent(false);
        return super.onTouchEvent(event);
    }
}
