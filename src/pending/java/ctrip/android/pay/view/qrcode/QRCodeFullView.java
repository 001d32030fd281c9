/*
 * Full-screen overlay that lifts a code image out of its place on the page. show attaches the
 * overlay to the activity's content view and places an ImageView copy exactly over the source
 * image. It then hides the source and animates the copy's rotation, scale and vertical move toward
 * the screen centre, while the background colour fades from transparent to white. The target
 * geometry is computed once per source view and cached in fields, so dismiss can play the same
 * animation backwards from those values and needs show to have run first. refresh redraws the copy
 * from new code text while showing. Every method first hands its arguments to a patch when
 * PatchDispatcher.getPatch returns one, and then returns without running its own body.
 */
package ctrip.android.pay.view.qrcode;

import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import ctrip.android.pay.view.PayConstant;

import hotfix.patch.dispatch.PatchDispatcher;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 *  Description: show qrcode full in screen
 */

public class QRCodeFullView extends FrameLayout implements View.OnClickListener {


    /**
     * Showing flag; show sets it to true, and refresh and isShowing read it.
     */
    public AtomicBoolean mAtomicBoolean = null;
    /**
     * Source view whose geometry is cached in the fields below; passing a different view makes
     * show rebuild the copy.
     */
    public ImageView mInImageView = null;
    /**
     * Copy of the source image that lives inside this overlay and carries all animations; null
     * until the first show.
     */
    public ImageView mCurrentImageView = null;
    /**
     * End angle of the show rotation, reused as the start angle by dismiss.
     */
    public float mRotationValue = 0.0f;
    /**
     * Code type passed to show; refresh draws a CODE_128 barcode when it matches that format name
     * and a QR code otherwise.
     */
    public String mShowType = "";

    public QRCodeFullView(Context context) {
        this(context, null);
    }

    public QRCodeFullView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The overlay listens to its own clicks, so a tap on it leads to an animated dismiss.
        setOnClickListener(this);
        mAtomicBoolean = new AtomicBoolean(false);
    }

    @Override
    public void onClick(View v) {
        if (PatchDispatcher.getPatch("", 1) != null) {
            PatchDispatcher.getPatch("", 1).dispatch(1, new Object[]{v}, this);
            return;
        }
        if (v == this) {
            dismiss(true);
        }
    }

    /**
     * show qrcode and barcode in full screen
     */
    public void show(ImageView view, float rotation, String showType) {
        if (PatchDispatcher.getPatch("", 6) != null) {
            PatchDispatcher.getPatch("", 6)
                    .dispatch(6, new Object[]{view, rotation, showType}, this);
            return;
        }
        mAtomicBoolean.set(true);
        mShowType = showType;
        mRotationValue = rotation;

        // The overlay is attached to the content view only once and fills it; later shows reuse
        // that attachment. The source view's context must be an Activity or the cast fails.
        if (getParent() == null) {
            FrameLayout root = ((Activity) view.getContext()).getWindow().getDecorView().findViewById(android.R.id.content);
            root.addView(this, new FrameLayout.LayoutParams(-1, -1));
        }
        // Geometry is rebuilt on the first show or when a different source view is passed;
        // otherwise the cached copy, pivots and end values are reused.
        if (mCurrentImageView == null || mInImageView != view) {
            int[] location = new int[2];
            view.getLocationInWindow(location);
            // Adding the left and top padding makes x and y point at the drawable's area rather
            // than the view's outer edge.
            int x = location[0] + view.getPaddingLeft(), y = location[1] + view.getPaddingTop();
            int statusBarHeight = QRPayUtil.getStatusBarHeight(view.getContext());

            View root = ((Activity) view.getContext()).getWindow().getDecorView().findViewById(android.R.id.content);
            root.getLocationInWindow(location);
            // Turns window coordinates into coordinates relative to the content root, which this
            // full-size overlay covers, so they can serve directly as margins.
            x = x - location[0];
            y = y - location[1];


            int width = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
            int height = view.getHeight() - view.getPaddingTop() - view.getPaddingBottom();
            // fall back to the content view's size when the source view has not been laid out
            if (width <= 0 || height <= 0) {
                width = root.getMeasuredWidth();
                height = root.getMeasuredHeight();
            }
            // Half the copy's size becomes its pivot, so rotation and scaling turn about its
            // centre.
            mInQRcodeViewWidthHalf = width / 2;
            mInQRcodeViewHeightHalf = height / 2;

            float centerY = y + mInQRcodeViewHeightHalf;
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
            params.leftMargin = x;
            params.topMargin = y;

            // Drops any copy built for an earlier source view before adding the new one at the
            // source's position and size.
            removeView(mCurrentImageView);
            mCurrentImageView = new ImageView(view.getContext());
            addView(mCurrentImageView, params);
            float scaleWidth = 48, _width, _height;
            float scale = width / height;
            float _scaleWidth = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, scaleWidth, view.getContext().getResources().getDisplayMetrics()));
            // The fit box swaps the content root's sides, using its height for width, and keeps
            // 48dp clear on each side; a 1080x1920 root at density 3 loses 144px per side, giving
            // 1632 by 792.
            _width = root.getHeight() - _scaleWidth * 2;
            _height = root.getWidth() - _scaleWidth * 2;
            _height = Math.min(_width / scale, _height);
            float end = (statusBarHeight + root.getHeight()) / 2;
            // The smaller ratio is taken so the copy fits the box on both axes: a 600x200 source
            // gives ratio 3, _height = min(1632/3, 792) = 544, and scale = min(1632/600, 544/200)
            // = 2.72.
            mScaleYValueEnd = Math.min(_width / width, _height / height);
            // Vertical move that brings the copy's centre to the midpoint of status bar height
            // plus root height; with a 72px status bar and 1920px root the target is 996, so a
            // copy centred at y 400 moves down 596.
            mTranslationYValueEnd = end - centerY;
            mInImageView = view;

        }
        // The copy shares the source's drawable while the source is hidden, so only the animated
        // copy is seen.
        mCurrentImageView.setImageDrawable(view.getDrawable());
        view.setVisibility(INVISIBLE);
        mCurrentImageView.setVisibility(VISIBLE);
        setVisibility(VISIBLE);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(400L);

        mCurrentImageView.setPivotX(mInQRcodeViewWidthHalf);
        mCurrentImageView.setPivotY(mInQRcodeViewHeightHalf);
        ObjectAnimator rotate = ObjectAnimator.ofFloat(mCurrentImageView, "rotation", 0, mRotationValue);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(mCurrentImageView, "scaleX", 1, mScaleYValueEnd);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(mCurrentImageView, "scaleY", 1, mScaleYValueEnd);

        ObjectAnimator translationY = ObjectAnimator.ofFloat(mCurrentImageView, "translationY", 0, mTranslationYValueEnd);
        // Rotation, both scales and the vertical move run together for the set's 400ms; both
        // scales share one end value, so the aspect ratio is kept.
        animatorSet.play(rotate).with(scaleX).with(scaleY).with(translationY);
        // The whole overlay ignores clicks during the opening animation, so a tap cannot start
        // dismiss before the copy has arrived.
        animatorSet.addListener(new ViewAnimatorListenerAdapter(this));
        // The background fade runs beside the image animation with the same duration, from
        // transparent to opaque white.
        startARGBAnimator(0x00000000, 0xffffffff);
        animatorSet.start();
        // The overlay takes focus so that the key listener set next receives key events.
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
        setOnKeyListener(new FullViewOnKeyListener(this));
    }

    /**
     * animation of show background color
     */
    private void startARGBAnimator(int start, int end) {
        if (PatchDispatcher.getPatch("", 2) != null) {
            PatchDispatcher.getPatch("", 2).dispatch(2, new Object[]{start, end}, this);
            return;
        }
        // ArgbEvaluator blends each colour channel separately; every interpolated colour goes to
        // the update listener bound to this view.
        ValueAnimator anim = ValueAnimator.ofObject(new ArgbEvaluator(), start, end);
        anim.setDuration(400L);
        anim.addUpdateListener(new FullViewAnimatorUpdateListener(this));
        anim.start();
    }

    /**
     * dissmiss qrcode full view
     */
    public void dismiss(boolean withAnim) {
        if (PatchDispatcher.getPatch("", 3) != null) {
            PatchDispatcher.getPatch("", 3).dispatch(3, new Object[]{new Byte(withAnim ? (byte) 1 : (byte) 0)}, this);
            return;
        }
        // Detaches the key listener that show installed.
        setOnKeyListener(null);
        FullViewDismissAnimatorListener listener = new FullViewDismissAnimatorListener(this);
        // Plays show's animation in reverse from the cached end values, so mCurrentImageView must
        // already exist; the dismiss listener runs when the set ends.
        if (withAnim) {
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setDuration(400L);
            mCurrentImageView.setPivotX(mInQRcodeViewWidthHalf);
            mCurrentImageView.setPivotY(mInQRcodeViewHeightHalf);
            ObjectAnimator rotate = ObjectAnimator.ofFloat(mCurrentImageView, "rotation", mRotationValue, 0);

            ObjectAnimator scaleX = ObjectAnimator.ofFloat(mCurrentImageView, "scaleX", mScaleYValueEnd, 1);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(mCurrentImageView, "scaleY", mScaleYValueEnd, 1);
            ObjectAnimator translationY = ObjectAnimator.ofFloat(mCurrentImageView, "translationY", mTranslationYValueEnd, 0);
            animatorSet.play(rotate).with(scaleX).with(scaleY).with(translationY);
            animatorSet.addListener(listener);
            animatorSet.start();
            startARGBAnimator(0xffffffff, 0x00000000);
        } else {
            // Without animation, the finishing step runs at once with a null animation argument.
            listener.onAnimationEnd(null);
        }
    }


    public void refresh(String QRcode) {
        if (PatchDispatcher.getPatch("", 5) != null) {
            PatchDispatcher.getPatch("", 5).dispatch(5, new Object[]{QRcode}, this);
            return;
        }
        // Ignored until show has set the flag, or when the text is empty.
        if (!mAtomicBoolean.get() || TextUtils.isEmpty(QRcode)) {
            return;
        }
        Bitmap bitmap;
        // Chooses the image kind from the type saved by show, with sizes from PayConstant.
        if ("BarcodeFormat.CODE_128".equals(mShowType)) {
            bitmap = QRCodeImageUtil.createQRCode128Image(QRcode, PayConstant.CODE_128_TEXT_SIZE, PayConstant.CODE_128_WIDTH, PayConstant.CODE_128_HEIGHT, PayConstant.CODE_128_IMG_HEIGHT);
        } else {
            int size = PayConstant.QR_CODE_SIZE;
            bitmap = QRCodeImageUtil.createQRCodeImage(QRcode, size, size);
        }
        mCurrentImageView.setImageDrawable(new BitmapDrawable(bitmap));
        invalidate();
    }

    public boolean isShowing() {
        if (PatchDispatcher.getPatch("", 4) != null) {
            return ((Boolean) PatchDispatcher.getPatch("", 4).dispatch(4, new Object[0], this)).booleanValue();
        }
        // Reports the flag set by show.
        return mAtomicBoolean.get();
    }

    /**
     * Pivot half-sizes and show's end values, kept so that dismiss reverses exactly the animation
     * show played.
     */
    public float mInQRcodeViewWidthHalf = 0;

    public float mInQRcodeViewHeightHalf = 0;
    public float mTranslationYValueEnd = 0, mScaleYValueEnd = 0;
}
