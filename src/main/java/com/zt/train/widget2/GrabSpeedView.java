/*
 * Custom view that draws a crown icon above the last level title and a row of level titles, with
 * the current level in darker text. The gold icon is used only when the top level is current.
 * Titles, level count and current level come from setters. onMeasure fixes the height and the
 * inner width that onDraw lays everything out against.
 */
package com.zt.train.widget2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.zt.train.R;

public class GrabSpeedView extends View {

    private Context context;

    private Paint bitmapPaint, textPaint;

    private Bitmap goldIcon, grayIcon;

    /**
     * Reused on every draw rather than allocated inside onDraw.
     */
    private RectF iconRect;

    //等级总数
    private int levels;
    //等级文字大小
    private int textSize;
    //文字高度
    private int textHeight;
    //当前等级
    private int currentLevel;
    //控件内容宽度
    private int viewWidth;
    //等级文字
    private String[] levelTexts;

    public GrabSpeedView(Context context) {
        this(context, null);
    }

    public GrabSpeedView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private int dpToPx(int dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, getResources().getDisplayMetrics());
    }

    private void init() {
        textSize = dpToPx(12);
        iconRect = new RectF();
        // Both bitmaps are decoded once, at construction.
        goldIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_qp_huangguang_gold);
        grayIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_qp_huangguang_gray);
        initPaints();
    }

    private void initPaints() {
        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(textSize);
        textPaint.setColor(Color.parseColor("#999999"));
    }

    public void setLevelTexts(String[] levelTexts) {
        this.levelTexts = levelTexts;
    }

    /**
     * Only this setter invalidates, so levels and titles must be set before the next draw.
     */
    public void setCurrentLevel(int currentLevel) {
        this.currentLevel = currentLevel;
        invalidate();
    }

    public void setLevels(int levels) {
        this.levels = levels;
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Both branches compute textHeight. Only a non-exact height is replaced, by padding + 12dp
        // icon + 3dp + text height + 2dp.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            textHeight = (int) (textPaint.descent() - textPaint.ascent());
        } else {
            textHeight = (int) (textPaint.descent() - textPaint.ascent());
            height = getPaddingTop() + getPaddingBottom() + dpToPx(12) + dpToPx(3) + textHeight + dpToPx(2);
        }
        setMeasuredDimension(width, height);
        // viewWidth is the width inside horizontal padding and is what onDraw positions against.
        viewWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop());

        // Needs levels ≥ 1 and at least levels titles.
        int exWidth = (int) textPaint.measureText(levelTexts[levels - 1]);

        //黄光爆款图标
        iconRect.left = (2 * viewWidth - exWidth) / 2 - dpToPx(7);
        // The 14dp-wide icon is centered at viewWidth − exWidth/2, over the right-aligned last
        // title. For example, width 300 and title width 40 give (600−40)/2 = 280.
        iconRect.right = (2 * viewWidth - exWidth) / 2 + dpToPx(7);
        iconRect.top = 0;
        iconRect.bottom = dpToPx(12);

        if (currentLevel != levels - 1) {
            canvas.drawBitmap(grayIcon, null, iconRect, bitmapPaint);
        } else {
            canvas.drawBitmap(goldIcon, null, iconRect, bitmapPaint);
        }

        //等级文字竖坐标
        int textY = dpToPx(15) + textHeight;

        // Titles sit on a baseline 15dp plus the text height below the top padding.
        for (int i = 0; i < levels; i++) {
            int textWidth = (int) textPaint.measureText(levelTexts[i]);
            //控制文字颜色

            if (i == currentLevel) {
                textPaint.setColor(Color.parseColor("#333333"));
            } else {
                textPaint.setColor(Color.parseColor("#999999"));
            }
            // The first title is left-aligned and the last is right-aligned. Middle ones are
            // centered at viewWidth/(levels−1)×i using integer division, for example 300/3×1 −
            // 40/2 = 80.
            if (i == 0) {
                canvas.drawText(levelTexts[i], 0, textY, textPaint);
            } else if (i == levels - 1) {
                canvas.drawText(levelTexts[i], viewWidth - textWidth, textY, textPaint);
            } else {
                canvas.drawText(levelTexts[i], viewWidth / (levels - 1) * i - textWidth / 2, textY, textPaint);
            }

        }
        // Restores the canvas from before the padding translate.
        canvas.restore();
    }
}
