/*
 * An SVG image view that shows the background icon until startLoading swaps in the loading icon
 * and spins the whole view. setResource has to come before startLoading, because it stores the
 * loading colour and image that startLoading applies; with a loading image of 0 the background
 * icon spins instead.
 */
package ctrip.android.pay.foundation.view;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import ctrip.android.basebusiness.ui.svg.SVGImageView;

/** A loading sign: a background ring with an icon over it that turns while loading. */
public class PayInfoLoadingView extends SVGImageView {
    private int loadingColor;
    private int loadingSvg;

    public PayInfoLoadingView(Context context) {
        super(context);
    }

    public PayInfoLoadingView(Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    /** The ring's colour and image, and the turning icon's colour and image. */
    public void setResource(int backgroundColor, int backgroundSvg, int loadingColor, int loadingSvg) {
        this.loadingColor = loadingColor;
        this.loadingSvg = loadingSvg;
        setSvgPaintColor(backgroundColor);
        setSvgSrc(backgroundSvg, getContext());
    }

    public void startLoading() {
        if (loadingSvg != 0) {
            setSvgPaintColor(loadingColor);
            setSvgSrc(loadingSvg, getContext());
        }
        // One full turn about the view's centre each second, at constant speed, repeating until
        // stopLoading clears it.
        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(1000);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
        startAnimation(rotate);
    }

    public void stopLoading() {
        // Stops only the turning; the loading icon stays shown.
        clearAnimation();
    }
}
