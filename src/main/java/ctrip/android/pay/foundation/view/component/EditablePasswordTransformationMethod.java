/*
 * Shows a view of the source that has the same length but a bullet at every index, so no typed
 * character is drawn. The view reads source's length on each call, so its length follows source as
 * it changes.
 */
package ctrip.android.pay.foundation.view.component;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

/**
 * Hides what is typed, like a password field, at once: no last character stays visible.
 */
public class EditablePasswordTransformationMethod extends PasswordTransformationMethod {

    @Override
    public CharSequence getTransformation(final CharSequence source, View view) {
        return new CharSequence() {
            @Override
            public int length() {
                return source.length();
            }

            @Override
            public char charAt(int index) {
                return '\u2022';
            }

            @Override
            public CharSequence subSequence(int start, int end) {
                // Builds a new run of end minus start bullets; a start at or past end gives an
                // empty run.
                StringBuilder dots = new StringBuilder();
                for (int i = start; i < end; i++) {
                    dots.append('\u2022');
                }
                return dots;
            }

            @Override
            public String toString() {
                return subSequence(0, length()).toString();
            }
        };
    }
}
