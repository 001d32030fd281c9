/*
 * Puts a view group into a loading look and takes it back out. start hides each visible child,
 * takes away the background unless showBG is set, puts a tinted icon on the group's overlay and
 * runs an endless ValueAnimator that turns the icon. end undoes those steps using what start
 * saved. placeSpinner is where subclasses choose the icon's place. A second start before end, or
 * an end without a start, does nothing.
 */
package ctrip.android.pay.business.anim;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RotateDrawable;
import android.view.View;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import ctrip.android.pay.business.R;

/**
 * Loading state of a button: its content is hidden and a spinning icon turns in its middle until
 * end; without showBG its background is hidden too.
 */
public class RotateActor extends ViewActor {

    private int mSvgRes = R.raw.pay_front_icon_loading;
    private int mSvgColor = Color.WHITE;
    private boolean mShowBG = false;
    private Drawable mSavedBackground;
    private RotateDrawable mSpinner;
    private ValueAnimator mAnimator;
    /**
     * Only the children this start hid, so end makes just those visible again; a child that was
     * already invisible or gone stays that way.
     */
    private final List<View> mHidden = new ArrayList<>();

    public void setRotateSvg(int rawRes, int color) {
        mSvgRes = rawRes;
        mSvgColor = color;
    }

    public boolean isShowBG() {
        return mShowBG;
    }

    public void setShowBG(boolean showBG) {
        mShowBG = showBG;
    }

    /** Where the icon of size goes in a view of width x height. */
    protected void placeSpinner(Rect bounds, int width, int height, int size) {
        // Centres a size x size square. Example: a 300 x 120 view with size 75 gives (112, 22,
        // 187, 97), with integer division dropping the halves.
        bounds.set((width - size) / 2, (height - size) / 2, (width + size) / 2, (height + size) / 2);
    }

    @Override
    public void start() {
        // A running animator means start already ran without end, so a repeated start neither
        // hides twice nor overwrites the saved background.
        if (mTarget == null || mAnimator != null) {
            return;
        }
        for (int i = 0; i < mTarget.getChildCount(); i++) {
            View child = mTarget.getChildAt(i);
            if (child.getVisibility() == View.VISIBLE) {
                child.setVisibility(View.INVISIBLE);
                mHidden.add(child);
            }
        }
        if (!mShowBG) {
            mSavedBackground = mTarget.getBackground();
            mTarget.setBackground(null);
        }
        // If the resource can't be opened or decoded there is no icon, but the children are still
        // hidden and the animator still runs.
        Bitmap icon = null;
        try (InputStream in = mTarget.getResources().openRawResource(mSvgRes)) {
            icon = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            icon = null;
        }
        if (icon != null) {
            BitmapDrawable drawable = new BitmapDrawable(mTarget.getResources(), icon);
            drawable.setColorFilter(mSvgColor, PorterDuff.Mode.SRC_IN);
            mSpinner = new RotateDrawable();
            mSpinner.setDrawable(drawable);
            Rect bounds = new Rect();
            // The icon is never taller than the view or larger than the DP_25 dimension.
            int size = Math.min(mTarget.getHeight(), mTarget.getResources().getDimensionPixelSize(R.dimen.DP_25));
            placeSpinner(bounds, mTarget.getWidth(), mTarget.getHeight(), size);
            mSpinner.setBounds(bounds);
            mTarget.getOverlay().add(mSpinner);
        }
        // RotateDrawable maps levels 0 to 10000 onto its start and end angles, by default 0 to 360
        // degrees, so each 800 ms cycle is one full turn, repeated until end cancels it.
        mAnimator = ValueAnimator.ofInt(0, 10000);
        mAnimator.setDuration(800);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.addUpdateListener(animation -> {
            if (mSpinner != null) {
                mSpinner.setLevel((Integer) animation.getAnimatedValue());
            }
        });
        mAnimator.start();
    }

    @Override
    public void end() {
        if (mTarget == null || mAnimator == null) {
            return;
        }
        mAnimator.cancel();
        mAnimator = null;
        if (mSpinner != null) {
            mTarget.getOverlay().remove(mSpinner);
            mSpinner = null;
        }
        for (View child : mHidden) {
            child.setVisibility(View.VISIBLE);
        }
        mHidden.clear();
        if (!mShowBG) {
            mTarget.setBackground(mSavedBackground);
            mSavedBackground = null;
        }
    }
}
