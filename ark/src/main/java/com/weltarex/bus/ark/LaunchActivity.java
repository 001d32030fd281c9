package com.weltarex.bus.ark;

import android.os.Bundle;

import com.weltarex.bus.ark.helper.Navigator;

/** The ark's start: opens the home screen and closes. */
public class LaunchActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Navigator.openHome(this);
        finish();
    }
}
