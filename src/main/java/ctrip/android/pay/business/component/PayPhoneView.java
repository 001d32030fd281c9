/*
 * Builds a horizontal form row of a title, an input field that fills the remaining width, a
 * progress spinner and a right-hand text button, with setters for each part. The field is a
 * ClearEditText, which draws and handles its own clear cross, wrapped in a PayEditText, and the
 * wrapper is what sits in the row. The spinner and the button start hidden. showProgressVersionB
 * swaps the button for the spinner, but dissmissProgress hides only the spinner, so the caller
 * must show the button again, as PayPhoneGetVerifyView's hideProgressCricle does.
 */
package ctrip.android.pay.business.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import ctrip.android.pay.R;
import ctrip.android.pay.business.component.keyboard.PayNumberKeyboardEditText;

/** A phone or code item: a title, a field that can be cleared, and a text button on the right (with a progress sign). */
public class PayPhoneView extends LinearLayout {

    /** A field with a clear sign at its right end while it has text; touching the sign clears it. */
    public static class ClearEditText extends PayNumberKeyboardEditText {
        /**
         * Width in px of the strip at the right edge where the cross is drawn and where a release
         * clears the text.
         */
        private int mClearAreaWidth;
        private int mIconSize;
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private boolean mShowClear;

        public ClearEditText(Context context) {
            super(context);
        }

        /** The clear sign: touch area width, sign size and colour (px), shown or not, and the field's right padding. */
        public void setClearIconStyleVersionB(int areaWidth, int iconSize, int color, boolean show, int rightPadding) {
            mClearAreaWidth = areaWidth;
            mIconSize = iconSize;
            mPaint.setColor(color);
            // The stroke grows with the sign but never drops below 2 px: a 24 px sign gets 4 px,
            // and a 9 px sign gets 2 rather than 1.5.
            mPaint.setStrokeWidth(Math.max(2, iconSize / 6f));
            mShowClear = show;
            // The right padding is at least the clear strip, so typed text never runs under the
            // cross; for example, rightPadding 8 with areaWidth 40 gives 40.
            setPadding(getPaddingLeft(), getPaddingTop(), Math.max(rightPadding, areaWidth), getPaddingBottom());
            invalidate();
        }

        public void setShowClear(boolean show) {
            mShowClear = show;
            invalidate();
        }

        private boolean clearShown() {
            // The cross counts only when it is switched on, the field is enabled and the field
            // holds text. onDraw and onTouchEvent both ask this, so what is drawn and what reacts
            // always match.
            return mShowClear && isEnabled() && getText().length() > 0;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (clearShown()) {
                // The canvas is shifted by the horizontal scroll, so adding getScrollX keeps the
                // cross at the visible right edge when long text has scrolled. cx is the middle of
                // the clear strip.
                float cx = getScrollX() + getWidth() - mClearAreaWidth / 2f;
                float cy = getHeight() / 2f;
                float r = mIconSize / 2f;
                canvas.drawLine(cx - r, cy - r, cx + r, cy + r, mPaint);
                canvas.drawLine(cx - r, cy + r, cx + r, cy - r, mPaint);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Event x is in unscrolled view coordinates, so it is compared to the plain width.
            // Only a release inside the strip clears the text; down and move events still reach
            // the field.
            if (clearShown() && event.getAction() == MotionEvent.ACTION_UP && event.getX() > getWidth() - mClearAreaWidth) {
                setText("");
                // Returning without calling super means the field does not also treat this release
                // as an ordinary tap.
                return true;
            }
            return super.onTouchEvent(event);
        }
    }

    protected TextView mTitleTv;
    protected ClearEditText mEditText;
    protected TextView mRightTv;
    protected ProgressBar mProgress;
    /**
     * The wrapper placed in the row around mEditText: layout calls go to it, while text calls go
     * to mEditText.
     */
    protected PayEditText mPayEditText;

    public PayPhoneView(Context context, String title) {
        super(context);
        init(context);
        // The title is set only through this constructor; the attribute constructors leave it
        // empty.
        mTitleTv.setText(title);
    }

    public PayPhoneView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PayPhoneView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // Children are added left to right as title, field, spinner, button. The field's zero
        // width with weight 1 makes it take whatever width the others leave.
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mTitleTv = new TextView(context);
        addView(mTitleTv);
        mEditText = new ClearEditText(context);
        mPayEditText = new PayEditText(context, mEditText);
        addView(mPayEditText, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        mProgress = new ProgressBar(context);
        mProgress.setVisibility(GONE);
        addView(mProgress);
        mRightTv = new TextView(context);
        mRightTv.setId(R.id.pay_phone_change_id);
        mRightTv.setVisibility(GONE);
        addView(mRightTv);
    }

    /** Lays the field out to fill the width left of the right button. */
    public void updateLayoutParams() {
        mPayEditText.setLayoutParams(new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    }

    public void setEditTextValue(String value) {
        mEditText.setText(value);
    }

    public String getEditTextValue() {
        return mEditText.getText().toString();
    }

    public EditText getmEditText() {
        return mEditText;
    }

    public PayEditText getPayEditText() {
        return mPayEditText;
    }

    public void setEditTextStyle(int style) {
        // Style 0 means none and keeps the current look.
        if (style != 0) {
            TextViewCompat.setTextAppearance(mEditText, style);
        }
    }

    public void clearEditText() {
        mEditText.setText("");
    }

    public void setEditTextHint(int resId) {
        mEditText.setHint(resId);
    }

    public void setEditTextInputMaxLength(int maxLength) {
        // Replaces every existing filter on the field with this single length limit.
        mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    /** Whether the field takes input; a field that doesn't can still be clicked when clickable. */
    public void setEditTextEnable(boolean enable, boolean clickable) {
        // An unfocusable field takes no typing, yet its click listener still fires while it is
        // clickable.
        mEditText.setFocusable(enable);
        mEditText.setFocusableInTouchMode(enable);
        mEditText.setClickable(clickable);
    }

    public void setEditTextClickListener(View.OnClickListener listener) {
        mEditText.setOnClickListener(listener);
    }

    public void setRightText(boolean visible, int resId) {
        mRightTv.setVisibility(visible ? VISIBLE : GONE);
        // resId 0 changes only the visibility and keeps the current text.
        if (resId != 0) {
            mRightTv.setText(resId);
        }
    }

    public void setRightTextClickListener(View.OnClickListener listener) {
        mRightTv.setOnClickListener(listener);
    }

    public void setRightTvVisibility(boolean visible) {
        mRightTv.setVisibility(visible ? VISIBLE : GONE);
    }

    /** The progress sign in place of the right button while a request runs. */
    public void showProgressVersionB() {
        mRightTv.setVisibility(GONE);
        mProgress.setVisibility(VISIBLE);
    }

    public void dissmissProgress() {
        mProgress.setVisibility(GONE);
    }

    public void setTextAndAppearance(TextView view, int textResId, int style) {
        view.setText(textResId);
        if (style != 0) {
            TextViewCompat.setTextAppearance(view, style);
        }
    }
}
