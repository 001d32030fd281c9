/*
 * Shows the app's ad pictures in one ImageView, with a close mark on top, switching pictures on a
 * main-thread handler. setAdInfos keeps only ads that have a picture URL, shows the first and
 * starts the rotation. The rotate runnable moves current forward in a cycle and posts itself again
 * through scheduleRotate. scheduleRotate posts only while autoScroll is on, the banner is not
 * paused and at least two ads remain. pause and restart switch rotation off and on, and detaching
 * removes pending posts. A tap acts on current, the ad last shown.
 */
package com.zt.base.advert;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zt.base.model.AdInfo;
import com.zt.base.utils.uri.URIUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A banner of the app's own ads: shows them one after another (every few seconds while not
 * paused), opens an ad's landing page on a tap, and offers a close mark when closeable. Its
 * height follows its width by the given width-to-height ratio.
 */
public class AdvertBannerView extends FrameLayout {

    public interface AdvertBannerListener {
        void onBannerClick(int position, AdInfo adInfo);

        void onAnalogClick(int position, AdInfo adInfo);
    }

    public interface CloseAdListener {
        void onClose();
    }

    static final long ROTATE_MILLIS = 4000L;

    private final ImageView imageView;
    private final TextView closeView;
    /**
     * Bound to the main looper so rotation, the Glide load and view changes all run on the UI
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AdInfo> adInfos = new ArrayList<>();
    private float ratio;
    private boolean autoScroll = true;
    private boolean paused;
    private int current;
    private int defaultBannerResId;
    private AdvertBannerPresenter presenter;
    private AdvertBannerListener listener;
    private CloseAdListener closeAdListener;

    private final Runnable rotate = new Runnable() {
        @Override
        public void run() {
            if (adInfos.size() > 1) {
                // Wraps around: with 3 ads and current 2, (2 + 1) % 3 gives 0.
                show((current + 1) % adInfos.size());
            }
            // Rescheduled after each step; scheduleRotate alone decides whether the cycle
            // continues.
            scheduleRotate();
        }
    };

    public AdvertBannerView(Context context, AttributeSet attrs) {
        // Banners inflated from XML are not closeable, have ratio 0 so the layout sets their
        // height, and rotate automatically.
        this(context, attrs, false, 0f, true);
    }

    public AdvertBannerView(Context context, boolean closeable, float ratio, boolean autoScroll) {
        this(context, null, closeable, ratio, autoScroll);
    }

    private AdvertBannerView(Context context, AttributeSet attrs, boolean closeable, float ratio, boolean autoScroll) {
        super(context, attrs);
        this.ratio = ratio;
        this.autoScroll = autoScroll;
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        imageView.setOnClickListener(v -> onBannerClick());
        closeView = new TextView(context);
        closeView.setText("×");
        closeView.setTextColor(Color.WHITE);
        closeView.setBackgroundColor(0x66000000);
        closeView.setGravity(Gravity.CENTER);
        // 18dp converted to pixels; for example, density 3 gives a 54px square mark in the top end
        // corner.
        int size = (int) (18 * getResources().getDisplayMetrics().density);
        addView(closeView, new LayoutParams(size, size, Gravity.TOP | Gravity.END));
        closeView.setVisibility(closeable ? VISIBLE : GONE);
        closeView.setOnClickListener(v -> {
            if (closeAdListener != null) {
                closeAdListener.onClose();
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (ratio > 0 && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            // The height is forced to width divided by ratio; for example, width 1080 at ratio 3
            // gives a height of 360. This is skipped when ratio is not positive, which avoids
            // dividing by zero, or when the width is unspecified and gives no size to follow.
            int height = (int) (MeasureSpec.getSize(widthMeasureSpec) / ratio);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setPresenter(AdvertBannerPresenter presenter) {
        this.presenter = presenter;
    }

    public void setPresenter(AdvertBannerPresenter presenter, AdvertBannerListener listener) {
        this.presenter = presenter;
        this.listener = listener;
    }

    public void setListener(AdvertBannerListener listener) {
        this.listener = listener;
    }

    public void setCloseAdListener(CloseAdListener closeAdListener) {
        this.closeAdListener = closeAdListener;
    }

    /**
     * The picture shown while there are no ads; without one an empty banner hides itself.
     */
    public void setDefaultBannerResId(int resId) {
        defaultBannerResId = resId;
        // The picture is applied now only if no ads are showing; otherwise it is stored for a
        // later setAdInfos call that brings none.
        if (adInfos.isEmpty()) {
            imageView.setImageResource(resId);
        }
    }

    /**
     * Shows the given ads from the first; returns the visibility the banner took.
     */
    int setAdInfos(List<AdInfo> ads) {
        adInfos.clear();
        if (ads != null) {
            for (AdInfo ad : ads) {
                // Drops null ads and ads without a picture URL, so show never loads an empty URL
                // and rotation counts only showable ads.
                if (ad != null && !TextUtils.isEmpty(ad.getImgUrl())) {
                    adInfos.add(ad);
                }
            }
        }
        // Cancels the pending step so the first new ad gets a full interval instead of what was
        // left of the old one.
        handler.removeCallbacks(rotate);
        if (adInfos.isEmpty()) {
            // With no ads left, the default picture keeps the banner visible; without a default,
            // the banner is hidden.
            if (defaultBannerResId != 0) {
                imageView.setImageResource(defaultBannerResId);
                setVisibility(VISIBLE);
            } else {
                setVisibility(GONE);
            }
        } else {
            show(0);
            setVisibility(VISIBLE);
            scheduleRotate();
        }
        // Returns VISIBLE or GONE, whichever the branches above set.
        return getVisibility();
    }

    private void show(int index) {
        current = index;
        Glide.with(getContext()).load(adInfos.get(index).getImgUrl()).into(imageView);
    }

    private void scheduleRotate() {
        // Removing first keeps at most one rotate pending, so repeated restart or setAdInfos calls
        // do not speed up the rotation.
        handler.removeCallbacks(rotate);
        if (autoScroll && !paused && adInfos.size() > 1) {
            handler.postDelayed(rotate, ROTATE_MILLIS);
        }
    }

    private void onBannerClick() {
        // Taps on an empty banner or on the default picture do nothing.
        if (adInfos.isEmpty()) {
            return;
        }
        AdInfo ad = adInfos.get(current);
        if (listener != null) {
            // The listener hears of the tap before the landing page opens; with an empty landing
            // URL, the listener is the only effect.
            listener.onBannerClick(current, ad);
        }
        if (!TextUtils.isEmpty(ad.getLandingURL())) {
            URIUtil.openURI(getContext(), ad.getLandingURL());
        }
    }

    public void pause() {
        // paused persists across setAdInfos, so a paused banner given new ads shows the first one
        // but does not rotate until restart.
        paused = true;
        handler.removeCallbacks(rotate);
    }

    public void restart() {
        paused = false;
        scheduleRotate();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the pending rotation so nothing runs for a view that has left the window. Nothing
        // here posts again on reattach until restart or setAdInfos is called.
        handler.removeCallbacks(rotate);
        super.onDetachedFromWindow();
    }
}
