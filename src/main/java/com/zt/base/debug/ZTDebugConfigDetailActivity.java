/*
 * Displays a configuration string passed in the starting intent: the title extra becomes the
 * activity title, and readable() turns the data extra into indented JSON inside a scrollable,
 * selectable text view.
 */
package com.zt.base.debug;

import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.zt.base.BaseActivity;

/** Shows a configuration (JSON, extra "configData") laid out to read, under its title (extra "title"). */
public class ZTDebugConfigDetailActivity extends BaseActivity {
    static final String EXTRA_DATA = "configData";
    static final String EXTRA_TITLE = "title";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra(EXTRA_TITLE));
        TextView text = new TextView(this);
        text.setPadding(24, 24, 24, 24);
        text.setTextIsSelectable(true);
        text.setText(readable(getIntent().getStringExtra(EXTRA_DATA)));
        ScrollView scroll = new ScrollView(this);
        scroll.addView(text);
        setContentView(scroll);
    }

    /** JSON indented; any other text as it is. */
    static String readable(String data) {
        try {
            // Text that JSON.parse cannot handle throws a RuntimeException and falls through to
            // the catch below.
            return JSON.toJSONString(JSON.parse(data), SerializerFeature.PrettyFormat);
        } catch (RuntimeException e) {
            // Unparseable text is shown unchanged; a null extra reaching this branch yields an
            // empty string.
            return data == null ? "" : data;
        }
    }
}
