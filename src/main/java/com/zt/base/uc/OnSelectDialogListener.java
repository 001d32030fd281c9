package com.zt.base.uc;

/**
 * Answer of a two-button dialog: true for the confirming button, false for the other one.
 */
public interface OnSelectDialogListener {
    void onSelect(boolean isPositive);
}
