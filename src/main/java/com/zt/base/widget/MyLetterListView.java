/*
 * Draws the letters in equal-height cells down the view and maps a touch's y to the cell under it.
 * chosen holds that cell's index, drawn in the highlight colour, or -1 when no finger is down. The
 * listener hears only when the index changes, so a slide reports each letter once.
 */
package com.zt.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The index strip beside a city list: a column of letters (by default 常用, 热门 and A-Z);
 * touching or sliding over it reports the letter under the finger.
 */
public class MyLetterListView extends View {
    private static final String[] DEFAULT_LETTERS = {"常用", "热门", "A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String letter);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String[] letters = DEFAULT_LETTERS;
    private int chosen = -1;
    private OnTouchingLetterChangedListener listener;

    public MyLetterListView(Context context) {
        this(context, (AttributeSet) null);
    }

    public MyLetterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        // This is 11sp in pixels, and onMeasure derives the strip's width from it.
        paint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
    }

    /**
     * A null or empty array keeps the default letters, so letters is never empty and the cell
     * height never divides by zero.
     */
    public MyLetterListView(Context context, String[] letters) {
        this(context, (AttributeSet) null);
        if (letters != null && letters.length > 0) {
            this.letters = letters;
        }
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The strip asks for 2.6 text sizes across. Example: 11sp at scaledDensity 3 is 33px,
        // which gives 85px. The height comes from the parent.
        int width = (int) (paint.getTextSize() * 2.6f);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getHeight() / (float) letters.length;
        for (int i = 0; i < letters.length; i++) {
            paint.setColor(i == chosen ? Color.parseColor("#FF5858") : Color.parseColor("#666666"));
            // Subtracting half of descent plus ascent centres the glyphs vertically on the middle
            // of cell i.
            canvas.drawText(letters[i], getWidth() / 2f, cell * i + cell / 2 - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Example: with height 560 and 28 letters, a touch at y 110 gives 110/560*28 = 5.5, which
        // truncates to 5, the letter D. Indices out of range are ignored below.
        int index = (int) (event.getY() / getHeight() * letters.length);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (index != chosen && index >= 0 && index < letters.length) {
                    chosen = index;
                    invalidate();
                    if (listener != null) {
                        listener.onTouchingLetterChanged(letters[index]);
                    }
                }
                return true;
            // Up, cancel and any other action clear the highlight without telling the listener.
            default:
                chosen = -1;
                invalidate();
                return true;
        }
    }
}
