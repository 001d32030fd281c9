/*
 * SeekBar whose touch handling can be switched off with setCanMove. While enabled, it consumes
 * every event and asks the parent not to intercept between press and release or cancel.
 */
package ctrip.base.ui.videoplayer.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class CTVideoPlayerSeekbar extends SeekBar {
    public boolean canMove = true;

    public CTVideoPlayerSeekbar(Context context) {
        super(context);
    }

    public CTVideoPlayerSeekbar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public CTVideoPlayerSeekbar(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // When disabled, the event is not consumed, so the parent handles it and the bar never
        // sees the gesture.
        if (!this.canMove) {
            return false;
        } else {
            super.dispatchTouchEvent(motionEvent);
            return true;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (!this.canMove) {
            return false;
        } else {
            super.onTouchEvent(motionEvent);
            // Action 0 is ACTION_DOWN, 1 is ACTION_UP and 3 is ACTION_CANCEL; moves leave the
            // intercept request as it was.
            int action = motionEvent.getAction();
            // keep the parent from stealing the drag until it ends
            if (action != 0) {
                if (action == 1) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else if (action == 3) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
            } else {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            // Returns true even if the superclass declined the event.
            return true;
        }
    }

    public void setCanMove(boolean canMove) {
        this.canMove = canMove;
    }
}
