/*
 * Shows a row of logo images as a loading indicator, each driven by its own looping animation.
 * setLogoUrls or setLogoResIds replaces the children with fixed-size images, and startAnimation
 * resets them and starts one ObjectAnimator per child. The animators list shared by these methods
 * lets resetChildren cancel them and the attach and detach callbacks resume or pause them. Child
 * size comes from styled attributes read once in the constructor. Apart from the constructors and
 * window callbacks, each method first hands the call to a PatchDispatcher handler when one exists
 * for its index.
 */
package com.zt.flight.common.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.DrawableRes;
import androidx.core.view.ViewCompat;

import com.zt.base.utils.PubFun;
import com.zt.flight.R;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import app.patch.dispatch.PatchDispatcher;

import java.util.ArrayList;
import java.util.List;

public class FlightLogoLoadingView extends RelativeLayout {
    /**
     * Pixel size of every logo image; WRAP_CONTENT when the attribute is absent.
     */
    public int childWidth;
    public int childHeight;
    /**
     * Display density, used to scale the elevation given to each child.
     */
    public float density;
    /**
     * Animators started by the last startAnimation; cleared only by resetChildren.
     */
    private final List<ObjectAnimator> animators = new ArrayList<>();

    public FlightLogoLoadingView(Context context) {
        this(context, null);
    }

    public FlightLogoLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlightLogoLoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.LogoLoadingView);
        childWidth = array.getDimensionPixelSize(R.styleable.LogoLoadingView_logo_loading_child_width, LayoutParams.WRAP_CONTENT);
        childHeight = array.getDimensionPixelSize(R.styleable.LogoLoadingView_logo_loading_child_height, LayoutParams.WRAP_CONTENT);
        array.recycle();
        initDisplay();
    }

    private void initDisplay() {
        if (PatchDispatcher.getInterface("", 1) != null) {
            PatchDispatcher.getInterface("", 1).dispatch(1, new Object[0], this);
            return;
        }

        density = getContext().getResources().getDisplayMetrics().density;
        setGravity(Gravity.CENTER_VERTICAL);
    }

    /**
     * True before any logos have been set.
     */
    public boolean isEmpty() {
        if (PatchDispatcher.getInterface("", 2) != null) {
            return (boolean) PatchDispatcher.getInterface("", 2).dispatch(2, new Object[0], this);
        }

        return getChildCount() == 0;
    }

    public void setLogoUrls(List<String> urls) {
        if (PatchDispatcher.getInterface("", 3) != null) {
            PatchDispatcher.getInterface("", 3).dispatch(3, new Object[]{urls}, this);
            return;
        }

        // Empty input, as PubFun.isEmpty judges it, returns early and leaves the current logos in
        // place.
        if (PubFun.isEmpty(urls)) {
            return;
        }
        removeAllViews();
        int count = urls.size();
        for (int i = 0; i < count; i++) {
            // Earlier children get higher elevation so they draw on top: with three URLs and
            // density 2, elevations are 6, 4 and 2 px.
            addView(createUrlImage(urls.get(i), (count - i) * density));
        }
    }

    public void setLogoResIds(List<Integer> resIds) {
        if (PatchDispatcher.getInterface("", 4) != null) {
            PatchDispatcher.getInterface("", 4).dispatch(4, new Object[]{resIds}, this);
            return;
        }

        if (PubFun.isEmpty(resIds)) {
            return;
        }
        removeAllViews();
        int count = resIds.size();
        for (int i = 0; i < count; i++) {
            addView(createResourceImage(resIds.get(i), (count - i) * density));
        }
    }

    public void startAnimation() {
        if (PatchDispatcher.getInterface("", 5) != null) {
            PatchDispatcher.getInterface("", 5).dispatch(5, new Object[0], this);
            return;
        }
        // Cancels any running animators and hides the children so a restart does not stack
        // animators on the same child.
        resetChildren();
        // Deferred with post so the widths are read from the message queue, after layout has had a
        // chance to run.
        post(() -> {
            if (PatchDispatcher.getInterface("", 9) != null) {
                PatchDispatcher.getInterface("", 9).dispatch(9, new Object[0], this);
                return;
            }

            int count = getChildCount();
            for (int i = 0; i < count; i++) {
                View child = getChildAt(i);
                // Travel distance is the parent's width minus the child's, e.g. a 300 px parent
                // and a 60 px child give 240.
                float translationSize = (getWidth() - child.getWidth());
                // Keyframes go out, hold, return and rest within the 2400 ms cycle.
                ObjectAnimator animator = ObjectAnimator.ofFloat(child, "", 0, translationSize, translationSize, 0, 0);
                animator.setDuration(2400);
                animator.setRepeatCount(ObjectAnimator.INFINITE);
                // Integer division staggers the starts: four children give delays of 0, 150, 300
                // and 450 ms; with no children the loop never divides.
                animator.setStartDelay(600 / count * i);
                animators.add(animator);
                animator.start();
                // Children stay hidden until their animator has been started.
                child.setVisibility(VISIBLE);
            }
        });
    }

    public void resetChildren() {
        if (PatchDispatcher.getInterface("", 6) != null) {
            PatchDispatcher.getInterface("", 6).dispatch(6, new Object[0], this);
            return;
        }

        for (ObjectAnimator animator : animators) {
            animator.cancel();
        }
        animators.clear();
        // Returns each child to its start position and hides it until the next startAnimation.
        if (getChildCount() > 0) {
            int count = getChildCount();
            for (int i = 0; i < count; i++) {
                View view = getChildAt(i);
                view.setTranslationX(0);
                view.clearAnimation();
                view.setVisibility(INVISIBLE);
            }
        }
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes animators paused on detach, so a reattached view carries on rather than
        // restarting.
        for (ObjectAnimator animator : animators) {
            animator.resume();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        for (ObjectAnimator animator : animators) {
            animator.pause();
        }
    }

    private ImageView createUrlImage(String url, float elevation) {
        if (PatchDispatcher.getInterface("", 7) != null) {
            return (ImageView) PatchDispatcher.getInterface("", 7).dispatch(7, new Object[]{url, elevation}, this);
        }

        ImageView image = new ImageView(getContext());
        image.setLayoutParams(new ViewGroup.LayoutParams(childWidth, childHeight));
        ViewCompat.setElevation(image, elevation);
        // DATA disk caching keeps the retrieved source data on disk before it is decoded.
        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA);
        Glide.with(getContext()).load(url).apply(options).into(image);
        return image;
    }

    private ImageView createResourceImage(@DrawableRes int resId, float elevation) {
        if (PatchDispatcher.getInterface("", 8) != null) {
            return (ImageView) PatchDispatcher.getInterface("", 8).dispatch(8, new Object[]{resId, elevation}, this);
        }

        ImageView image = new ImageView(getContext());
        image.setLayoutParams(new ViewGroup.LayoutParams(childWidth, childHeight));
        ViewCompat.setElevation(image, elevation);
        image.setImageResource(resId);
        return image;
    }
}
