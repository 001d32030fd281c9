package com.zt.base.ui;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

/**
 * Activity skeleton: shows the layout a subclass names, then lets it read its data and set up
 * its views, in that order.
 */
public abstract class ZBaseActivity extends FragmentActivity {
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
