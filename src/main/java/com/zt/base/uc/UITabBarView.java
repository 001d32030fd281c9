/*
 * Horizontal bar of equal-width tabs built from parallel arrays of normal icons, selected icons
 * and titles. setData rebuilds every tab and restores the remembered selection. A tap marks the
 * tab selected through selectItem and then reports its index. Icon and text colour both follow the
 * view's selected state, so selectItem only has to toggle setSelected on each child.
 */
package com.zt.base.uc;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * Bottom tab bar of the main screens: one tab per title, each with an icon for its normal and
 * its selected state. A tap selects the tab and reports its index.
 */
public class UITabBarView extends LinearLayout {

    public interface RadioButtonClickListener {
        void itemClick(int index);
    }

    private int defaultTxtColor = Color.parseColor("#666666");
    private int selectTxtColor = Color.parseColor("#FF5858");
    /**
     * -1 until a tab has been selected; setData then falls back to the first tab.
     */
    private int selectedIndex = -1;
    private RadioButtonClickListener clickListener;

    public UITabBarView(Context context) {
        this(context, null);
    }

    public UITabBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }
    }

    public void setDefalultTxtColor(int color) {
        defaultTxtColor = color;
        updateTextColors();
    }

    public void setSelectTxtColor(int color) {
        selectTxtColor = color;
        updateTextColors();
    }

    /** Builds the tabs; the three arrays are read up to the number of titles. */
    public void setData(int[] defaultIcons, int[] selectIcons, String[] titles) {
        // Clears the old tabs, so every child is a TextView built here, which updateTextColors
        // casts to.
        removeAllViews();
        int padding = dp(4);
        for (int i = 0; i < titles.length; i++) {
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            tab.setPadding(0, padding, 0, padding);
            tab.setCompoundDrawablePadding(dp(2));
            // The selected state is added before the empty state because a StateListDrawable uses
            // the first entry that matches, and the empty set matches every state.
            StateListDrawable icon = new StateListDrawable();
            Drawable selected = icon(selectIcons, i);
            if (selected != null) {
                icon.addState(new int[]{android.R.attr.state_selected}, selected);
            }
            Drawable normal = icon(defaultIcons, i);
            if (normal != null) {
                icon.addState(new int[0], normal);
            }
            int size = dp(24);
            // setCompoundDrawables draws with the drawable's existing bounds, so they are set here
            // to 24 dp square.
            icon.setBounds(0, 0, size, size);
            tab.setCompoundDrawables(null, icon, null, null);
            final int index = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectItem(index);
                    if (clickListener != null) {
                        clickListener.itemClick(index);
                    }
                }
            });
            // Width 0 with weight 1 gives every tab an equal share of the bar.
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        updateTextColors();
        // Keeps an earlier selection across rebuilds; if that index is past the new tab count, no
        // tab shows as selected.
        selectItem(selectedIndex < 0 ? 0 : selectedIndex);
    }

    private Drawable icon(int[] icons, int index) {
        // A missing array, an index past its end or a resource id of 0 leaves that state without
        // an icon.
        if (icons == null || index >= icons.length || icons[index] == 0) {
            return null;
        }
        return ContextCompat.getDrawable(getContext(), icons[index]);
    }

    /** Marks the tab at index as selected, without calling the listener. */
    public void selectItem(int index) {
        selectedIndex = index;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == index);
        }
    }

    private void updateTextColors() {
        // The selected colour comes first and the empty state is the fallback, for the same
        // first-match reason as the icons.
        ColorStateList colors = new ColorStateList(
                new int[][]{{android.R.attr.state_selected}, {}},
                new int[]{selectTxtColor, defaultTxtColor});
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(colors);
        }
    }

    public void setRadioButtonClickListener(RadioButtonClickListener listener) {
        clickListener = listener;
    }

    private int dp(int value) {
        // Casting truncates: 4 dp at density 2.75 is 11.0 px, and 2 dp is 5.5 px, which becomes 5.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
