/*
 * A vertical list layout that inflates a fixed template holding a content container and a button
 * row. Each time its PassengerListAdapter notifies the shared DataSetObserver, the container is
 * rebuilt from the adapter. After that rebuild, the left, right and empty buttons are switched
 * according to the item count. setAdapter moves the observer registration to the new adapter and
 * forces one refresh. The template's views are exposed as public final fields, with setters for
 * their texts and click listeners.
 */
package com.zt.train.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zt.base.utils.AppViewUtil;
import com.zt.train.R;

/**
 * ListView的替代控件，列表能适应多种样式的添加Item，同时自带按钮栏。
 */
public class PassengerListLayout extends LinearLayout {


    /**
     * Holds one child per adapter item; refreshContent clears and refills it on every change, so
     * any view added here from outside is dropped on the next refresh.
     */
    private final ViewGroup contentLayout;


    public PassengerListLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);

        // Passing this as the parent attaches the template's children directly to this layout, and
        // the returned root is this view, so the lookups below search its own subtree.
        View root = LayoutInflater.from(context).inflate(R.layout.layout_list_add_item, this);
        dividerLine = AppViewUtil.findViewById(root, R.id.list_linear_layout_line_divider);
        leftButton = (TextView) AppViewUtil.findViewById(root, R.id.list_linear_layout_left_button);
        rightButton = (TextView) AppViewUtil.findViewById(root, R.id.list_linear_layout_right_button);
        emptyText = (TextView) AppViewUtil.findViewById(root, R.id.add_passenger_text);
        buttonLayout = (ViewGroup) AppViewUtil.findViewById(root, R.id.list_linear_layout_button_layout);
        // The same object as buttonLayout, so changing the visibility of either changes both.
        addPassengerView = buttonLayout;
        emptyButton = AppViewUtil.findViewById(root, R.id.list_linear_layout_empty_button);

        contentLayout = (ViewGroup) AppViewUtil.findViewById(root, R.id.list_linear_layout_content);
    }

    public PassengerListLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PassengerListLayout(Context context) {
        this(context, null);
    }

    /*=================================================================================*\
     *                            控件监听，创建和删除
    \*=================================================================================*/

    private PassengerListAdapter adapter;

    /**
     * setAdapter registers and unregisters this exact instance, so the same object must stay in
     * place while an adapter is attached.
     */
    DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            if (PassengerListLayout.this.adapter != null) {
                refreshContent();
                // Buttons are switched only while the button row is visible; if the row is hidden,
                // the buttons keep their last state. Example: with 0 items only the empty button
                // shows; with 3 items and a null right-button text, only the left button shows.
                if (buttonLayout.getVisibility() == VISIBLE) {
                    if (adapter.getCount() == 0) {
                        leftButton.setVisibility(GONE);
                        rightButton.setVisibility(GONE);
                        emptyButton.setVisibility(VISIBLE);
                    } else {
                        leftButton.setVisibility(VISIBLE);
                        emptyButton.setVisibility(GONE);
                        if (adapter.getRightButtonText() != null) {
                            rightButton.setVisibility(VISIBLE);
                        } else {
                            rightButton.setVisibility(GONE);
                        }
                    }
                }
            }
        }

        @Override
        public void onInvalidated() {
            super.onInvalidated();
            // An invalidation is treated like a change, so the full rebuild and the button
            // switching run again.
            onChanged();
        }
    };

    /**
     * Requires a non-null adapter; both callers check this before calling.
     */
    private void refreshContent() {
        contentLayout.removeAllViews();

        // Every item view is asked for again on each change rather than reused. Each view is
        // inserted at its adapter position, so child order matches item order.
        final int bindCount = adapter.getCount();
        for (int i = 0; i < bindCount; i++) {
            View view = adapter.getView(this, i);
            contentLayout.addView(view, i);
        }
    }

    /**
     * 设置数据适配器
     */
    public void setAdapter(PassengerListAdapter adapter) {
        // The old adapter is detached first, so later notifications from it cannot rebuild this
        // list.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataObserver);
        }
        this.adapter = adapter;
        if (this.adapter != null) {
            // 主动执行一次Changed
            dataObserver.onChanged();
            // Registration comes after the first refresh. Passing null only detaches the old
            // adapter and leaves the previously built rows and button states on screen.
            adapter.registerDataSetObserver(dataObserver);
        }
    }

    public final ViewGroup buttonLayout;
    /** The buttons that add passengers (the button row). */
    public final ViewGroup addPassengerView;
    /**
     * Shown instead of the left and right buttons when the adapter has no items and the button row
     * is visible.
     */
    public final View emptyButton;
    public final View dividerLine;
    public final android.widget.TextView leftButton;
    /**
     * Shown with items only when the adapter's getRightButtonText() is not null; otherwise hidden.
     */
    public final android.widget.TextView rightButton;
    public final TextView emptyText;

    public void setLeftTextName(CharSequence left) {
        leftButton.setText(left);
    }

    public void setRightTextName(CharSequence right) {
        rightButton.setText(right);
    }

    public void setEmptyTextName(CharSequence right) {
        emptyText.setText(right);
    }

    public void setLeftTextClickListener(OnClickListener clickListener) {
        leftButton.setOnClickListener(clickListener);
    }

    public void setRightTextClickListener(OnClickListener clickListener) {
        rightButton.setOnClickListener(clickListener);
    }

    public void setEmptyClickListener(OnClickListener clickListener) {
        emptyButton.setOnClickListener(clickListener);
    }
}
