/*
 * Rebuilds the expiry text after each edit from its digits alone, then reports the text from
 * before the edit and the final text to the listener. When reformatting, it replaces the whole
 * Editable while the watcher is detached from the field.
 */
package ctrip.android.pay.business.component;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import ctrip.android.pay.business.listener.IAfterTextChangedListener;

/**
 * Keeps a card expiry field as "MM/YY" while the user types (the slash comes after the month and
 * goes when the month is deleted), then tells the listener the text before and after.
 */
public class PayDateTypeTextWatcher implements TextWatcher {

    private final EditText editText;
    private final IAfterTextChangedListener listener;
    private String before = "";

    public PayDateTypeTextWatcher(EditText editText, IAfterTextChangedListener listener) {
        this.editText = editText;
        this.listener = listener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        before = s.toString();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String digits = s.toString().replaceAll("\\D", "");
        if (digits.length() > 4) {
            digits = digits.substring(0, 4);
        }
        // Example: typing the second digit, "1" to "12", is not a deletion, so the text becomes
        // "12/". A backspace on "12/" leaves "12", which is shorter than before, so the slash
        // stays out. Extra digits are dropped: pasting "123456" gives "12/34".
        boolean deleting = s.length() < before.length();
        String formatted;
        if (digits.length() > 2 || (digits.length() == 2 && !deleting)) {
            formatted = digits.substring(0, 2) + "/" + digits.substring(2);
        } else {
            formatted = digits;
        }
        if (!formatted.equals(s.toString())) {
            if (editText != null) {
                // Detached so the replace below doesn't run this watcher again; afterwards the
                // cursor moves to the end and the watcher is added back.
                editText.removeTextChangedListener(this);
            }
            s.replace(0, s.length(), formatted);
            if (editText != null) {
                editText.setSelection(s.length());
                editText.addTextChangedListener(this);
            }
        }
        if (listener != null) {
            listener.afterTextChanged(before, s.toString());
        }
    }
}
