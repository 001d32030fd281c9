/*
 * Builds its own row of views in place of the ones CtripEditableInfoBar made: a title, a
 * PayEditText, a fixed value text, a help icon and an arrow, with only the title and field showing
 * at first. The inherited mLabelText and mEditText fields point at the new title and at the
 * PayNumberKeyboardEditText inside the PayEditText, so the methods here act on that field. Setters
 * switch the item between a typed field and a choice that shows text, and add date key handling,
 * touch interception and the pay keyboard.
 */
package ctrip.android.pay.business.component;

import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.DigitsKeyListener;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import ctrip.android.basebusiness.ui.CtripEditableInfoBar;
import ctrip.android.basebusiness.ui.text.CtripTextView;
import ctrip.android.pay.business.component.keyboard.PayNumberKeyboardEditText;
import ctrip.android.pay.business.viewmodel.IconHelpViewModel;

/**
 * An input item of the card form: a title, a text field (or, for a choice, a text with an arrow), a help
 * icon and a divide line under it.
 */
public class PayEditableInfoBar extends CtripEditableInfoBar {
    private final CtripTextView mTitleView;
    private final TextView mValueText;
    private final ImageView mQuestImg;
    private final TextView mArrow;
    private final PayEditText mPayEditText;
    private boolean mIsNeedIntercept;

    public PayEditableInfoBar(Context context) {
        this(context, null);
    }

    public PayEditableInfoBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Drops whatever the parent class added, so the only children are the five created below,
        // in this order.
        removeAllViews();
        mTitleView = new CtripTextView(context);
        mLabelText = mTitleView;
        addView(mTitleView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mPayEditText = new PayEditText(context);
        mEditText = mPayEditText.getmEditText();
        mEditText.setBackgroundColor(Color.TRANSPARENT);
        // The field and the value text both have width 0 and weight 1, so whichever one is visible
        // fills the width left by the title, icon and arrow.
        addView(mPayEditText, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        mValueText = new TextView(context);
        mValueText.setVisibility(GONE);
        addView(mValueText, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        mQuestImg = new ImageView(context);
        mQuestImg.setImageResource(android.R.drawable.ic_menu_help);
        mQuestImg.setVisibility(GONE);
        addView(mQuestImg);
        mArrow = new TextView(context);
        mArrow.setText(">");
        mArrow.setVisibility(GONE);
        addView(mArrow);
    }

    public EditText getmEditText() {
        return mEditText;
    }

    /** The field as the pay forms hold it. */
    public PayEditText getEditText() {
        return mPayEditText;
    }

    public CtripTextView getTitleTextView() {
        return mTitleView;
    }

    public void setTitleText(int resId) {
        mTitleView.setText(resId);
    }

    public void setTitleStyle(int style) {
        if (style != 0) {
            TextViewCompat.setTextAppearance(mTitleView, style);
        }
    }

    public void setLabelWidthByLine(int width) {
        setLabelWidth(width);
    }

    /** The title may wrap over more lines. */
    public void setMoreLine() {
        mTitleView.setSingleLine(false);
        mEditText.setSingleLine(false);
    }

    public void setEditorText(String text) {
        mEditText.setText(text);
        if (text != null) {
            // Moves the cursor after the last character; skipped for null text.
            mEditText.setSelection(mEditText.getText().length());
        }
    }

    public void setEditTextStyle(int style) {
        if (style != 0) {
            TextViewCompat.setTextAppearance(mEditText, style);
        }
    }

    public void setEditorHintStyle(int hintResId, int style) {
        SpannableString hint = new SpannableString(getContext().getString(hintResId));
        if (style != 0) {
            hint.setSpan(new TextAppearanceSpan(getContext(), style), 0, hint.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        mEditText.setHint(hint);
    }

    public void setEditMaxLength(int maxLength) {
        // Replaces every earlier filter on the field; setMaxLength makes the same call.
        mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    public void setMaxLength(int maxLength) {
        setEditMaxLength(maxLength);
    }

    /** A number field keeps the separators its formatters put in (card number groups, the expiry date's slash). */
    public void setInputType(int inputType) {
        mEditText.setInputType(inputType);
        // Any number class counts, whatever variation flags come with it. The key listener is set
        // after setInputType because, for numbers, setInputType installs a digits listener that
        // would refuse the space and the slash.
        if ((inputType & InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_NUMBER) {
            mEditText.setKeyListener(DigitsKeyListener.getInstance("0123456789 /"));
        }
    }

    public void setImeOptions(int options) {
        mEditText.setImeOptions(options);
    }

    public void setValueGravity(int gravity) {
        mEditText.setGravity(gravity | Gravity.CENTER_VERTICAL);
        mValueText.setGravity(gravity | Gravity.CENTER_VERTICAL);
    }

    /** Shows a fixed text instead of the field (a choice), or the field again. */
    public void setTextViewVisible(boolean visible) {
        // The two are never shown together: a choice item shows the value text and hides the whole
        // PayEditText.
        mValueText.setVisibility(visible ? VISIBLE : GONE);
        mPayEditText.setVisibility(visible ? GONE : VISIBLE);
    }

    public void setTextViewValue(CharSequence value) {
        mValueText.setText(value);
    }

    public void setTextViewStyle(int style) {
        if (style != 0) {
            TextViewCompat.setTextAppearance(mValueText, style);
        }
    }

    /** The item can't be edited; it shows text instead. */
    public void disableEditText(CharSequence text) {
        setTextViewVisible(true);
        setTextViewValue(text);
        // Nothing here enables the field again, so it stays disabled even if
        // setTextViewVisible(false) shows it once more.
        mEditText.setEnabled(false);
    }

    public void setHasArrow(boolean hasArrow) {
        mArrow.setVisibility(hasArrow ? VISIBLE : GONE);
        // With an arrow the field can't take focus, so a tap reaches the listener from
        // setEditTextClickListener instead of starting to type; without an arrow it becomes
        // focusable again.
        mEditText.setFocusable(!hasArrow);
        mEditText.setFocusableInTouchMode(!hasArrow);
    }

    public void setHasArrowWithBottom(boolean hasArrow) {
        setHasArrow(hasArrow);
        // Only the arrow's text moves to the bottom of its own view.
        mArrow.setGravity(Gravity.BOTTOM);
    }

    public void setHasArrowWithCenterVertical(boolean hasArrow) {
        setHasArrow(hasArrow);
        mArrow.setGravity(Gravity.CENTER_VERTICAL);
    }

    public void setIconStyle(IconHelpViewModel icon) {
        // Only whether the icon is null matters; its contents don't change the image.
        mQuestImg.setVisibility(icon == null ? GONE : VISIBLE);
    }

    public void setQuestImgVisibility(boolean visible) {
        mQuestImg.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setOnQuestImgClickListener(View.OnClickListener listener) {
        mQuestImg.setOnClickListener(listener);
    }

    public void setEditTextClickListener(View.OnClickListener listener) {
        mEditText.setOnClickListener(listener);
    }

    /** With intercept, a touch anywhere on the item is the item's click, not the field's. */
    public void setIsNeedIntercept(boolean needIntercept) {
        mIsNeedIntercept = needIntercept;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning true keeps every touch away from the children, the field included, and hands
        // it to this item's own touch handling.
        return mIsNeedIntercept || super.onInterceptTouchEvent(event);
    }

    public void clearEditFource() {
        mEditText.clearFocus();
    }

    public void setLinearItemBottomMargin() {
        setLinearItemBottomMarginB();
    }

    /** The item fills its row's width. */
    public void setLinearEditInfoBarMatch() {
        ViewGroup.LayoutParams params = getLayoutParams();
        // Does nothing while the item has no layout params, for example before it is added to a
        // parent.
        if (params != null) {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            setLayoutParams(params);
        }
    }

    /** Deleting the date's slash ("MM/") deletes the month's last digit with it. */
    public void setOnKeyListenerWithDateType() {
        mEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Example: with "12/" and the cursor anywhere, a backspace press leaves "1" with
                // the cursor after it. The key is consumed so the field doesn't delete again.
                // Other lengths, such as "12/3", delete normally.
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
                        && mEditText.getText().length() == 3) {
                    mEditText.setText(mEditText.getText().subSequence(0, 1));
                    mEditText.setSelection(1);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * The casts hold because mEditText is the PayNumberKeyboardEditText the constructor took from
     * PayEditText.
     */
    public void showCtripKeyboard() {
        ((PayNumberKeyboardEditText) mEditText).showCtripKeyboard();
    }

    public void hideCtripKeyboard() {
        ((PayNumberKeyboardEditText) mEditText).hideCustomerKeyboard();
    }

    public void setLinearItemBottomMarginB() {
        ViewGroup.LayoutParams params = getLayoutParams();
        // Only params that carry margins are changed, and only the bottom margin, which is set to
        // zero.
        if (params instanceof MarginLayoutParams) {
            ((MarginLayoutParams) params).bottomMargin = 0;
            setLayoutParams(params);
        }
    }

    /** A thin line under the item. */
    public void addDivideLine() {
        // Replaces the item's whole background with the platform's horizontal divider drawable.
        setBackgroundResource(android.R.drawable.divider_horizontal_bright);
    }

    /**
     * Passes keyboard type 0; the one-argument form also passes no root view.
     */
    public void setCtripKeyboard(boolean use, View root) {
        ((PayNumberKeyboardEditText) mEditText).setCtripKeyboard(use, 0, root);
    }

    public void setCtripKeyboard(boolean use) {
        setCtripKeyboard(use, null);
    }
}
