/*
 * Finds every RadioButton at any depth under the group, gives each an id and one shared listener,
 * and records which one is checked. When a button becomes checked, or check is called, setChecked
 * unchecks every other button in the tree, checks the one with the id and reports it. The updating
 * flag keeps the setChecked calls made during that walk from starting another change.
 */
package com.zt.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * A radio group whose buttons may sit at any depth inside it (e.g. within rows of their own
 * layouts). Checking one button unchecks the others and tells the listener.
 */
public class NestRadioGroup extends LinearLayout {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(NestRadioGroup group, int checkedId);
    }

    private int checkedId = View.NO_ID;
    private boolean updating;
    private OnCheckedChangeListener listener;

    private final CompoundButton.OnCheckedChangeListener childListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Unchecking fires with isChecked false and is ignored, so only a newly checked button
            // starts a change.
            if (!updating && isChecked) {
                setChecked(buttonView.getId());
            }
        }
    };

    public NestRadioGroup(Context context) {
        super(context);
    }

    public NestRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * onViewAdded sees only direct children, so buttons nested inside inflated rows are reached by
     * this walk over the whole tree.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        hook(this);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        hook(child);
    }

    private void hook(View view) {
        if (view instanceof RadioButton) {
            if (view.getId() == View.NO_ID) {
                // Every button needs an id, because setChecked finds the target and skips it by
                // id.
                view.setId(View.generateViewId());
            }
            ((RadioButton) view).setOnCheckedChangeListener(childListener);
            if (((RadioButton) view).isChecked()) {
                // If several buttons start checked, the last one in tree order is recorded.
                checkedId = view.getId();
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                hook(group.getChildAt(i));
            }
        }
    }

    /** Checks the button with the id (unchecking the others) and tells the listener. */
    public void check(int id) {
        // Checking the current id again neither rechecks it nor calls the listener.
        if (id == checkedId) {
            return;
        }
        setChecked(id);
    }

    private void setChecked(int id) {
        updating = true;
        uncheckOthers(this, id);
        // findViewById searches the whole subtree. An id with no RadioButton still unchecks every
        // button and is reported.
        View button = findViewById(id);
        if (button instanceof RadioButton) {
            ((RadioButton) button).setChecked(true);
        }
        updating = false;
        checkedId = id;
        if (listener != null) {
            listener.onCheckedChanged(this, id);
        }
    }

    private void uncheckOthers(View view, int id) {
        if (view instanceof RadioButton && view.getId() != id) {
            ((RadioButton) view).setChecked(false);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                uncheckOthers(group.getChildAt(i), id);
            }
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }
}
