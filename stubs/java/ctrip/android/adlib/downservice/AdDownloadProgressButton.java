// Stand-in for the ad SDK's download button: a text button that fills with the download progress.
// States: 0 ready to download, 1 downloading, 4 downloaded (ready to install).
package ctrip.android.adlib.downservice;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

public class AdDownloadProgressButton extends AppCompatTextView {

    public static final int STATE_NORMAL = 0;
    public static final int STATE_DOWNLOADING = 1;
    public static final int STATE_FINISH = 4;

    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int state;
    private float progress;
    private boolean showBorder = true;

    public AdDownloadProgressButton(Context context) {
        this(context, null);
    }

    public AdDownloadProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        fill.setColor(Color.rgb(0x29, 0x86, 0xf6));
        border.setColor(Color.rgb(0x29, 0x86, 0xf6));
        border.setStyle(Paint.Style.STROKE);
        border.setStrokeWidth(2f);
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
        invalidate();
    }

    public void setShowBorder(boolean showBorder) {
        this.showBorder = showBorder;
        invalidate();
    }

    public void setCurrentText(CharSequence text) {
        setText(text);
    }

    /** Fraction done, 0 to 1. */
    public void setProgress(float progress) {
        this.progress = Math.max(0f, Math.min(1f, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float done = state == STATE_FINISH ? 1f : state == STATE_DOWNLOADING ? progress : 0f;
        if (done > 0f) {
            canvas.drawRect(0, 0, getWidth() * done, getHeight(), fill);
        }
        if (showBorder) {
            canvas.drawRect(1, 1, getWidth() - 1, getHeight() - 1, border);
        }
        super.onDraw(canvas);
    }
}
