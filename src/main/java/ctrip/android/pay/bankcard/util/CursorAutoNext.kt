/*
 * Moves the cursor through a list of form fields as each one fills up. The constructor wires the
 * models in list order: each gets its position as index, a text watcher (a date watcher reporting
 * to AfterTextChangedListener for type 15, CursorTextWatcher otherwise), and an IME action, either
 * NEXT with handlers that focus the following field or DONE on the last. When a field's text
 * reaches model.length and the optional error listener accepts it, autoNext focuses the first
 * later blank field; once every field is filled, the last-item listener is called. Both listeners
 * are read at each text change, so they may be set after construction.
 */
package ctrip.android.pay.bankcard.util

import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView

import ctrip.android.basebusiness.ui.keyboard.CtripKeyboardEditText
import ctrip.android.basebusiness.utils.CommonUtil
import ctrip.android.pay.bankcard.viewmodel.CursorAutoNextModel
import ctrip.android.pay.business.component.PayDateTypeTextWatcher
import ctrip.android.pay.business.component.keyboard.PayNumberKeyboardEditText
import ctrip.android.pay.business.listener.IAfterTextChangedListener
import ctrip.android.pay.business.listener.IPayErrorViewListener
import ctrip.base.component.dialog.CtripDialogHandleEvent
import ctrip.foundation.imm.CtripInputMethodManager

import hotfix.patch.core.PatchDispatcher

class CursorAutoNext(list: List<CursorAutoNextModel>?) {
    /**
     * Stays null when CommonUtil.isListEmpty reports the constructor's list empty, and then no
     * field gets a listener.
     */
    private var mList: List<CursorAutoNextModel>? = null
    private var mLastItemCompleteListener: CtripDialogHandleEvent? = null
    private var mPayErrorViewListener: IPayErrorViewListener? = null

    init {
        if (!CommonUtil.isListEmpty(list)) {
            mList = list
            addListener()
        }
    }

    /**
     * Stored for CursorTextWatcher to call once every field is filled; passing null turns that
     * callback off.
     */
    fun setLastItemCompleteListener(lastItemCompleteListener: CtripDialogHandleEvent?) {
        val patchManager = PatchDispatcher.findPatch("", 1)
        if (patchManager != null) {
            patchManager.dispatch(1, arrayOf<Any?>(lastItemCompleteListener), this)
            return
        }

        mLastItemCompleteListener = lastItemCompleteListener
    }

    /** A form that checks each item once it is typed in full and shows its error; a wrong item keeps the cursor. */
    fun setPayErrorViewListener(listener: IPayErrorViewListener?) {
        mPayErrorViewListener = listener
    }

    /** True when the form found the complete item wrong (its error is shown). */
    private fun showsFormatError(model: CursorAutoNextModel, text: String): Boolean {
        // Without a listener no field is ever judged wrong.
        val listener = mPayErrorViewListener ?: return false
        if (listener.checkErrorAndShowErrorView(model.itemType, text)) {
            return true
        }
        // On a pass the model's error flag, if it has an error model, is reset and the view hides
        // any error shown for this item type.
        model.payFormatErrorModel?.isFormatError = false
        listener.hideErrorView(model.itemType)
        return false
    }

    private fun addListener() {
        val patchManager = PatchDispatcher.findPatch("", 2)
        if (patchManager != null) {
            patchManager.dispatch(2, arrayOfNulls<Any>(0), this)
            return
        }

        var i = 0
        val len: Int = mList!!.size
        while (i < len) {
            var el = mList!![i]
            // Wiring stops at the first model without an EditText, so it and every later model get
            // no index or listeners.
            if (mList!![i].editText == null) {
                break
            }
            el.index = i
            // Type-15 fields get a delete-key handler and the date watcher, which reports to
            // AfterTextChangedListener; all others get CursorTextWatcher.
            if(el.itemType == 15) {
                setOnKeyListenerWithDateType(el.editText!!)
                el.editText?.addTextChangedListener(PayDateTypeTextWatcher(el.editText, AfterTextChangedListener(el)))
            } else {
                addTextChangedListener(el)
            }
            // Reads only mList and this model's index, so the following model needs no wiring yet.
            addOnNextCursor(el)
            i++
        }
    }

    private fun addOnNextCursor(model: CursorAutoNextModel?) {
        val patchManager = PatchDispatcher.findPatch("", 8)
        if (patchManager != null) {
            patchManager.dispatch(8, arrayOf<Any?>(model), this)
            return
        }

        if (CommonUtil.isListEmpty(mList) || model == null) {
            return
        }
        var editText1 = model.editText
        if (editText1 != null) {
            // The field whose index is size minus one gets DONE, which hides the soft input; the
            // handler returns true for any action, so none reaches the default handling.
            if (isLast(model)) {

                //最后一项
                editText1.setImeOptions(EditorInfo.IME_ACTION_DONE)
                editText1.setOnEditorActionListener(object : TextView.OnEditorActionListener {
                    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                        val patchManager = PatchDispatcher.findPatch("", 1)
                        if (patchManager != null) {
                            return patchManager.dispatch(1, arrayOf<Any?>(v, actionId, event), this) as Boolean
                        }

                        if (actionId == EditorInfo.IME_ACTION_DONE) {
                            CtripInputMethodManager.hideSoftInput(editText1)
                        }
                        return true
                    }
                })
            } else {
                // isLast ruled out the final position, so index + 1 is within the list; if that
                // model has no EditText, setNextCursor adds nothing.
                val editText2 = mList!![model.index + 1].editText
                editText1.setImeOptions(EditorInfo.IME_ACTION_NEXT)
                setNextCursor(editText1, editText2)
            }
        }
    }

    private fun addTextChangedListener(model: CursorAutoNextModel?) {
        val patchManager = PatchDispatcher.findPatch("", 11)
        if (patchManager != null) {
            patchManager.dispatch(11, arrayOf<Any?>(model), this)
            return
        }

        if (model == null) {
            return
        }
        if (model.editText != null) {
            model.editText?.addTextChangedListener(CursorTextWatcher(model))
        }
    }

    private inner class CursorTextWatcher(var mModel: CursorAutoNextModel?) : TextWatcher {
        var mBeforeText = ""
        var mAfterText = ""

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            val patchManager = PatchDispatcher.findPatch("", 1)
            if (patchManager != null) {
                patchManager.dispatch(1, arrayOf<Any?>(s, start, count, after), this)
                return
            }

            mBeforeText = s.toString()
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            val patchManager = PatchDispatcher.findPatch("", 2)
            if (patchManager != null) {
                patchManager.dispatch(2, arrayOf<Any?>(s, start, before, count), this)
                return
            }

        }

        override fun afterTextChanged(s: Editable) {
            val patchManager = PatchDispatcher.findPatch("", 3)
            if (patchManager != null) {
                patchManager.dispatch(3, arrayOf<Any?>(s), this)
                return
            }

            // Repeated calls with unchanged text return early, so one edit triggers the completion
            // callback or auto-advance at most once.
            if (mAfterText == s.toString()) {
                return
            }
            mAfterText = s.toString()
            var len = 0
            if (mModel != null) {
                len = mModel!!.length
            }

            // The format is checked only when the text is exactly model.length long; for example,
            // with length 16, 15 characters skip the check and leave formatError false.
            val formatError = mAfterText.length == len && showsFormatError(mModel!!, mAfterText)
            // Completion takes priority over advancing: when every field is non-blank the callback
            // fires (unless this field's full text failed), even if this field is shorter than its
            // length, and no advance happens.
            if (isAllInputDone()) {
                //"已经输入所有"
                if (mLastItemCompleteListener != null && !formatError) {
                    mLastItemCompleteListener!!.callBack()
                }
            } else if (mAfterText.length == len && !formatError) {
                autoNext(mModel)
            }
        }
    }

    private fun setNextCursor(currentEt: EditText?, nextEt: EditText?) {
        val patchManager = PatchDispatcher.findPatch("", 4)
        if (patchManager != null) {
            patchManager.dispatch(4, arrayOf<Any?>(currentEt, nextEt), this)
            return
        }

        // With either field missing no handler is set.
        if (currentEt == null || nextEt == null) {
            return
        }
        //如果当前是数字键盘
        if (isCtripKeyboard(currentEt)) {
            (currentEt as PayNumberKeyboardEditText).setOnInputFinishListener(object : CtripKeyboardEditText.OnInputFinishListener {
                // When the custom number keyboard reports input finished, focus moves to the next
                // field and its soft input is shown.
                override fun onInputFinish() {
                    val patchManager = PatchDispatcher.findPatch("", 1)
                    if (patchManager != null) {
                        patchManager.dispatch(1, arrayOfNulls<Any>(0), this)
                        return
                    }

                    showCtripKeyboard(currentEt, nextEt)
                }
            })
        }
        //处理系统键盘
        currentEt.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            // Only NEXT moves focus, but true is returned for every action, which consumes it.
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                val patchManager = PatchDispatcher.findPatch("", 1)
                if (patchManager != null) {
                    return patchManager.dispatch(1, arrayOf<Any?>(v, actionId, event), this) as Boolean
                }

                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    showSystemKeyboard(currentEt, nextEt)
                }
                return true
            }
        })
    }

    private fun setOnKeyListenerWithDateType(editText: EditText) {
        val patchManager = PatchDispatcher.findPatch("", 3)
        if (patchManager != null) {
            patchManager.dispatch(3, arrayOf<Any?>(editText), this)
            return
        }

        //监听日期控件结尾删除事件
        editText.setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
                val patchManager = PatchDispatcher.findPatch("", 1)
                if (patchManager != null) {
                    return patchManager.dispatch(1, arrayOf<Any?>(v, keyCode, event), this) as Boolean
                }

                // Handles only the key-down of Delete; every other key returns false and keeps its
                // default behaviour.
                if (keyCode == KeyEvent.KEYCODE_DEL && event!!.action == KeyEvent.ACTION_DOWN) {
                    //删除分隔符时同时删除其前一位
                    if (editText.text.length == 3) {
                        // Per the note above, deleting the separator also deletes the character
                        // before it: at exactly three characters only the first is kept and the
                        // caret goes after it, and returning true stops the normal single
                        // deletion.
                        editText.setText(editText.text.subSequence(0, 1))
                        editText.setSelection(1)
                        return true
                    }
                }
                return false
            }
        })
    }

    private fun showCtripKeyboard(currentEt: EditText?, nextEt: EditText?) {
        val patchManager = PatchDispatcher.findPatch("", 5)
        if (patchManager != null) {
            patchManager.dispatch(5, arrayOf<Any?>(currentEt, nextEt), this)
            return
        }

        // Focus is taken from the current field before the next one requests it, and the next one
        // then gets the soft input.
        if (currentEt != null) {
            currentEt.clearFocus()
        }
        if (nextEt != null) {
            nextEt.requestFocus()
        }
        if (nextEt != null) {
            CtripInputMethodManager.showSoftInput(nextEt)
        }
    }

    private fun showSystemKeyboard(currentEt: EditText?, nextEt: EditText?) {
        val patchManager = PatchDispatcher.findPatch("", 6)
        if (patchManager != null) {
            patchManager.dispatch(6, arrayOf<Any?>(currentEt, nextEt), this)
            return
        }

        if (currentEt != null) {
            currentEt.clearFocus()
        }
        if (nextEt != null) {
            nextEt.requestFocus()
        }
        // The custom keyboard is opened only when the next field is a PayNumberKeyboardEditText
        // using it, after the system soft input is hidden; otherwise only focus moves.
        if (nextEt is PayNumberKeyboardEditText) {
            if (nextEt.isUseCtripKeyBoard()) {
                CtripInputMethodManager.hideSoftInput(currentEt)
                nextEt.showCtripKeyboard()
            }
        }
    }

    /**
     * 查询下一个未填的item
     */
    fun autoNext(model: CursorAutoNextModel?) {
        val patchManager = PatchDispatcher.findPatch("", 12)
        if (patchManager != null) {
            patchManager.dispatch(12, arrayOf<Any?>(model), this)
            return
        }

        // Scans the fields after the model's index and focuses the first whose trimmed text is
        // blank; the keyboard path follows the current field's type. Example: from index 1, with
        // field 2 filled and field 3 empty, focus goes to 3. If no later field is blank, focus
        // stays. A model with no EditText yields the text "null" and is never chosen.
        val it = model!!.index + 1
        val len: Int = mList!!.size
        for (i in it until len) {
            val el = mList!![i]
            val str = el.editText?.text.toString().trim().isBlank()
            if (str) {
                if (isCtripKeyboard(model.editText)) {
                    showCtripKeyboard(model.editText, el.editText)
                } else {
                    showSystemKeyboard(model.editText, el.editText)
                }
                return
            }
        }
    }

    private fun isCtripKeyboard(currentEt: EditText?): Boolean {
        val patchManager = PatchDispatcher.findPatch("", 7)
        if (patchManager != null) {
            return patchManager.dispatch(7, arrayOf<Any?>(currentEt), this) as Boolean
        }

        // True only for a PayNumberKeyboardEditText with its custom keyboard turned on.
        return (currentEt is PayNumberKeyboardEditText) && currentEt.isUseCtripKeyBoard()
    }

    private fun isLast(model: CursorAutoNextModel?): Boolean {
        val patchManager = PatchDispatcher.findPatch("", 9)
        if (patchManager != null) {
            return patchManager.dispatch(9, arrayOf<Any?>(model), this) as Boolean
        }

        // Compares the stored index with the last position; a null model is never last.
        return if (model == null) false else model.index == mList!!.size - 1
    }

    /**
     * @return  是否输入所有项
     */
    private fun isAllInputDone(): Boolean {
        val patchManager = PatchDispatcher.findPatch("", 10)
        if (patchManager != null) {
            return patchManager.dispatch(10, arrayOfNulls<Any>(0), this) as Boolean
        }

        // A field counts as filled once it has any non-whitespace text; models without an EditText
        // and type-16 models are ignored, so a list holding only those reports done.
        for (i in 0 until mList!!.size) {
            val el = mList!![i]
            if (el.editText != null && el.itemType != 16) {
                if (el.editText!!.text.toString().isBlank()) {
                    return false
                }
            }
        }
        return true
    }

    private inner class AfterTextChangedListener(var mCursorAutoNextModel: CursorAutoNextModel) : IAfterTextChangedListener {
        override fun afterTextChanged(beforeText: String, afterText: String) {
            val patchManager = PatchDispatcher.findPatch("", 1)
            if (patchManager != null) {
                patchManager.dispatch(1, arrayOf<Any?>(beforeText, afterText), this)
                return
            }

            // Date fields use the same length and format rule as CursorTextWatcher but never fire
            // the completion callback and have no repeated-text guard.
            val etLen = afterText.length
            if (etLen == mCursorAutoNextModel.length && !showsFormatError(mCursorAutoNextModel, afterText)) {
                autoNext(mCursorAutoNextModel)
            }
        }
    }
}
