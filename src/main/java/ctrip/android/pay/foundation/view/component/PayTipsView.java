/*
 * A TextView that builds its content piece by piece in a SpannableStringBuilder and only displays
 * it when showText is called. Every constructor runs initData, which creates the builder, and then
 * initViews, which sets the view's look. The addText overloads fill in default styles and
 * listeners and all end in the four-argument form, which appends the text and attaches click and
 * appearance spans over its range; insertImage appends an image span the same way. Each method
 * first asks PatchDispatcher for a patched implementation under its own index and runs that
 * instead when one is installed. Callers chain addText and insertImage, call showText, and use
 * cleanText to start again.
 */
package ctrip.android.pay.foundation.view.component;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import ctrip.android.pay.foundation.R;
import ctrip.android.pay.foundation.view.MiddleImageSpan;
import ctrip.android.pay.foundation.view.TextShiftAppearanceSpan;

import hotfix.patch.dispatch.PatchDispatcher;

import org.jetbrains.annotations.Nullable;

public class PayTipsView extends TextView {
    /**
     * Holds everything appended since creation or the last cleanText. It stays null until initData
     * runs, so any addText call on a null builder would throw NullPointerException.
     */
    public SpannableStringBuilder mSpanBuilder = null;
    public final static String PLACE_HOLDER = "";

    /**
     * All three constructors do the same setup, so the builder exists before any chained addText
     * call whichever constructor inflation or code uses.
     */
    public PayTipsView(Context context) {
        super(context);
        initData();
        initViews();
    }

    public PayTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData();
        initViews();
    }

    public PayTipsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initData();
        initViews();
    }

    private void initData() {
        // Hot-patch hook: run the patched implementation instead when one is installed
        if (PatchDispatcher.getInterface("", 1) != null) {
            PatchDispatcher.getInterface("", 1).accessFunc(1, new Object[0], this);
            return;
        }
        mSpanBuilder = new SpannableStringBuilder();
        mSpanBuilder.clear();
    }

    private void initViews() {
        if (PatchDispatcher.getInterface("", 2) != null) {
            PatchDispatcher.getInterface("", 2).accessFunc(2, new Object[0], this);
            return;
        }
        // A transparent highlight stops a tapped clickable segment from being painted with the
        // default selection background.
        setHighlightColor(Color.TRANSPARENT);
        setGravity(Gravity.BOTTOM);
    }

    /**
     * Plain segment: normal text style and no click handling.
     */
    public PayTipsView addText(String text) {
        if (PatchDispatcher.getInterface("", 3) != null) {
            return (PayTipsView) PatchDispatcher.getInterface("", 3).accessFunc(3, new Object[]{text}, this);
        }
        addText(text, R.style.pay_tips_view_normal_txt, null);
        return this;
    }

    public PayTipsView addText(String text, int textStyleId) {
        if (PatchDispatcher.getInterface("", 4) != null) {
            return (PayTipsView) PatchDispatcher.getInterface("", 4).accessFunc(4, new Object[]{text, textStyleId}, this);
        }
        // The null argument resolves to the (String, int, OnClickListener) overload, which adds a
        // text shift of 0.
        addText(text, textStyleId, null);
        return this;
    }

    public PayTipsView addText(String text, int textStyleId, int textShift) {
        if (PatchDispatcher.getInterface("", 5) != null) {
            return (PayTipsView) PatchDispatcher.getInterface("", 5).accessFunc(5, new Object[]{text, textStyleId, textShift}, this);
        }
        addText(text, textStyleId, textShift, null);
        return this;
    }

    /**
     * A segment given only a listener gets the highlight style by default, so clickable text
     * stands out from normal text.
     */
    public PayTipsView addText(String text, @Nullable OnClickListener clickListener) {
        if (PatchDispatcher.getInterface("", 6) != null) {
            return (PayTipsView) PatchDispatcher.getInterface("", 6).accessFunc(6, new Object[]{text, clickListener}, this);
        }
        addText(text, R.style.pay_tips_view_highlight_txt, clickListener);
        return this;
    }

    public PayTipsView addText(String text, int textStyleId, @Nullable OnClickListener clickListener) {
        if (PatchDispatcher.getInterface("", 7) != null) {
            return (PayTipsView) PatchDispatcher.getInterface("", 7).accessFunc(7, new Object[]{text, textStyleId, clickListener}, this);
        }
        addText(text, textStyleId, 0, clickListener);
        return this;
    }

    /**
     * Core append that every other overload reaches. For example, if the builder holds "Pay "
     * (length 4), addText("now", ...) gives start 4 and end 7, and both spans cover [4, 7).
     * EXCLUSIVE_EXCLUSIVE keeps text appended later at either edge from being pulled into the
     * span.
     */
    public PayTipsView addText(String text, int textStyleId, int textShift, @Nullable OnClickListener clickListener) {
        if (PatchDispatcher.getInterface("", 8) != null) {
            return (PayTipsView) PatchDispatcher.getInterface("", 8).accessFunc(8, new Object[]{text, textStyleId, textShift, clickListener}, this);
        }
        // Null or empty text returns unchanged, so no zero-length spans are created.
        if (TextUtils.isEmpty(text)) {
            return this;
        }
        int start = mSpanBuilder.length();
        int end = start + text.length();
        mSpanBuilder.append(text);
        if (clickListener != null) {
            // ClickableSpan gets taps only when a LinkMovementMethod is set, so it is installed as
            // soon as the first clickable segment is added.
            setMovementMethod(LinkMovementMethod.getInstance());
            NoLineClickSpan clickableSpan = new NoLineClickSpan(clickListener);
            mSpanBuilder.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // A style id of 0 or below adds no appearance span, so the segment keeps the view's own
        // text appearance; the shift value is passed only along with a style.
        if (textStyleId > 0) {
            TextShiftAppearanceSpan textAppearanceSpan = new TextShiftAppearanceSpan(getContext(), textStyleId);
            textAppearanceSpan.setTextShift(textShift);
            mSpanBuilder.setSpan(textAppearanceSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    /**
     * Appends PLACE_HOLDER and attaches a MiddleImageSpan built from resId, with its range ending
     * at the builder's new length. Like addText, it changes only the builder until showText is
     * called.
     */
    public PayTipsView insertImage(int resId) {
        if (PatchDispatcher.getInterface("", 9) != null) {
            return (PayTipsView) PatchDispatcher.getInterface("", 9).accessFunc(9, new Object[]{resId}, this);
        }
        mSpanBuilder.append(PLACE_HOLDER);
        MiddleImageSpan middleImageSpan = new MiddleImageSpan(getContext(), resId, -100);
        middleImageSpan.setAvoidSuperChangeFontMetrics(true);
        int mCurrentLength = mSpanBuilder.length();
        mSpanBuilder.setSpan(middleImageSpan, mCurrentLength - 7, mCurrentLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public void cleanText() {
        if (PatchDispatcher.getInterface("", 10) != null) {
            PatchDispatcher.getInterface("", 10).accessFunc(10, new Object[0], this);
            return;
        }
        // Clears both the builder and the displayed text, so the next segment starts at offset 0.
        mSpanBuilder.clear();
        setText("");
    }

    public void showText() {
        if (PatchDispatcher.getInterface("", 11) != null) {
            PatchDispatcher.getInterface("", 11).accessFunc(11, new Object[0], this);
            return;
        }
        // addText and insertImage change only the builder, so nothing appears on screen until this
        // pushes the builder into the view.
        setText(mSpanBuilder);
    }
}
