/*
 * Regroups an identity card number as it is typed: it strips every space, then inserts one before
 * the 7th and the 15th character, so 110101199001011234 becomes 110101 19900101 1234.
 */
package ctrip.android.pay.business.component;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/** Shows an ID card number in groups (6, 8 and 4 characters) as it is typed. */
public class WatcherToFormatIDCardNumber implements TextWatcher {
    private static final int[] GROUP_ENDS = {6, 14};
    private final PayEditableInfoBar mInfoBar;
    private boolean mFormatting;

    public WatcherToFormatIDCardNumber(PayEditableInfoBar infoBar) {
        mInfoBar = infoBar;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Replacing the text below calls this watcher again; the flag makes that nested call
        // return at once.
        if (mFormatting) {
            return;
        }
        String raw = s.toString().replace(" ", "");
        StringBuilder formatted = new StringBuilder();
        for (int i = 0; i < raw.length(); i++) {
            if (i == GROUP_ENDS[0] || i == GROUP_ENDS[1]) {
                formatted.append(' ');
            }
            formatted.append(raw.charAt(i));
        }
        // Text that is already grouped is left alone, which also keeps the watcher from looping.
        if (!formatted.toString().equals(s.toString())) {
            mFormatting = true;
            s.replace(0, s.length(), formatted);
            mFormatting = false;
            EditText editText = mInfoBar == null ? null : mInfoBar.getmEditText();
            if (editText != null) {
                // Puts the cursor at the end, since the replacement can move it.
                editText.setSelection(editText.getText().length());
            }
        }
    }
}
