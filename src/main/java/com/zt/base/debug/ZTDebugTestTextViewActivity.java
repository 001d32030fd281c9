/*
 * Stacks three ZTTextView samples vertically: sample() creates and adds each one, and onCreate
 * then applies a different ZTTextView styling call to each, so their results can be compared side
 * by side.
 */
package com.zt.base.debug;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.zt.base.BaseActivity;
import com.zt.base.widget.ZTTextView;

/** Samples of the app's text view: bold that fits, a rounded coloured background, an outlined one. */
public class ZTDebugTestTextViewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout samples = new LinearLayout(this);
        samples.setOrientation(LinearLayout.VERTICAL);
        samples.setPadding(24, 24, 24, 24);

        ZTTextView bold = sample(samples, "加粗文字");
        bold.setFitBold(true);
        ZTTextView filled = sample(samples, "圆角背景");
        filled.setBackgroundColorStr("#FF5858", "4");
        ZTTextView outlined = sample(samples, "描边背景");
        outlined.setBackgroundStyle(android.R.color.white, android.R.color.holo_red_light, "8", 1);
        setContentView(samples);
    }

    /**
     * Appends a wrap-content ZTTextView with fixed padding to the parent and returns it, so the
     * caller styles it after it is already in the layout.
     */
    private ZTTextView sample(LinearLayout parent, String text) {
        ZTTextView view = new ZTTextView(this);
        view.setText(text);
        view.setPadding(16, 8, 16, 8);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Gap below each sample; this and the paddings here are raw pixels, not dp.
        params.bottomMargin = 24;
        parent.addView(view, params);
        return view;
    }
}
