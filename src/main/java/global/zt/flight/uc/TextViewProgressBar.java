package global.zt.flight.uc;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zt.flight.R;

/** How far a search in parts is: a bar and a line of text (HTML). */
public class TextViewProgressBar extends LinearLayout {

    private final ProgressBar bar;
    private final TextView text;

    public TextViewProgressBar(Context context) {
        this(context, null);
    }

    public TextViewProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.layout_text_progress_bar, this);
        bar = findViewById(R.id.text_progress_bar);
        text = findViewById(R.id.text_progress_text);
    }

    /** The share done (0-100); timeline is the seconds until the next part, 0 when done. */
    public void updateProgress(int progress, int timeline) {
        bar.setProgress(timeline == 0 ? 100 : Math.max(0, Math.min(100, progress)));
    }

    public void setText(String html) {
        text.setText(Html.fromHtml(html));
    }

    public void dismiss() {
        setVisibility(GONE);
    }
}
