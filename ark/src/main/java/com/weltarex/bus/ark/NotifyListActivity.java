package com.weltarex.bus.ark;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * The push messages that the settings page opens. The push service stand-in delivers none, so the
 * list says there are none; the header's back control closes it.
 */
public class NotifyListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ark_plain_list);
        ((TextView) findViewById(R.id.plain_list_title)).setText(R.string.notify_title);
        ((TextView) findViewById(R.id.plain_list_empty)).setText(R.string.notify_empty);
        findViewById(R.id.back_layout).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
