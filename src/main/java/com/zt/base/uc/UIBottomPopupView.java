/*
 * Layers a full-size translucent black view under a content frame aligned to the bottom, or to the
 * top when a subclass overrides isTop, and starts hidden. addView is overridden so children
 * declared in XML go into the content frame rather than beside it; the constructor adds its own
 * two layers through super to avoid that redirect. show and hiden run a slide on the content and a
 * fade on the background together and report the new state to the visibility listener. The showing
 * flag makes a repeated show or hide do nothing.
 */
package com.zt.base.uc;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

/**
 * A panel that slides in from the bottom of the screen over a dimmed background. It sits in the
 * page layout (hidden until {@link #show}); the caller gives its content with
 * {@link #setContentView}. A tap on the dimmed part hides it.
 */
public class UIBottomPopupView extends RelativeLayout {

    public interface IPopupBottomVisiableListener {
        void showState(boolean show);
    }

    private static final int DURATION = 250;
    private final View background;
    private final FrameLayout contentLayout;
    private View contentView;
    private boolean showing;
    private IPopupBottomVisiableListener visiableListener;

    public UIBottomPopupView(Context context) {
        this(context, null);
    }

    public UIBottomPopupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        background = new View(context);
        // Alpha 0x80 out of 0xFF is about half opacity.
        background.setBackgroundColor(Color.argb(0x80, 0, 0, 0));
        background.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hiden();
            }
        });
        // Calling super skips the override below, which would otherwise put the background inside
        // the content frame.
        super.addView(background, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        contentLayout = new FrameLayout(context);
        // A clickable content frame takes its own taps, so only taps outside it reach the
        // background and hide the popup.
        contentLayout.setClickable(true);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // isTop runs during construction, so a subclass override is called before that subclass's
        // own fields are set and must not depend on them.
        params.addRule(isTop() ? ALIGN_PARENT_TOP : ALIGN_PARENT_BOTTOM);
        super.addView(contentLayout, -1, params);
        setVisibility(GONE);
    }

    /** Whether the panel hangs from the top instead of the bottom. */
    protected boolean isTop() {
        return false;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // views declared inside the popup in XML become its content
        contentLayout.addView(child, params);
        // The last child added becomes contentView; earlier ones stay in the frame.
        contentView = child;
    }

    public void setContentView(View view) {
        contentLayout.removeAllViews();
        // A view can have only one parent, so it is detached first; adding a view that still has a
        // parent throws.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        contentLayout.addView(view);
        contentView = view;
    }

    public View getContentView() {
        return contentView;
    }

    public FrameLayout getContentLayout() {
        return contentLayout;
    }

    /** Empties the content; the popup itself stays usable. */
    @Override
    public void removeAllViews() {
        // Only the content frame is emptied; the background and the frame remain, so show still
        // works.
        contentLayout.removeAllViews();
        contentView = null;
    }

    public void show() {
        if (showing) {
            return;
        }
        showing = true;
        setVisibility(VISIBLE);
        // The content starts one of its own heights below (or above) its place and slides in: a
        // 400 px panel starts 400 px lower.
        Animation slide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, isTop() ? -1 : 1, Animation.RELATIVE_TO_SELF, 0);
        slide.setDuration(DURATION);
        contentLayout.startAnimation(slide);
        Animation fade = new AlphaAnimation(0, 1);
        fade.setDuration(DURATION);
        background.startAnimation(fade);
        if (visiableListener != null) {
            visiableListener.showState(true);
        }
    }

    public void hiden() {
        hiden(true);
    }

    /** Hides the popup, sliding it out when animate is true. */
    public void hiden(boolean animate) {
        if (!showing) {
            return;
        }
        showing = false;
        if (animate) {
            Animation slide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, isTop() ? -1 : 1);
            slide.setDuration(DURATION);
            slide.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Rechecks showing so that a show called during the slide-out is not undone
                    // when the old animation ends.
                    if (!showing) {
                        setVisibility(GONE);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            contentLayout.startAnimation(slide);
            Animation fade = new AlphaAnimation(1, 0);
            fade.setDuration(DURATION);
            background.startAnimation(fade);
        } else {
            // Without animation the popup disappears at once.
            setVisibility(GONE);
        }
        // The listener hears false as soon as hiding begins, before any slide-out has finished.
        if (visiableListener != null) {
            visiableListener.showState(false);
        }
    }

    public boolean isShow() {
        return showing;
    }

    public boolean isShowing() {
        return showing;
    }

    public void setPopupVisiableListener(IPopupBottomVisiableListener listener) {
        visiableListener = listener;
    }
}
