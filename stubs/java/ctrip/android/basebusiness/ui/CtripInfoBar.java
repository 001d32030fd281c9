// Stand-in for the platform's info bar: a horizontal row of a label, a value and an arrow.
// Subclasses may lay out their own children in createChildViews.
package ctrip.android.basebusiness.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import ctrip.android.basebusiness.ui.text.CtripTextView;

public class CtripInfoBar extends LinearLayout {

    protected CtripTextView mLabelText;
    protected CtripTextView mValueText;
    protected CtripTextView mArrowView;

    public CtripInfoBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        createChildViews();
    }

    public void createChildViews() {
        setGravity(Gravity.CENTER_VERTICAL);
        mLabelText = new CtripTextView(getContext());
        addView(mLabelText, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mValueText = new CtripTextView(getContext());
        addView(mValueText, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        mArrowView = new CtripTextView(getContext());
        mArrowView.setText(">");
        addView(mArrowView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setHasArrow(boolean show) {
        if (mArrowView != null) {
            mArrowView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void setLabelWidth(int width) {
        mLabelText.setLayoutParams(new LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setValueGravity(int gravity) {
        mValueText.setGravity(gravity);
    }

    /** Shows drawable, sized width x height, left of the label. */
    public void setIconDrawable(Drawable drawable, int width, int height) {
        if (mLabelText != null) {
            mLabelText.setCompoundDrawable(drawable, 0, width, height);
        }
    }
}
