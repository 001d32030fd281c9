/*
 * Draws a rounded grey track with a red thumb whose width and position mirror the visible part of
 * a horizontal scroll view's content. bind supplies the scroll view and its content row and hooks
 * scroll and layout changes so each one triggers a redraw. onDraw reads both widths and the scroll
 * offset afresh on every frame, so nothing is cached. Nothing is drawn before bind is called or
 * while the content fits.
 */
package com.zt.base.uc;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A thin track under a horizontal scroll view with a thumb that shows which part of the content
 * is in view; hidden when everything fits.
 */
public class ScrollIndicatorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private ObservableHorizontalScrollView scrollView;
    private LinearLayout content;

    public ScrollIndicatorView(Context context) {
        this(context, null);
    }

    public ScrollIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bind(ObservableHorizontalScrollView scrollView, LinearLayout content) {
        this.scrollView = scrollView;
        this.content = content;
        // Redraws on each scroll so the thumb follows the offset.
        scrollView.setOnScrollChangedListener(new ObservableHorizontalScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(ObservableHorizontalScrollView view, int x, int oldX) {
                invalidate();
            }
        });
        // A change in content width alters both the thumb size and the scroll range, so layout
        // changes redraw too.
        content.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
                invalidate();
            }
        });
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (scrollView == null || content == null) {
            return;
        }
        int contentWidth = content.getWidth();
        int visibleWidth = scrollView.getWidth();
        // Skipping zero content width keeps the divisions below from dividing by zero, and
        // contentWidth > visibleWidth keeps the divisor contentWidth - visibleWidth positive.
        if (contentWidth <= visibleWidth || contentWidth == 0) {
            return;
        }
        float radius = getHeight() / 2f;
        paint.setColor(Color.parseColor("#E5E5E5"));
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, radius, radius, paint);
        // Thumb width is the track width times the visible share: a 300 px track with 400 px
        // visible of 1200 px content gives a 100 px thumb.
        float thumbWidth = getWidth() * visibleWidth / (float) contentWidth;
        // The left edge moves over the free track in proportion to the scroll. With the numbers
        // above, the free track is 200 px and the scroll range 800 px, so scrollX 400 puts the
        // thumb at 100 px.
        float left = (getWidth() - thumbWidth) * scrollView.getScrollX() / (float) (contentWidth - visibleWidth);
        paint.setColor(Color.parseColor("#FF5858"));
        rect.set(left, 0, left + thumbWidth, getHeight());
        canvas.drawRoundRect(rect, radius, radius, paint);
    }
}
