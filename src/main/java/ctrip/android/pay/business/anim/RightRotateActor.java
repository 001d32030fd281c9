package ctrip.android.pay.business.anim;

import android.graphics.Rect;

/**
 * A RotateActor whose icon turns at the right end of the view.
 */
public class RightRotateActor extends RotateActor {

    @Override
    protected void placeSpinner(Rect bounds, int width, int height, int size) {
        bounds.set(width - size, (height - size) / 2, width, (height + size) / 2);
    }
}
