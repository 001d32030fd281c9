/*
 * Shows a loaded own-server image in the banner on the UI thread. It adds a stretched ImageView
 * and a small ad label, then marks the banner as showing this image and starts the impression
 * poll. Finally it tells the listener, reports the show and makes the whole banner clickable.
 */
package com.talsarel.ads.view;

import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsarel.ads.report.AdReporter;

class ImageViewRunnable implements Runnable {
    final ImageLoadHandler loadHandler;
    final Bitmap bitmap;
    ImageViewRunnable(ImageLoadHandler handler, Bitmap bitmap) {
        loadHandler = handler;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        ImageView imageView = new ImageView(loadHandler.handler.banner.context);
        imageView.setImageBitmap(bitmap);
        // FIT_XY stretches the bitmap to the view's bounds, ignoring its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setAdjustViewBounds(true);
        loadHandler.handler.banner.addView(imageView);
        // 添加special文本
        final TextView textView = new TextView(loadHandler.handler.banner.context);
        textView.setTextColor(0xffd3d3d3);
        textView.setText("广告");
        // GONE hides the label and takes no layout space when the response asks for no label.
        if (!loadHandler.handler.banner.adData.labelVisible) {
            textView.setVisibility(View.GONE);
        }

        textView.setPadding(2, 2, 2, 2);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        final FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The label sits in the bottom-left corner over the image.
        lp.gravity = Gravity.LEFT | Gravity.BOTTOM;

        loadHandler.handler.banner.addView(textView, lp);
        loadHandler.handler.banner.platId = 3;
        loadHandler.handler.banner.startVisibilityCheck();
        if(loadHandler.handler.banner.listener != null){
            loadHandler.handler.banner.listener.onAdReceive(loadHandler.handler.banner.adData);
        }
        AdReporter.reportShow(2, loadHandler.handler.adType, loadHandler.handler.banner.slotId, loadHandler.handler.banner.requestId, loadHandler.handler.banner.adData);

        // The listener is set on the banner itself, so a click anywhere in it counts.
        loadHandler.handler.banner.setOnClickListener(new ImageClickListener(this));
    }
}
