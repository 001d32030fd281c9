/*
 * Adds helpers to AppCompatTextView. String text containing a tag is styled through Html.fromHtml.
 * Backgrounds are built as GradientDrawables from parsed colours and dp radii. Icons from
 * resources or URLs are scaled to the text size and placed on one side. parseColor and parseFloat
 * turn bad input into null or 0, and the Builder uses them to set colours, size and background in
 * one call.
 */
package com.zt.base.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.regex.Pattern;

/**
 * Text view with a few shortcuts: a rounded background from colour strings, a fake bold that
 * keeps the font, and an icon beside the text (position 0 left, 1 top, 2 right, 3 bottom) from a
 * resource or a URL. Colour strings that do not parse are ignored.
 */
public class ZTTextView extends AppCompatTextView {

    /**
     * Matches an opening or closing tag that starts with a letter, such as <font color='red'> or
     * </b>. Text like 3 < 5 does not match and stays plain.
     */
    private static final Pattern HTML_TAG = Pattern.compile("</?[a-zA-Z][^<>]*>");

    public ZTTextView(Context context) {
        super(context);
    }

    public ZTTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZTTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Text with HTML tags (font colours, small and big) shows styled, as its callers write it. */
    @Override
    public void setText(CharSequence text, BufferType type) {
        // Only a String is converted, so Spanned and other CharSequence text passes through
        // unchanged.
        if (text instanceof String && HTML_TAG.matcher(text).find()) {
            text = Html.fromHtml((String) text);
        }
        super.setText(text, type);
    }

    /** Sets the text's font family by name (a system family; an unknown name keeps the default). */
    public void setFamily(String family) {
        setTypeface(android.graphics.Typeface.create(family, android.graphics.Typeface.NORMAL));
    }

    public void setFitBold(boolean bold) {
        getPaint().setFakeBoldText(bold);
        invalidate();
    }

    /** Rounded background of the given colour, corner radius in dp. */
    public void setBackgroundColorStr(String color, String cornerDp) {
        Integer fill = parseColor(color);
        // A colour that does not parse leaves the current background in place.
        if (fill == null) {
            return;
        }
        GradientDrawable background = new GradientDrawable();
        background.setColor(fill);
        // A corner value that does not parse gives 0, which means square corners.
        background.setCornerRadius(dp(parseFloat(cornerDp)));
        setBackground(background);
    }

    /** Rounded background with a border, colours given as resources, corner radius in dp. */
    public void setBackgroundStyle(int bgColorRes, int strokeColorRes, String cornerDp, float strokeWidthDp) {
        GradientDrawable background = new GradientDrawable();
        background.setColor(ContextCompat.getColor(getContext(), bgColorRes));
        // The stroke width is rounded up to whole pixels. Example: 0.5dp at density 3 is 1.5px,
        // which becomes 2.
        background.setStroke((int) Math.ceil(dp(strokeWidthDp)), ContextCompat.getColor(getContext(), strokeColorRes));
        background.setCornerRadius(dp(parseFloat(cornerDp)));
        setBackground(background);
    }

    public void setRelativeSrc(int drawableRes, int position) {
        // Resource 0 means no icon, and setIcon then clears all four sides.
        Drawable drawable = drawableRes == 0 ? null : ContextCompat.getDrawable(getContext(), drawableRes);
        setIcon(drawable, position);
    }

    /** Loads the icon from a URL; an empty URL removes the icons. */
    public void setRelativeSrc(String url, final int position) {
        if (TextUtils.isEmpty(url)) {
            // This clears every side, not only the given position.
            setCompoundDrawables(null, null, null, null);
            return;
        }
        Glide.with(getContext()).load(url).into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                setIcon(resource, position);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    private void setIcon(Drawable drawable, int position) {
        if (drawable != null) {
            // The icon's height is 1.1 times the text size and its width keeps the aspect ratio.
            // Example: 40px text gives height 44, and a 48 by 24 drawable gets width 88. A
            // drawable with no intrinsic height is drawn square.
            int size = (int) (getTextSize() * 1.1f);
            int width = drawable.getIntrinsicHeight() > 0
                    ? size * drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight() : size;
            drawable.setBounds(0, 0, width, size);
            setCompoundDrawablePadding((int) dp(2));
        }
        // Only the side given by position gets the drawable and the other three are cleared. A
        // position outside 0 to 3 clears all four.
        setCompoundDrawables(position == 0 ? drawable : null, position == 1 ? drawable : null,
                position == 2 ? drawable : null, position == 3 ? drawable : null);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * Returns null instead of throwing for any string that Color.parseColor rejects.
     */
    static Integer parseColor(String color) {
        try {
            return Color.parseColor(color);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Returns 0 for a null or non-numeric string.
     */
    static float parseFloat(String value) {
        try {
            return Float.parseFloat(value);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** Makes a ZTTextView in code: colours as resources or strings, sizes in sp and dp. */
    public static class Builder {
        private final Context context;
        /**
         * Null keeps the default text colour. A later setTextColor with an unparseable string
         * resets it to null.
         */
        private Integer textColor;
        /**
         * The default of 0 keeps the theme's text size.
         */
        private int textSizeSp;
        private Integer backgroundColor;
        private Integer strokeColor;
        private float strokeWidthDp;
        private float cornerDp;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTextColor(String color) {
            textColor = parseColor(color);
            return this;
        }

        public Builder setTextColor(int colorRes) {
            textColor = ContextCompat.getColor(context, colorRes);
            return this;
        }

        public Builder setTextSize(int sp) {
            textSizeSp = sp;
            return this;
        }

        public Builder setBackgroundColor(int colorRes) {
            backgroundColor = ContextCompat.getColor(context, colorRes);
            return this;
        }

        public Builder setBackgroundCorner(String cornerDp) {
            this.cornerDp = parseFloat(cornerDp);
            return this;
        }

        public Builder setBgStrokeColor(String color) {
            strokeColor = parseColor(color);
            return this;
        }

        public Builder setStrokeWidth(float dp) {
            strokeWidthDp = dp;
            return this;
        }

        public ZTTextView build() {
            ZTTextView view = new ZTTextView(context);
            if (textColor != null) {
                view.setTextColor(textColor);
            }
            if (textSizeSp > 0) {
                view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
            }
            // A background is built only when a fill or stroke colour is set, and a stroke on its
            // own gets a transparent fill.
            if (backgroundColor != null || strokeColor != null) {
                GradientDrawable background = new GradientDrawable();
                background.setColor(backgroundColor != null ? backgroundColor : Color.TRANSPARENT);
                if (strokeColor != null) {
                    // A stroke set without setStrokeWidth has a width of 0dp.
                    background.setStroke((int) Math.ceil(view.dp(strokeWidthDp)), strokeColor);
                }
                background.setCornerRadius(view.dp(cornerDp));
                view.setBackground(background);
            }
            return view;
        }
    }
}
