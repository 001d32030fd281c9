// Stand-in for the platform's text view: a TextView that can set one compound drawable by side.
package ctrip.android.basebusiness.ui.text;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class CtripTextView extends AppCompatTextView {

    public CtripTextView(Context context) {
        super(context);
    }

    public CtripTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets drawable on one side (0 left, 1 top, 2 right, 3 bottom), sized width x height, or at
     * its own size where those are 0.
     */
    public void setCompoundDrawable(Drawable drawable, int side, int width, int height) {
        if (drawable != null) {
            drawable.setBounds(0, 0, width > 0 ? width : drawable.getIntrinsicWidth(),
                    height > 0 ? height : drawable.getIntrinsicHeight());
        }
        Drawable[] drawables = new Drawable[4];
        drawables[side] = drawable;
        setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
    }
}
