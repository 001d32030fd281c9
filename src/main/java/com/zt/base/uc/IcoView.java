package com.zt.base.uc;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.zt.base.R;

/**
 * A text glyph used as an icon or a check mark. It keeps a selected state; glyphs and colours
 * for each state come from the icoSelectText / icoUnselectText / icoSelectColor /
 * icoUnselectColor attributes when the layout gives them. Taps are left to the caller, who
 * toggles it with {@link #setSelect}.
 */
public class IcoView extends AppCompatTextView {

    public interface OnSelectListener {
        void onSelect(boolean isSelect);
    }

    private boolean select;
    private CharSequence selectText;
    private CharSequence unselectText;
    private Integer selectColor;
    private Integer unselectColor;
    private OnSelectListener onSelectListener;

    public IcoView(Context context) {
        this(context, null);
    }

    public IcoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.IcoView);
            selectText = a.getText(R.styleable.IcoView_icoSelectText);
            unselectText = a.getText(R.styleable.IcoView_icoUnselectText);
            if (a.hasValue(R.styleable.IcoView_icoSelectColor)) {
                selectColor = a.getColor(R.styleable.IcoView_icoSelectColor, 0);
            }
            if (a.hasValue(R.styleable.IcoView_icoUnselectColor)) {
                unselectColor = a.getColor(R.styleable.IcoView_icoUnselectColor, 0);
            }
            select = a.getBoolean(R.styleable.IcoView_icoSelect, false);
            a.recycle();
        }
        applyState();
    }

    public boolean isSelect() {
        return select;
    }

    /** Changes the state, shows its glyph and colour and tells the listener when it changed. */
    public void setSelect(boolean select) {
        boolean changed = this.select != select;
        this.select = select;
        applyState();
        if (changed && onSelectListener != null) {
            onSelectListener.onSelect(select);
        }
    }

    private void applyState() {
        setSelected(select);
        CharSequence text = select ? selectText : unselectText;
        if (text != null) {
            setText(text);
        }
        Integer color = select ? selectColor : unselectColor;
        if (color != null) {
            setTextColor(color);
        }
    }

    /** Shows another glyph, e.g. an up or down arrow. */
    public void setIconText(String text) {
        setText(text);
    }

    /** false lets taps pass to the parent view. */
    public void setOnclickable(boolean clickable) {
        setClickable(clickable);
    }

    public void setOnSelectListener(OnSelectListener listener) {
        onSelectListener = listener;
    }
}
