/*
 * Pager adapter that turns each AdInMobiModel into a clickable ImageView stretched to fill its
 * bounds, preferring the big image url and falling back to the regular one. Images load through
 * ImageLoader with a placeholder resolved from the theme attribute bg_banner_ad_default. When an
 * OnLoadAdviewCompletedListener has been set, an AdviewBitmapLoadCallBack is attached so the
 * loaded bitmap's width and height are reported to it. Clicks call onPageClick, which does nothing
 * here, so subclasses supply click behaviour by overriding it.
 */
package com.zt.base.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.ctrip.android.asyncimageloader.core.assist.FailReason;
import com.ctrip.android.asyncimageloader.core.listener.ImageLoadingListener;
import com.zt.base.R;
import com.zt.base.model.AdInMobiModel;
import com.zt.base.utils.ImageLoader;
import com.zt.base.utils.StringUtil;
import com.zt.base.utils.ThemeUtil;

/**
 * 广告适配器
 *
 */
public class UIAdInMobiVertAdapterListener<T extends AdInMobiModel> extends ViewPagerCallBackAdapter<AdInMobiModel> {
    public interface OnLoadAdviewCompletedListener {
        void onLoadAdviewCompleted(int width, int height);//广告图片加载完成
    }

    /**
     * Context used to create each ImageView, get the ImageLoader instance and resolve the
     * placeholder attribute.
     */
    protected Context mContext;

    public UIAdInMobiVertAdapterListener(Context context) {
        mContext = context;
    }

    /**
     * Empty hook called from each view's click listener with the model and position that view was
     * built for.
     */
    public void onPageClick(final AdInMobiModel t, final int position) {
    }

    public View getView(final AdInMobiModel t, final int position) {
        String imgUrl;
        // The big image wins when it is non-empty; with bigImgUrl "" and imgUrl "a.png", "a.png"
        // is loaded.
        if (StringUtil.strIsNotEmpty(t.getBigImgUrl())) {
            imgUrl = t.getBigImgUrl();
        } else {
            imgUrl = t.getImgUrl();
        }
        ImageView iv = new ImageView(mContext);
        iv.setScaleType(ImageView.ScaleType.FIT_XY);

        // The listener is read when the view is built, so setOnLoadCompletedListener must be
        // called before getView for that view's load to be reported.
        if (onLoadCompletedListener == null) {
            ImageLoader.getInstance(mContext).display(iv, imgUrl, ThemeUtil.getAttrsId(mContext, R.attr.bg_banner_ad_default));
        } else {
            ImageLoader.getInstance(mContext).display(iv, imgUrl, ThemeUtil.getAttrsId(mContext, R.attr.bg_banner_ad_default), new AdviewBitmapLoadCallBack());
        }
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPageClick(t, position);
            }
        });
        return iv;
    }


    /**
     * 图片加载完成的回调，回调中拿到图片bitmap
     *
     */
    public class AdviewBitmapLoadCallBack implements ImageLoadingListener {

        @Override
        public void onLoadingStarted(String imageUri, View view) {

        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // Exceptions thrown by the listener are caught and printed, so they do not propagate
            // into the image loader's callback.
            try {
                if (onLoadCompletedListener != null) {
                    int width = 0;
                    int height = 0;
                    // A null bitmap is reported as 0 by 0 instead of skipping the callback.
                    if (loadedImage != null) {
                        width = loadedImage.getWidth();
                        height = loadedImage.getHeight();
                    }
                    onLoadCompletedListener.onLoadAdviewCompleted(width, height);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {

        }

        @Override
        public void onLoadingProgress(int m_Progress) {

        }
    }


    private OnLoadAdviewCompletedListener onLoadCompletedListener;

    public void setOnLoadCompletedListener(OnLoadAdviewCompletedListener listener) {
        onLoadCompletedListener = listener;
    }
}
