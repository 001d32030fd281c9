/*
 * TextWatcher that switches a title TextView between top-aligned and vertically centred as an
 * EditText grows past one line or shrinks back to one. beforeTextChanged records the line count
 * before each edit, and onTextChanged compares it with the count afterwards. The two must
 * therefore run in that order for each change. Nothing happens when either view is null, and
 * afterTextChanged does nothing unless patched.
 */
package ctrip.android.pay.bankcard.callback

import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import ctrip.foundation.util.DeviceUtil

import app.hotfix.patch.PatchDispatcher

class EditTextMoreLineTextWatcher(val mEditText: EditText?, val mTvTitle: TextView?): TextWatcher {
    /**
     * Line count from before the current edit. Starting at 1 means a first change to several lines
     * counts as a single-to-multi-line switch.
     */
    private var mLineCount = 1

    override fun afterTextChanged(editable: Editable) {
        if (PatchDispatcher.getPatch("", 3) != null) {
            PatchDispatcher.getPatch("", 3).dispatch(3, arrayOf<Any?>(editable), this)
            return
        }
    }

    override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
        if (PatchDispatcher.getPatch("", 1) != null) {
            PatchDispatcher.getPatch("", 1).dispatch(1, arrayOf<Any?>(charSequence, start, count, after), this)
            return
        }
        if (mEditText != null && mTvTitle != null) {
            // Taken before the edit is applied, as the baseline for onTextChanged.
            mLineCount = mEditText.lineCount
        }
    }

    override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
        if (PatchDispatcher.getPatch("", 2) != null) {
            PatchDispatcher.getPatch("", 2).dispatch(2, arrayOf<Any?>(charSequence, start, before, count), this)
            return
        }
        if (mEditText == null || mTvTitle == null) {
            return
        }

        val curLineCount = mEditText.lineCount

        // 单行变多行：标题加顶部间距并顶部对齐
        if ((mLineCount == 1 || mLineCount == 0) && curLineCount > 1) {
            val layoutParams = mTvTitle.getLayoutParams() as LinearLayout.LayoutParams
            layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT
            mTvTitle.setLayoutParams(layoutParams)
            mTvTitle.setPadding(mTvTitle.paddingLeft, DeviceUtil.getPixelFromDip(17f), mTvTitle.paddingRight, mTvTitle.paddingBottom)
            mTvTitle.gravity = Gravity.TOP
        } else if (mLineCount > 1 && (curLineCount == 1 || curLineCount == 0)) {
            // 多行变单行：去掉顶部间距并垂直居中
            val layoutParams = mTvTitle.getLayoutParams() as LinearLayout.LayoutParams
            // The height is MATCH_PARENT in both branches. Only the top padding and the gravity
            // differ.
            layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT
            mTvTitle.setLayoutParams(layoutParams)
            mTvTitle.setPadding(mTvTitle.paddingLeft, 0, mTvTitle.paddingRight, mTvTitle.paddingBottom)
            mTvTitle.gravity = Gravity.CENTER_VERTICAL
        }
    }
}
