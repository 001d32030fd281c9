/*
 * Serves the home screen's banner pages from the activity's listAdvImage views and bannerItems,
 * pairing both lists by position.
 */
package com.weltarex.bus.ark;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.weltarex.bus.ark.helper.Navigator;
import com.weltarex.bus.ark.model.BannerItem;
import com.weltarex.bus.ark.util.AppUtil;
import com.weltarex.bus.ark.util.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * The home banners: each shows the picture at its value (fetched once, off the main thread); a tap
 * opens the page at its content, when it names one.
 */
class BannerPagerAdapter extends PagerAdapter {
    private final TrainQueryActivity activity;

    BannerPagerAdapter(TrainQueryActivity activity, byte unused) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // bannerItems is read by the same position, so it needs at least as many entries as
        // listAdvImage.
        return activity.listAdvImage.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's object is its ImageView itself, as instantiateItem returns it.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final ImageView image = activity.listAdvImage.get(position);
        final BannerItem item = activity.bannerItems.get(position);
        // The tag marks an image already set up, so a page built again after being destroyed
        // neither reloads its picture nor adds another listener.
        if (image.getTag() == null) {
            image.setTag(item);
            new Thread(() -> {
                Bitmap bitmap = null;
                // A failed fetch leaves bitmap null, and setImageBitmap(null) then shows no
                // picture.
                try (InputStream in = new URL(AppUtil.getPageUrl(item.getValue())).openStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                final Bitmap picture = bitmap;
                // Views may be changed only on the main thread, so the decoded picture is posted
                // there.
                activity.runOnUiThread(() -> image.setImageBitmap(picture));
            }).start();
            image.setOnClickListener(v -> {
                if (StringUtils.isNotEmpty(item.getContent())) {
                    Navigator.openWebPage(activity, item.getTitle(), AppUtil.getPageUrl(item.getContent()));
                }
            });
        }
        // The activity keeps the ImageView, so destroyItem removes it from the pager, letting the
        // pager add it again later.
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
