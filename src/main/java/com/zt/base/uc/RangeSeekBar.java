/*
 * Thumb positions are kept as fractions from 0 to 1 of the track. toX and toNormalized convert
 * between these fractions and pixels, and toValue turns a fraction into a value of absoluteMin's
 * boxed type, snapped to the step. On touch down the nearer thumb is picked, and only that thumb
 * moves until the finger lifts. The setters keep the min thumb at or below the max thumb.
 * Listeners get the snapped values, while the stored fractions stay unsnapped.
 */
package com.zt.base.uc;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bar with two thumbs choosing a sub-range of [min, max] in whole steps. Listeners hear every
 * move and the end of each drag; setting the thumbs in code tells no one.
 */
public class RangeSeekBar<T extends Number> extends View {

    public interface OnRangeSeekBarChangeListener<T> {
        void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, T minValue, T maxValue);
    }

    public interface OnRangeSeekBarChangeEndListener<T> {
        void onRangeSeekBarValuesChangeEnd(RangeSeekBar<?> bar, T minValue, T maxValue);
    }

    private final T absoluteMin;
    private final T absoluteMax;
    /**
     * At least 1; a zero or negative step is raised to 1.
     */
    private final double step;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius;
    /**
     * Both fractions start at the ends, so the whole range is selected at first.
     */
    private double normalizedMin = 0;
    private double normalizedMax = 1;
    /**
     * Chosen on touch down and kept for the whole drag, so the thumbs never swap even when they
     * meet.
     */
    private boolean draggingMin;
    private OnRangeSeekBarChangeListener<T> changeListener;
    private OnRangeSeekBarChangeEndListener<T> endListener;

    public RangeSeekBar(T absoluteMin, T absoluteMax, Context context, int step) {
        super(context);
        this.absoluteMin = absoluteMin;
        this.absoluteMax = absoluteMax;
        this.step = Math.max(step, 1);
        thumbRadius = 12 * getResources().getDisplayMetrics().density;
    }

    public void setNormalizedMinValue(double value) {
        // Clamped between 0 and the max thumb, so the min thumb can meet the max thumb but never
        // pass it.
        normalizedMin = Math.max(0, Math.min(value, normalizedMax));
        invalidate();
    }

    public void setNormalizedMaxValue(double value) {
        // Likewise clamped between the min thumb and 1.
        normalizedMax = Math.min(1, Math.max(value, normalizedMin));
        invalidate();
    }

    public T getSelectedMinValue() {
        return toValue(normalizedMin);
    }

    public T getSelectedMaxValue() {
        return toValue(normalizedMax);
    }

    @SuppressWarnings("unchecked")
    private T toValue(double normalized) {
        double min = absoluteMin.doubleValue();
        double range = absoluteMax.doubleValue() - min;
        // Rounds to the nearest whole step counted from min, then caps at max; e.g. min 0, max
        // 100, step 40 and fraction 1 give 100/40 = 2.5, rounded to 3, so 120, capped to 100.
        double value = Math.min(min + Math.round(normalized * range / step) * step, absoluteMax.doubleValue());
        // Integer, Long and Float are rebuilt in their own type, and those casts truncate toward
        // zero.
        if (absoluteMin instanceof Integer) {
            return (T) Integer.valueOf((int) value);
        } else if (absoluteMin instanceof Long) {
            return (T) Long.valueOf((long) value);
        } else if (absoluteMin instanceof Float) {
            return (T) Float.valueOf((float) value);
        }
        return (T) Double.valueOf(value);
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<T> listener) {
        changeListener = listener;
    }

    public void setOnRangeSeekBarChangeEndListener(OnRangeSeekBarChangeEndListener<T> listener) {
        endListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The default height is three thumb radii.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (thumbRadius * 3), heightMeasureSpec));
    }

    private float toX(double normalized) {
        // Fraction 0 maps to thumbRadius and fraction 1 to width minus thumbRadius, so the thumbs
        // stay fully inside the view.
        return (float) (thumbRadius + normalized * (getWidth() - 2 * thumbRadius));
    }

    private double toNormalized(float x) {
        double width = getWidth() - 2 * thumbRadius;
        // The inverse of toX, clamped to 0..1; a view with no usable width gives 0.
        return width <= 0 ? 0 : Math.max(0, Math.min(1, (x - thumbRadius) / width));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        paint.setStrokeWidth(thumbRadius / 3);
        paint.setColor(Color.parseColor("#DDDDDD"));
        canvas.drawLine(thumbRadius, y, getWidth() - thumbRadius, y, paint);
        paint.setColor(Color.parseColor("#FF5858"));
        // The red segment marks the selected part between the two thumbs.
        canvas.drawLine(toX(normalizedMin), y, toX(normalizedMax), y, paint);
        for (double n : new double[]{normalizedMin, normalizedMax}) {
            paint.setColor(Color.WHITE);
            canvas.drawCircle(toX(n), y, thumbRadius, paint);
            paint.setColor(Color.parseColor("#FF5858"));
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(toX(n), y, thumbRadius, paint);
            paint.setStyle(Paint.Style.FILL);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        double n = toNormalized(event.getX());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                double toMin = Math.abs(n - normalizedMin);
                double toMax = Math.abs(n - normalizedMax);
                // Picks the thumb nearer the touch. On a tie, such as both thumbs at one spot, a
                // touch to the left takes the min thumb and any other touch takes the max thumb,
                // so stacked thumbs can be pulled apart either way.
                draggingMin = toMin < toMax || (toMin == toMax && n < normalizedMin);
                getParent().requestDisallowInterceptTouchEvent(true);
                // fall through: the thumb jumps to the touch
            case MotionEvent.ACTION_MOVE:
                if (draggingMin) {
                    setNormalizedMinValue(n);
                } else {
                    setNormalizedMaxValue(n);
                }
                // Also fires on touch down, because the down case falls into this branch.
                if (changeListener != null) {
                    changeListener.onRangeSeekBarValuesChanged(this, getSelectedMinValue(), getSelectedMaxValue());
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lets the parent intercept again and reports the final values; the thumbs
                // themselves are not moved here.
                getParent().requestDisallowInterceptTouchEvent(false);
                if (endListener != null) {
                    endListener.onRangeSeekBarValuesChangeEnd(this, getSelectedMinValue(), getSelectedMaxValue());
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
