// Stand-in for the platform's keyboard edit text: an EditText that reports when input is finished
// (the keyboard's done or next action).
package ctrip.android.basebusiness.ui.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.widget.AppCompatEditText;

public class CtripKeyboardEditText extends AppCompatEditText {

    public interface OnInputFinishListener {
        void onInputFinish();
    }

    private OnInputFinishListener onInputFinishListener;

    public CtripKeyboardEditText(Context context) {
        super(context);
    }

    public CtripKeyboardEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnInputFinishListener(OnInputFinishListener listener) {
        onInputFinishListener = listener;
    }

    @Override
    public void onEditorAction(int actionCode) {
        super.onEditorAction(actionCode);
        if (onInputFinishListener != null
                && (actionCode == EditorInfo.IME_ACTION_DONE || actionCode == EditorInfo.IME_ACTION_NEXT)) {
            onInputFinishListener.onInputFinish();
        }
    }
}
