/*
 * Clips everything the children draw to a rounded rectangle of the view's current size. setRadius
 * fills the eight-value array that Path.addRoundRect expects and redraws. Until it is called every
 * radius is 0, so the corners stay square.
 */
package ctrip.android.pay.foundation.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A LinearLayout whose content is clipped to rounded corners (top-left, top-right, bottom-right,
 * bottom-left radius).
 */
public class RoundLinearLayout extends LinearLayout {

    private final float[] radii = new float[8];
    private final Path clip = new Path();

    public RoundLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setRadius(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        // Each corner takes an x and a y radius, in clockwise order from top-left, so setting both
        // to one value gives circular corners.
        radii[0] = radii[1] = topLeft;
        radii[2] = radii[3] = topRight;
        radii[4] = radii[5] = bottomRight;
        radii[6] = radii[7] = bottomLeft;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        clip.reset();
        clip.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radii, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clip);
        super.dispatchDraw(canvas);
        canvas.restore();
    }
}
