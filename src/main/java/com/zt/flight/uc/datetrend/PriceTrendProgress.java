/*
 * Draws one vertical price bar. The lower, reached part rises with progress from 0 to 100 up to
 * BAR_SCALE of the inner height, the part above it uses the unreached colour, and the price text
 * sits just above the top of the reached part. At progress 0 it draws an empty state at the bottom
 * instead: a rectangle topped by a half-disc, with an icon. Colours, text size, text offset and
 * text visibility come from styled attributes, with theme defaults. The setters update their paint
 * and invalidate, and every onDraw recomputes the rectangles from the current size, padding and
 * progress.
 */
package com.zt.flight.uc.datetrend;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.zt.base.utils.AppUtil;
import com.zt.base.utils.StringUtil;
import com.zt.base.utils.ThemeUtil;
import com.zt.flight.R;
import com.zt.flight.util.DisplayUtil2;

public class PriceTrendProgress extends View {


    /**
     * Upper bound that setProgress enforces.
     */
    private final int MAX_PROGRESS = 100;
    private static final int DEFAULT_PROGRESS = 0;
    /**
     * Share of the inner height a full bar takes; FlightPriceTrendChart uses the same factor to
     * place its lowest tag.
     */
    public static final float BAR_SCALE = 0.85f;


    private Paint reachedPaint;
    private Paint unreachedPaint;
    private Paint textPaint;
    private Paint emptyPaint;


    private final int defaultTextColor = ThemeUtil.getAttrsColor(getContext(), R.attr.trend_bar_reached_selected);
    private final int defaultReachedColor = ThemeUtil.getAttrsColor(getContext(), R.attr.trend_bar_reached_unselected);
    /**
     * The empty-state default reads the same theme attribute as the reached default.
     */
    private final int defaultEmptyColor = ThemeUtil.getAttrsColor(getContext(), R.attr.trend_bar_reached_unselected);
    private final int defaultUnreachedColor = ThemeUtil.getAttrsColor(getContext(), R.attr.trend_bar_unreached);

    private RectF reachedRect = new RectF(0, 0, 0, 0);
    private RectF unreachedRect = new RectF(0, 0, 0, 0);
    private RectF arcRect = new RectF(0, 0, 0, 0);
    private RectF baseRect = new RectF(0, 0, 0, 0);
    private RectF iconRect = new RectF(0, 0, 0, 0);

    /**
     * 当前进度
     */
    private int progress = DEFAULT_PROGRESS;

    private int reachedColor;
    private int unreachedColor;
    private int emptyColor;
    private int textColor;

    private float textSize;
    private float textOffset;

    private String progressText;

    private float textWidth;
    private float textX;
    private float textY;

    /**
     * Cleared when the trend visibility attribute holds any value other than 0.
     */
    private boolean showText = true;


    private final float defaultTextSize = AppUtil.dip2px(getContext(), 16.0);
    private final float defaultTextOffset = AppUtil.dip2px(getContext(), 5.0);

    private Bitmap trendIcon;


    public PriceTrendProgress(Context context) {
        this(context, null);
    }

    public PriceTrendProgress(Context context, @Nullable AttributeSet attrs) {

        this(context, attrs, 0);

    }

    public PriceTrendProgress(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);


        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.PriceTrendProgress, defStyleAttr, 0);
        reachedColor = ta.getColor(R.styleable.PriceTrendProgress_progress_reached_color, defaultReachedColor);
        unreachedColor = ta.getColor(R.styleable.PriceTrendProgress_progress_unreached_color, defaultUnreachedColor);
        emptyColor = ta.getColor(R.styleable.PriceTrendProgress_progress_empty_color, defaultEmptyColor);
        textColor = ta.getColor(R.styleable.PriceTrendProgress_progress_text_color, defaultTextColor);
        textSize = ta.getDimension(R.styleable.PriceTrendProgress_progress_text_size, defaultTextSize);
        textOffset = ta.getDimension(R.styleable.PriceTrendProgress_progress_text_offset, defaultTextOffset);

        int visibility = ta.getInt(R.styleable.PriceTrendProgress_progress_text_trend_visibility, 0);
        if (visibility != 0) {
            showText = false;
        }
        ta.recycle();

        initPaints();

    }

    private void initPaints() {
        reachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        reachedPaint.setColor(reachedColor);

        unreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        unreachedPaint.setColor(unreachedColor);

        emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        emptyPaint.setColor(emptyColor);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
    }


    /**
     * Both minimum sizes equal the text size; they are used whenever the spec is not EXACTLY.
     */
    @Override
    protected int getSuggestedMinimumWidth() {
        return (int) textSize;
    }

    @Override
    protected int getSuggestedMinimumHeight() {
        return (int) textSize;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int width = measureDimension(widthMeasureSpec, true);
        int height = measureDimension(heightMeasureSpec, false);

        this.setMeasuredDimension(width, height);
    }


    /**
     * EXACTLY returns the given size; otherwise the result is the text size plus padding. Under
     * AT_MOST the width is capped at the size, while the height takes the larger of the two, so a
     * wrap_content height fills the space offered. UNSPECIFIED keeps the text size plus padding.
     */
    private int measureDimension(int measureSpec, boolean isWidth) {
        int result;
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        int padding = isWidth ? getPaddingLeft() + getPaddingRight() : getPaddingTop() + getPaddingBottom();

        if (mode == MeasureSpec.EXACTLY) {
            result = size;
        } else {
            result = isWidth ? getSuggestedMinimumWidth() : getSuggestedMinimumHeight();
            result += padding;

            if (mode == MeasureSpec.AT_MOST) {
                if (isWidth) {
                    result = Math.min(result, size);
                } else {
                    result = Math.max(result, size);
                }
            }
        }

        return result;
    }


    @Override
    protected void onDraw(Canvas canvas) {

        updateBarRects();

        // Both rectangles are drawn on every frame; at progress 0 the reached rectangle has zero
        // height.
        canvas.drawRect(reachedRect, reachedPaint);
        canvas.drawRect(unreachedRect, unreachedPaint);

        if (getProgress() == DEFAULT_PROGRESS) {

            // Empty state: the base rectangle, the upper half of the oval in arcRect as a dome on
            // top of it, and the icon, all drawn with the empty-colour paint.
            updateIconRects();

            canvas.drawRect(baseRect, emptyPaint);
            canvas.drawArc(arcRect, 180, 180, true, emptyPaint);
            canvas.drawBitmap(trendIcon, null, iconRect, emptyPaint);
        }


        // Text appears only when progress is above 0 and showText is set.
        if (showText && getProgress() > 0) {
            canvas.drawText(progressText, textX, textY, textPaint);
        }

    }


    private void updateBarRects() {

        String defaultText = "";

        final String textToHalf = StringUtil.strIsEmpty(progressText) ? defaultText : progressText;
        textWidth = textPaint.measureText(textToHalf);

        reachedRect.left = getPaddingLeft();
        // Top of the reached part, measured from the bottom up. With inner height 200 and progress
        // 50, 100 - 42.5 = 57.5, so top = paddingTop + 115 and 85 px are filled; progress 100
        // fills 170 px.
        reachedRect.top = getPaddingTop() + ((getHeight() - getPaddingBottom() - getPaddingTop()) / 100f * (100 - getProgress() * BAR_SCALE));
        reachedRect.right = getWidth() - getPaddingRight();
        reachedRect.bottom = getHeight() - getPaddingBottom();

        // 放到中间
        textX = (getWidth() - textWidth - getPaddingLeft()) / 2;
        // The baseline sits textOffset above the bar top; textX centres the text, then moves it
        // left if it would run past the right padding.
        textY = reachedRect.top - textOffset;

        //超出右侧
        if (textX + textWidth >= getWidth() - getPaddingRight()) {
            textX = getWidth() - getPaddingRight() - textWidth;
        }

        unreachedRect.left = getPaddingLeft();
        unreachedRect.top = getPaddingTop();
        unreachedRect.right = getWidth() - getPaddingRight();
        unreachedRect.bottom = reachedRect.top;
    }


    /**
     * Every size here follows the width. The base is width/4 tall at the bottom, and arcRect is a
     * box one width tall centred on the base top, so its upper half forms a dome.
     */
    private void updateIconRects() {

        baseRect.left = getPaddingLeft();
        baseRect.top = getHeight() - getWidth() / 4 - getPaddingBottom();
        baseRect.right = getWidth() - getPaddingRight();
        baseRect.bottom = getHeight() - getPaddingBottom();

        arcRect.left = getPaddingLeft();
        arcRect.top = baseRect.top - getWidth() / 2;
        arcRect.right = getWidth() - getPaddingRight();
        arcRect.bottom = baseRect.top + getWidth() / 2;

        // 图标:
        trendIcon = DisplayUtil2.drawableToBitmap(getResources().getDrawable(R.drawable.ic_serach));

        // The bitmap is loaded again on each empty-state draw. Example: width 40 gives a 10 px
        // base, a 20 px-high dome and an icon inset 13 px on each side, spanning from height - 21
        // down to 6 px above the bottom padding.
        int iconPadding = getWidth() / 3;
        iconRect.left = getPaddingLeft() + iconPadding;
        iconRect.top = getHeight() - getWidth() + iconPadding + iconPadding / 2;
        iconRect.right = getWidth() - getPaddingRight() - iconPadding;
        iconRect.bottom = getHeight() - getPaddingBottom() - iconPadding / 2;

    }

    public int getProgress() {
        return progress;
    }


    /**
     * Turns the ratio into a percentage truncated toward zero: 300 of 800 gives 37. A max of 0
     * gives Infinity, which casts to Integer.MAX_VALUE and is ignored; 0/0 gives NaN, which casts
     * to 0 and shows the empty state.
     */
    public void setProgressRatio(double min, double max) {
        setProgress((int) (min / max * 100));
    }

    public void setProgress(int progress) {
        // Values outside 0 to 100 are dropped silently, and the previous progress stays.
        if (progress > MAX_PROGRESS || progress < 0) {
            return;
        }

        this.progress = progress;
        invalidate();

    }

    public void setProgressText(String progressText) {
        // Only triggers a redraw; the text width is measured in the next onDraw.
        this.progressText = progressText;
        invalidate();
    }


    public void setProgressTextSize(float textSize) {
        this.textSize = textSize;
        textPaint.setTextSize(this.textSize);
        invalidate();
    }

    public void setProgressTextColor(int textColor) {
        this.textColor = textColor;
        textPaint.setColor(this.textColor);
        invalidate();
    }


    public void setReachedBarColor(int color) {
        this.reachedColor = color;
        reachedPaint.setColor(this.reachedColor);
        invalidate();
    }

    public void setUnreachedBarColor(int color) {
        this.unreachedColor = color;
        unreachedPaint.setColor(this.unreachedColor);
        invalidate();
    }


}
