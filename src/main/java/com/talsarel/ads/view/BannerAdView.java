/*
 * Hosts one banner ad and chooses where it comes from. loadAd runs startRequest on the UI thread,
 * which makes a new request id and, unless ads are turned off, calls initBannerAd. That asks the
 * own ad server when a server URL is set, or goes straight to the GDT or CSJ SDK. Each path that
 * shows an ad sets platId, adds the ad's view as a child and starts a polling check that reports
 * the impression and calls onAdPresent once the view is on screen. Failures end in reportNoAd or
 * in onNoAd on the listener. The package-private fields are shared with the request and image
 * helper classes.
 */
package com.talsarel.ads.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.talsarel.ads.report.AdReporter;
import com.talsarel.ads.config.AdConfigManager;
import com.talsarel.ads.data.AdData;
import com.talsarel.ads.data.AdRequester;
import com.talsarel.ads.util.AdConfig;
import com.talsarel.ads.util.AdConstants;
import com.talsarel.ads.util.AdLog;
import com.talsarel.ads.util.AdUtils;
import com.talsarel.ads.util.CsjAdManager;
import com.talsarel.ads.util.DensityUtil;
import com.talsarel.ads.util.DeviceInfo;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONObject;

/**
 *
 * 广告视图
 *
 */
public class BannerAdView extends FrameLayout implements AdLoadable {

    private static final String TAG = "BannerAdView";
    /**
     * Polls every checkIntervalMs until the banner is on screen; on the first visible pass it
     * reports the impression for adData and calls onAdPresent.
     */
    private Runnable visibilityChecker;
    private static final int checkIntervalMs = 300; // 0.3s
    /**
     * Set once the impression has been reported and never cleared, so the visible branch of the
     * checker runs at most once for this view.
     */
    private boolean pinged;
    /**
     * Set by startVisibilityCheck; resumeVisibilityCheck restarts polling on attach only when this
     * is true, so no polling happens before an ad has been shown.
     */
    private boolean polling;

    String slotId;
    Context context;
    /**
     * New for each startRequest and passed to every report, so the fail, show and click records of
     * one load share it.
     */
    String requestId;
    private JSONObject target;
    /**
     * Set from the own-server response; the image path, its click handler and the impression
     * report read it.
     */
    AdData adData;
    /**
     * Receives the ad events; it stays null until setAdListener gets a BannerCallback, and each
     * call site checks it for null first.
     */
    BannerCallback listener;

    private UnifiedBannerView gdtBanner;
    private TTNativeExpressAd csjAd;

    /**
     * Width and height passed to the CSJ slot, in dp; zero means initCsjAd fills them from the
     * screen width and bannerViewScale on the next load.
     */
    private int csjWidth = 0; //传dp
    private int csjHeight = 0; //传dp
    /**
     * Width divided by height of the banner; 6.4 on a 1080 px wide screen gives 168.75, rounded to
     * a height of 169 px.
     */
    private float bannerViewScale = 6.4f;
    private String gdtPosId;
    private String csjCodeId;

    private String googlePosId;
    private String facebookPosId;
    private String userTag;

    private int adType;

    /**
     * Source value from the own-server response; above zero the response's image is shown
     * directly.
     */
    int adSource;

    //banner在那个平台加载的
    int platId = -1;
    
    /**
     * Builds only the visibility checker and leaves context null; with context null runOnUiThread
     * runs nothing, so loadAd does nothing for a view made with this constructor alone.
     */
    public BannerAdView(Activity activity) {
        super(activity);

        visibilityChecker = new Runnable() {
            @Override
            public void run() {
                AdLog.debug(TAG, "checkVisible");
                // Until the view is visible the runnable reposts itself; pinged keeps the
                // impression from being reported twice.
                if (isVisibleOnScreen() && !pinged) {
                    AdLog.debug(TAG, "Visible and ping");
                    pinged = true;

                    // imp
                    removeCallbacks(visibilityChecker);
                    // This branch does not repost, so polling stops here until
                    // resumeVisibilityCheck or startVisibilityCheck posts the checker again.
                    AdReporter.reportImpression(adData);
                    if (listener != null) {
                        listener.onAdPresent(); // 展现成功才回调
                    }
                } else {
                    postDelayed(this, checkIntervalMs);
                }
            }

        };
    }

    public BannerAdView(Activity context, String slotId) {
        // context must be the Activity, since it is cast to Activity for UI-thread posting and for
        // the SDK loaders.
        this(context);
        this.slotId = slotId;
        this.context = context;
    }

    public BannerAdView(Activity context, String slotId, String gdtPosId, String csjCodeId) {
        this(context);
        this.slotId = slotId;
        // These are the placement ids passed to the GDT banner and the CSJ slot.
        this.gdtPosId = gdtPosId;
        this.csjCodeId = csjCodeId;
        this.context = context;
    }

    /**
     * Releases the GDT banner and the CSJ ad if either was created.
     */
    public void destroy(){
        if(gdtBanner != null){
            gdtBanner.destroy();
        }
        if(csjAd != null){
            csjAd.destroy();
        }

    }

    public int getBannerCsjHeight() {
        return csjHeight;
    }

    public int getBannerCsjWidth() {
        return csjWidth;
    }



    public float getBannerViewScale() {
        return bannerViewScale;
    }


    /**
     * Stays -1 until an ad is shown, then is 2 for the GDT banner, 6 for the CSJ ad and 3 for the
     * own-server image, as set by the paths that display them.
     */
    public int getPlatId() {
        return platId;
    }

    @Override
    public void loadAd() {
        AdLog.info(TAG, "loadAd");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                startRequest();
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        AdLog.debug(TAG, "onAttachedToWindow");
        // Attaching again resumes the impression poll that onDetachedFromWindow stopped.
        super.onAttachedToWindow();
        resumeVisibilityCheck();
    }

    @Override
    protected void onDetachedFromWindow() {
        AdLog.debug(TAG, "onDetachedFromWindow");
        // Stops polling while detached, since a detached view can't become visible.
        super.onDetachedFromWindow();
        stopVisibilityCheck();
    }

    @Override
    public void setAdListener(AdCallback adListener) {
        // Only a BannerCallback is kept; any other AdCallback is ignored and the previous listener
        // stays.
        if (adListener instanceof BannerCallback) {
            listener = (BannerCallback) adListener;
        }
    }
    /**
     * Sizes are in dp and take effect on the next initCsjAd; zero keeps the screen-derived
     * default.
     */
    public void setBannerCsjWH(int width, int height) {
        this.csjWidth = width;
        this.csjHeight = height;
    }


    /**
     * Used for the CSJ default height only while csjHeight is zero; once that height is set, a new
     * scale has no effect on it.
     */
    public void setBannerViewScale(float bannerViewScale) {
        this.bannerViewScale = bannerViewScale;
    }

    public void setFacebookPosId(String bannerPosId){
        this.facebookPosId = bannerPosId;
    }
    public void setGooglePosId(String googlePosId){
        this.googlePosId = googlePosId;
    }
    @Override
    public void setTarget(JSONObject target) {
        this.target = target;
    }

    @Override
    public void setUserTag(String userTag) {
        this.userTag = userTag;
    }

    private FrameLayout.LayoutParams buildLayoutParams(Activity activity){
        Point point = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(point);
        return new FrameLayout.LayoutParams(point.x, Math.round((float) point.x / bannerViewScale));
    }


    /**
     * Called once an ad is in the view, on the UI thread.
     */
    void startVisibilityCheck() {
        // Marks polling on so that a later reattach restarts the check; the first check runs after
        // checkIntervalMs.
        polling = true;
        postDelayed(visibilityChecker, checkIntervalMs);
    }


    private void stopVisibilityCheck() {
        removeCallbacks(visibilityChecker);
    }

    /**
     * Picks the ad source in a fixed order: the own server when serverUrl is set, the platform
     * chooser when both CSJ and GDT app ids are set, then GDT alone, then CSJ alone, else no ad.
     * The passed value is stored as adType and given to the request handler for its reports.
     */
    private void initBannerAd(int adSource) {
        this.adType = adSource;
        AdLog.info(TAG, "initBannerAd");
        if (!TextUtils.isEmpty(AdConfig.serverUrl)) {
            // The handler's callbacks continue the flow with an image load, another platform or
            // reportNoAd.
            AdRequester.requestAd(AdConfig.serverUrl, slotId, userTag, target, 500, new AdRequestHandler(this, adSource));
        } else if (!TextUtils.isEmpty(AdConfig.csjAppId) && !TextUtils.isEmpty(AdConfig.gdtAppId)) {
            initOtherPlatforms((Activity) context, null);
        } else {
            // The SDK banner is built and added as a child here, so this must run on the UI
            // thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!TextUtils.isEmpty(AdConfig.gdtAppId)) {
                        initGdtBanner((Activity) context, 2);
                    }  else if (!TextUtils.isEmpty(AdConfig.csjAppId)) {
                        initCsjAd((Activity) context, 6);
                    } else {
                        AdLog.info(TAG, "no valid ad");
                        reportNoAd(adSource, "No Ad.");
                    }
                }
            });
        }
    }


    /**
     * Reports the failure, then delivers onNoAd on the UI thread; without a listener only the
     * report is made.
     */
    void reportNoAd(final int adType, final String errorMsg) {
        AdReporter.reportFail(2, adType, slotId, requestId);
        if (listener != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listener.onNoAd(errorMsg);
                }
            });
        }
    }

    private void startRequest(){
        AdLog.info(TAG, "init");
        // If UUID generation throws, the id is built from the time, the device id and a random
        // number, joined by underscores.
        try {
            requestId = UUID.randomUUID().toString();
        } catch (Throwable e) {
            requestId = System.currentTimeMillis() + "_" + DeviceInfo.getDeviceId()
                    + "_" + Math.random();
        }

        // With ads turned off the request stops here: the failure is reported with CODE_AD_CLOSED
        // and an empty slot id, and the listener gets onNoAd.
        if (!AdConfigManager.getInstance().adEnabled) {
            AdReporter.reportFail(AdConstants.CODE_AD_CLOSED, 2, 0, "", requestId);
            if (listener != null) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onNoAd("AD closed.");
                    }
                });
            }
        } else {
            initBannerAd(3);
        }
    }

    /**
     * Loads one CSJ express banner sized csjWidth by csjHeight dp; the ad is bound to its
     * listeners and rendered, and its view is added only in onRenderSuccess.
     */
    void initCsjAd(final Activity activity, final int adType){
        AdLog.info(TAG, "BannerAD:initCSJ");
        Point point = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(point);
        // Zero sizes are filled from the screen once and then kept, so later loads reuse them even
        // if the screen changes.
        if (csjWidth == 0) {
            csjWidth = DensityUtil.pxToDp(activity, point.x);
        }
        if (csjHeight == 0) {
            // The default height is the screen width divided by bannerViewScale, e.g. 1080 px /
            // 6.4 = 168.75, rounded to 169 px, then turned into dp.
            csjHeight = DensityUtil.pxToDp(activity, Math.round((float) point.x / bannerViewScale));
        }
        AdLog.info(TAG, "BannerAD:" + DensityUtil.pxToDp(activity, point.x));
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(csjCodeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setIsAutoPlay(false)
                .setExpressViewAcceptedSize(csjWidth, csjHeight)
                .setImageAcceptedSize(640, 100).build();

        TTAdNative mTTAdNative = CsjAdManager.get().createAdNative(activity);
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int i, String s) {
                AdLog.error(TAG, "CSJ:onAdFailed " + s);
                AdReporter.reportFail(2, adType, slotId, requestId);
                if(listener != null){
                    listener.onNoAd(s);
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // A null or empty result returns without a callback, so the listener hears neither
                // onAdReceive nor onNoAd for this load.
                if(list == null || list.size() == 0)
                    return;
                // The earlier ad is destroyed before the new one takes its place in csjAd.
                if (csjAd != null) {
                    csjAd.destroy();
                }
                csjAd = list.get(0);
                // Listeners are set before render so that they are in place when the render result
                // arrives.
                bindCsjAd(csjAd, adType);
                csjAd.render();
            }
        });
    }

    /**
     * Replaces any earlier GDT banner with a new one for gdtPosId, adds it as a child and starts
     * its load; adType is the value used in this banner's reports.
     */
    final void initGdtBanner(Activity act, final int adType) {
        AdLog.info(TAG, "initGDT"+adType);
        if (gdtBanner != null) {
            this.removeView(gdtBanner);
            gdtBanner.destroy();
        }
        AdLog.info(TAG, "id info:" + AdConfig.gdtAppId + ",posId:" + gdtPosId);
        gdtBanner = new UnifiedBannerView(act, AdConfig.gdtAppId, gdtPosId, new UnifiedBannerADListener() {
            @Override
            public void onADClicked() {
                AdLog.info(TAG, "GDT:onADClicked");
                // GDT clicks pass null as the URL, and the listener's return value is not used
                // here.
                AdReporter.reportClick(adType, 0, slotId, requestId);
                if (listener != null) {
                    listener.onAdClicked(null);
                }
            }

            @Override
            public void onADCloseOverlay() {
                AdLog.info(TAG, "onADCloseOverlay");
            }

            @Override
            public void onADClosed() {
                if(BannerAdView.this.listener != null){
                    BannerAdView.this.listener.onADClosed();
                }
            }

            @Override
            public void onADExposure() {
                AdLog.info(TAG, "GDT:onADExposure");
                // The show report comes from the SDK's exposure callback; the own impression
                // report still waits for the visibility check started in onADReceive.
                AdReporter.reportShow(adType, 0, slotId, requestId);
            }

            @Override
            public void onADLeftApplication() {
                AdLog.info(TAG, "onADLeftApplication");
            }

            @Override
            public void onADOpenOverlay() {
                AdLog.info(TAG, "onADOpenOverlay");
            }

            @Override
            public void onADReceive() {
                AdLog.info(TAG, "GDT:ONBannerReceive");
                // Marks the GDT banner as the shown ad and starts the impression poll.
                platId = 2;
                startVisibilityCheck();
                if(BannerAdView.this.listener != null){
                    BannerAdView.this.listener.onAdReceive(null);
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                AdLog.info(TAG, "GDT:BannerNoAD " + String.format(Locale.getDefault(), "onNoAD, error code: %d, error msg: %s", adError.getErrorCode(), adError.getErrorMsg()));
                AdReporter.reportFail(2, adType, slotId, requestId);
                if (listener != null) {
                    listener.onNoAd(adError.getErrorMsg());
                }
            }
        });
        gdtBanner.setRefresh(0);
        BannerAdView.this.addView(gdtBanner);
        gdtBanner.loadAD();
    }

    /**
     * Asks AdUtils.getPlatform which platform the config names and stores the answer as adType;
     * initBannerAd and the request handler's failure path pass a null config here.
     */
    void initOtherPlatforms(final Activity activity, JSONObject ads){
        AdLog.info(TAG, "initOtherPlatforms");
        final int platform = AdUtils.getPlatform(ads);
        this.adType = platform;
        AdLog.info(TAG, "initOtherPlatforms:  " + adType);
        // Only 2 and 6 start a load, on the UI thread; any other value ends in reportNoAd with 3.
        if (platform == 2 || platform == 6) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(platform == 2){
                        initGdtBanner(activity, platform);
                    } else if(platform == 6){
                        initCsjAd(activity, platform);
                    }
                }
            });
        } else {
            reportNoAd(3, "No Ad.");
        }
    }

    /**
     * Posts through the Activity held in context; the cast needs context to be an Activity, and
     * with a null context the task is dropped.
     */
    void runOnUiThread(Runnable runnable){
        if(context != null){
            ((Activity)context).runOnUiThread(runnable);
        }
    }

    /**
     * A view counts as visible when it is shown and its on-screen rectangle overlaps the screen
     * bounds held in AdUtils.
     */
    private boolean isViewVisible(View view) {
        if (view == null) {
            return false;
        }

        // isShown is false when this view or any ancestor is not VISIBLE, or the view is not
        // attached to a window.
        if (!view.isShown()) {
            return false;
        }

        AdLog.debug(TAG, "view width:" + view.getWidth() + ", height:" + view.getHeight());

        final Rect currentViewRect = new Rect();
        // Fills the rectangle with the view's visible part in global coordinates.
        view.getGlobalVisibleRect(currentViewRect);
        AdLog.debug(TAG, "rect1:" + currentViewRect.left + "," + currentViewRect.top + ","
                + currentViewRect.right + "," + currentViewRect.bottom);
        final Rect windowRect = new Rect(0, 0, AdUtils.screenWidth, AdUtils.screenHeight);
        // intersect also shrinks currentViewRect to the overlap; only the true or false result is
        // used.
        return currentViewRect.intersect(windowRect);
    }


    private boolean isVisibleOnScreen() {
        return isViewVisible(this);
    }

    /**
     * Restarts polling after a reattach, but only for a view whose ad was already shown.
     */
    private void resumeVisibilityCheck() {
        if (!polling) {
            return;
        }

        // Removing first leaves a single pending checker even when one is already queued.
        removeCallbacks(visibilityChecker);
        postDelayed(visibilityChecker, checkIntervalMs);
    }

    /**
     * Wires the CSJ ad's click and render callbacks to the reports and the listener, then sets its
     * dislike handling.
     */
    private void bindCsjAd(TTNativeExpressAd ad, final int adType){
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int i) {
                AdLog.info(TAG, "CSJ:onADClicked");
                AdReporter.reportClick(adType, 0, slotId, requestId);
                if (listener != null) {
                    listener.onAdClicked(null);
                }
            }

            @Override
            public void onAdShow(View view, int i) {
                AdLog.info(TAG, "CSJ:onADExposure");
            }

            @Override
            public void onRenderFail(View view, String s, int i) {
                AdLog.error(TAG, "CSJ:onAdFailed " + s + "   " + i);
                // A render failure is reported like a load failure and gives onNoAd.
                AdReporter.reportFail(2, adType, slotId, requestId);
                if (listener != null) {
                    listener.onNoAd(s);
                }
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                AdLog.error(TAG, "CSJ:onRenderSuccess width:"+width+" height:" + height);
                // The rendered view replaces every child, including an earlier GDT banner or
                // image.
                BannerAdView.this.removeAllViews();
                // The SDK gives width and height in dp; they are turned into pixels for the layout
                // params.
                BannerAdView.this.addView(view, new FrameLayout.LayoutParams(DensityUtil.dpToPx(view.getContext(), width), DensityUtil.dpToPx(view.getContext(), height)));
                platId = 6;
                startVisibilityCheck();
                AdReporter.reportShow(adType, 0, slotId, requestId);
                if(listener != null){
                    listener.onAdReceive(null);
                }
            }
        });
        bindDislike(ad, false);
    }

    /**
     * On a dislike choice the banner removes its children and tells the listener onADClosed;
     * cancel only logs.
     */
    public void bindDislike(TTNativeExpressAd ad, boolean customStyle) {
        ad.setDislikeCallback((Activity) context, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onCancel() {
                AdLog.debug("onSelected", "onCloesd:onCancel");
            }

            @Override
            public void onRefuse() {

            }

            @Override
            public void onSelected(int position, String value) {
                AdLog.debug("onSelected", "onCloesd:onSelected");
                BannerAdView.this.removeAllViews();
                if(listener != null) {
                    listener.onADClosed();
                }
            }
        });
    }
}
