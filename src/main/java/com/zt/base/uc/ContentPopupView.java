/*
 * Builds a white vertical panel in code, with a title line and a scrolling body, and installs it
 * as the content of the bottom popup from the superclass. Callers then fill it through setContent.
 * The body's scroll area has a fixed height of half the screen, so long texts scroll inside it
 * instead of making the popup taller.
 */
package com.zt.base.uc;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/** A bottom popup showing a titled text, e.g. booking notes; the text may hold simple HTML. */
public class ContentPopupView extends UIBottomPopupView {
    private final TextView titleView;
    private final TextView contentView;

    public ContentPopupView(Context context) {
        this(context, null);
    }

    public ContentPopupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 16 dp converted to pixels for this screen's density; the body's top gap uses half of it.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        layout.setPadding(padding, padding, padding, padding);
        titleView = new TextView(context);
        titleView.setTextColor(Color.parseColor("#333333"));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        layout.addView(titleView);
        ScrollView scroll = new ScrollView(context);
        contentView = new TextView(context);
        contentView.setTextColor(Color.parseColor("#666666"));
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        contentView.setPadding(0, padding / 2, 0, 0);
        scroll.addView(contentView);
        // The height is half the display height in pixels whatever the text length, e.g. 960 px on
        // a 1920 px tall screen.
        layout.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                getResources().getDisplayMetrics().heightPixels / 2));
        setContentView(layout);
    }

    public void setContent(String title, String content) {
        titleView.setText(title);
        // A null or empty title hides the title line completely, so the body moves up to the top.
        titleView.setVisibility(title == null || title.isEmpty() ? View.GONE : View.VISIBLE);
        // Null content shows an empty body; any other string is parsed as HTML before display.
        contentView.setText(content == null ? "" : Html.fromHtml(content));
    }
}
