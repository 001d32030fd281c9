package com.zt.home.widget.moduleview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

/** A home module's card: inflates its layout, sets its views up once and shows the module's data. */
public abstract class HomeModuleView<T> extends FrameLayout {

    public HomeModuleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(genLayoutId(), this);
        initView();
    }

    protected abstract int genLayoutId();

    protected void initView() {
    }

    public abstract void setData(T data);
}
