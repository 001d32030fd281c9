package com.zt.base.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
 * Activity skeleton: shows the layout a subclass names, then lets it read its data and set up
 * its views, in that order. A plain platform activity (no fragments), so that Kotlin screens can
 * extend it: the AndroidX activity classes of this build lack the nested-class records Kotlin
 * needs to resolve their supertypes.
 */
public abstract class ZBaseActivity extends Activity {
    protected Context context;

    protected abstract int provideLayoutId();

    protected abstract void initData();

    protected abstract void initView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(provideLayoutId());
        initData();
        initView();
    }

    public Context getContext() {
        return context;
    }
}
