/*
 * Base holder for RecyclerView rows. A subclass fills its row in bindData and may override the
 * attach and detach hooks. Child views of the row are looked up through findView or findViewById.
 */
package com.zt.flight.main.adapter.binder;

import android.content.Context;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 创建ViewHolder抽象类
 */
public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {
    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bindData(@NonNull T item);

    protected void onViewAttachedToWindow() {
        // 默认为空方法
    }

    protected void onViewDetachedFromWindow() {
        // 默认为空方法
    }

    /**
     * The method's own type parameter, not the class's item type, sets the returned view type. It
     * is inferred from the assignment target.
     */
    public final <T extends View> T findView(@IdRes int resId) {
        return itemView.findViewById(resId);
    }

    /** findView, under the name the list binders call it by. */
    public final <V extends View> V findViewById(@IdRes int resId) {
        return findView(resId);
    }

    protected Context getContext() {
        return itemView.getContext();
    }
}
