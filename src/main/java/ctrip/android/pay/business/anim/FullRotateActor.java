package ctrip.android.pay.business.anim;

import android.graphics.Rect;

/**
 * A RotateActor whose icon fills the view's height.
 */
public class FullRotateActor extends RotateActor {

    @Override
    protected void placeSpinner(Rect bounds, int width, int height, int size) {
        int side = Math.min(width, height);
        bounds.set((width - side) / 2, (height - side) / 2, (width + side) / 2, (height + side) / 2);
    }
}
