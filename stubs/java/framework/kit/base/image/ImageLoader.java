// Stand-in for an outside image-loading helper (framework.kit.base.image.ImageLoader): hands the
// load to Glide, with a placeholder and rounded corners.
package framework.kit.base.image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

public class ImageLoader {
    /** Loads url into view; defaultRes shows while loading and on failure; radiusDp rounds the corners. */
    public static void displayImage(Context context, String url, int defaultRes, ImageView view, int radiusDp) {
        if (context == null || view == null) {
            return;
        }
        int radiusPx = Math.max(1, Math.round(radiusDp * context.getResources().getDisplayMetrics().density));
        Glide.with(context)
                .load(url)
                .placeholder(defaultRes)
                .error(defaultRes)
                .transform(new RoundedCorners(radiusPx))
                .into(view);
    }
}
