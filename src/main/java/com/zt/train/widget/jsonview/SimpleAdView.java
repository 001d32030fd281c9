/*
 * Holds an ImageView and a TextView, and setJson shows exactly one of them: the picture when
 * "image" is not empty, otherwise the title on mainColor. The click listener set in the
 * constructor runs the action from getAction through AppUtil. mainColor is shared with
 * SignTouchView, which colours its unsigned button with it.
 */
package com.zt.train.widget.jsonview;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zt.base.config.Config;
import com.zt.base.jsonview.BaseView;
import com.zt.base.utils.AppUtil;
import com.zt.base.utils.ImageLoader;

import org.json.JSONObject;

/**
 * One ad or button: its picture ("image"), else its text ("title") on the app's main colour; a
 * tap runs its action ("action", e.g. the ad's landing page) unless the page set a click listener.
 */
public class SimpleAdView extends BaseView {

    private final ImageView imageView;
    private final TextView titleView;

    public SimpleAdView(Context context) {
        super(context);
        imageView = new ImageView(context);
        // Adjusting the bounds with FIT_CENTER keeps the picture's aspect ratio at full width,
        // with the height following it.
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imageView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        titleView.setPadding(padding, padding, padding, padding);
        addView(titleView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtil.runAction(getContext(), getAction());
            }
        });
    }

    @Override
    public void setJson(JSONObject json) {
        super.setJson(json);
        String image = this.json.optString("image");
        boolean hasImage = !TextUtils.isEmpty(image);
        // Setting both visibilities on every call lets a view that gets new JSON switch between
        // picture and text.
        imageView.setVisibility(hasImage ? VISIBLE : GONE);
        titleView.setVisibility(hasImage ? GONE : VISIBLE);
        if (hasImage) {
            ImageLoader.displayWithGlide(getContext(), imageView, image);
        } else {
            titleView.setText(this.json.optString("title"));
            titleView.setBackgroundColor(mainColor());
        }
    }

    static int mainColor() {
        // An empty Config.MAIN_COLOR falls back to "#ff5858". Any other value goes straight to
        // Color.parseColor, which throws IllegalArgumentException on text it cannot parse.
        return TextUtils.isEmpty(Config.MAIN_COLOR) ? Color.parseColor("#ff5858") : Color.parseColor(Config.MAIN_COLOR);
    }
}
