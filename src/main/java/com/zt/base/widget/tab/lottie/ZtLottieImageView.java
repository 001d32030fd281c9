package com.zt.base.widget.tab.lottie;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;

/** An image view that can also play a Lottie animation loaded from a URL, looping. */
public class ZtLottieImageView extends LottieAnimationView {

    public ZtLottieImageView(Context context) {
        super(context);
    }

    public ZtLottieImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void playNetUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        setAnimationFromUrl(url);
        setRepeatCount(android.animation.ValueAnimator.INFINITE);
        playAnimation();
    }
}
