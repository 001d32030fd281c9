/*
 * Builds one horizontal row in code, with a label and an EditText that takes the rest of the
 * width, and fills both from the view's JSON each time setJson runs. getValue returns the field's
 * current text with the surrounding spaces removed, so an entry of only spaces reads as "".
 */
package com.zt.train.widget.jsonview;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zt.base.jsonview.BaseView;

import org.json.JSONObject;

/**
 * A labelled input line of a sign-in form: the label ("title"), the field with its hint ("hint"),
 * first value ("value") and kind ("inputType": "phone", "number", else text); the page reads the
 * entry by the view's name.
 */
public class SignInputView extends BaseView {

    private final TextView titleView;
    private final EditText inputView;

    public SignInputView(Context context) {
        super(context);
        // This is 15 dp of side padding in pixels: at density 2 it is 30 px.
        int padding = (int) (15 * getResources().getDisplayMetrics().density);
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(padding, 0, padding, 0);
        titleView = new TextView(context);
        titleView.setTextColor(Color.parseColor("#333333"));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        row.addView(titleView);
        inputView = new EditText(context);
        inputView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        inputView.setSingleLine(true);
        // Width 0 with weight 1 lets the field take all the space the label leaves.
        row.addView(inputView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setBackgroundColor(Color.WHITE);
    }

    @Override
    public void setJson(JSONObject json) {
        // The fields read this.json after the base class has handled the new description, and a
        // missing key gives "" through optString.
        super.setJson(json);
        titleView.setText(this.json.optString("title"));
        inputView.setHint(this.json.optString("hint"));
        inputView.setText(this.json.optString("value"));
        String type = this.json.optString("inputType");
        // Any other inputType value, or none at all, falls back to plain text.
        inputView.setInputType("phone".equals(type) ? InputType.TYPE_CLASS_PHONE
                : "number".equals(type) ? InputType.TYPE_CLASS_NUMBER : InputType.TYPE_CLASS_TEXT);
    }

    public String getValue() {
        return inputView.getText().toString().trim();
    }
}
