/*
 * Draws a column of index labels and maps a finger's height to one of them, reporting each change
 * of label to a listener. Layout inflation gets the fixed station index, while code can pass any
 * labels. Drawing and touch both split the height into equal cells, one per label, so where a
 * label is drawn matches where it is touched.
 */
package com.weltarex.bus.ark.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The index bar beside a list: the letters one under another; touching or sliding over one reports it.
 * Declared in a layout, it shows the station list's index: the recorded stations ("常用") and A to Z.
 */
public class MyLetterListView extends View {
    private static final String[] STATION_LETTERS = {"常用", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    private final String[] letters;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchingLetterChangedListener listener;
    private int touched = -1;

    public MyLetterListView(Context context, String[] letters) {
        this(context, null, letters);
    }

    public MyLetterListView(Context context, AttributeSet attrs) {
        this(context, attrs, STATION_LETTERS);
    }

    private MyLetterListView(Context context, AttributeSet attrs, String[] letters) {
        super(context, attrs);
        this.letters = letters;
        paint.setColor(0xFF666666);
        paint.setTextAlign(Paint.Align.CENTER);
        // Text is sized at 12 scaled pixels, so it follows the user's font size setting.
        paint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    public void setOnLetterChangedListener(OnTouchingLetterChangedListener listener) {
        setOnTouchingLetterChangedListener(listener);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (letters.length == 0) {
            return;
        }
        float cell = (float) getHeight() / letters.length;
        for (int i = 0; i < letters.length; i++) {
            // Each label is centred in its cell: ascent is negative, so subtracting half of ascent
            // plus descent puts the text's middle on the cell's centre. For example, height 540
            // with 27 labels gives 20 px cells and "A" centred at y 30.
            canvas.drawText(letters[i], getWidth() / 2f, cell * i + cell / 2 - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (letters.length == 0 || getHeight() == 0) {
            return false;
        }
        // A finger at y 95 on a 540 px bar with 27 labels gives 95/540*27 = 4.75, index 4 ("D").
        // The clamp maps touches above or below the bar to the first or last label.
        int index = (int) (event.getY() / getHeight() * letters.length);
        index = Math.max(0, Math.min(letters.length - 1, index));
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // Lifting resets touched so the next touch reports its label even if it is the same
            // one; the up event itself reports nothing.
            touched = -1;
        } else if (index != touched) {
            touched = index;
            if (listener != null) {
                listener.onTouchingLetterChanged(letters[index]);
            }
        }
        return true;
    }
}
