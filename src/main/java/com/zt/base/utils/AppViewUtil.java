/*
 * Looks up views by id from an activity or a parent view and applies one setting per call. A null
 * root or a missing view is passed through as null, and the setting is skipped. Setters return the
 * view they touched, so a caller can keep using it. Length helpers convert between dp and px,
 * using a context's display metrics or the system ones. Snapshots measure and lay out a view when
 * needed, then draw it into a new bitmap.
 */
package com.zt.base.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zt.base.uc.SwipeLayout;

/**
 * Finds a view by id in an activity or a view and sets it up in one call. A missing view is
 * skipped: setters then do nothing and return null.
 */
public class AppViewUtil {

    /** A swipe listener whose callers override only the calls they want. */
    public static class BaseSwipeListener implements SwipeLayout.SwipeListener {
        /**
         * Ignores the offsets; a subclass overrides this to follow the layout as it moves.
         */
        @Override
        public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {
        }
    }

    /** An animation listener whose callers override only the calls they want. */
    public static class BaseAnimationListener implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

    /** A text watcher whose callers override only the calls they want. */
    public static class BaseTextWatch implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T findViewById(Activity activity, int id) {
        // The cast to T is unchecked, so a wrong type fails with ClassCastException where the
        // caller assigns the result, not here. A null activity gives null instead of throwing.
        return activity == null ? null : (T) activity.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T findViewById(View parent, int id) {
        // Same as the activity form; View.findViewById also matches the parent itself, not only
        // its descendants.
        return parent == null ? null : (T) parent.findViewById(id);
    }

    /**
     * Shared by both setVisibility forms. It changes only a found view and returns the view as
     * given, null included.
     */
    private static <T extends View> T visibility(T view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
        return view;
    }

    public static <T extends View> T setVisibility(Activity activity, int id, int visibility) {
        // The type witness passes the caller's T to the lookup, so the unchecked cast targets the
        // declared return type.
        return visibility(AppViewUtil.<T>findViewById(activity, id), visibility);
    }

    public static <T extends View> T setVisibility(View parent, int id, int visibility) {
        return visibility(AppViewUtil.<T>findViewById(parent, id), visibility);
    }

    private static TextView text(TextView view, CharSequence text) {
        if (view != null) {
            view.setText(text);
        }
        return view;
    }

    public static TextView setText(Activity activity, int id, CharSequence text) {
        return text(AppViewUtil.<TextView>findViewById(activity, id), text);
    }

    public static TextView setText(View parent, int id, CharSequence text) {
        return text(AppViewUtil.<TextView>findViewById(parent, id), text);
    }

    /** Sets the text and shows the view, or hides it when the text is empty. */
    public static TextView setTextIfVisible(View parent, int id, CharSequence text) {
        // The lookup goes through the generic helper, so a view that is not a TextView fails with
        // ClassCastException at this assignment.
        TextView view = findViewById(parent, id);
        if (view != null) {
            view.setText(text);
            // Visibility follows the text: null or "" gives GONE, so the view takes no layout
            // space, and any other text gives VISIBLE.
            view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        }
        return view;
    }

    public static TextView setHtmlText(View parent, int id, String html) {
        // A null html becomes "" rather than being parsed; otherwise the parsed, styled text is
        // set.
        return setText(parent, id, html == null ? "" : Html.fromHtml(html));
    }

    public static TextView setHint(Activity activity, int id, CharSequence hint) {
        TextView view = findViewById(activity, id);
        if (view != null) {
            view.setHint(hint);
        }
        return view;
    }

    public static TextView setTextColor(View parent, int id, int color) {
        TextView view = findViewById(parent, id);
        if (view != null) {
            view.setTextColor(color);
        }
        return view;
    }

    /** Sets the text size in sp. */
    public static TextView setTextSize(View parent, int id, float sizeSp) {
        TextView view = findViewById(parent, id);
        if (view != null) {
            // The unit is fixed to scaled pixels, so the on-screen size follows the user's font
            // scale: 14 at scaled density 2.0 is 28 px.
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        }
        return view;
    }

    public static void setTextBold(TextView view) {
        if (view != null) {
            // Replaces the whole typeface with the default bold one, so a custom font family on
            // the view is not kept.
            view.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
    }

    public static <T extends View> T setSelected(Activity activity, int id, boolean selected) {
        T view = findViewById(activity, id);
        if (view != null) {
            view.setSelected(selected);
        }
        return view;
    }

    public static void setChecked(View view, boolean checked) {
        // A view that is not Checkable is left alone; instanceof is also false for null, so null
        // needs no separate check.
        if (view instanceof Checkable) {
            ((Checkable) view).setChecked(checked);
        }
    }

    public static <T extends View> T setClickListener(Activity activity, int id, View.OnClickListener listener) {
        T view = findViewById(activity, id);
        if (view != null) {
            view.setOnClickListener(listener);
        }
        return view;
    }

    public static <T extends View> T setClickListener(View parent, int id, View.OnClickListener listener) {
        T view = findViewById(parent, id);
        if (view != null) {
            view.setOnClickListener(listener);
        }
        return view;
    }

    /** Gives the view a rounded background of the colour ("#RRGGBB"), radii in px. */
    public static View setBackgroundDrawable(View parent, int id, String color, float topLeft, float topRight,
                                             float bottomRight, float bottomLeft) {
        View view = findViewById(parent, id);
        if (view != null) {
            // A colour string that does not parse gives a transparent background instead of an
            // exception.
            view.setBackground(BackgroundDrawableUtils.getBgFourOvalDrawable(color, topLeft, topRight, bottomRight, bottomLeft));
        }
        return view;
    }

    public static String getText(TextView view) {
        // A missing view reads as "", so callers can compare the result without a null check.
        return view == null ? "" : view.getText().toString();
    }

    public static String getText(Activity activity, int id) {
        return getText(AppViewUtil.<TextView>findViewById(activity, id));
    }

    public static String getText(View parent, int id) {
        return getText(AppViewUtil.<TextView>findViewById(parent, id));
    }

    /** Loads the image into the view, which is hidden while the address is empty. */
    public static void displayImage(ImageView view, String url) {
        displayImage(view, url, 0);
    }

    public static void displayImage(ImageView view, String url, int defaultRes) {
        if (view == null) {
            return;
        }
        // Hidden only when there is both no address and no default resource; with defaultRes set,
        // the view stays visible to show that resource.
        view.setVisibility(TextUtils.isEmpty(url) && defaultRes == 0 ? View.GONE : View.VISIBLE);
        // The loader is called even with an empty address, so the default resource still reaches
        // it.
        ImageLoader.getInstance().display(view, url, defaultRes);
    }

    public static void displayImage(View parent, int id, String url) {
        displayImage(AppViewUtil.<ImageView>findViewById(parent, id), url);
    }

    /** Loads the image into the view and leaves the view shown even without an address. */
    public static void displayImageNotHideView(ImageView view, String url) {
        // Visibility is not touched here, unlike in displayImage.
        ImageLoader.getInstance().display(view, url);
    }

    public static int getColorById(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    /** The pixels of a length in dp. */
    public static float getDipDimenById(Context context, int dip) {
        // Example: 16 dp at density 2.0 gives 32.0 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, context.getResources().getDisplayMetrics());
    }

    /** The pixels of a length given in px. */
    public static float getPxDimenById(Context context, int px) {
        // With the px unit, applyDimension returns the value unchanged: 10 gives 10.0.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, px, context.getResources().getDisplayMetrics());
    }

    public static int dp2px(int dp) {
        return dp2px((float) dp);
    }

    public static int dp2px(float dp) {
        // Uses the system resources' density, so no Context is needed. Rounds to nearest: 1.5 dp
        // at density 3.0 is 4.5, which rounds to 5.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static float dp2pxFloat(int dp) {
        // Not rounded: 3 dp at density 2.75 gives 8.25.
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    public static int px2dp(int px) {
        // Example: 45 px at density 3.0 gives 15 dp; 44 px gives 14.67, which rounds to 15.
        return Math.round(px / Resources.getSystem().getDisplayMetrics().density);
    }

    /** A picture of the view at its present size, laying it out first when it has none. */
    public static Bitmap convertViewToBitmap(View view) {
        // A view that has not been laid out reports zero size. It is measured without limits, so
        // it takes its natural size, then laid out at the origin, so that draw has a size.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(unspecified, unspecified);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        return draw(view);
    }

    /** A picture of the view laid out at the width and height of its layout params. */
    public static Bitmap convertViewToBitmapSpecificWithAndHeight(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Missing params, or a width or height of zero or below (MATCH_PARENT and WRAP_CONTENT are
        // negative), measures that side without limits. A positive size is forced exactly: 300 by
        // WRAP_CONTENT gives exactly 300 wide, with a natural height.
        view.measure(spec(params == null ? 0 : params.width), spec(params == null ? 0 : params.height));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        return draw(view);
    }

    private static int spec(int size) {
        return size > 0 ? View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    }

    private static Bitmap draw(View view) {
        // A view still of zero size after layout gives null, because Bitmap.createBitmap rejects a
        // zero width or height.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        // ARGB_8888 takes four bytes per pixel: a 200 by 100 view needs 80,000 bytes.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // Draws the view in its present state into the bitmap only; nothing on screen changes.
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
