package com.weltarex.bus.ark;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * The recommended apps that the settings page opens. Nothing in the ark supplies recommendations,
 * so the list says it has none; the header's back control closes it.
 */
public class AppCommendListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ark_plain_list);
        ((TextView) findViewById(R.id.plain_list_title)).setText(R.string.recommend_title);
        ((TextView) findViewById(R.id.plain_list_empty)).setText(R.string.recommend_empty);
        findViewById(R.id.back_layout).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
