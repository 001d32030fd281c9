package ctrip.android.pay.bankcard.util;

import android.view.View;
import android.widget.EditText;

import ctrip.android.pay.bankcard.viewholder.CardBaseViewHolder;

public class CardUtil {

    /**
     * Marks an item of the card form as wrong (selected state) and, if asked, puts the cursor at
     * its end. The SMS-code item is marked as a whole.
     */
    public static void setEditTextSelectWithError(CardBaseViewHolder viewHolder, boolean requestFocus, boolean isSmsCode) {
        if (viewHolder == null) {
            return;
        }
        EditText editText = viewHolder.getEditText();
        View marked = isSmsCode ? viewHolder.getView() : editText;
        if (marked != null) {
            marked.setSelected(true);
        }
        if (requestFocus && editText != null) {
            editText.requestFocus();
            editText.setSelection(editText.getText().length());
        }
    }
}
