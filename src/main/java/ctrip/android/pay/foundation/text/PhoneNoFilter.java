/*
 * Checks each inserted or pasted range one character at a time and keeps only digits and spaces.
 */
package ctrip.android.pay.foundation.text;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Lets only digits and spaces into a phone number field.
 */
public class PhoneNoFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = new StringBuilder();
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if (Character.isDigit(c) || c == ' ') {
                kept.append(c);
            }
        }
        // Null accepts the source as it is; otherwise only the kept characters go in, so pasting
        // "138-0000" inserts "1380000".
        return kept.length() == end - start ? null : kept;
    }
}
