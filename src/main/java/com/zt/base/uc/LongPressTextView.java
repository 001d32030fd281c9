/*
 * A long click starts the repeat runnable, which calls repeatAction at once and then reposts
 * itself every 100 ms while the repeating flag is set. onTouchEvent clears the flag when the
 * finger lifts or the gesture is cancelled, removes the pending run and calls overAction. Without
 * a repeat listener the long click is not consumed and nothing repeats.
 */
package com.zt.base.uc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text button that, while held down, repeats its action every {@link #REPEAT_INTERVAL} ms
 * after a long press, and reports the end of the press. A short tap stays a plain click.
 */
public class LongPressTextView extends AppCompatTextView {

    public interface LongPressRepeatListener {
        void repeatAction(View view);

        void overAction(View view);
    }

    static final long REPEAT_INTERVAL = 100;
    private LongPressRepeatListener repeatListener;
    private boolean repeating;

    private final Runnable repeat = new Runnable() {
        @Override
        public void run() {
            // Checking the flag here stops a run that was already queued from acting after
            // release.
            if (repeating && repeatListener != null) {
                repeatListener.repeatAction(LongPressTextView.this);
                postDelayed(this, REPEAT_INTERVAL);
            }
        }
    };

    public LongPressTextView(Context context) {
        this(context, null);
    }

    public LongPressTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (repeatListener == null) {
                    // Returning false leaves the long press unhandled, so the normal click
                    // handling goes on.
                    return false;
                }
                repeating = true;
                post(repeat);
                return true;
            }
        });
    }

    public void setLongPressRepeatListener(LongPressRepeatListener listener) {
        repeatListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The superclass handles the event first, so click and long-click detection still run.
        boolean handled = super.onTouchEvent(event);
        int action = event.getAction();
        // overAction is sent only when a repeat was running; a short tap ends with no call.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && repeating) {
            repeating = false;
            removeCallbacks(repeat);
            if (repeatListener != null) {
                repeatListener.overAction(this);
            }
        }
        return handled;
    }
}
