package ctrip.android.pay.business.utils;

import android.view.View;
import android.widget.EditText;

/** Points the user at an input item with an error. */
public class EditTextUtil {
    /** Marks view as wrong; with requestFocus the item takes the focus (its text selected unless it is a choice, isSelectItem). */
    public static void setEditTextSelectWithError(View view, boolean requestFocus, boolean isSelectItem) {
        if (view == null) {
            return;
        }
        view.setSelected(true);
        if (!requestFocus) {
            return;
        }
        EditText editText = view instanceof EditText ? (EditText) view : findEditText(view);
        if (editText != null && !isSelectItem) {
            editText.requestFocus();
            editText.setSelection(editText.getText().length());
        } else {
            view.requestFocus();
        }
    }

    private static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = findEditText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
