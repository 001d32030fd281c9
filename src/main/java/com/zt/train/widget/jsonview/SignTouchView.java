package com.zt.train.widget.jsonview;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zt.base.helper.SharedPreferencesHelper;
import com.zt.base.jsonview.BaseView;
import com.zt.base.utils.AppUtil;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The daily sign-in button: shows "title" until tapped, then "signedTitle" for the rest of the day
 * (the day of the last sign-in is kept per view name); a tap signs in and runs the view's action.
 */
public class SignTouchView extends BaseView {

    static final String KEY_PREFIX = "json_view_sign_day_";

    private final TextView textView;

    public SignTouchView(Context context) {
        super(context);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        addView(textView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signIn();
                AppUtil.runAction(getContext(), getAction());
            }
        });
    }

    @Override
    public void setJson(JSONObject json) {
        super.setJson(json);
        showState();
    }

    @Override
    public void onClick(View v) {
        // A page that listens to the taps still gets them after the sign-in.
        signIn();
        super.onClick(v);
    }

    public boolean isSignedToday() {
        return today().equals(SharedPreferencesHelper.getString(KEY_PREFIX + getName(), ""));
    }

    void signIn() {
        if (!isSignedToday()) {
            SharedPreferencesHelper.setString(KEY_PREFIX + getName(), today());
            showState();
        }
    }

    private void showState() {
        boolean signed = isSignedToday();
        textView.setText(signed ? json.optString("signedTitle", json.optString("title")) : json.optString("title"));
        textView.setTextColor(signed ? Color.parseColor("#999999") : Color.WHITE);
        textView.setBackgroundColor(signed ? Color.parseColor("#eeeeee") : SimpleAdView.mainColor());
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }
}
