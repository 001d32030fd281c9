/*
 * Rewrites the field's digits into groups of 3, 4 and 4 after every edit, then passes the
 * resulting text to an optional SimpleTextWatcher. The constructor is private, so attach creates
 * the watcher and registers it on the same field it formats, which lets it detach itself while it
 * rewrites the text.
 */
package ctrip.android.pay.foundation.text

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

/**
 * Keeps a phone number field in groups "138 0000 0001" while the user types, and tells a
 * SimpleTextWatcher the formatted text.
 */
class PhoneFormatWatcher private constructor(private val editText: EditText, private val watcher: SimpleTextWatcher?) : TextWatcher {

    /** Gets the field's text after each change. */
    abstract class SimpleTextWatcher {
        open fun onTextChanged(s: CharSequence?) {
        }
    }

    companion object {
        /**
         * A null editText attaches nothing, and no watcher is created.
         */
        fun attach(editText: EditText?, watcher: SimpleTextWatcher?) {
            editText?.addTextChangedListener(PhoneFormatWatcher(editText, watcher))
        }

        /** digits of text in groups of 3, 4, 4. */
        private fun format(text: CharSequence): String {
            // Every non-digit is dropped, including spaces inserted on an earlier pass, so each
            // pass regroups from scratch: "1380 000" gives the digits "1380000" and then "138
            // 0000".
            val digits = text.filter { it.isDigit() }
            val out = StringBuilder()
            digits.forEachIndexed { i, c ->
                if (i == 3 || i == 7) out.append(' ')
                out.append(c)
            }
            return out.toString()
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        if (s == null) {
            return
        }
        val formatted = format(s)
        if (formatted != s.toString()) {
            // Removing itself first stops the replace below from calling afterTextChanged again
            // inside this call.
            editText.removeTextChangedListener(this)
            s.replace(0, s.length, formatted)
            // After every rewrite the cursor moves to the end, even when the edit was in the
            // middle.
            editText.setSelection(s.length)
            editText.addTextChangedListener(this)
        }
        // Runs after every change, whether or not it was reformatted, and passes the text as it
        // now stands in the field.
        watcher?.onTextChanged(s)
    }
}
