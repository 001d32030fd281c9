package com.zt.union.newrecenttrip;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image view whose height follows its width by scaleRadio (height / width), so a tag image
 * keeps its proportions; with no ratio set it measures as a plain ImageView.
 */
public class ScaleRadioImageView extends ImageView {
    private float scaleRadio;

    public ScaleRadioImageView(Context context) {
        super(context);
    }

    public ScaleRadioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public float getScaleRadio() {
        return scaleRadio;
    }

    public void setScaleRadio(float scaleRadio) {
        this.scaleRadio = scaleRadio;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (scaleRadio > 0) {
            int width = getMeasuredWidth();
            setMeasuredDimension(width, Math.round(width * scaleRadio));
        }
    }
}
